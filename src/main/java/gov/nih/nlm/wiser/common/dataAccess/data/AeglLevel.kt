package gov.nih.nlm.wiser.common.dataAccess.data

/**
 * This class is a Kotlin data class representing the AeglLevel class
 * @property level: Int - The level data
 * @property limit10Min: String - The 10 min limit data
 * @property limit30Min: String - The 30 min limit data
 * @property limit60Min: String - The 60 min limit data
 * @property limit4Hr: String - The 4 hr limit data
 * @property limit8Hr: String - The 8 hr limit data
 */
data class AeglLevel(val level: Int,
                val limit10Min: String,
                val limit30Min: String,
                val limit60Min: String,
                val limit4Hr: String,
                val limit8Hr: String)
