/*
 * One page of control-group members; unlike the other lists, its entries sit under items rather
 * than data.
 */
package cn.com.cyvolia.zhumeify.house.api.base.data;

import java.util.List;

/**
 * One page of a control group's members (/living/home/controlgroup/device/query).
 */
public class GroupDataList extends PageBean {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * ItemsBean adds no fields to DeviceList.DataBean.
     */
    public static class ItemsBean extends DeviceList.DataBean {
    }
}
