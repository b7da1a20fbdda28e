/*
 * AppCompatSeekBar subclass that offers the three standard view constructors, for use from code
 * and XML inflation, and overrides onDraw only to call the parent, so it draws exactly like
 * AppCompatSeekBar.
 */
package cn.com.dalreto.home.device.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class ColorSeekBar extends AppCompatSeekBar {
    public ColorSeekBar(Context context) {
        super(context);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
