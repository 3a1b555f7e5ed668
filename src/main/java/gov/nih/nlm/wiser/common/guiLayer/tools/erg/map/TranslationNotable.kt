package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

/**
 * definition of the methods needed to decide when to fade
 * out the Translation disclaimer bubble on the map.
 */
interface TranslationNotable {
    /**
     * @return flag indicating whether the translation notice should continue to be displayed
     */
    fun getShowTranslationNote(): Boolean

    /**
     * implementation should fade the translation note out if it is visible
     */
    fun willHideTranslationNote()

    companion object {
        // Fade out duration in milliseconds, 1000 ms being one second.
        const val NOTE_FADEOUT_TIME = 1_000L
    }
}
