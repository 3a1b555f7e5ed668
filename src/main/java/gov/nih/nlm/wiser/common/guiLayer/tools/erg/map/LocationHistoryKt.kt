/*
 * Preferences file name and key under which the location history JSON is stored.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

const val PREFERENCES_KEY = "preferences"

const val LOCATION_HISTORY_KEY = "locationHistory"
