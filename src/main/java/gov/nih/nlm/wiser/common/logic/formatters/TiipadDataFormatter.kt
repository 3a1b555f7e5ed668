package gov.nih.nlm.wiser.common.logic.formatters

import android.content.Context
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.dataAccess.data.ErgTiipadDistance
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions

/**
 * Formatter for displaying Tiipad information for materials
 */
open class TiipadDataFormatter {
    /**
     * Format Tiipad info for a single material
     */
    public fun formatTiipadInfo(context: Context, material: ErgMaterial, unitSystem: UnitSystem): String {
        return formatTiipadInfo(context, listOf(material), unitSystem)
    }

    /**
     * Format Tiipad info for a list of materials
     */
    public open fun formatTiipadInfo(context: Context, materials: List<ErgMaterial>, unitSystem: UnitSystem): String {
        val output = StringBuilder()
        // Each material can give several groups, one per distance. Adjacent groups with equal
        // distances are merged so shared info prints once.
        val combinedMaterials = TiipadFormatGroup.createCombinedGroups(materials, unitSystem)

        // The tiipad tables use two kinds of rows:
        // row - UN Num, name and distance recommendations, used for both small and large spills
        // gasesRow - a list of symbols and proper names of the released gases
        // The rows are collected per spill size and a header is added, each collection is considered to be one table
        val row = context.resources.getString(R.string.Erg_Tiipad_Row)
        val tiipadFormatter = ErgTiipadDistanceFormatter()
        val small = StringBuilder()
        val large = StringBuilder()
        for (material in combinedMaterials) {
            // Get information about any gases released from this material, this is the same for both large and small spill cases
            val gasString = createGasString(context, material.distance)

            // Small spill information
            val isolationDist = tiipadFormatter.isolationDistance(context, material.distance, TiipadOptions.SpillSize.small)
            val protectionDay = tiipadFormatter.protectionDistance(
                context,
                material.distance,
                TiipadOptions.TimeOfDay.day,
                TiipadOptions.SpillSize.small
            )
            val protectionNight = tiipadFormatter.protectionDistance(
                context,
                material.distance,
                TiipadOptions.TimeOfDay.night,
                TiipadOptions.SpillSize.small
            )

            // A row is added only when all three distances exist. Otherwise this material is left
            // out of the small-spill table, but its gas row below is still added.
            if ((isolationDist != null) && (protectionDay != null) && (protectionNight != null)) {
                val rowInfo = String.format(row, material.getDisplayUnNumber(context), material.getName(context), isolationDist, protectionDay, protectionNight)
                small.append(rowInfo)
            }

            // Large spill information
            val largeIsolationDist = tiipadFormatter.isolationDistance(context, material.distance, TiipadOptions.SpillSize.large)
            val largeProtectionDay = tiipadFormatter.protectionDistance(
                context,
                material.distance,
                TiipadOptions.TimeOfDay.day,
                TiipadOptions.SpillSize.large
            )
            val largeProtectionNight = tiipadFormatter.protectionDistance(
                context,
                material.distance,
                TiipadOptions.TimeOfDay.night,
                TiipadOptions.SpillSize.large
            )

            if ((largeIsolationDist != null) && (largeProtectionDay != null) && (largeProtectionNight != null)) {
                val rowInfo = String.format(row, material.getDisplayUnNumber(context), material.getName(context), largeIsolationDist, largeProtectionDay, largeProtectionNight)
                large.append(rowInfo)
            }

            // The gas row is appended after the distance rows, so it follows its material in both
            // tables. This happens even when that material's distance row was skipped.
            if (gasString.isNotEmpty()) {
                val gasesRow = context.resources.getString(R.string.Erg_Tiipad_GasesRow)
                var formattedRow = String.format(gasesRow, gasString)
                small.append(formattedRow)
                // Gases rows are the same for large and small spill
                formattedRow = String.format(gasesRow, gasString)
                large.append(formattedRow)
            }
        }
        // A table and its header appear only if at least one row was collected. A list with no
        // usable distances yields only the Table 3 text.
        if (small.isNotEmpty()) {
            output.append(context.resources.getString(
                R.string.Erg_Tiipad_Table,
                context.resources.getString(R.string.Erg_Tiipad_SmallText),
                small
            ))
        }

        if (large.isNotEmpty()) {
            output.append(context.resources.getString(
                R.string.Erg_Tiipad_Table,
                context.resources.getString(R.string.Erg_Tiipad_LargeText),
                large
            ))
        }

        val table3Formatter = Table3Formatter()
        // Table 3 is built from the original, uncombined materials and always follows both tables.
        return output.append(table3Formatter.format(context, materials, unitSystem)).toString()
    }

