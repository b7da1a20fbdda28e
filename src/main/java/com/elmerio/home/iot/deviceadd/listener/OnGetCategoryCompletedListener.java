/*
 * Reports a category fetch: count and list on success, else an error code with messages, or an
 * exception.
 */
package com.elmerio.home.iot.deviceadd.listener;

import cn.com.cyvolia.zhumeify.network.module.Category;

import java.util.List;

/**
 * 获取产品分类结果监听
 */
public interface OnGetCategoryCompletedListener {
    void onSuccess(int categoryCount, List<Category> categoryList);
    void onFailed(int code, String localizedMsg, String extraInfo);
    void onFailed(Exception e);
}
