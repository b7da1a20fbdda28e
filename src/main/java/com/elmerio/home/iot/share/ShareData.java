/*
 * Holds one row for the share screens as public fields that the activities fill in directly. The
 * type field is also the item type reported to the multi-item adapter interface. toString prints
 * only the plain fields and leaves out the attached device and binding beans.
 */
package com.elmerio.home.iot.share;

import cn.com.dalreto.home.device.api.DeviceInfoBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ShareData implements MultiItemEntity {
    public String description;
    public boolean enable;
    public String icon;
    public int id;
    public String shareID;
    public boolean isCheck;
    public String name;
    public int status;
    /**
     * The activities set 1 for device rows, 2 for binding rows and 3 for share-record rows, so row
     * kinds stay distinguishable by item type.
     */
    public int type;

    public DeviceInfoBean deviceInfoBean;

    public BindingByDev.DataBean bindingByDev;

    @Override
    public String toString() {
        return "ShareData{" +
                "description='" + description + '\'' +
                ", enable=" + enable +
                ", icon='" + icon + '\'' +
                ", id=" + id +
                ", shareID='" + shareID + '\'' +
                ", isCheck=" + isCheck +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", type=" + type +
                '}';
    }

    @Override
    public int getItemType() {
        return type;
    }
}
