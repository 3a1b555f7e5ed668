package gov.nih.nlm.wiser.common.link

/**
 * Exception indicating that the ID provided to the IdentifierLinkHandler was invalid.
 */
class InvalidIdentifier : IdentifierParamException()
