/*
 * Binds DataItem rows to the house list layout by writing each item's name into the NItemView
 * title; the list can load further pages through LoadMoreModule.
 */
package cn.com.cyvolia.zhumeify.house.family.adapter

import cn.com.cyvolia.zhumeify.house.R
import cn.com.cyvolia.zhumeify.house.family.widget.NItemView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DataItemAdapter(data:MutableList<DataItem>): BaseQuickAdapter<DataItem, BaseViewHolder>(R.layout.activity_house_list_item,data)
    , LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: DataItem) {
        val view=helper.itemView.findViewById<NItemView>(R.id.niv_address)
        // Types 1 to 4 all set the same title; any other type leaves the view's title as it was.
        if (item.type == 1){
            view.setTitle(item.name)
        }else if(item.type == 2){
            view.setTitle(item.name)
        }else if(item.type == 3){
            view.setTitle(item.name)
        }else if(item.type == 4){
            view.setTitle(item.name)
        }

    }
}
