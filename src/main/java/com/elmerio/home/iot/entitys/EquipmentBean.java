/*
 * Carries one sub-device's iotId, deviceName, nickName and productKey, set by fastjson through the
 * setters and read through the getters. It has no status or owner fields, so rows built from it
 * alone cannot show online state or sharing.
 */
package com.elmerio.home.iot.entitys;

/**
 * One sub-device of a gateway, a row of /subdevices/list (fastjson bean).
 */
public class EquipmentBean {
    private String iotId;
    private String deviceName;
    private String nickName;
    private String productKey;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }
}
