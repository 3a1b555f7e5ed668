/*
 * Pairs a query parameter name with its value, which may be null.
 */
package gov.nih.nlm.wiser.common.link

data class URLQueryItem(val name: String, val value: String?)
