/*
 * Binds a mixed list of share entries to rows, choosing the row's content from each item's type.
 * Type 1 rows show one of the user's own devices, with a status label and a checkbox. Type 2 rows
 * show a device already shared with another account, with a red cancel prompt and the checkbox
 * hidden. Type 3 rows show a plain name and description. The checkbox writes its state straight
 * into the bound item's isCheck flag through the ViewHolder, so the selection lives in the data
 * list and not in the views.
 */
package com.elmerio.home.iot.share;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import cn.com.dalreto.home.device.utils.DeviceConst;
import cn.com.dalreto.home.device.utils.DeviceImgUtils;

import com.elmerio.home.iot.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareListAdapter extends BaseMultiItemQuickAdapter<ShareData, ShareListAdapter.ViewHolder> implements LoadMoreModule {
    private Map<String, ShareData> checkMap = new HashMap<>();

    /**
     * Types 1 and 2 share one device layout and differ only in what convert writes into it. Type 3
     * uses a separate info layout, which has different view ids.
     */
    public ShareListAdapter(List data) {
        super(data);
        addItemType(1, R.layout.share_list_device_item);
        addItemType(2, R.layout.share_list_device_item);
        addItemType(3, R.layout.share_list_info_item);
    }

    public Map<String, ShareData> getCheckMap() {
        return checkMap;
    }

    @Override
    protected void convert(ViewHolder helper, ShareData item) {
        // Type 1 reads from deviceInfoBean and type 2 from bindingByDev. Any other type falls to
        // the info branch.
        if (item.getItemType() == 1) {
            DeviceConst dc = DeviceConst.Companion.valueType(item.deviceInfoBean.getProductKey());

            // The product-key constant's text is the default name, and a non-empty nickname
            // replaces it. For example, a null or "" nickname keeps the default.
            helper.setText(R.id.page_index_common_equipment_name_tv, dc.toString());
            if (!TextUtils.isEmpty(item.deviceInfoBean.getNickName())) {
                helper.setText(R.id.page_index_common_equipment_name_tv, item.deviceInfoBean.getNickName());
            }
            helper.setText(R.id.page_index_common_equipment_cn, item.deviceInfoBean.getProductName());
            helper.setImageResource(R.id.page_index_common_equipment, DeviceImgUtils.getDeviceImage(item.deviceInfoBean.getProductKey()));
            // Status 1 is the only case given the main colour. Codes 0, 3 and 8, and any unlisted
            // code, get the grey colour, and unlisted codes are labelled the same as 3.
            switch (item.deviceInfoBean.getStatus()) {
                case 0:
                    helper.setText(R.id.view_text_info, "未激活");
                    helper.setBackgroundColor(R.id.view_state, getContext().getResources().getColor(R.color.color_CCCCCC_index));
                    helper.setTextColor(R.id.view_text_info, getContext().getResources().getColor(R.color.color_CCCCCC_index));
                    break;
                case 1:
                    helper.setText(R.id.view_text_info, "在线");
                    helper.setBackgroundColor(R.id.view_state, getContext().getResources().getColor(R.color.page_index_main_color_index));
                    helper.setTextColor(R.id.view_text_info, getContext().getResources().getColor(R.color.page_index_main_color_index));
                    break;
                case 3:
                    helper.setText(R.id.view_text_info, "离线");
                    helper.setBackgroundColor(R.id.view_state, getContext().getResources().getColor(R.color.color_CCCCCC_index));
                    helper.setTextColor(R.id.view_text_info, getContext().getResources().getColor(R.color.color_CCCCCC_index));
                    break;
                case 8:
                    helper.setText(R.id.view_text_info, "禁用");
                    helper.setBackgroundColor(R.id.view_state, getContext().getResources().getColor(R.color.color_CCCCCC_index));
                    break;
                default:
                    helper.setText(R.id.view_text_info, "离线");
                    helper.setBackgroundColor(R.id.view_state, getContext().getResources().getColor(R.color.color_CCCCCC_index));
                    break;
            }
            // This runs after the text is set so the checkbox reflects this item's saved isCheck
            // on every bind, including when the view is recycled.
            helper.setCheck(item);
        } else if (item.getItemType() == 2) {
            DeviceConst dc = DeviceConst.Companion.valueType(item.bindingByDev.getProductKey());

            helper.setText(R.id.page_index_common_equipment_name_tv, dc.toString());
            if (!TextUtils.isEmpty(item.bindingByDev.getNickName())) {
                helper.setText(R.id.page_index_common_equipment_name_tv, item.bindingByDev.getNickName());
            }
            // The subtitle names the account the device was shared with, taken from the binding's
            // identity alias.
            helper.setText(R.id.page_index_common_equipment_cn, "分享给" + item.bindingByDev.getIdentityAlias() + "此用户!");
            helper.setImageResource(R.id.page_index_common_equipment, DeviceImgUtils.getDeviceImage(item.bindingByDev.getProductKey()));
            helper.setText(R.id.view_text_info, "点击取消分享");
            helper.setTextColor(R.id.view_text_info, Color.RED);
            helper.setBackgroundColor(R.id.view_state, Color.RED);
            // Hiding the checkbox is safe across recycling because views are reused only by rows
            // of the same type.
            helper.setVisible(R.id.radio_button, false);

        } else {
            helper.setText(R.id.text_info_1, item.name);
            helper.setText(R.id.text_info_2, item.description);
        }

    }

    public class ViewHolder extends BaseViewHolder {


        private AppCompatCheckBox appCompatCheckBox;

        public ViewHolder(View view) {
            super(view);
            // The checkbox is looked up once per holder and reused on every bind.
            appCompatCheckBox = view.findViewById(R.id.radio_button);
        }

        public void setCheck(ShareData shareData) {
            // The old listener must be removed first. Otherwise setChecked on a recycled view
            // would fire the previous item's listener and overwrite that item's isCheck.
            appCompatCheckBox.setOnCheckedChangeListener(null);
            if (shareData.isCheck) {
                appCompatCheckBox.setChecked(true);
            } else {
                appCompatCheckBox.setChecked(false);
            }
            // The new listener captures this bind's item, so later taps update only the item now
            // shown in the row.
            appCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        shareData.isCheck = true;
                    } else {
                        shareData.isCheck = false;
                    }

                }
            });
        }

        public void setOnCheckedChangeListener(ShareData shareData) {
        }
    }
}
