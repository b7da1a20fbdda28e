/*
 * Extends the arc slider with colour. The track is painted with a sweep gradient of
 * progressBackgroundGradient, and the filled arc takes the progressGradient entry indexed by
 * progress. While the finger is down or moving, onProgressChangedListener gets invokeColor with
 * that colour and the progress; on release it gets invoke. type is held for callers and not read
 * by this drawing code.
 */
package cn.com.dalreto.home.device.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.SweepGradient
import android.util.AttributeSet

/**
 * The light's arc: the track is drawn in the given colours (at mColorPosition when there is one
 * per colour), type 1 colour temperature, 2 hue. While the finger moves the listener gets
 * invokeColor(colour under the thumb, progress); when it lifts, invoke(progress).
 */
class ArcSeekColorBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ArcSeekBar(context, attrs) {

    var type = 1
    var mColorPosition: FloatArray? = null
    var progressGradient: IntArray? = null
        set(value) {
            field = value
            invalidate()
        }
    var progressBackgroundGradient: IntArray? = null
        set(value) {
            field = value
            invalidate()
        }
    var onProgressChangedListener: ProgressListener? = null

    override fun drawTrack(canvas: Canvas) {
        val colors = progressBackgroundGradient
        // Fewer than two colours cannot form a SweepGradient, so the plain grey track is drawn
        // instead.
        if (colors == null || colors.size < 2) {
            super.drawTrack(canvas)
            return
        }
        val positions = mColorPosition
        // Stops are scaled by 270/360 so the gradient spans only the arc. Positions are used as
        // given when there is one per colour; otherwise the colours are spread evenly, so three
        // colours give 0, 0.375 and 0.75.
        val stops = FloatArray(colors.size) {
            (if (positions != null && positions.size == colors.size) positions[it] else it / (colors.size - 1f)) * SWEEP / 360f
        }
        val gradient = SweepGradient(width / 2f, height / 2f, colors, stops)
        val matrix = Matrix()
        // A SweepGradient begins at 0°, on the right, so rotating it by START lines its first stop
        // up with the arc's start.
        matrix.setRotate(START, width / 2f, height / 2f)
        gradient.setLocalMatrix(matrix)
        paint.shader = gradient
        canvas.drawArc(oval, START, SWEEP, false, paint)
    }

    override fun progressColor(): Int = colorAt(progress)

    private fun colorAt(index: Int): Int {
        // A null or empty array gives white. Otherwise progress itself is the index, passed
        // through bound with 0 and the last index.
        val colors = progressGradient ?: return Color.WHITE
        return if (colors.isEmpty()) Color.WHITE else colors[bound(0, index, colors.size - 1)]
    }

    override fun onMoved() {
        // Unlike the base class, which reports only on release, this also reports every down and
        // move.
        onProgressChangedListener?.invokeColor(colorAt(progress), progress)
    }

    override fun onStopped() {
        // Replaces the base onStopped, so onStopTrackingTouch is never called for this bar.
        onProgressChangedListener?.invoke(progress)
    }
}
