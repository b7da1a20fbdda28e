/*
 * Shows ListTypeItem entries as a three-column staggered grid in a popup, with a single item-click
 * listener and no paging. onViewCreated grabs the RecyclerView from the inflated layout, and
 * createdPopupRecyclerView must follow it to build the adapter, attach the grid and set the popup
 * gravity. setNewData relies on that adapter, which onDismiss clears along with the RecyclerView,
 * so the popup needs createdPopupRecyclerView again after every dismiss.
 */
package com.elmerio.home.iot.main.index.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.elmerio.home.iot.R
import com.chad.library.adapter.base.listener.OnItemClickListener

import razerdp.basepopup.BasePopupWindow
import razerdp.util.SimpleAnimationUtils

class ListTypePopWindow(context: Context?) : BasePopupWindow(context) {

    private var popupRecyclerView: RecyclerView? = null

    private var listtypeAdapter: ListTypeAdapter? = null

    var gravity = Gravity.BOTTOM
    var gravityMode = GravityMode.RELATIVE_TO_ANCHOR
    var blur = false
    var withAnchor = true

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.list_type_popup_window)
    }

    override fun onViewCreated(contentView: View) {
        popupRecyclerView = findViewById(R.id.md_content)
    }

    override fun onDismiss() {
        super.onDismiss()
        popupRecyclerView = null
        listtypeAdapter = null
    }

    /**
     * Goes through the adapter's setNewData rather than setList as the list popup does; throws if
     * createdPopupRecyclerView has not run since the last dismiss.
     */
    fun setNewData(listItems: MutableList<ListTypeItem>) {
        listtypeAdapter!!.setNewData(listItems)
    }

    fun createdPopupRecyclerView(listItems: MutableList<ListTypeItem>,onItemClickListener: OnItemClickListener) {
        listtypeAdapter = ListTypeAdapter(R.layout.list_type_popup_window_item, listItems)
        listtypeAdapter!!.setOnItemClickListener(onItemClickListener)

        // Three vertical spans, so items run across three columns, and each column keeps its own
        // item heights.
        val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

        popupRecyclerView!!.layoutManager = layoutManager
        popupRecyclerView!!.adapter = listtypeAdapter
        var animShowXPoint = 0f
        var animShowYPoint = 0f
        // Horizontal part of gravity: LEFT gives 1 and RIGHT gives -1 when withAnchor is true,
        // with the signs flipped otherwise; for example, Gravity.BOTTOM alone leaves 0 here.
        when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> {
                if (withAnchor) animShowXPoint = 1f else animShowXPoint = -1f
            }
            Gravity.RIGHT -> {
                if (withAnchor) animShowXPoint = -1f else animShowXPoint = 1f
            }
            else -> {
            }
        }
        // Vertical part, same rule: BOTTOM with withAnchor true gives -1, so the default settings
        // yield the pair (0, -1).
        when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> {
                if (withAnchor) animShowYPoint = 1f else animShowYPoint = -1f
            }
            Gravity.BOTTOM -> {
                if (withAnchor) animShowYPoint = -1f else animShowYPoint = 1f
            }
            else -> {
            }
        }
        val showAnimation = SimpleAnimationUtils.getDefaultScaleAnimation(true)
        val dismissAnimation = SimpleAnimationUtils.getDefaultScaleAnimation(false)
        if (animShowXPoint != 0f || animShowYPoint != 0f) {
            createTranslateAnimation(
                animShowXPoint,
                0f,
                animShowYPoint,
                0f
            )
            createTranslateAnimation(
                0f,
                animShowXPoint,
                0f,
                animShowYPoint
            )
        }
        setBlurBackgroundEnable(false)
        setPopupGravity(gravityMode, gravity)
    }

    /**
     * Values are fractions of the popup's own width and height; the duration is 500 ms, with
     * deceleration.
     */
    private fun createTranslateAnimation(
        fromX: Float,
        toX: Float,
        fromY: Float,
        toY: Float
    ): Animation? {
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
}
