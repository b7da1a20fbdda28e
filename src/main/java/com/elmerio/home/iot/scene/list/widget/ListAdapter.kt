/*
 * Adapts a mutable list of ListItem rows for a RecyclerView and shows each item's info text;
 * mixing in LoadMoreModule gives it the loadMoreModule that ListPopWindow drives for paging.
 */
package com.elmerio.home.iot.scene.list.widget

import com.elmerio.home.iot.scene.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ListAdapter(layoutResId: Int, data: MutableList<ListItem>) :
    BaseQuickAdapter<ListItem, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: ListItem) {
        helper.setText(R.id.textView, item.info)
    }
}
