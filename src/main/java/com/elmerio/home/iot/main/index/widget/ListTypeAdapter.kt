/*
 * Binds each ListTypeItem's name into the row's textView; it lacks LoadMoreModule, so it offers no
 * paging.
 */
package com.elmerio.home.iot.main.index.widget

import com.elmerio.home.iot.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ListTypeAdapter(layoutResId: Int, data: MutableList<ListTypeItem>) : BaseQuickAdapter<ListTypeItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ListTypeItem) {
        helper.setText(R.id.textView,item.name)
    }
}
