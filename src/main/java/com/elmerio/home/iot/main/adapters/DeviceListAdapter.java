/*
 * Shows a selectable list of devices, one row per DeviceInfoBean with its product name and a check
 * box. Which rows are ticked lives in checkMap, keyed by iotId, which callers reach through
 * getCheckMap. Each bind reads that map, so a change there shows only when the row is bound again.
 */
package com.elmerio.home.iot.main.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import cn.com.dalreto.home.device.api.DeviceInfoBean;

import com.elmerio.home.iot.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListAdapter extends BaseQuickAdapter<DeviceInfoBean, DeviceListAdapter.ViewHolder> implements LoadMoreModule {


    /**
     * A row counts as checked whenever its iotId maps to any non-null value, so storing false
     * still ticks it and only removing the key clears it.
     */
    private Map<String, Boolean> checkMap = new HashMap<>();

    public DeviceListAdapter(List<DeviceInfoBean> data) {
        super(R.layout.select_list_item_share, data);
    }

    public Map<String, Boolean> getCheckMap() {
        return checkMap;
    }

    public class ViewHolder extends BaseViewHolder {
        AppCompatCheckBox appCompatCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            // The check box is looked up once per holder, so each bind only sets its state.
            appCompatCheckBox = itemView.findViewById(R.id.radio_button);

        }

        public void setChecked(boolean checked) {
            appCompatCheckBox.setChecked(checked);

        }
    }

    @Override
    protected void convert(ViewHolder holder, DeviceInfoBean item) {
        holder.setText(R.id.text_info, item.getProductName());
        // Both branches set the state, so a recycled row never keeps the tick of the item it
        // showed before.
        if (checkMap.get(item.getIotId()) != null) {
            holder.setChecked(true);
        } else {
            holder.setChecked(false);
        }
    }
}
