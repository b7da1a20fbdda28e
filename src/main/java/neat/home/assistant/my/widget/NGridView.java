/*
 * A GridView that measures its height as tall as all its rows, for use inside a scrolling parent.
 */
package neat.home.assistant.my.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NGridView extends GridView {
    public NGridView(Context context) {
        super(context);
    }

    public NGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height limit is ignored; shifting by two keeps the size within the bits a
        // measure spec has for it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
