/*
 * Provides the shared read path for table-backed DAOs. A subclass supplies a table, columns, a
 * primary key and a row converter. The base class builds a UtilityQueryBuilder, runs it on
 * DatabaseHelper's connection and walks the cursor. Single-row lookups keep only the first row,
 * while find converts every row in order. Each path closes its cursor in finally, and logs and
 * rethrows any SQLException as DataAccessException.
 */
package gov.nih.nlm.utility.dataAccess.dao

import android.database.Cursor
import android.database.SQLException
import android.util.Log
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper

/**
 * Provides some convenient operations to retrieve data for the given DAO.
 * The [cursorToObject] method must be implemented by each subclass to translate
 * cursor data into an object.
 */
abstract class AbstractDAO<out T>{

    /**
     * Called with the cursor already on a row; moving the cursor here would skip rows in find.
     */
    protected abstract fun cursorToObject(cursor: Cursor): T

    protected abstract val columnNames: Array<out String>?

    protected abstract val pkName: String?
    protected abstract val tableName: String

    /**
     * If several rows share the id, only the first is returned; if none match, the result is null.
     */
    open fun retrieve(id: Int): T? {
        val queryBuilder = UtilityQueryBuilder(tableName,columnNames)
        queryBuilder.addParameter(pkName,id)

        return retrieve(queryBuilder)
    }

    fun retrieve(queryBuilder: UtilityQueryBuilder): T? = retrieve(queryBuilder, ::cursorToObject)
    fun retrieve(queryBuilder: UtilityQueryBuilder, cursorConverter: (Cursor) -> @UnsafeVariance T = ::cursorToObject): T? {
        return retrieveCustom(queryBuilder, cursorConverter)
    }

    open fun findAll(): List<T> = find(UtilityQueryBuilder(tableName,columnNames))

    protected open fun find(queryBuilder: UtilityQueryBuilder): List<T> = find(queryBuilder, ::cursorToObject)

    /**
     * Returns an exact result if the query returns a single result, otherwise null
     */
    protected fun findExact(queryBuilder: UtilityQueryBuilder): T?
    {
        val queryResult = find(queryBuilder)
        // Zero matches and several matches both give null, so callers cannot tell them apart.
        return if(queryResult.size == 1) queryResult[0] else null

    }

    protected open fun find(queryBuilder: UtilityQueryBuilder, cursorConverter: (Cursor) -> @UnsafeVariance T = ::cursorToObject): List<T> {
        val result = mutableListOf<T>()
        var cursor: Cursor? = null
        try {
            cursor = queryBuilder.query(DatabaseHelper.getInstance().GetConnection())
            // A query with no rows returns an empty list, not null.
            while (cursor!!.moveToNext()) {
                result.add(cursorConverter(cursor))
            }
        } catch (e: SQLException) {
            Log.e(this.javaClass.name, e.toString())
            throw DataAccessException("Error retrieving all objects with a given query: $queryBuilder", e)
        } finally {
                cursor?.close()
            }
        return result
    }

    companion object {
        fun <E>retrieveCustom(
                queryBuilder: UtilityQueryBuilder,
                cursorConverter: (Cursor) -> E?): E? {
            var instance: E? = null
            var cursor: Cursor? = null
            try {
                cursor = queryBuilder.query(DatabaseHelper.getInstance().GetConnection())

            if (cursor!!.moveToNext()) {
                instance = cursorConverter(cursor)
            }
        } catch (e: SQLException) {
            Log.e(this::class.qualifiedName, e.toString())
            throw DataAccessException("Error retrieving single instance with a given query: $queryBuilder", e)
        } finally {
            cursor?.close()
        }
        return instance
    }}

    /**
     * Reads column 0 of the first row as an Int, so the query should select a count; the result is
     * 0 when no row comes back.
     */
    protected fun resultCount(queryBuilder: UtilityQueryBuilder): Int {
        var cursor: Cursor? = null
        var result = 0
        try {
            cursor = queryBuilder.query(DatabaseHelper.getInstance().GetConnection())
            if (cursor!!.moveToNext()) {
                result = cursor.getInt(0)
            }
        } catch (e: SQLException) {
            Log.e(javaClass.name, e.toString())
            throw DataAccessException("Error in result count: $queryBuilder", e)
        } finally {
                cursor?.close()
            }
        return result
    }
}
