package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import android.content.Context
import android.location.Address

import androidx.loader.content.AsyncTaskLoader

import java.io.IOException

/**
 * Abstract for loading a map location.  Subclasses implement the performAddressSearch method
 * which does the heavy lifting of finding the location and returning a list of found locations.
 */
abstract class LocationLoader(context: Context) : AsyncTaskLoader<MapLocationResult>(context) {
    /**
     * Do the slow part of loading a map location in a worker thread.
     */
    override fun loadInBackground(): MapLocationResult {
        // An IOException leaves a result with an error and whatever locations were added before
        // the failure.
        val result = MapLocationResult()
        try {
            // Each Address is wrapped as a MapLocation in the order the search returned it.
            performAddressSearch().forEach {
                result.locations.add(MapLocation(it))
            }
        } catch (e: IOException) {
            // Only IOException is caught; other exceptions propagate out of the loader.
            result.error = e
        }
        return result
    }

    /**
     * Call to perform the search to find the location of interest.
     * @throws IOException if the search fails
     */
    @Throws(IOException::class)
    protected abstract fun performAddressSearch(): List<Address>
}
