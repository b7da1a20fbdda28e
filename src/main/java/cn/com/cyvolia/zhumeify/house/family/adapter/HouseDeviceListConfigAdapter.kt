/*
 * Binds selectable rows for configuring a device list, where type chooses the source bean: 0 reads
 * deviceBean, 1 reads groupDataBean and 2 reads groupItem. Each branch fills in the name, image
 * and status the same way, then calls the holder's setCheck, which shows the item's isCheck and
 * writes later toggles back into that item. The selection therefore lives in the DataItem list
 * rather than in the views, and survives scrolling and rebinding.
 */
package cn.com.cyvolia.zhumeify.house.family.adapter

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import cn.com.cyvolia.zhumeify.house.R
import cn.com.dalreto.home.device.utils.DeviceImgUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The custom ViewHolder is the holder type, so convert can reach setCheck and the cached checkbox.
 */
class HouseDeviceListConfigAdapter(data:MutableList<DataItem>): BaseQuickAdapter<DataItem, HouseDeviceListConfigAdapter.ViewHolder>(R.layout.activity_device_list_config_item,data)
    , LoadMoreModule {

    override fun convert(helper: ViewHolder, item: DataItem) {
        // Items of any other type get no binding at all; for the handled types the matching bean
        // must be non-null, or the !! throws.
        if (item.type == 0) {
            if (!TextUtils.isEmpty(item.deviceBean!!.nickName)){
                helper.setText(R.id.device_name,item.deviceBean!!.nickName)
            }else{
                helper.setText(R.id.device_name,item.deviceBean!!.productName)
            }
            helper.setImageResource(R.id.page_index_common_equipment, DeviceImgUtils.getDeviceImage(item.deviceBean!!.productKey))
            status(helper,item.deviceBean!!.status)
            helper.setCheck(item)
        } else if (item.type == 1) {
            // A blank nickname falls back to the product name, as in the other branches.
            if (!TextUtils.isEmpty(item.groupDataBean!!.nickName)){
                helper.setText(R.id.device_name,item.groupDataBean!!.nickName)
            }else{
                helper.setText(R.id.device_name,item.groupDataBean!!.productName)
            }
            helper.setImageResource(R.id.page_index_common_equipment, DeviceImgUtils.getDeviceImage(item.groupDataBean!!.productKey))
            status(helper,item.groupDataBean!!.status)
            helper.setCheck(item)
        } else if (item.type == 2) {
            if (!TextUtils.isEmpty(item.groupItem!!.nickName)){
                helper.setText(R.id.device_name,item.groupItem!!.nickName)
            }else{
                helper.setText(R.id.device_name,item.groupItem!!.productName)
            }
            helper.setImageResource(R.id.page_index_common_equipment, DeviceImgUtils.getDeviceImage(item.groupItem!!.productKey))
            status(helper,item.groupItem!!.status)
            helper.setCheck(item)
        }
    }

    /**
     * Uses the same mapping as the plain device list: 1 online, 0 not activated, 3 offline, 8
     * disabled and anything else offline; only 0, 1 and 3 also recolor the label text.
     */
    fun status(helper: ViewHolder, status : Int){
        when(status){
            3 -> {
                helper.setText(R.id.view_text_info,"离线")
                helper.setBackgroundColor(R.id.view_state,context.resources.getColor(R.color.color_CCCCCC_index))
                helper.setTextColor(R.id.view_text_info,context.resources.getColor(R.color.color_CCCCCC_index))
            }
            1 ->{
                helper.setText(R.id.view_text_info,"在线")
                helper.setBackgroundColor(R.id.view_state,context.resources.getColor(R.color.page_index_main_color_index))
                helper.setTextColor(R.id.view_text_info,context.resources.getColor(R.color.page_index_main_color_index))
            }
            0->{
                helper.setText(R.id.view_text_info,"未激活")
                helper.setBackgroundColor(R.id.view_state,context.resources.getColor(R.color.color_CCCCCC_index))
                helper.setTextColor(R.id.view_text_info,context.resources.getColor(R.color.color_CCCCCC_index))
            }
            8 ->{
                helper.setText(R.id.view_text_info,"禁用")
                helper.setBackgroundColor(R.id.view_state,context.resources.getColor(R.color.color_CCCCCC_index))
            }
            else ->{
                helper.setText(R.id.view_text_info,"离线")
                helper.setBackgroundColor(R.id.view_state,context.resources.getColor(R.color.color_CCCCCC_index))
            }
        }
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Looked up once per holder rather than on each bind.
         */
        private val appCompatCheckBox: AppCompatCheckBox = view.findViewById(R.id.radio_button)

        fun setCheck(dataItem: DataItem){
            // Detach the listener first so restoring the state doesn't write back into a recycled item
            appCompatCheckBox.setOnCheckedChangeListener(null)
            // Set on every bind, so a recycled checkbox never shows the previous row's state.
            if (dataItem.isCheck){
                appCompatCheckBox.setChecked(true)
            }else{
                appCompatCheckBox.setChecked(false)
            }
            // The new listener captures this dataItem, so tapping a row bound with isCheck false
            // sets it to true; the next bind of this holder replaces the listener with one for its
            // new item.
            appCompatCheckBox.setOnCheckedChangeListener { button, isChecked ->
                if (isChecked){
                    dataItem.isCheck = true
                }else{
                    dataItem.isCheck = false
                }
            }
        }
    }
}
