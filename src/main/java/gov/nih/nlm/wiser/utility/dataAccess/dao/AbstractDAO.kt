package gov.nih.nlm.wiser.utility.dataAccess.dao

import android.database.Cursor
import android.database.SQLException
import android.util.Log

import gov.nih.nlm.wiser.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.wiser.utility.dataAccess.util.DatabaseHelper

/**
 * Subclasses give the table, primary key, column list and row mapping, and every query here opens
 * and closes its own cursor.
 */
abstract class AbstractDAO<T> {
    /**
     * Gets the table name.
     *
     * @return the table
     */
    protected abstract fun getTableName(): String

    /**
     * Gets the primary key name.
     *
     * @return the primary key name
     */
    protected abstract fun getPkName(): String

    /**
     * Recreates a T object based on the supplied result set.
     *
     * @param cursor is the result set supplied by SQL.
     * @return the T object
     */
    protected abstract fun cursorToObject(cursor: Cursor): T

    /**
     * Gets the column names.
     *
     * @return the column names
     */
    protected abstract fun getColumnNames(): Array<String>

    /**
     * Get the single object with the given pk value set
     */
    open fun retrieve(id: Int): T? {
        val queryBuilder = UtilityQueryBuilder(getTableName(), getColumnNames())

        // The primary key is used as the only filter, so at most one row is expected.
        queryBuilder.addParameter(getPkName(), id)

        return retrieve(queryBuilder)
    }

    /**
     * Retrieves the first object matching the given query, converted with cursorToObject.
     */
    fun retrieve(queryBuilder: UtilityQueryBuilder): T? =
        retrieve(queryBuilder, this::cursorToObject)

    /**
     * Retrieves the first object matching the given query.
     *
     * @param queryBuilder The initialized query builder, with parameters corresponding to join criteria
     * @param cursorConverter Function that converts a cursor position to an object
     * @return The first object or null if there is none.
     */
    fun retrieve(queryBuilder: UtilityQueryBuilder, cursorConverter: (Cursor) -> T = {c: Cursor -> cursorToObject(c)}): T? {
        // The result stays null when the query matches no row.
        var result: T? = null
        var cursor: Cursor? = null
        try {
            // Method provides a convenient way to run compiled SQL statements
            cursor = queryBuilder.query(DatabaseHelper.getInstance().GetConnection())
            // Only the first row is converted, and any further matches are ignored without error.
            if (cursor.moveToNext()) {
                result = cursorConverter(cursor)
            }
        } catch (e: SQLException) {
            // catches errors in your SQL, in case your sql syntax is wrong
            Log.e(javaClass.name, e.toString())
            // SQLException is logged and wrapped, so callers only see DataAccessException, and the
            // cursor is still closed in finally.
            throw DataAccessException("Error retrieving single instance with a given query: $queryBuilder", e)
        } finally {
            // cursor closing is especially important for methods returning a cursor
            // you executed a query on the database, and then it returned you a cursor.
            // this cursor might be holding resources and you should release the resources.
            cursor?.close()
        }
        return result
    }

    /**
     * Gets all objects of the given class.
     *
     * @return List of objects or empty list.
     */
    open fun findAll(): List<T> {
        val queryBuilder = UtilityQueryBuilder(getTableName(), getColumnNames())

        return find(queryBuilder)
    }

    /**
     * Returns the single object matching the query, or null if there is not exactly one match
     */
    protected fun findExact(queryBuilder: UtilityQueryBuilder): T? {
        val objects = find(queryBuilder)

        // An empty result and several matches both give null, so callers cannot tell them apart.
        return if (objects.size == 1) {
            objects[0]
        } else null

    }

    /**
     * Retrieves all objects matching the given query, converted with cursorToObject.
     */
    protected open fun find(queryBuilder: UtilityQueryBuilder): List<T> =
        find(queryBuilder, this::cursorToObject)

    /**
     * Retrieves a list of object that correspond to a join operation.
     *
     * @param queryBuilder The initialized query builder, with parameters corresponding to join criteria
     * @param cursorConverter Function that converts a cursor position to an object
     * @return List of objects or empty list.
     */
    protected open fun find(queryBuilder: UtilityQueryBuilder, cursorConverter: (Cursor) -> T = {c: Cursor -> cursorToObject(c)}): List<T> {
        val list = mutableListOf<T>()
        var cursor: Cursor? = null
        try {
            // Method provides a convenient way to run compiled SQL statements
            cursor = queryBuilder.query(DatabaseHelper.getInstance().GetConnection())
            // Each row is converted while the cursor is still open, so the converter must not hold
            // on to the cursor after it returns.
            while (cursor.moveToNext()) {
                list.add(cursorConverter(cursor))
            }
        } catch (e: SQLException) {
            // catches errors in your SQL, in case your sql syntax is wrong
            Log.e(javaClass.name, e.toString())
            throw DataAccessException("Error retrieving all objects with a given query: $queryBuilder", e)
        } finally {
            // cursor closing is especially important for methods returning a cursor
            // you executed a query on the database, and then it returned you a cursor.
            // this cursor might be holding resources and you should release the resources.
            cursor?.close()
        }
        return list
    }

    /**
     * Returns the non-distinct count for a given query
     */
    protected fun resultCount(queryBuilder: UtilityQueryBuilder): Int =
        resultCount(queryBuilder, false)

    /**
     * Returns the count for a given query
     *
     * @param queryBuilder The query builder which specifies the query constraints for the requested count
     * @param distinct Flag which specifies whether the count should be distinct
     * @return result size as int.
     */
    protected fun resultCount(queryBuilder: UtilityQueryBuilder, distinct: Boolean): Int {
        var count = 0
        var cursor: Cursor? = null
        try {
            // This replaces the builder's projection, so the same builder will return only the
            // count if it is used again for a row query.
            queryBuilder.setProjectionIn(arrayOf("COUNT(" + (if (distinct) "DISTINCT " else "") + getTableName() + "." + getPkName() + ")"))
            cursor = queryBuilder.query(DatabaseHelper.getInstance().GetConnection())
            // A COUNT query always returns one row, and the check covers a cursor with no rows,
            // leaving the count at 0.
            if (cursor.moveToNext()) {
                count = cursor.getInt(0)
            }
        } catch (e: SQLException) {
            Log.e(javaClass.name, e.toString())
            throw DataAccessException("Error in result count: $queryBuilder", e)
        } finally {
            cursor?.close()
        }
        return count
    }
}
