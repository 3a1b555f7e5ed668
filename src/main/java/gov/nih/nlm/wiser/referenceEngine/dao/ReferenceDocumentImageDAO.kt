/*
 * Loads the images attached to a reference document by joining reference_document_image to
 * reference_document, so images can be selected by the document's file name. Images for the
 * preferred locale come first. When that locale differs from the base one, base-locale images are
 * added for any file name the preferred set lacks. The table and column constants carry the rdi
 * and rd aliases so the joined query can tell apart the two tables' same-named columns.
 */
package gov.nih.nlm.wiser.referenceEngine.dao

import android.database.Cursor
import android.util.Log

import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceDocument
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceDocumentImage

class ReferenceDocumentImageDAO : AbstractDAO<ReferenceDocumentImage>() {

    override val tableName = TABLE_REFERENCE_DOCUMENT_IMAGE
    override val pkName = COL_ID
    override val columnNames: Array<String> = COLUMNS

    override fun cursorToObject(cursor: Cursor) : ReferenceDocumentImage {
        val referenceDocumentImageId = cursor.getInt(cursor.getColumnIndex(COL_ID))
        val fileName = cursor.getString(cursor.getColumnIndex(COL_FILE_NAME))
        val image = cursor.getBlob(cursor.getColumnIndex(COL_IMAGE))
        return ReferenceDocumentImage(referenceDocumentImageId, fileName, image)
    }

    // Images in the preferred locale, completed with base-locale images missing from it
    fun findByDoc(doc: ReferenceDocument) : Collection<ReferenceDocumentImage> {
        val qb: UtilityQueryBuilder =
            UtilityQueryBuilder(tableName + INNER_JOIN_REF_DOC, columnNames)
        qb.addParameter(REF_DOC_COL_FILE_NAME, doc.fileName)
        // COL_LOCAL_ID filters on the image row's own locale, not on the joined document's locale.
        qb.addParameter(COL_LOCAL_ID, UfLocale.preferred.dbId)

        val imagesList = find(qb)

        // The map is keyed by image file name; if two rows share a name, the later one wins.
        val preferredMap: MutableMap<String, ReferenceDocumentImage> = imagesList.associateBy { it.fileName }.toMutableMap()
        if (UfLocale.preferred != UfLocale.base) {
            try {
                val qb: UtilityQueryBuilder =
                        UtilityQueryBuilder(tableName + INNER_JOIN_REF_DOC, columnNames)
                qb.addParameter(REF_DOC_COL_FILE_NAME, doc.fileName)
                qb.addParameter(COL_LOCAL_ID, UfLocale.base.dbId)

                val resultCursor: Cursor = qb.query(DatabaseHelper.getInstance().GetConnection())
                try {
                // If the base query returns as many rows as the preferred map holds, the preferred
                // set is treated as complete and returned unchanged. E.g. 3 preferred images and 3
                // base rows skip the merge entirely.
                if (resultCursor.getCount() == preferredMap.keys.size) {
                    return preferredMap.values
                }
                while (resultCursor.moveToNext()) {
                    val fileName = resultCursor.getString(resultCursor.getColumnIndex(COL_FILE_NAME))
                    // Base images only fill gaps, so a preferred-locale image with the same file
                    // name is kept.
                    if (!preferredMap.containsKey(fileName)) {
                        val image = cursorToObject(resultCursor)
                        preferredMap[fileName] = image
                    }
                }
                } finally {
                    // Closing in finally also covers the early return above.
                    resultCursor.close()
                }
            } catch (e: Exception) {
                Log.e(this::class.toString(), "Error getting document images for doc file name " + doc.fileName)
            }
        }
        return preferredMap.values
    }

    companion object {
        private const val TABLE_REFERENCE_DOCUMENT_IMAGE = "reference_document_image rdi "
        private const val INNER_JOIN_REF_DOC = " inner join reference_document rd on rdi.reference_document_id = rd.reference_document_id"
        private const val TABLE_REF_DOC = "reference_document rd"

        private const val ALIAS_DOC_IMAGE_TABLE = "rdi."
        private const val ALIAS_DOC_TABLE = "rd."

        private const val COL_ID = ALIAS_DOC_IMAGE_TABLE + "reference_document_image_id"
        private const val COL_DOC_ID = ALIAS_DOC_IMAGE_TABLE + "reference_document_id"
        private const val REF_DOC_COL_DOC_ID = ALIAS_DOC_TABLE + "reference_document_id"
        private const val COL_FILE_NAME = ALIAS_DOC_IMAGE_TABLE + "file_name"
        private const val REF_DOC_COL_FILE_NAME = ALIAS_DOC_TABLE + "file_name"
        private const val COL_IMAGE = ALIAS_DOC_IMAGE_TABLE + "image"
        private const val COL_LOCAL_ID = ALIAS_DOC_IMAGE_TABLE + "locale_id"

        private val COLUMNS =
                arrayOf(COL_ID, COL_FILE_NAME, COL_IMAGE)
    }
}
