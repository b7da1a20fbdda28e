/*
 * Binds one card per DeviceItemInfo. A type 4 item reads its groupBean and shows 组控, with a lapsed
 * or active label depending on whether it has a product key. Every other type reads deviceBean and
 * shows the nick name or product name, the owner role and a status label. status colours the label
 * text and the state bar together: the main colour when on, grey otherwise.
 */
package com.elmerio.home.iot.main.index.adapter

import android.text.TextUtils
import androidx.core.content.ContextCompat
import cn.com.dalreto.home.device.utils.DeviceImgUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elmerio.home.iot.R

/**
 * Device cards of a home-tab page: a device (type 0) with its status, or a control group (type 4),
 * which has lapsed when it has no product key.
 */
class DeviceAdapter(data: MutableList<DeviceItemInfo>) :
    BaseQuickAdapter<DeviceItemInfo, BaseViewHolder>(R.layout.rv_device_list_item, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: DeviceItemInfo) {
        if (item.type == 4) {
            // groupBean must be set on type 4 items and deviceBean on all others, or the !!
            // throws. A null product key becomes empty, so the image lookup and the lapse check
            // both get a string.
            val productKey = item.groupBean!!.productKey ?: ""
            holder.setText(R.id.page_index_common_equipment_name_tv, item.groupBean!!.name)
            holder.setText(R.id.page_index_common_equipment_cn, "组控")
            holder.setImageResource(R.id.page_index_common_equipment, DeviceImgUtils.getDeviceImage(productKey))
            // An empty product key gives 已失效 in grey; any non-empty key gives 已生效 in the main
            // colour.
            status(holder, if (TextUtils.isEmpty(productKey)) "已失效" else "已生效", !TextUtils.isEmpty(productKey))
            return
        }
        val deviceBean = item.deviceBean!!
        // An empty or null nick name falls back to the product name.
        holder.setText(
            R.id.page_index_common_equipment_name_tv,
            if (TextUtils.isEmpty(deviceBean.nickName)) deviceBean.productName else deviceBean.nickName
        )
        // 分享设备切换身份
        holder.setText(R.id.page_index_common_equipment_cn, if (deviceBean.owned == 1) "管理员" else "被分享")
        holder.setImageResource(R.id.page_index_common_equipment, DeviceImgUtils.getDeviceImage(deviceBean.productKey))
        // 0 not activated, 1 online, 3 offline, 8 disabled; any other value shows as offline.
        val text = when (deviceBean.status) {
            0 -> "未激活"
            1 -> "在线"
            8 -> "禁用"
            else -> "离线"
        }
        // Only status 1 counts as on; 0, 8 and unknown codes are all drawn grey.
        status(holder, text, deviceBean.status == 1)
    }

    private fun status(holder: BaseViewHolder, text: String, on: Boolean) {
        val color = ContextCompat.getColor(
            context,
            if (on) R.color.page_index_main_color_index else R.color.color_CCCCCC_index
        )
        holder.setText(R.id.view_text_info, text)
        holder.setTextColor(R.id.view_text_info, color)
        // The same colour goes to the label text and the view_state background, so the two always
        // match.
        holder.setBackgroundColor(R.id.view_state, color)
    }
}
