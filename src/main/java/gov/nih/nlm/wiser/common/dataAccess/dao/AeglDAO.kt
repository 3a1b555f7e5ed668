/*
 * Maps rows of the aegl table to Aegl objects, each holding a unit, a stage, a formatted date,
 * notes and three levels of five duration values. The inherited AbstractDAO builds its queries
 * from the table, key and column list in the overridden properties, and hands each result row to
 * cursorToObject. retrieveBySubstance is the lookup entry point and filters on the substance id
 * column.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao

import android.database.Cursor
import gov.nih.nlm.wiser.common.dataAccess.data.Aegl
import gov.nih.nlm.wiser.common.dataAccess.data.AeglLevel
import gov.nih.nlm.wiser.common.dataAccess.data.AeglStage
import gov.nih.nlm.utility.dataAccess.data.UfUnit
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.utility.dataAccess.util.FormatUtil

class AeglDAO: AbstractDAO<Aegl>() {
    override val tableName = TABLE_AEGL
    override val pkName = COL_AEGL_ID
    override val columnNames = COLUMNS

    /**
     * Every column is found by name, so the order of COLUMNS does not matter. A column left out of
     * COLUMNS makes getColumnIndex return -1, and that column cannot be read.
     */
    protected override fun cursorToObject(cursor: Cursor) : Aegl {
        // There are three slots, one per level, filled in order below; requireNoNulls at the end
        // relies on all three being set.
        val levels = arrayOfNulls<AeglLevel>(3)
        // In each block the slot index levelNo-1 is evaluated before the levelNo++ in the
        // arguments. So level 1 lands in slot 0 with number 1 and leaves levelNo at 2, and the
        // same holds through level 3 in slot 2.
        var levelNo = 1
        // Level 1
        levels[levelNo-1] = AeglLevel (
            levelNo++,
            cursor.getString(cursor.getColumnIndex(COL_LEVEL1_10MIN)),
            cursor.getString(cursor.getColumnIndex(COL_LEVEL1_30MIN)),
            cursor.getString(cursor.getColumnIndex(COL_LEVEL1_60MIN)),
            cursor.getString(cursor.getColumnIndex(COL_LEVEL1_4HR)),
            cursor.getString(cursor.getColumnIndex(COL_LEVEL1_8HR))
        )
        // Level 2
        levels[levelNo-1] = AeglLevel (
            levelNo++,
            cursor.getString(cursor.getColumnIndex(COL_LEVEL2_10MIN)),
            cursor.getString(cursor.getColumnIndex(COL_LEVEL2_30MIN)),
            cursor.getString(cursor.getColumnIndex(COL_LEVEL2_60MIN)),
            cursor.getString(cursor.getColumnIndex(COL_LEVEL2_4HR)),
            cursor.getString(cursor.getColumnIndex(COL_LEVEL2_8HR))
        )
        // Level 3
        levels[levelNo-1] = AeglLevel (
            levelNo++,
            cursor.getString(cursor.getColumnIndex(COL_LEVEL3_10MIN)),
            cursor.getString(cursor.getColumnIndex(COL_LEVEL3_30MIN)),
            cursor.getString(cursor.getColumnIndex(COL_LEVEL3_60MIN)),
            cursor.getString(cursor.getColumnIndex(COL_LEVEL3_4HR)),
            cursor.getString(cursor.getColumnIndex(COL_LEVEL3_8HR))
        )

        // If no unit matches the id, the !! throws a NullPointerException and the whole row fails;
        // the stage lookup below behaves the same way.
        val unit = UfUnit.getUnit( cursor.getInt(cursor.getColumnIndex(
            COL_UNITS_ID)) )!!
        val stage = AeglStage.retrieve( cursor.getInt(cursor.getColumnIndex(
            COL_STAGE_ID)))!!
        // The date is read as a string column and passed through FormatUtil.formatDate before it
        // goes into the Aegl.
        val date = FormatUtil.formatDate( cursor.getString(cursor.getColumnIndex(
            COL_DATE)) )
        val notes = cursor.getString(cursor.getColumnIndex(COL_NOTES))

        // requireNoNulls narrows the array to non-null levels and throws IllegalArgumentException
        // if any slot were empty; toList then builds the list that Aegl takes.
        return Aegl( unit, stage, date, levels
            .requireNoNulls()
            .toList(), notes )
    }

    /**
     * Filters only on substance_id and delegates to the inherited retrieve, which yields the
     * nullable Aegl.
     */
    @Throws(DataAccessException::class)
    fun retrieveBySubstance(substanceId: Int) : Aegl? {
        val queryBuilder = UtilityQueryBuilder(TABLE_AEGL, COLUMNS)
        queryBuilder.addParameter(COL_SUBSTANCE_ID, substanceId)
        return this.retrieve(queryBuilder)
    }

    companion object {
        private const val TABLE_AEGL = "aegl"
        private const val COL_AEGL_ID = "aegl_id"
        private const val COL_SUBSTANCE_ID = "substance_id"
        private const val COL_STAGE_ID = "stage_id"
        private const val COL_UNITS_ID = "units_id"
        private const val COL_LEVEL1_10MIN = "level1_10min"
        private const val COL_LEVEL1_30MIN = "level1_30min"
        private const val COL_LEVEL1_60MIN = "level1_60min"
        private const val COL_LEVEL1_4HR = "level1_4hr"
        private const val COL_LEVEL1_8HR = "level1_8hr"
        private const val COL_LEVEL2_10MIN = "level2_10min"
        private const val COL_LEVEL2_30MIN = "level2_30min"
        private const val COL_LEVEL2_60MIN = "level2_60min"
        private const val COL_LEVEL2_4HR = "level2_4hr"
        private const val COL_LEVEL2_8HR = "level2_8hr"
        private const val COL_LEVEL3_10MIN = "level3_10min"
        private const val COL_LEVEL3_30MIN = "level3_30min"
        private const val COL_LEVEL3_60MIN = "level3_60min"
        private const val COL_LEVEL3_4HR = "level3_4hr"
        private const val COL_LEVEL3_8HR = "level3_8hr"
        private const val COL_DATE = "date"
        private const val COL_NOTES = "notes"
        /**
         * Neither aegl_id nor substance_id is selected. Rows are read only through the unit,
         * stage, date, fifteen level and notes columns.
         */
        private val COLUMNS = arrayOf(
            COL_UNITS_ID,
            COL_STAGE_ID,
            COL_DATE,
            COL_LEVEL1_10MIN,
            COL_LEVEL1_30MIN,
            COL_LEVEL1_60MIN,
            COL_LEVEL1_4HR,
            COL_LEVEL1_8HR,
            COL_LEVEL2_10MIN,
            COL_LEVEL2_30MIN,
            COL_LEVEL2_60MIN,
            COL_LEVEL2_4HR,
            COL_LEVEL2_8HR,
            COL_LEVEL3_10MIN,
            COL_LEVEL3_30MIN,
            COL_LEVEL3_60MIN,
            COL_LEVEL3_4HR,
            COL_LEVEL3_8HR,
            COL_NOTES
        )
    }
}
