/*
 * Clamps value into [min, max] by comparing as Double, so bound(0, 15, 10) returns 10.
 */
package cn.com.dalreto.home.device.widget

inline fun <T : Number> bound(min: T, value: T, max: T) =
    when {
        value.toDouble() > max.toDouble() -> max
        value.toDouble() < min.toDouble() -> min
        else -> value
    }
