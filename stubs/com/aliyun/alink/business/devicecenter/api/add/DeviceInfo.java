// Stand-in for the Aliyun device-center device description (com.aliyun.alink.business.devicecenter.api.add.DeviceInfo).
package com.aliyun.alink.business.devicecenter.api.add;

public class DeviceInfo {
    public String productKey;
    public String id;
    public String linkType;
    public String protocolVersion;
    /** Set by provisioning: the name the device reports and the token the bind step uses. */
    public String deviceName;
    public String token;
}
