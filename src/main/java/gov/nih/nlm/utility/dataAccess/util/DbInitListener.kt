package gov.nih.nlm.utility.dataAccess.util

// Notified when database initialization has completed
interface DbInitListener {
    /**
     * Reports the outcome, so it is called on failure too, with initSuccessful false.
     */
    fun initComplete(initSuccessful: Boolean)
}
