// Stand-in for the Aliyun device-center provisioning status (com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus).
package com.aliyun.alink.business.devicecenter.api.add;

public class ProvisionStatus {
    /** The user has to join the device's own Wi-Fi (soft AP). */
    public static final ProvisionStatus SAP_NEED_USER_TO_CONNECT_DEVICE_AP = new ProvisionStatus();
    /** The user has to go back to the home Wi-Fi. */
    public static final ProvisionStatus SAP_NEED_USER_TO_RECOVER_WIFI = new ProvisionStatus();
}
