/*
 * One page of product entries for control groups, each a name and a key, plus PageBean's paging
 * fields.
 */
package cn.com.cyvolia.zhumeify.house.api.base.data;

import java.util.List;

/**
 * One page of /living/home/controlgroup/product/query.
 */
public class GroupTypeList extends PageBean {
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

    public static class DataBean {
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
    }
}
