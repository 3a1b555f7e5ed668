/*
 * Holds the chosen map location as LiveData so observers see each change; setting value must
 * happen on the main thread.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LocationViewModel : ViewModel() {
    val location = MutableLiveData<MapLocation>()

    fun setLocation(location: MapLocation?) {
        this.location.value = location
    }
}
