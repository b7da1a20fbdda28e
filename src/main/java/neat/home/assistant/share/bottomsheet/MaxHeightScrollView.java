/*
 * Caps the scroll view's measured height at two thirds of the display height and leaves the width
 * unchanged. Without a context it keeps the parent's height spec.
 */
package neat.home.assistant.share.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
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
        // AT_MOST lets shorter content keep its natural height, and integer math sets the ceiling:
        // a 1920-pixel-tall display gives 1920*2/3 = 1280 pixels.
        Context cxt = getContext();
        // Limit the height to two thirds of the screen
        int newHeightSpec =
                cxt == null
                        ? heightMeasureSpec
                        : MeasureSpec.makeMeasureSpec(
                                getScreenHeight(cxt) * 2 / 3, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }

    private int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
