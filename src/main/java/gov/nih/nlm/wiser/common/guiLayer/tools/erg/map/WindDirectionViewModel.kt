/*
 * Keeps the wind direction as an integer in LiveData, starting at 0, so observers are notified
 * when it changes.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WindDirectionViewModel : ViewModel(){
    val liveWindDirection = MutableLiveData<Int>().apply { value = 0 }
    /**
     * The setter assigns LiveData's value directly, so it must be called on the main thread.
     */
    var windDirection: Int
        get() = liveWindDirection.value!!
        set(value) { liveWindDirection.value = value }

}
