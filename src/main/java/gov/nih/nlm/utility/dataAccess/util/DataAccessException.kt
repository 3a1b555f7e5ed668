package gov.nih.nlm.utility.dataAccess.util

/**
 * Thrown when the database can't answer a query. Unchecked, so that Java callers may catch it
 * around Kotlin calls that declare nothing.
 */
class DataAccessException(message: String, cause: Throwable) : RuntimeException(message, cause)
