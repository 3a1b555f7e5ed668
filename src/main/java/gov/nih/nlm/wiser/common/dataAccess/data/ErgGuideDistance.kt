/*
 * Holds one guide page's isolation, evacuation and fire distances in one unit system, and derives
 * combined values lazily. The isolation distance takes the larger of the primary and solid
 * figures. The fire distance takes the smaller of the two fire figures and records the matching
 * unit in a private field, which the unit getter reads only after forcing that computation. A
 * metric copy is loaded through the DAO on first use unless this object is already metric.
 */
package gov.nih.nlm.wiser.common.dataAccess.data

import gov.nih.nlm.utility.dataAccess.data.UfUnit
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.wiser.common.dataAccess.dao.ErgGuideDistanceDAO

class ErgGuideDistance(val dbId: Int,
                       val guideNumber: Int,
                       val primaryIsolationDistance: Double,
                       val solidIsolationDistance: Double?,
                       val isolationUnit: UfUnit,
                       val evacuationDistance: Double?,
                       val evacuationUnit: UfUnit?,
                       val evacuationDistanceIsDownwind: Boolean?,
                       val evacuationDistanceIsForLargeSpill: Boolean?,
                       private val fireIsoDistance: Double?,
                       private val fireIsoUnit: UfUnit?,
                       private val fireEvacDistance: Double?,
                       private val fireEvacDistanceUnit: UfUnit?,
                       private val fireSentenceId: Int?,
                       val unitSystem: UnitSystem) {
    /**
     * Set only as a side effect of evaluating fireDistance, so it stays null until that lazy block
     * runs.
     */
    private var mFireDistanceUnit: UfUnit? = null

    val isolationDistance: Double by lazy {
        // Example: primary 100 and solid 300 give 300; a null solid gives 100.
        solidIsolationDistance?.coerceAtLeast(primaryIsolationDistance) ?: primaryIsolationDistance
    }

    // Picks the smaller of the fire isolation and fire evacuation distances and remembers its unit
    val fireDistance: Double? by lazy {
        // Ties go to isolation: iso 50 and evac 50 return 50 with fireIsoUnit; both null return
        // null.
        if (fireIsoDistance != null && (fireEvacDistance == null || fireIsoDistance <= fireEvacDistance)) {
            mFireDistanceUnit = fireIsoUnit
            fireIsoDistance
        } else if (fireEvacDistance != null && (fireIsoDistance == null || fireEvacDistance < fireIsoDistance)) {
            mFireDistanceUnit = fireEvacDistanceUnit
            fireEvacDistance
        } else {
            null
        }
    }

    /**
     * Reading fireDistance first forces the lazy block, so mFireDistanceUnit is filled before it
     * is returned.
     */
    val fireDistanceUnit: UfUnit?
        get() = fireDistance?.let { mFireDistanceUnit }

    val fireDistanceSentence: ErgGuideDistanceSentence?
        get() = fireSentenceId?.let { ErgGuideDistanceSentence.retrieve(it) }

    /**
     * The !! throws when the DAO finds no metric row for this guide number; the result is cached
     * after the first access.
     */
    val metricDistance: ErgGuideDistance by lazy {
        if (unitSystem == UnitSystem.Metric) this
        else ErgGuideDistanceDAO().findByGuidePage(guideNumber, UnitSystem.Metric)!!
    }
}
