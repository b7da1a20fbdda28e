/*
 * Shows a popup that lists ListTypeItem entries in a three-column vertical staggered grid and
 * passes item taps to a listener the caller supplies. The content layout is inflated in
 * onCreateContentView and onViewCreated finds the recycler view in it, so createdPopupRecyclerView
 * works only after that lookup. createdPopupRecyclerView reads gravity, withAnchor and gravityMode
 * once, so set those first. onDismiss clears the recycler view and adapter, so after a dismiss
 * createdPopupRecyclerView must run again before setNewData.
 */
package com.elmerio.home.iot.scene.list.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.elmerio.home.iot.scene.R
import com.chad.library.adapter.base.listener.OnItemClickListener

import razerdp.basepopup.BasePopupWindow
import razerdp.util.SimpleAnimationUtils

class ListTypePopWindow(context: Context?) : BasePopupWindow(context) {
    private var popupRecyclerView: RecyclerView? = null
    /**
     * Holds both axes; the masks in createdPopupRecyclerView split it to pick slide directions,
     * and the whole value goes to setPopupGravity.
     */
    var gravity = Gravity.BOTTOM

    /**
     * Flips the sign of both slide offsets.
     */
    var withAnchor = true

    var gravityMode = BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR

    var blur = false

    private var listtypeAdapter : ListTypeAdapter? = null

    override fun onDismiss() {
        super.onDismiss()
        popupRecyclerView = null
        listtypeAdapter = null
    }

    fun setNewData(listItems: MutableList<ListTypeItem>) {
        listtypeAdapter!!.setNewData(listItems)
    }

    fun createdPopupRecyclerView(listItems: MutableList<ListTypeItem>, onItemClickListener: OnItemClickListener) {
        listtypeAdapter = ListTypeAdapter(R.layout.list_type_popup_window_item, listItems)
        listtypeAdapter!!.setOnItemClickListener(onItemClickListener)
        val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        popupRecyclerView!!.layoutManager = layoutManager
        popupRecyclerView!!.adapter = listtypeAdapter
        var offsetX = 0f
        var offsetY = 0f
        // Example: the default Gravity.BOTTOM has no horizontal bits, so offsetX stays 0, while
        // withAnchor true sets offsetY to -1. Gravity.START masks to the LEFT value and takes that
        // branch; centred gravity matches no branch.
        when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT ->
                offsetX =
                    if (withAnchor) 1f else -1f
            Gravity.RIGHT ->
                offsetX =
                    if (withAnchor) -1f else 1f
        }
        when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP ->
                offsetY =
                    if (withAnchor) 1f else -1f
            Gravity.BOTTOM ->
                offsetY =
                    if (withAnchor) -1f else 1f
        }

        // The animations are built here but not applied to the popup
        SimpleAnimationUtils.getDefaultScaleAnimation(true)
        SimpleAnimationUtils.getDefaultScaleAnimation(false)

        if (offsetX != 0f || offsetY != 0f) {
            createTranslateAnimation(offsetX, 0f, offsetY, 0f)
            createTranslateAnimation(0f, offsetX, 0f, offsetY)
        }

        setBlurBackgroundEnable(false)
        setPopupGravity(gravityMode, gravity)
    }

    /**
     * Values are fractions of the popup's own size, so fromY -1 starts one full height above its
     * resting place.
     */
    private fun createTranslateAnimation(
        fromX: Float,
        toX: Float,
        fromY: Float,
        toY: Float
    ): Animation {
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            fromX,
            Animation.RELATIVE_TO_SELF,
            toX,
            Animation.RELATIVE_TO_SELF,
            fromY,
            Animation.RELATIVE_TO_SELF,
            toY
        )
        animation.duration = 500
        animation.interpolator = DecelerateInterpolator()
        return animation
    }

    override fun onViewCreated(contentView: View) {
        popupRecyclerView = findViewById<RecyclerView>(R.id.md_content)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.list_type_popup_window)
    }
}
