/*
 * Open parent exception for map location errors, with no message.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

open class MapLocationException: Exception() {}
