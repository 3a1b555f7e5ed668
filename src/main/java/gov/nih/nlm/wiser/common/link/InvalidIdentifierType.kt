package gov.nih.nlm.wiser.common.link

/**
 * Exception thrown by IdentifierLinkHandler when it detect that the ERG identifier type provided is
 * invalid.
 */
class InvalidIdentifierType : IdentifierParamException()
