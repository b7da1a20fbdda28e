/*
 * Shows a paged list in a popup backed by a RecyclerView and ListAdapter. The popup library
 * inflates the layout through onCreateContentView and then calls onViewCreated to find the
 * RecyclerView. After that, callers must run createdPopupRecyclerView before loadMoreComplete,
 * loadMoreEnd or setNewData, because those dereference the adapter with !!. onDismiss clears both
 * references.
 */
package com.elmerio.home.iot.scene.list.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.home.iot.scene.R
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import razerdp.basepopup.BasePopupWindow
import razerdp.util.SimpleAnimationUtils

class ListPopWindow(context: Context?) : BasePopupWindow(context) {

    private var popupRecyclerView: RecyclerView? = null
    /**
     * Set only in createdPopupRecyclerView and cleared in onDismiss.
     */
    private var listAdapter: ListAdapter? = null

    /**
     * 弹窗的位置，默认底部，如果要修改，可以参考[.setPopupGravity] 的几个重载方法
     */
    var gravity = Gravity.BOTTOM

    /**
     * 是否对齐anchorView（适用于 相对锚点 模式）
     */
    var withAnchor = true

    var blur = false

    var gravityMode =
        GravityMode.RELATIVE_TO_ANCHOR

    override fun onViewCreated(contentView: View) {
        popupRecyclerView = findViewById<RecyclerView>(R.id.md_content)
    }

    override fun onDismiss() {
        super.onDismiss()
        popupRecyclerView = null
        listAdapter = null
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.list_popup_window)
    }

    /**
     * Marks the current page as finished so that scrolling can ask for another page; loadMoreEnd
     * instead reports that no more data exists.
     */
    fun loadMoreComplete() {
        listAdapter!!.loadMoreModule.loadMoreComplete()
    }

    fun loadMoreEnd() {
        listAdapter!!.loadMoreModule.loadMoreEnd()
    }

    /**
     * Replaces the whole list rather than appending a page.
     */
    fun setNewData(listItems: MutableList<ListItem>) {
        listAdapter!!.setList(listItems)
    }

    /**
     * Builds a fresh adapter over listItems, wires its click and load-more listeners, attaches it
     * with a vertical LinearLayoutManager and then applies placement. gravity, withAnchor and
     * gravityMode are read here, so set them first.
     */
    fun createdPopupRecyclerView(
        listItems: MutableList<ListItem>,
        onItemClickListener: OnItemClickListener?,
        onLoadMoreListener: OnLoadMoreListener
    ) {
        listAdapter = ListAdapter(R.layout.list_popup_window_item, listItems)
        listAdapter!!.setOnItemClickListener(onItemClickListener)
        listAdapter!!.loadMoreModule.setOnLoadMoreListener(onLoadMoreListener)
        popupRecyclerView!!.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        popupRecyclerView!!.adapter = listAdapter

        var offsetX: Float
        var offsetY: Float

        //取水平方向的偏移量，这里只需要1个（in/out）
        when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            // Offsets are multiples of the popup's own size. For LEFT, the value is -1 without an
            // anchor and +1 with one.
            Gravity.LEFT -> {
                offsetX = -1.0f
                if (withAnchor) {
                    offsetX = 1.0f
                }
            }
            Gravity.RIGHT -> {
                offsetX = 1.0f
                if (withAnchor) {
                    offsetX = -1.0f
                }
            }
            else -> offsetX = 0.0f
        }

        //取垂直方向的偏移量
        when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            // The vertical rule is the same: BOTTOM gives +1 without an anchor and -1 with one;
            // any other vertical gravity gives 0.
            Gravity.TOP -> {
                offsetY = -1.0f
                if (withAnchor) {
                    offsetY = 1.0f
                }
            }
            Gravity.BOTTOM -> {
                offsetY = 1.0f
                if (withAnchor) {
                    offsetY = -1.0f
                }
            }
            else -> offsetY = 0.0f
        }
        val defScaleAnimation =
            SimpleAnimationUtils.getDefaultScaleAnimation(true)
        val defScaleAnimation2 =
            SimpleAnimationUtils.getDefaultScaleAnimation(false)
        if (offsetX != 0f || offsetY != 0f) {
            val enter = createTranslateAnimation(offsetX, 0f, offsetY, 0f)
            val exit = createTranslateAnimation(0f, offsetX, 0f, offsetY)
        }
        setBlurBackgroundEnable(false)
        setPopupGravity(gravityMode, gravity)
    }

    /**
     * Makes a 500 ms decelerating slide whose values are fractions of the view's own size, so 1.0
     * means one full width or height.
     */
    private fun createTranslateAnimation(
        startX: Float,
        endX: Float,
        startY: Float,
        endY: Float
    ): Animation {
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            startX,
            Animation.RELATIVE_TO_SELF,
            endX,
            Animation.RELATIVE_TO_SELF,
            startY,
            Animation.RELATIVE_TO_SELF,
            endY
        )
        animation.setDuration(500)
        animation.interpolator = DecelerateInterpolator()
        return animation
    }

}
