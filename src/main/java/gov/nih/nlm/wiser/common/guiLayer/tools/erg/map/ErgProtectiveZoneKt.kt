/*
 * Preference keys shared by the protective zone's saving and loading functions.
 */
@file:JvmName("ErgProtectiveZoneKt")

package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

const val OVERLAY_COLOR_KEY = "overlayColor"

const val SESSION_LOCATION_KEY = "zoneLocation"

const val ZONE_HISTORY_KEY = "zoneHistory"
