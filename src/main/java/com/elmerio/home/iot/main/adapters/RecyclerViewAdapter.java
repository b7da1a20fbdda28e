/*
 * Renders each DeviceInfoBean as a device card with a display name, role label, icon and status.
 * convert writes the product name and overwrites it with the nickname when one exists. It then
 * picks the role text from the owned flag, loads the icon by product key, and maps the status code
 * to a label and colors.
 */
package com.elmerio.home.iot.main.adapters;

import android.text.TextUtils;

import cn.com.dalreto.home.device.api.DeviceInfoBean;
import cn.com.dalreto.home.device.utils.DeviceImgUtils;

import com.elmerio.home.iot.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RecyclerViewAdapter extends BaseQuickAdapter<DeviceInfoBean, BaseViewHolder> implements LoadMoreModule {
    public RecyclerViewAdapter(List<DeviceInfoBean> data) {
        super(R.layout.rv_device_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceInfoBean item) {
        // The product name goes in first so the row still shows a name when the nickname is empty
        // or null.
        holder.setText(R.id.page_index_common_equipment_name_tv, item.getProductName());
        if (!TextUtils.isEmpty(item.getNickName())) {
            holder.setText(R.id.page_index_common_equipment_name_tv, item.getNickName());
        }
        //分享设备切换身份
        if (item.getOwned() == 1) {
            holder.setText(R.id.page_index_common_equipment_cn,"管理员");
        } else {
            holder.setText(R.id.page_index_common_equipment_cn,"被分享");
        }
        holder.setImageResource(R.id.page_index_common_equipment, DeviceImgUtils.getDeviceImage(item.getProductKey()));
        // Only status 1 (online) uses the main index color; 0 (not activated), 3 (offline), 8
        // (disabled) and every other code use grey. Unlisted codes read as offline, so a value
        // such as 2 shows the offline label.
        switch (item.getStatus()) {
            case 0:
                holder.setText(R.id.view_text_info, "未激活");
                holder.setBackgroundColor(R.id.view_state,getContext().getResources().getColor(R.color.color_CCCCCC_index));
                holder.setTextColor(R.id.view_text_info, getContext().getResources().getColor(R.color.color_CCCCCC_index));
                break;
            case 1:
                holder.setText(R.id.view_text_info, "在线");
                holder.setBackgroundColor(R.id.view_state,getContext().getResources().getColor(R.color.page_index_main_color_index));
                holder.setTextColor(R.id.view_text_info, getContext().getResources().getColor(R.color.page_index_main_color_index));
                break;
            case 3:
                holder.setText(R.id.view_text_info, "离线");
                holder.setBackgroundColor(R.id.view_state,getContext().getResources().getColor(R.color.color_CCCCCC_index));
                holder.setTextColor(R.id.view_text_info, getContext().getResources().getColor(R.color.color_CCCCCC_index));
                break;
            // This case and the default set only the dot's background, not the label's text color.
            case 8:
                holder.setText(R.id.view_text_info, "禁用");
                holder.setBackgroundColor(R.id.view_state,getContext().getResources().getColor(R.color.color_CCCCCC_index));
                break;
            default:
                holder.setText(R.id.view_text_info, "离线");
                holder.setBackgroundColor(R.id.view_state,getContext().getResources().getColor(R.color.color_CCCCCC_index));
                break;
        }

    }


}
