/*
 * Immutable map coordinate with optional address text, checked on construction against latitude
 * -90..90 and longitude -180..180, bounds included, throwing a range exception otherwise.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import android.location.Address

const val MIN_LAT = -90.0
const val MAX_LAT = 90.0

const val MIN_LON = -180.0
const val MAX_LON = 180.0

data class MapLocation(val latitude: Double, val longitude: Double, val address: String? = null) {

    init {
        if (latitude !in LAT_RANGE) {
            throw LatitudeOutOfRangeException()
        }

        if (longitude !in LON_RANGE) {
            throw LongitudeOutOfRangeException()
        }
    }

    /**
     * Takes the address text from the last address line, at maxAddressLineIndex.
     */
    constructor(address: Address): this(address.latitude,
        address.longitude,
        address.getAddressLine(address.maxAddressLineIndex))

    companion object {
        val LAT_RANGE = MIN_LAT..MAX_LAT
        val LON_RANGE = MIN_LON..MAX_LON
    }
}
