/*
 * A ScrollView whose height never exceeds two thirds of the display, sizing to shorter content and
 * scrolling beyond that.
 */
package neat.home.assistant.my.widget.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {
    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hSpec = heightMeasureSpec;
        Context context = getContext();
        if (context != null) {
            // This replaces the parent's height spec rather than combining with it; for example, a
            // 1920 px display gives AT_MOST 1280, using integer division.
            int maxHeight = getScreenHeight(context) * 2 / 3;
            hSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, hSpec);
    }

    private int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
