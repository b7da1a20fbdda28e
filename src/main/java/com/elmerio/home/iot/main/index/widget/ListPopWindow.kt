/*
 * Shows a scrolling one-column list of ListItem rows in a popup, with paging driven through the
 * adapter's load-more module. The content view is inflated first, and onViewCreated grabs the
 * RecyclerView; the caller must then run createdPopupRecyclerView, which builds the adapter, wires
 * the listeners and sets the popup gravity. loadMoreComplete, loadMoreEnd and setNewData all need
 * that adapter, and onDismiss drops both references, so after a dismiss createdPopupRecyclerView
 * has to run again before any of them.
 */
package com.elmerio.home.iot.main.index.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elmerio.home.iot.R
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener

import razerdp.basepopup.BasePopupWindow
import razerdp.util.SimpleAnimationUtils

class ListPopWindow(context: Context?) : BasePopupWindow(context) {

    private var popupRecyclerView: RecyclerView? = null
    private var listAdapter: ListAdapter? = null

    /**
     * A Gravity bitmask; createdPopupRecyclerView reads its horizontal and vertical parts
     * separately, and the whole value goes to setPopupGravity.
     */
    var gravity = Gravity.BOTTOM
    var gravityMode = GravityMode.RELATIVE_TO_ANCHOR
    var blur = false
    var withAnchor = true

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.list_popup_window)
    }

    override fun onViewCreated(contentView: View) {
        popupRecyclerView = findViewById(R.id.md_content)
    }

    override fun onDismiss() {
        super.onDismiss()
        popupRecyclerView = null
        listAdapter = null
    }

    /**
     * Signals the load-more module that the current page has arrived, while loadMoreEnd signals
     * that no more pages exist.
     */
    fun loadMoreComplete() {
        listAdapter!!.loadMoreModule.loadMoreComplete()
    }

    fun loadMoreEnd() {
        listAdapter!!.loadMoreModule.loadMoreEnd()
    }

    fun setNewData(listItems: List<ListItem>) {
        listAdapter!!.setList(listItems)
    }

    fun createdPopupRecyclerView(
        listItems: MutableList<ListItem>,
        onItemClickListener: OnItemClickListener?,
        onLoadMoreListener: OnLoadMoreListener
    ) {
        listAdapter = ListAdapter(R.layout.list_popup_window_item, listItems)
        listAdapter!!.setOnItemClickListener(onItemClickListener)
        listAdapter!!.loadMoreModule.setOnLoadMoreListener(onLoadMoreListener)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        popupRecyclerView!!.layoutManager = linearLayoutManager
        popupRecyclerView!!.adapter = listAdapter
        var animShowXPoint = 0f
        var animShowYPoint = 0f
        // With withAnchor true, LEFT gives 1 and RIGHT gives -1, and false flips the signs;
        // CENTER_HORIZONTAL or no horizontal bits leaves 0.
        when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> {
                if (withAnchor) animShowXPoint = 1f else animShowXPoint = -1f
            }
            Gravity.RIGHT -> {
                if (withAnchor) animShowXPoint = -1f else animShowXPoint = 1f
            }
            else -> {}
        }
        // Same rule vertically: the default BOTTOM with withAnchor true gives animShowYPoint -1,
        // and TOP gives 1.
        when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> {
                if (withAnchor) animShowYPoint = 1f else animShowYPoint = -1f
            }
            Gravity.BOTTOM -> {
                if (withAnchor) animShowYPoint = -1f else animShowYPoint = 1f
            }
            else -> {}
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
     * RELATIVE_TO_SELF makes each value a fraction of the popup's own size, so 1f is a full width
     * or height; the animation runs 500 ms and slows toward the end.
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
