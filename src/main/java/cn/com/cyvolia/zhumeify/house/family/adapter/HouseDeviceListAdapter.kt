/*
 * Binds device rows: each DataItem's deviceBean supplies the name, an image picked by product key,
 * and a status code. convert fills in the name and image, then hands the status to status, which
 * sets the label and the state indicator's colors.
 */
package cn.com.cyvolia.zhumeify.house.family.adapter

import android.text.TextUtils
import cn.com.cyvolia.zhumeify.house.R
import cn.com.dalreto.home.device.utils.DeviceImgUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HouseDeviceListAdapter(data:MutableList<DataItem>): BaseQuickAdapter<DataItem, BaseViewHolder>(R.layout.activity_device_list_item,data)
    , LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: DataItem) {
        // deviceBean must be set on every item here, or the !! throws; a blank nickname falls back
        // to the product name.
        if (!TextUtils.isEmpty(item.deviceBean!!.nickName)){
            helper.setText(R.id.device_name,item.deviceBean!!.nickName)
        }else{
            helper.setText(R.id.device_name,item.deviceBean!!.productName)
        }
        helper.setImageResource(R.id.page_index_common_equipment, DeviceImgUtils.getDeviceImage(item.deviceBean!!.productKey))
        status(helper,item.deviceBean!!.status)
    }

    fun status(helper: BaseViewHolder, status : Int){
        // Codes map as follows: 1 is online in the main color, 0 is not activated in grey, and 3
        // is offline in grey; 8 shows disabled, and any other code shows offline.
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
            // This branch and the default set only the indicator background, so the label's text
            // color stays whatever was last set on that view.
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

}
