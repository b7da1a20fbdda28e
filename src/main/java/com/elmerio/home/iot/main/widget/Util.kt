/*
 * Clamps value into min..max by comparing as doubles; bound(0, 7, 5) returns 5.
 */
package com.elmerio.home.iot.main.widget

fun <T : Number> bound(min: T, value: T, max: T): T {
    return when {
        value.toDouble() > max.toDouble() -> max
        value.toDouble() < min.toDouble() -> min
        else -> value
    }
}
