/*
 * Reads rows of the aspire_logistic_regression table into AspireLogisticRegression objects that
 * hold four curve parameters and a material. findLogisticRegression and count both build an
 * unfiltered query over all columns. The first returns the mapped rows through the inherited find,
 * and the second returns the row count through resultCount.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao

import android.database.Cursor
import android.util.Log
import gov.nih.nlm.wiser.common.dataAccess.data.AspireLogisticRegression
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.utility.dataAccess.util.DataAccessException

class AspireLogisticRegressionDAO: AbstractDAO<AspireLogisticRegression>() {
    companion object {
        private const val TABLE_ASPIRE_LOGISTIC_REGRESSION =
            "aspire_logistic_regression"
        private const val TABLE_ASPIRE_PRIMARY_ACTIONS_ALIAS =
            "apa."
        private const val COL_ID = "aspire_logistic_regression_id"
        private val COLUMNS = arrayOf(
            "*"
        )
        /**
         * COLUMNS selects "*", so these fixed positions depend on the table's own column order;
         * position 1 is never read.
         */
        private const val ID_COL_INDEX = 0
        private const val BOTTOM_COL_INDEX = 2
        private const val TOP_COL_INDEX = 3
        private const val LOGEC50_COL_INDEX = 4
        private const val HILLSLOPE_COL_INDEX = 5
    }

    override val tableName = TABLE_ASPIRE_LOGISTIC_REGRESSION
    override val pkName = COL_ID
    override val columnNames = COLUMNS

    @Throws(Throwable::class)
    fun findLogisticRegression(): List<AspireLogisticRegression> {
        val qb = UtilityQueryBuilder(
            TABLE_ASPIRE_LOGISTIC_REGRESSION,
            columnNames
        )
        return try {
            // A DataAccessException is logged, then rethrown wrapped in a new one that names this
            // class; other exceptions pass through unchanged.
            find(qb)
        } catch (e: DataAccessException) {
            Log.e(javaClass.name, e.toString())
            throw DataAccessException(
                "Error retrieving all objects with a given query: " + javaClass.name, e
            )
        }
    }
    override fun cursorToObject(cursor: Cursor): AspireLogisticRegression {

         val logisticRegression =  AspireLogisticRegression(
                cursor.getDouble(BOTTOM_COL_INDEX),
                cursor.getDouble(TOP_COL_INDEX),
                cursor.getDouble(LOGEC50_COL_INDEX),
                cursor.getDouble(HILLSLOPE_COL_INDEX),
                AspireLogisticRegression.Material.fromInt(cursor.getInt(ID_COL_INDEX)-1)!!)

        return logisticRegression
    }

    /**
     * Counts the rows in the logistic regression table.
     *
     * @return the number of rows
     * @throws DataAccessException
     */
    @Throws(DataAccessException::class)
    fun count(): Int {
        val qb = UtilityQueryBuilder(
            tableName,
            columnNames
        )
        return resultCount(qb)
    }
}
