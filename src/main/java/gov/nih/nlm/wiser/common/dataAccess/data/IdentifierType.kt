/*
 * Declares the enum class IdentifierType, which defines no constants or members.
 */
package gov.nih.nlm.wiser.common.dataAccess.data

enum class IdentifierType
