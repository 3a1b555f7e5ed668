/*
 * Holds one row of an integer id, a path and a handler class name, with equality, hashing and copy
 * generated from all three.
 */
package gov.nih.nlm.wiser.common.dataAccess.data

data class LinkHandlerDataRow(val mLinkHandlerId: Int, val mPath: String, val handlerClass: String)
