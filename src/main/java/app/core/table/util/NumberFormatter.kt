package app.core.table.util

import kotlin.math.pow

object NumberFormatter {
    // Rounds half up to the given number of decimal places, e.g. round(4.996, 2) gives 5.0.
    fun round(value: Double, places: Int): Double {
        val scale = 10.0.pow(places)
        return Math.round(value * scale) / scale
    }
}
