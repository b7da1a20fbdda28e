/*
 * Adds a gap of the drawable's intrinsic height below each row. It then paints the drawable into
 * those gaps, from the list's left padding to its width minus the right padding.
 */
package neat.home.assistant.my.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the drawable under every row but the last.
 */
public class SceneDivider extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public SceneDivider(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets the bottom gap, including the one where onDraw paints nothing, so all
        // rows keep the same spacing.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The bound stops one short of the attached child count, so the last child currently laid
        // out gets no drawing, whatever adapter position it holds.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
