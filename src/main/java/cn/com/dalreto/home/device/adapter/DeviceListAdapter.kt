/*
 * Binds DataItem rows into a list adapter with load-more support. For each row, convert reads the
 * item's groupItem to choose the display name and the product image, then passes the numeric
 * status to status, which sets the label and the indicator colors.
 */
package cn.com.dalreto.home.device.adapter

import android.text.TextUtils
import cn.com.dalreto.home.device.R
import cn.com.dalreto.home.device.utils.DeviceImgUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DeviceListAdapter(data: MutableList<DataItem>) :
    BaseQuickAdapter<DataItem, BaseViewHolder>(R.layout.fragment_group_device_list_item, data), LoadMoreModule {

    /**
     * groupItem must be non-null, or the first !! throws. A non-empty nickName wins; otherwise
     * productName is shown.
     */
    override fun convert(helper: BaseViewHolder, item: DataItem) {
        if (!TextUtils.isEmpty(item.groupItem!!.nickName)) {
            helper.setText(R.id.device_name, item.groupItem!!.nickName)
        } else {
            helper.setText(R.id.device_name, item.groupItem!!.productName)
        }
        helper.setImageResource(
            R.id.page_index_common_equipment,
            DeviceImgUtils.getDeviceImage(item.groupItem!!.productKey)
        )
        status(helper, item.groupItem!!.status)
    }

    /**
     * Always sets the label text and the indicator background, but sets the label's text color
     * only for 0, 1 and 3. For 8 and the fallback branch the text color is left as the view
     * already had it.
     */
    fun status(helper: BaseViewHolder, status: Int) {
        //0未激活，1在线，3离线，8禁用
        when (status) {
            0 -> {
                //未激活
                helper.setText(R.id.view_text_info, "未激活")
                helper.setBackgroundColor(R.id.view_state, context.resources.getColor(R.color.color_CCCCCC_index))
                helper.setTextColor(R.id.view_text_info, context.resources.getColor(R.color.color_CCCCCC_index))
            }
            1 -> {
                //在线
                helper.setText(R.id.view_text_info, "在线")
                // Only the online state uses the main color; every other branch uses
                // color_CCCCCC_index.
                helper.setBackgroundColor(
                    R.id.view_state,
                    context.resources.getColor(R.color.page_index_main_color_index)
                )
                helper.setTextColor(
                    R.id.view_text_info,
                    context.resources.getColor(R.color.page_index_main_color_index)
                )
            }
            3 -> {
                //离线
                helper.setText(R.id.view_text_info, "离线")
                helper.setBackgroundColor(R.id.view_state, context.resources.getColor(R.color.color_CCCCCC_index))
                helper.setTextColor(R.id.view_text_info, context.resources.getColor(R.color.color_CCCCCC_index))
            }
            8 -> {
                //禁用
                helper.setText(R.id.view_text_info, "禁用")
                helper.setBackgroundColor(R.id.view_state, context.resources.getColor(R.color.color_CCCCCC_index))
            }
            else -> {
                //其他状态按离线显示
                helper.setText(R.id.view_text_info, "离线")
                // For example, status 2 lands here and shows the offline label with a grey
                // indicator, the same as 3.
                helper.setBackgroundColor(R.id.view_state, context.resources.getColor(R.color.color_CCCCCC_index))
            }
        }
    }
}
