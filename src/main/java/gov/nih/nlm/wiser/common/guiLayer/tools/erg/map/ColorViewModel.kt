package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Model view for storing color selection data across the various cards in the map display, making
 * it observable to allow the other cards to identify the selected color
 */
class ColorViewModel(var color: MutableLiveData<Int> = MutableLiveData()) : ViewModel() {

    /**
     * Every new model starts with this color, overwriting any value already held by a passed-in
     * LiveData.
     */
    init {
        // semi-transparent orange
        color.value = 0x50FFA500
    }
}
