/*
 * Declares a subclass of IdentifierParamException that adds no fields, message or cause.
 */
package gov.nih.nlm.wiser.common.link

class IdentifierTypeOutOfRange : IdentifierParamException()
