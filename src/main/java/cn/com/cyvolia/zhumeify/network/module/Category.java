/*
 * Category record made only of public mutable fields; it has no behavior.
 */
package cn.com.cyvolia.zhumeify.network.module;

public class Category {

    public long id;
    public String categoryName ;

    public String categoryKey;
    public long superId;
    public long gmtCreate;
    public long gmtModified;
    public String image;
    public String panelTemplateId;

}
