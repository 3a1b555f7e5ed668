/*
 * Carries no data of its own; only its type sets it apart from other MapLocationException cases.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

class LongitudeOutOfRangeException : MapLocationException()
