/*
 * Keeps a map from adapter position to group title. getItemOffsets opens a bar-height gap above
 * each titled position, and onDrawOver paints bars into those gaps. The pinned bar is painted
 * last, at the top of the list, so it covers any inline bar passing beneath. The map's positions
 * must match the adapter's current order.
 */
package neat.home.assistant.my.house.config.devicelist.itemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a title bar above each position that starts a group, and keeps the current group's title
 * pinned at the top.
 */
public class FloatingBarItemDecoration extends RecyclerView.ItemDecoration {
    private SparseArray<String> titles = new SparseArray<>();
    private final int barHeight;
    private final int textLeft;
    private final Paint barPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatingBarItemDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by density: at density 2 the bar is 64 px high, the text starts
        // 32 px in, and its size is 26 px.
        barHeight = (int) (32 * density);
        textLeft = (int) (16 * density);
        barPaint.setColor(Color.parseColor("#FFF2F2F2"));
        textPaint.setColor(Color.parseColor("#FF666666"));
        textPaint.setTextSize(13 * density);
    }

    public void setFloatingData(SparseArray<String> data) {
        // Null clears all titles, so no gaps or bars are drawn.
        titles = data == null ? new SparseArray<String>() : data;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, titles.get(position) != null ? barHeight : 0, 0, 0);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = titles.get(parent.getChildAdapterPosition(child));
            if (title != null) {
                // The bar sits in the gap that getItemOffsets left above the child.
                drawBar(c, parent, child.getTop() - barHeight, title);
            }
        }
        if (parent.getChildCount() > 0) {
            // The first attached child may sit inside a group whose start has scrolled away, so
            // titleOf walks back to the nearest titled position.
            String title = titleOf(parent.getChildAdapterPosition(parent.getChildAt(0)));
            if (title != null) {
                drawBar(c, parent, 0, title);
            }
        }
    }

    private String titleOf(int position) {
        // With titles at 0 and 5, position 3 gives the title of 0 and position 7 the title of 5; a
        // NO_POSITION child (-1) skips the loop and gets null.
        for (int p = position; p >= 0; p--) {
            if (titles.get(p) != null) {
                return titles.get(p);
            }
        }
        return null;
    }

    private void drawBar(Canvas c, RecyclerView parent, int top, String title) {
        c.drawRect(0, top, parent.getWidth(), top + barHeight, barPaint);
        // The baseline is moved by half of ascent plus descent, so the glyphs sit centred in the
        // bar.
        c.drawText(title, textLeft, top + barHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
