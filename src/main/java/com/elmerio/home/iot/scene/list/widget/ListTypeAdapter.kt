/*
 * Binds each ListTypeItem's name into the row's textView; unlike ListAdapter, it has no load-more
 * module, so it takes a list loaded all at once.
 */
package com.elmerio.home.iot.scene.list.widget

import com.elmerio.home.iot.scene.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ListTypeAdapter(layoutResId: Int, data: MutableList<ListTypeItem>) :
    BaseQuickAdapter<ListTypeItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ListTypeItem) {
        helper.setText(R.id.textView, item.name)
    }
}
