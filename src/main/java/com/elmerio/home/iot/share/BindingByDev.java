/*
 * Holder for a device's binding list. data has one DataBean per bound identity, each carrying its
 * alias, product and nickname. All fields are private with getters only, so other code can read
 * them but not change them.
 */
package com.elmerio.home.iot.share;

import java.util.List;

/**
 * Data of /uc/listBindingByDev: the accounts one device is bound to.
 */
public class BindingByDev {
    /**
     * Null unless deserialization fills it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String identityId;
        private String identityAlias;
        private String productName;
        private String productKey;
        private String nickName;

        public String getIdentityId() {
            return identityId;
        }

        public String getIdentityAlias() {
            return identityAlias;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductKey() {
            return productKey;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
