/*
 * Holds one page of a control group's member devices: the items list, the overall total, and this
 * page's number and size. ItemsBean is a trimmed device record with identifiers, names and a
 * status. Both are plain beans filled through their setters.
 */
package cn.com.dalreto.home.device.api.data;

import java.util.List;

/**
 * One page of a control group's member devices (items) with the server's paging.
 */
public class GroupDataList {
    /**
     * Stays null when the reply has no items field, so a group without members may arrive as null
     * rather than an empty list.
     */
    private List<ItemsBean> items;
    /**
     * Kept exactly as the server sends it; nothing here checks it against the size of items.
     */
    private int total;
    private int pageNo;
    private int pageSize;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Static, so a JSON library can create it by reflection without an enclosing GroupDataList
     * instance.
     */
    public static class ItemsBean {
        private String iotId;
        private String nickName;
        private String productName;
        private String productKey;
        /**
         * A bare int with no mapping in this class. It is 0 when the field is missing.
         */
        private int status;

        public String getIotId() {
            return iotId;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
