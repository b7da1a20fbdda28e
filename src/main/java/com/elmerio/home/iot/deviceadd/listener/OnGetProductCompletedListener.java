/*
 * Reports a product fetch: count and list on success, else an error code with messages, or an
 * exception.
 */
package com.elmerio.home.iot.deviceadd.listener;

import cn.com.cyvolia.zhumeify.network.module.Product;

import java.util.List;

/**
 * 获取产品列表结果监听
 */
public interface OnGetProductCompletedListener {
    void onSuccess(int productCount, List<Product> productList);
    void onFailed(int code, String localizedMsg, String extraInfo);
    void onFailed(Exception e);
}
