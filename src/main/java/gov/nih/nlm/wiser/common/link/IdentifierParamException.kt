/*
 * Declares an open exception type for identifier parameter errors, with no message or cause.
 */
package gov.nih.nlm.wiser.common.link

open class IdentifierParamException : Exception()
