package com.elmerio.home.iot.entitys;

/**
 * Data of /thing/info/get (Gson bean): creation time in epoch milliseconds, firmware version and
 * the device's network address.
 */
public class ThingInfoGET {
    private long gmtCreate;
    private String firmwareVersion;
    private String netAddress;

    public long getGmtCreate() {
        return gmtCreate;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getNetAddress() {
        return netAddress;
    }
}
