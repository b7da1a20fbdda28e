/*
 * Holds one category's display name and key, filled by fastjson through the setters. Both stay
 * null when the reply lacks them.
 */
package com.elmerio.home.iot.entitys;

/**
 * One product category of /thing/productInfo/getByAppKey (fastjson bean).
 */
public class CategoryBean {
    private String categoryName;
    private String categoryKey;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }
}
