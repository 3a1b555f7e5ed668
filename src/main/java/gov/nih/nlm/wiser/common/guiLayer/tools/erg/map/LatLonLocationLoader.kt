/*
 * Reverse-geocodes a fixed latitude and longitude into at most MAX_SEARCH_RESULTS addresses for
 * the loader base class, using the device's default locale.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import android.content.Context
import android.location.Address
import android.location.Geocoder

import java.io.IOException
import java.util.Locale

/**
 * Loads a map location from latitude/longitude.
 */
class LatLonLocationLoader(
    context: Context,
    private val mLatitude: Double,
    private val mLongitude: Double
) : LocationLoader(context) {
    @Throws(IOException::class)
    override fun performAddressSearch(): List<Address> {
        val addressList = Geocoder(context, Locale.getDefault()).getFromLocation(mLatitude, mLongitude, MAX_SEARCH_RESULTS)
        // A null list from the geocoder becomes an IOException, which loadInBackground stores as
        // the result's error instead of returning locations.
        return (addressList ?: throw IOException("Geocoder returned no address list")).toList()
    }
}
