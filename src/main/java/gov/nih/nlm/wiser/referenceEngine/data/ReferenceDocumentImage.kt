package gov.nih.nlm.wiser.referenceEngine.data

/**
 * An image that a reference document shows, by the file name its HTML names.
 */
class ReferenceDocumentImage(val referenceDocumentImageId: Int, val fileName: String, val image: ByteArray)
