package gov.nih.nlm.utility.link

/**
 * Query items (key-value pairs) can be added to a URL.
 */
data class URLQueryItem(val name: String, val value: String?)
