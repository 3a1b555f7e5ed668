package gov.nih.nlm.wiser.common.link

/**
 * Exception indicating a problem in the parsing/executing of an incoming wiser link.
 */
open class LinkHandlerException(message: String) : Exception(message)
