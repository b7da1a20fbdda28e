/*
 * Plain data row for the details list; the adapter shows only failedReason and detail.
 */
package com.elmerio.home.iot.scene.entities;

public class Detail {
    public String deviceName;
    public String productKey;
    public String failedReason;
    public String detail;
}
