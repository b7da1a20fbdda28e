/*
 * Adds vertical spacing between RecyclerView rows. The dimension resource id passed in is resolved
 * to pixels once. Every item gets that space below it, and the item at adapter position 0 also
 * gets it above.
 */
package com.elmerio.home.iot.scene.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;


    MarginDecoration(int margin, Context context) {
        this.margin = context.getResources().getDimensionPixelOffset(margin);
    }


    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int position = recyclerView.getChildAdapterPosition(view);
        // Only the first row gets a top margin, so the gap between rows stays at one margin rather
        // than two.
        if (position == 0) {
            rect.top = margin;
        }

        rect.bottom = margin;
    }
}
