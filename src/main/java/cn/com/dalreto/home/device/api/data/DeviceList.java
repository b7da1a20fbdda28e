/*
 * Holds one page of devices from a paged list reply, as DeviceDataBean rows plus the total, page
 * number and page size the server sends.
 */
package cn.com.dalreto.home.device.api.data;

import java.util.List;

/**
 * One page of a device list: data plus the paging the server echoes.
 */
public class DeviceList {
    /**
     * Stays null if the reply has no data field, so readers need a null check before iterating.
     */
    private List<DeviceDataBean> data;
    private int total;
    private int pageNo;
    private int pageSize;

    public List<DeviceDataBean> getData() {
        return data;
    }

    public void setData(List<DeviceDataBean> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
