/*
 * Public-field product record. categoryId is a boxed Long and can be null, while the primitive id,
 * nodeType, netType and timestamps default to 0.
 */
package cn.com.cyvolia.zhumeify.network.module;

public class Product {

    public  long id;
    public  String productModel ;
    public  String description ;
    public  Long categoryId;
    public  String productKey ;
    public  String name ;
    public  String categoryName;
    public  String categoryKey ;
    public  String tenantId ;
    public  int nodeType ;
    public  int netType ;
    public  long gmtCreate ;
    public  long gmtModified ;


}
