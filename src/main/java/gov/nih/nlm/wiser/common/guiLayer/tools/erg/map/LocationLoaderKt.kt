/*
 * Upper bound on addresses requested in one geocoder search.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

const val MAX_SEARCH_RESULTS = 10
