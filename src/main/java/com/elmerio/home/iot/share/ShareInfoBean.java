/*
 * Plain holder of one share notice: four public string fields, each with a matching getter, and no
 * setters.
 */
package com.elmerio.home.iot.share;

/**
 * One record of /uc/getShareNoticeList.
 */
public class ShareInfoBean {
    public String recordId;
    public String description;
    public String productName;
    public String deviceName;

    public String getRecordId() {
        return recordId;
    }

    public String getDescription() {
        return description;
    }

    public String getProductName() {
        return productName;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
