/*
 * One page of control groups, each with an id, a name and a product key, plus PageBean's paging
 * fields.
 */
package cn.com.cyvolia.zhumeify.house.api.base.data;

import java.util.List;

/**
 * One page of /living/home/controlgroup/query.
 */
public class GroupList extends PageBean {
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
     * Each String field of an entry stays null when it is never set.
     */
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
