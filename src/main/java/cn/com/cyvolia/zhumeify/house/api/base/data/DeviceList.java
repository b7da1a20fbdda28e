/*
 * Holds one page of devices: the paging fields from PageBean plus a list of entries. Each entry
 * has an id, nickname, product name, product key and status, exposed through plain getters and
 * setters.
 */
package cn.com.cyvolia.zhumeify.house.api.base.data;

import java.util.List;

/**
 * One page of /living/home/device/query or /living/home/room/device/query.
 */
public class DeviceList extends PageBean {
    /**
     * data stays null, not an empty list, until it is set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * GroupDataList.ItemsBean and GroupDeviceList.DataBean extend this class, so a field added or
     * changed here also changes those replies.
     */
    public static class DataBean {
        private String iotId;

        public String getIotId() {
            return iotId;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        private String nickName;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        private String productName;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        private String productKey;

        public String getProductKey() {
            return productKey;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }

        /**
         * status is a primitive int, so it reads as 0 when never set.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
