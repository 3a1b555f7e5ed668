/*
 * Helpers for rounding doubles to decimal places, comparing them within a tolerance, and
 * converting them between UfUnit units.
 */
package gov.nih.nlm.wiser.common.util

import gov.nih.nlm.wiser.common.dataAccess.data.UfUnit
import kotlin.math.abs

/**
 * Double is rounded to number of decimals
 */
fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    // Multiplier becomes 10^decimals, so with 2 decimals 3.14159 becomes 314.159, rint gives 314,
    // and dividing returns 3.14; rint rounds exact halves to even.
    repeat(decimals) { multiplier *= 10 }
    return Math.rint(this * multiplier) / multiplier
}

/**
 * The comparison is strict, so a difference exactly equal to delta is not treated as equal.
 */
fun Double.almostEqual(other: Double, delta: Double = 0.0001) : Boolean =
    abs(this - other) < delta

fun Double.convert(originalUnit: UfUnit, targetUnit: UfUnit): Double? {
    return UfUnit.convert(this, originalUnit, targetUnit)
}
