/*
 * Adds getters for the name, categoryName, productModel and productKey fields inherited from
 * Product; it declares no fields of its own.
 */
package com.elmerio.home.iot.deviceadd.api;

import cn.com.cyvolia.zhumeify.network.module.Product;

/**
 * A product of /thing/productInfo/getByAppKey, read through getters.
 */
public class DeviceBean extends Product {

    public String getName() {
        return name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getProductKey() {
        return productKey;
    }
}
