package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import android.content.Context
import android.location.Address
import android.location.Geocoder

import java.io.IOException
import java.util.Locale

class AddressLocationLoader(context: Context, private val mAddress: String) : LocationLoader(context) {

    @Throws(IOException::class)
    override fun performAddressSearch(): List<Address> {
        val coder = Geocoder(context, Locale.getDefault())
        // Asks for at most MAX_SEARCH_RESULTS matches for the address text.
        val addresses = coder.getFromLocationName(mAddress, MAX_SEARCH_RESULTS)
        // Returns a copy of the geocoder's result as a list; a null result throws IOException.
        return (addresses ?: throw IOException("Geocoder returned no address list")).toList()
    }
}
