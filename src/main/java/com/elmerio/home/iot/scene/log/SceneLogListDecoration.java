/*
 * Draws weekday section headers for a RecyclerView, asking a DecorationCallback for each
 * position's header text and whether that position starts a group. getItemOffsets reserves topGap
 * pixels above each group's first row, and onDraw paints the header there. onDrawOver paints a
 * header pinned at the top that slides up when the next group's row pushes it.
 */
package com.elmerio.home.iot.scene.log;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SceneLogListDecoration extends RecyclerView.ItemDecoration {
    private DecorationCallback callback;

    private TextPaint textPaint;
    private Paint paint;
    private Paint.FontMetrics fontMetrics;
    /**
     * Header band height in pixels (36dp), also used as the top offset of each group's first row.
     */
    private int topGap;
    private int alignLeft;

    SceneLogListDecoration(Context context, DecorationCallback callback) {
        this.callback = callback;

        paint = new Paint();
        paint.setColor(0xFFF6F6F6);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dip2px(context, 12));
        textPaint.setColor(0xFF999999);
        textPaint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = new Paint.FontMetrics();

        topGap = dip2px(context, 36);
        alignLeft = dip2px(context, 16);
    }


    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 12dp at density 1.33 is 15.96, which
        // becomes 16 rather than 15.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        String groupName = callback.getTimeStr(pos);
        // Positions the callback gives no text keep the default offsets.
        if (TextUtils.isEmpty(groupName)) {
            return;
        }
        if (callback.isFirstInGroup(pos)) {
            outRect.top = topGap;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            String textLine = callback.getTimeStr(position);
            if (TextUtils.isEmpty(textLine)) {
                c.drawRect(left, child.getTop(), right, child.getTop(), paint);
                return;
            }

            // The text is centered in the band from topGap above the row to its top, which is the
            // space getItemOffsets reserved; baseY uses the text size and font metrics.
            if (position == 0 || callback.isFirstInGroup(position)) {
                float top = child.getTop() - topGap;
                float bottom = child.getTop();
                c.drawRect(left, top - topGap, right, bottom, paint);
                float baseY = (top + bottom + textPaint.getTextSize() - fontMetrics.bottom - fontMetrics.top) / 2;
                c.drawText(textLine, left + alignLeft, baseY, textPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        final int itemCount = state.getItemCount();
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        // Starts empty so the first visible row with header text always gets a header, which is
        // the pinned one.
        String preGroupName = "";

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int adapterPos = parent.getChildAdapterPosition(child);
            final String groupName = callback.getTimeStr(adapterPos);

            if (!TextUtils.isEmpty(groupName) && !groupName.equals(preGroupName)) {
                final int viewBottom = child.getBottom();
                // Clamping to topGap keeps the header of a row scrolled above the list pinned in
                // the top band.
                float top = Math.max(topGap, child.getTop());
                // Sticky header is pushed up when the next item starts a new group
                if (adapterPos + 1 < itemCount) {
                    String nextGroupName = callback.getTimeStr(adapterPos + 1);
                    // With topGap 99, a row whose bottom is at 60 and is followed by another group
                    // moves the header's lower edge from 99 to 60.
                    if (!nextGroupName.equals(groupName) && viewBottom < top) {
                        top = viewBottom;
                    }
                }
                c.drawRect(left, top - topGap, right, top, paint);
                float baseY = (top + top - topGap + textPaint.getTextSize() - fontMetrics.bottom - fontMetrics.top) / 2;
                c.drawText(groupName, left + alignLeft, baseY, textPaint);
            }
            preGroupName = groupName;
        }
    }

    /**
     * getTimeStr gives the header text for an adapter position, where an empty string means none;
     * isFirstInGroup decides whether that position starts a new header.
     */
    interface DecorationCallback {
        String getTimeStr(int position);

        boolean isFirstInGroup(int position);
    }
}
