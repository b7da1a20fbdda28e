/*
 * Binds each ListItem's info string into the row's textView through BaseQuickAdapter; mixing in
 * LoadMoreModule gives it the loadMoreModule that ListPopWindow drives for paging.
 */
package com.elmerio.home.iot.main.index.widget

import com.elmerio.home.iot.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ListAdapter(layoutResId: Int, data: MutableList<ListItem>) : BaseQuickAdapter<ListItem, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: ListItem) {
        helper.setText(R.id.textView, item.info)
    }
}
