package gov.nih.nlm.utility.util

import gov.nih.nlm.utility.dataAccess.data.UfUnit
import kotlin.math.abs
import kotlin.math.round

/**
 * Function to conveniently round doubles to n decimal places.
 */
fun Double.round(decimals: Int): Double {
    // Multiplier is 10^decimals built by repeated multiplication; with decimals 2, 3.14159 becomes
    // 314.159, rounds to 314.0 and divides back to 3.14. Zero or negative decimals leave the
    // multiplier at 1.0.
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    return round(this * multiplier) / multiplier
}

/**
 * Function that indicates whether this quantity is within a small amount of another.
 */
fun Double.almostEqual(other: Double, delta: Double = 0.0001): Boolean = abs(this - other) < delta

/**
 * Function to conveniently convert between measurement units.
 */
fun Double.convert(originalUnit: UfUnit, targetUnit: UfUnit): Double? {
    return UfUnit.convert(this, originalUnit, targetUnit)
}
