/*
 * Renders the home tab's title row, drawing the entry at itemPosition in the main colour and all
 * others grey.
 */
package com.elmerio.home.iot.main.index.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elmerio.home.iot.R

/**
 * The home tab's row of titles; the selected one is drawn in the main colour.
 */
class DataBeanTitleAdapter(data: MutableList<DataTitleBean>) :
    BaseQuickAdapter<DataTitleBean, BaseViewHolder>(R.layout.index_title_item, data), LoadMoreModule {
    /**
     * The first title is highlighted until setItemPosition is called.
     */
    private var itemPosition = 0

    fun setItemPosition(position: Int) {
        itemPosition = position
        // Rebinds every row, since both the old and the new selected titles change colour.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: DataTitleBean) {
        holder.setText(R.id.textView, item.name)
        holder.setTextColor(
            R.id.textView, ContextCompat.getColor(
                context,
                if (holder.layoutPosition == itemPosition) R.color.page_index_main_color_index else R.color.color_CCCCCC_index
            )
        )
    }
}
