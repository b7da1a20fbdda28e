/*
 * Binds each DeviceInfoBean's product name into the text_info view of a select_list_item row.
 */
package com.elmerio.home.iot.main.adapters;

import android.view.View;

import cn.com.dalreto.home.device.api.DeviceInfoBean;

import com.elmerio.home.iot.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class IndexAdapter extends BaseQuickAdapter<DeviceInfoBean, IndexAdapter.ViewHolder> implements LoadMoreModule {

    private int mposition = -1;

    public class ViewHolder extends BaseViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }

    public IndexAdapter(List<DeviceInfoBean> data) {
        super(R.layout.select_list_item, data);
    }

    @Override
    protected void convert(ViewHolder holder, DeviceInfoBean item) {
        // The product name is the only field bound, so these rows show no nickname, status or
        // icon.
        holder.setText(R.id.text_info, item.getProductName());
    }


}
