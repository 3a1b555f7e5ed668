/*
 * Builds the Table 3 HTML for one or more ERG materials by merging them into format groups and
 * rendering each group as a titled block. Each block holds one link and one table row per
 * container type. Distances come from ErgTable3DistanceFormatter, and wind-speed labels come from
 * string resources picked by unit system. Group outputs are concatenated in the order
 * combineIntoGroups returns them.
 */
package gov.nih.nlm.wiser.common.logic.formatters

import android.content.Context
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.dataAccess.data.ErgTable3FormatGroup
import gov.nih.nlm.wiser.common.dataAccess.data.Table3Options
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions

class Table3Formatter {
    fun format(context: Context, material: ErgMaterial, unitSystem: UnitSystem): String {
        return format(context, listOf(material), unitSystem)
    }

    fun format(context: Context, materials: List<ErgMaterial>, unitSystem: UnitSystem): String {
        var T3HTML = ""
        // Groups are built only if some material has Table 3 data for this unit system. Otherwise,
        // or when combineIntoGroups returns null, the result is "".
        if (materials.any { it.hasTable3Data(unitSystem) }) {
            val groups = ErgTable3FormatGroup.combineIntoGroups(context, materials, unitSystem)

            groups?.forEach { group ->
                T3HTML += formatT3Group(context, group, unitSystem)
            }
        }

        return T3HTML
    }

    private fun formatT3Group(context: Context, formatGroup: ErgTable3FormatGroup, unitSystem: UnitSystem): String {
        // Row arguments, in order: 1-based row number, container name, isolation distance, six
        // protection distances (day low, moderate, high, then night low, moderate, high), and
        // three wind labels. The resource placeholders must follow this order.
        val item0Fmt = context.resources.getString(R.string.Erg_Table3_Table)

        // links
        val table3LinkFormat = context.resources.getString(R.string.Erg_Table3_Link)
        val allContainers = StringBuilder()
        val allT3Links = StringBuilder()
        val formatter =  ErgTable3DistanceFormatter()
        // The same index numbers both the row and its link, so the first container gets 1 in each.
        formatGroup.table3Info.forEachIndexed { index, info ->
            // format row and add to all
            val item0 = String.format(
                item0Fmt,
                index + 1,
                info.containerType.name,
                formatter.isolationDistance(context, info),
                formatter.protectionDistance(context, info, TiipadOptions.TimeOfDay.day, Table3Options.WindSpeed.low),
                formatter.protectionDistance(context, info, TiipadOptions.TimeOfDay.day, Table3Options.WindSpeed.moderate),
                formatter.protectionDistance(context, info, TiipadOptions.TimeOfDay.day, Table3Options.WindSpeed.high),
                formatter.protectionDistance(context, info, TiipadOptions.TimeOfDay.night, Table3Options.WindSpeed.low),
                formatter.protectionDistance(context, info, TiipadOptions.TimeOfDay.night, Table3Options.WindSpeed.moderate),
                formatter.protectionDistance(context, info, TiipadOptions.TimeOfDay.night, Table3Options.WindSpeed.high),
                when (unitSystem) {
                    // Used as an expression, each when must be exhaustive, so a new UnitSystem
                    // value forces new label branches.
                    UnitSystem.Imperial -> context.resources.getString(R.string.Erg_Table3_Wind_Low)
                    UnitSystem.Metric -> context.resources.getString(R.string.Erg_Table3_Wind_Low_M)
                }, when (unitSystem) {
                    UnitSystem.Imperial -> context.resources.getString(R.string.Erg_Table3_Wind_Moderate)
                    UnitSystem.Metric ->  context.resources.getString(R.string.Erg_Table3_Wind_Moderate_M)
                }, when (unitSystem) {
                    UnitSystem.Imperial -> context.resources.getString(R.string.Erg_Table3_Wind_High)
                    UnitSystem.Metric -> context.resources.getString(R.string.Erg_Table3_Wind_High_M)
                }
            )
            allContainers.append(item0)
            allT3Links.append(String.format(table3LinkFormat, index + 1, info.containerType.name))
        }

        // assemble message
        val item0 = String.format(
            context.resources.getString(R.string.Erg_Table3_Title),
            formatGroup.description,
            allT3Links
        )
        // Output order is the title (group description plus link list), then the fixed header,
        // then all rows.
        return item0 + context.resources.getString(R.string.Erg_Table3_Header) + allContainers.toString()
    }
}