    companion object {
        /**
         * Helper function formatting the string indicating how many and what types of gases are released here.
         *
         * @return Returns a string indicating the types of gases released here, formatted without html only containing
         * the symbol and the proper name. Empty string if no gases are released.
         */
        fun createGasString(context: Context, tiipad: ErgTiipadDistance): String {
            val gases = StringBuilder()
            val lineSeparator = context.resources.getString(R.string.Html_Break)

            val TIH_Gases: List<ErgMaterial> = ErgMaterial.findTihGases(tiipad.id)
            for (material in TIH_Gases) {
                val formula = material.formula
                // Only process each formula once
                if ((formula != null) && (!gases.contains(formula))) {
                    if (gases.isNotEmpty()) {
                        gases.append(lineSeparator)
                    }
                    // Only the text before the first comma is kept. A name without a comma is used
                    // whole.
                    val shortName = material.name.split(",")[0]
                    gases.append(context.resources.getString(R.string.Erg_Tiipad_GasFormat, shortName, material.formula))
                }
            }
            return gases.toString()
        }
    }


    /**
     * Private nested class that is used to group common tiipad distances together.
     * There is a many to one relationship between materials and tiipads, we don't want
     * materials sharing the same ID to have duplicate info.
     */
    private class TiipadFormatGroup(val distance: ErgTiipadDistance, firstMaterial: ErgMaterial) {
        val materials: MutableList<ErgMaterial> = mutableListOf()

        val unNumber: Int?
            get() {
                if (materials.isNotEmpty()) {
                    val firstNumber = materials[0].unNumber
                    // The group has a UN number only when all of its materials share it. Mixed
                    // numbers give null, which shows as the no-UN replacement text.
                    if (materials.all { it.unNumber == firstNumber }) {
                        return firstNumber
                    }
                }
                return null
            }

        fun getDisplayUnNumber(context: Context): String {
            unNumber?.let {
                return it.toString()
            }

            return context.resources.getString(R.string.no_un_replacement)
        }

        fun getName(context: Context): String {
            val nameSeparator = context.resources.getString(R.string.Erg_Tiipad_CombinedNameSeparator)
            return materials.joinToString(separator = nameSeparator) {
                // The note comes from the shared distance, so every combined name carries the same
                // note.
                val note = distance.note
                if (note != null) {
                    val nameFormat = context.resources.getString(R.string.Erg_Tiipad_NameNoteFormat)
                    return@joinToString String.format(nameFormat, it.name, note)
                } else {
                    val nameFormat = context.resources.getString(R.string.Erg_Tiipad_NameFormat)
                    return@joinToString String.format(nameFormat, it.name)
                }
            }
        }

        companion object {
            /**
             * Helper function that groups duplicated tiipads and combines their materials
             */
            fun createCombinedGroups(materials: List<ErgMaterial>, unitSystem: UnitSystem): List<TiipadFormatGroup> {
                // Generate a list of all tiipad groups from all materials
                val initialCombinedMaterials = materials.flatMap { list(it, unitSystem) }

                // Sort by the unNumber, this allows us to easily generate combined groups
                val sortedByNumber = initialCombinedMaterials.sortedBy { it.unNumber }
                val combinedGroups: MutableList<TiipadFormatGroup> = mutableListOf()

                // Go through each group, combining duplicates together, don't include the same group twice
                var previousGroup: TiipadFormatGroup? = null
                for (group in sortedByNumber) {
                    if (previousGroup != null) {
                        // Groups are sorted by UN number, so duplicates sit next to each other.
                        // Each match is folded forward into the current group, and only the last
                        // group of a run is kept. Two groups with a null UN number (mixed UN
                        // numbers) and equal distances also merge.
                        if ((group.unNumber == previousGroup.unNumber) && (group.distance.distanceEquals(previousGroup.distance))) {
                            // This moves the earlier materials into the later group, so the run's
                            // last group collects the whole run. The previous group is dropped,
                            // never added.
                            group.materials.addAll(previousGroup.materials)
                        } else {
                            combinedGroups.add(previousGroup)
                        }
                    }
                    previousGroup = group
                }
                // This flushes the final run, which the loop never adds. An empty input adds
                // nothing and returns an empty list.
                previousGroup?.let {
                    combinedGroups.add(it)
                }
                return combinedGroups
            }

            fun list(material: ErgMaterial, unitSystem: UnitSystem): List<TiipadFormatGroup> {
                // One group is made per distance returned for the given unit system. Each group
                // starts with just this material.
                return material.tiipads(unitSystem).map { TiipadFormatGroup(it, material) }
            }
        }

        init {
            materials.add(firstMaterial)
        }
    }
}
