/*
 * Reserves space and paints a divider only for rows whose holder implements Divided.
 * getItemOffsets adds height below such a row, and onDraw fills that gap; other rows get neither.
 */
package com.elmerio.home.iot.scene.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider of the given height under every Divided row, inset from the left edge.
 */
public class InsetDividerDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final int inset;
    private final Paint paint = new Paint();

    public InsetDividerDecoration(int height, int inset, @ColorInt int color) {
        this.height = height;
        this.inset = inset;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildViewHolder(view) instanceof Divided) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited; onDraw paints beneath the rows, into the gap
        // reserved above.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildViewHolder(child) instanceof Divided) {
                // e.g. height 1, inset 16, no padding and width 360 give a rect from x 16 to 360,
                // one pixel under the row's bottom.
                c.drawRect(parent.getPaddingLeft() + inset, child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
            }
        }
    }
}
