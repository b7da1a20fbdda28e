/*
 * Binds EquipmentBean items into device_list_item_data rows. convert hands each item to its
 * holder, which fills two text views and an icon: a device name line, a display name that prefers
 * the nickname, and a picture looked up from the product key.
 */
package com.elmerio.home.iot.main.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.dalreto.home.device.utils.DeviceImgUtils;

import com.elmerio.home.iot.R;
import com.elmerio.home.iot.entitys.EquipmentBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class DeviceListItemAdapter extends BaseQuickAdapter<EquipmentBean, DeviceListItemAdapter.ViewHolder> implements LoadMoreModule {

    public class ViewHolder extends BaseViewHolder {

        private ImageView page_index_common_equipment;

        public ViewHolder(View view) {
            super(view);
            // The icon view is found once when the holder is made and reused on every bind.
            page_index_common_equipment = view.findViewById(R.id.page_index_common_equipment);
        }

        public void onConvertToDevice(EquipmentBean bean) {
            bean.getIotId();

            // The empty string is set explicitly so a recycled row never keeps the device name of
            // an earlier item.
            if (!TextUtils.isEmpty(bean.getDeviceName())) {
                setText(R.id.page_index_common_equipment_cn, bean.getDeviceName());
            } else {
                setText(R.id.page_index_common_equipment_cn, "");
            }
            // With an empty nickname and a device name of Lamp, both text views show Lamp.
            if (!TextUtils.isEmpty(bean.getNickName())) {
                setText(R.id.page_index_common_equipment_name_tv, bean.getNickName());
            } else {
                setText(R.id.page_index_common_equipment_name_tv, bean.getDeviceName());
            }
            page_index_common_equipment.setImageDrawable(getContext().getResources().getDrawable(DeviceImgUtils.getDeviceImage(bean.getProductKey())));
        }
    }

    public DeviceListItemAdapter(List<EquipmentBean> data) {
        super(R.layout.device_list_item_data, data);
    }

    @Override
    protected void convert(ViewHolder holder, EquipmentBean item) {
        holder.onConvertToDevice(item);
    }
}
