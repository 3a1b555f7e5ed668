/*
 * Loads ERG images by joining a base image table with a per-locale table, and builds each ErgImage
 * through cursorToObject when the inherited find and retrieve methods read a cursor. The lookup
 * methods filter by image type or file name plus locale, and the two list methods sort by display
 * order. The image bytes column is left out of COLUMNS, so ErgImage objects come back without
 * pixel data. retrieveImageData reads that blob on its own, from the base table, by id.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao

import android.database.Cursor
import android.database.SQLException
import android.util.Log

import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.ext.getInt
import gov.nih.nlm.utility.dataAccess.ext.getNullableInt
import gov.nih.nlm.utility.dataAccess.ext.getNullableString
import gov.nih.nlm.utility.dataAccess.ext.getString
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper
import gov.nih.nlm.wiser.common.dataAccess.data.ErgImage
import gov.nih.nlm.wiser.common.dataAccess.data.ErgImage.ErgImageType

class ErgImageDAO
    : AbstractDAO<ErgImage>() {

    override val tableName = TABLES

    // Qualified with the base table because the locale table also has an id column with this name.
    override val pkName = "$TABLE_BASE.$COL_ID"

    override val columnNames = COLUMNS

    // Type id, width and height are forced non-null with !!, so a null in any of those columns
    // throws. The two guide numbers, the text and the search value id may be null and are passed
    // through as null.
    override fun cursorToObject(cursor: Cursor): ErgImage {
        return ErgImage(
            cursor.getInt(COL_ID),
            cursor.getString(COL_FILENAME),
            ErgImageType.valueOf(cursor.getInt(COL_ERG_IMAGE_TYPE_ID)!!),
            cursor.getNullableInt(COL_GUIDE_NUMBER_1),
            cursor.getNullableInt(COL_GUIDE_NUMBER_2),
            cursor.getInt(COL_IMAGE_WIDTH)!!,
            cursor.getInt(COL_IMAGE_HEIGHT)!!,
            cursor.getString(COL_TITLE),
            cursor.getNullableString(COL_TEXT),
            cursor.getNullableInt(COL_SEARCH_VALUE_ID)
        )
    }

    // Uses the same type and locale filters and the same sort order as findImages.
    @Throws(DataAccessException::class)
    fun findIndexedImages(
        type: ErgImageType,
        locale: UfLocale = UfLocale.preferred
    ): List<ErgImage> {
        val queryBuilder = UtilityQueryBuilder(TABLES, COLUMNS)
        queryBuilder.addParameter(
            COL_ERG_IMAGE_TYPE_ID,
            type.dbId
        )
        queryBuilder.addParameter(
            COL_LOCALE_ID,
            locale.dbId
        )
        queryBuilder.setSortOrder(COL_DISPLAY_ORDER)
        // Passing null to addNotEqualParameter on the search value id narrows the list to images
        // that have a search value id set.
        queryBuilder.addNotEqualParameter(COL_SEARCH_VALUE_ID, null)
        return find(queryBuilder)
    }

    fun findImages(type: ErgImageType, locale: UfLocale = UfLocale.preferred): List<ErgImage> {
        val queryBuilder = UtilityQueryBuilder(TABLES, COLUMNS)
        queryBuilder.addParameter(COL_ERG_IMAGE_TYPE_ID, type.dbId)
        queryBuilder.addParameter(COL_LOCALE_ID, locale.dbId)
        queryBuilder.setSortOrder(COL_DISPLAY_ORDER)
        return find(queryBuilder)
    }

    // Finds one image by file name, with its title and text in the given locale.
    fun retrieve(fileName: String, locale: UfLocale = UfLocale.preferred): ErgImage? {
        val queryBuilder = UtilityQueryBuilder(TABLES, COLUMNS)
        queryBuilder.addParameter(COL_FILENAME, fileName)
        queryBuilder.addParameter(COL_LOCALE_ID, locale.dbId)
        return retrieve(queryBuilder)
    }

    // Queries only the base table and selects just the image column for the given id. Returns null
    // when no row has that id, because blob is only assigned after a successful moveToNext.
    fun retrieveImageData(dbId: Int): ByteArray? {
        val colNames = arrayOf(COL_IMAGE)
        val queryBuilder = UtilityQueryBuilder(TABLE_BASE, colNames)
        queryBuilder.addParameter("$TABLE_BASE.$COL_ID", dbId)
        var cur: Cursor? = null
        var blob: ByteArray? = null
        try {
            cur = queryBuilder.query(DatabaseHelper.getInstance().GetConnection())
            // Only the first row is read.
            if (cur!!.moveToNext()) {
                blob = cur.getBlob(cur.getColumnIndex(COL_IMAGE))
            }
        } catch (e: SQLException) {
            Log.e(javaClass.name, e.toString())
            // The SQLException is logged and then wrapped in DataAccessException, with the
            // original kept as the cause.
            throw DataAccessException("Error retrieving image data", e)
        } finally {
            // Closes the cursor on both the normal path and the failure path. cur is still null if
            // the query itself threw, which the safe call allows for.
            cur?.close()
        }
        return blob
    }

    companion object {
        private const val TABLE_BASE = "erg_image"

        private const val TABLE_LOC = "erg_image_locale"


        private const val COL_ID = "erg_image_id"

        private const val COL_ERG_IMAGE_TYPE_ID = "erg_image_type_id"

        private const val COL_FILENAME = "file_name"

        private const val COL_IMAGE = "image"

        private const val COL_GUIDE_NUMBER_1 = "guide_number_1"

        private const val COL_GUIDE_NUMBER_2 = "guide_number_2"

        private const val COL_IMAGE_WIDTH = "image_width"

        private const val COL_IMAGE_HEIGHT = "image_height"

        private const val COL_TITLE = "title"

        private const val COL_TEXT = "text"

        private const val COL_SEARCH_VALUE_ID = "search_value_id"

        private const val COL_LOCALE_ID = "locale_id"

        private const val COL_DISPLAY_ORDER = "display_order"

        /**
         * The id is the only table-qualified name, because both joined tables carry it. The other
         * names are read back by their bare names in cursorToObject.
         */
        private val COLUMNS = arrayOf(
            "$TABLE_BASE.$COL_ID",
            COL_ERG_IMAGE_TYPE_ID,
            COL_FILENAME,
            COL_GUIDE_NUMBER_1,
            COL_GUIDE_NUMBER_2,
            COL_IMAGE_WIDTH,
            COL_IMAGE_HEIGHT,
            COL_TITLE,
            COL_TEXT,
            COL_SEARCH_VALUE_ID
        )
        /**
         * Because this is an inner join, an image with no locale row for the requested locale is
         * left out of the findImages, findIndexedImages and retrieve results.
         */
        private const val TABLES = """$TABLE_BASE
    inner join $TABLE_LOC
        on $TABLE_BASE.$COL_ID = $TABLE_LOC.$COL_ID"""
    }
}
