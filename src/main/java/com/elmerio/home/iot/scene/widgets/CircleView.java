/*
 * Draws a centred disc, green when enable is set and grey otherwise. During execute it adds a
 * white arc growing clockwise from the top. execute drives sweep from 0 to 360 degrees over one
 * second and redraws on each frame. It then resets sweep to 0 and calls the stored callback.
 * setEnable and the animator both end in invalidate, since onDraw reads enable and sweep.
 */
package com.elmerio.home.iot.scene.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round run button of a scene row: filled green when the scene is enabled, grey when not.
 * execute plays a one-second sweep around it and then calls the callback.
 */
public class CircleView extends View {
    public interface Callback {
        void onFinish();
    }

    /**
     * One Paint is reused for fill and stroke, so onDraw sets style and colour before each shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean enable;
    /**
     * Arc length in degrees; 0 means only the disc is drawn.
     */
    private float sweep;
    private Callback callback;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        invalidate();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Each call starts a new animator, so calls made while one runs overlap and each ends by
     * calling the callback.
     */
    public void execute() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f).setDuration(1000);
        animator.addUpdateListener(animation -> {
            sweep = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                sweep = 0f;
                invalidate();
                // Uses whichever callback is set when the animation ends, not when it started.
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // e.g. a 100×60 view gives r = 30 and a disc of radius 24 at the centre.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(enable ? 0xFF1FC88B : Color.LTGRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.8f, paint);
        if (sweep > 0f) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r * 0.15f);
            paint.setColor(Color.WHITE);
            // Bounds are inset 0.3r from every edge, and -90 starts the arc at twelve o'clock.
            // e.g. a 100×100 view gives r = 50, an arc box from 15 to 85 and a stroke of 7.5.
            canvas.drawArc(r * 0.3f, r * 0.3f, getWidth() - r * 0.3f, getHeight() - r * 0.3f, -90f, sweep, false, paint);
        }
    }
}
