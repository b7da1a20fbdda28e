/*
 * Draws a circular slider as a 270° arc and turns touches into an integer progress. onDraw sizes
 * the stroke from the view, paints the track through drawTrack, then the filled part in
 * progressColor. onTouchEvent maps each touch angle to a progress and calls onMoved while dragging
 * and onStopped on release. Subclasses change the look and callbacks by overriding those four
 * hooks, sharing the paint and oval.
 */
package cn.com.dalreto.home.device.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A 270° arc slider (open at the bottom) for progress 0..maxProgress; maxProgress comes from
 * android:max in the layout. Tells onStopTrackingTouch when the finger lifts.
 */
open class ArcSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /**
     * Read from android:max in the layout attributes, or 100 if it is absent. Reassigning progress
     * in the setter runs the progress setter again against the new maximum.
     */
    var maxProgress: Int = attrs?.getAttributeIntValue(ANDROID_NS, "max", 100) ?: 100
        set(value) {
            field = value
            progress = progress
        }
    var progress = 0
        set(value) {
            // Stored only after passing through bound with 0 and maxProgress. Every set redraws,
            // even when the value is unchanged.
            field = bound(0, value, maxProgress)
            invalidate()
        }
    var onStopTrackingTouch: ProgressListener? = null

    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    protected val oval = RectF()

    override fun onDraw(canvas: Canvas) {
        // The stroke is a twelfth of the shorter side, and the oval is inset by one stroke so the
        // round caps stay inside the view. For example, a 240×240 view gives a stroke of 20 and an
        // oval from 20 to 220.
        val stroke = Math.min(width, height) / 12f
        paint.strokeWidth = stroke
        oval.set(stroke, stroke, width - stroke, height - stroke)
        drawTrack(canvas)
        // Clears any shader that drawTrack left on the shared paint, so the filled arc uses the
        // plain colour.
        paint.shader = null
        paint.color = progressColor()
        // The sweep is proportional to progress: progress 50 of 100 draws 135° from the 135°
        // start. max(maxProgress, 1) keeps a maximum of 0 from dividing by zero.
        canvas.drawArc(oval, START, SWEEP * progress / Math.max(maxProgress, 1), false, paint)
    }

    protected open fun drawTrack(canvas: Canvas) {
        paint.color = Color.LTGRAY
        canvas.drawArc(oval, START, SWEEP, false, paint)
    }

    protected open fun progressColor(): Int = Color.rgb(0x1E, 0x88, 0xE5)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled bar returns false, so the touch goes to the parent.
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                progress = progressAt(event.x, event.y)
                onMoved()
            }
            MotionEvent.ACTION_UP -> {
                progress = progressAt(event.x, event.y)
                onStopped()
            }
        }
        // Returning true claims the gesture, so the move and up events keep arriving here.
        return true
    }

    /**
     * The angle of the touch, clockwise from the arc's start, scaled onto 0..maxProgress; a touch
     * in the open gap counts as the nearer end.
     */
    private fun progressAt(x: Float, y: Float): Int {
        // On screen y grows downward, so atan2 angles grow clockwise from the right. Subtracting
        // START makes 0 the arc's start at the lower left.
        var angle = Math.toDegrees(Math.atan2((y - height / 2f).toDouble(), (x - width / 2f).toDouble())) - START
        while (angle < 0) angle += 360.0
        // Angles in the 90° gap go to the nearer end. Above (270+360)/2 = 315 they count as 0;
        // from 270 to 315 they count as the full sweep.
        if (angle > SWEEP) angle = if (angle > (SWEEP + 360) / 2) 0.0 else SWEEP.toDouble()
        // For example, a touch straight up gives atan2 = -90, minus 135 is -225, plus 360 is 135,
        // so progress is round(135/270 × 100) = 50.
        return Math.round(angle / SWEEP * maxProgress).toInt()
    }

    protected open fun onMoved() {}

    protected open fun onStopped() {
        // Reports only on release, with the progress already stored by the setter.
        onStopTrackingTouch?.invoke(progress)
    }

    companion object {
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
        const val START = 135f
        const val SWEEP = 270f
    }
}
