/*
 * Pairs the locations found by a lookup with an error that can be set later.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

data class MapLocationResult(
    val locations: ArrayList<MapLocation> = arrayListOf(),
    var error: Exception? = null
)
