/*
 * Paging fields that every list reply inherits; each is a primitive int, so it reads as 0 when
 * never set.
 */
package cn.com.cyvolia.zhumeify.house.api.base.data;

/**
 * The paging fields of every list reply.
 */
public class PageBean {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    private int pageNo;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    private int pageSize;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
