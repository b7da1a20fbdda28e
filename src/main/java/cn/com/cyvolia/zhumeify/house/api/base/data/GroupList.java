package cn.com.cyvolia.zhumeify.house.api.base.data;

import java.util.List;

/**
 * One page of /living/home/controlgroup/query.
 */
public class GroupList {
    private int total;
    private int pageNo;
    private int pageSize;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String controlGroupId;

        public String getControlGroupId() {
            return controlGroupId;
        }

        public void setControlGroupId(String controlGroupId) {
            this.controlGroupId = controlGroupId;
        }

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String productKey;

        public String getProductKey() {
            return productKey;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }
    }
}
