/*
 * Plain getter and setter bean for one device record: its identifiers, display names, and the
 * numeric owned, status and typeSort fields. The int fields default to 0 when a reply omits them,
 * which by the class comment reads as status "not activated" and owned "shared".
 */
package cn.com.dalreto.home.device.api;

/**
 * One device of the account or home lists (fastjson bean). status: 0 not activated, 1 online,
 * 3 offline, 8 disabled; owned: 1 the account's own device, 0 shared to it.
 */
public class DeviceInfoBean {
    private String iotId;
    private String productName;
    private String productKey;
    private String deviceName;
    private String nickName;
    /**
     * 1 marks the account's own device. Any other value, including the 0 of a missing field,
     * counts as shared.
     */
    private int owned;
    private int status;
    /**
     * Only stored and returned here; no ordering is applied in this class.
     */
    private int typeSort;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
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

    public int getOwned() {
        return owned;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTypeSort() {
        return typeSort;
    }

    public void setTypeSort(int typeSort) {
        this.typeSort = typeSort;
    }
}
