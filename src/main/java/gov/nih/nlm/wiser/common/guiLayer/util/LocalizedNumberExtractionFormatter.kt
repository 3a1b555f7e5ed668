package gov.nih.nlm.wiser.common.guiLayer.util

import android.content.Context
import android.util.Log

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.data.UfUnit
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.wiser.common.logic.formatters.UnitFormatter

import java.text.NumberFormat

/**
 * This formatter class replaces localizedNumber tags with xml formatted data like this with the number
 * in the relevant units and locale (shown wrapped here, the tag itself has to be written on a single line).
 *     <localizedNumber>
 *             <number><int>20</int><unit>mg</unit></number>
 *             <number><double>8.5</double><unit>oz</unit></number>
 *             <number><double>19.99</double><unit>oz</unit></number>
 *             <number><range><lowerBound>85</lowerBound><upperBound>95</upperBound></range><unit>g</unit></number>
 *             <number><fraction><numerator>3</numerator><denominator>4</denominator></fraction><unit>in</unit></number>
 *         </localizedNumber>
 *
 * This class should be used as one would any other formatter:
 * "It was found during the study that the baby weighed <localizedNumber><number><double>4545.11</double><unit>g</unit></number></localizedNumber>"
 * Should have the tag replaced by the formatted number of the selected unit system.
 *
 * If there are multiple appropriate results for localizedNumber given the defined unit system (ex. more than one number has metric units) then only
 * the first result will be selected.
 *
 * If there are no appropriate results for the defined unit system (when metric or imperial is used for the localized number field), then the first result
 * will be selected instead.
 */
class LocalizedNumberExtractionFormatter(
        var context: Context,
        var unitSystem: UnitSystem = UnitSystem.Metric): UnitFormatter() {

    /**
     * Each tag is parsed on its own, and the chosen number's text replaces that tag in place. A
     * string with no tags is returned unchanged.
     */
    fun format(string: String) : String {
        var resultString = string

        val matches = LOCALIZED_NUMBER_PATTERN.findAll(resultString)
        matches.forEach { matchResult ->
            val xmlMapper = XmlMapper()
            val xmlObject = xmlMapper.readValue(matchResult.value, LocalizedNumberXmlObject::class.java)

            // A number is kept when its unit's metric flag agrees with the chosen system. Any
            // system other than Metric therefore selects the non-metric units.
            val applicableNumbers = xmlObject.numbers
                    .filter { n -> n.unit.isMetric == (unitSystem == UnitSystem.Metric) }

            if (applicableNumbers.size > 1) {
                Log.w(javaClass.simpleName, "Multiple numbers found that are applicable for the ${unitSystem.name} system." +
                        " The first result will be used.")
            }

            var numberObject = applicableNumbers.firstOrNull()

            if (numberObject == null) {
                Log.i(javaClass.simpleName, "No numbers found that are applicable for the ${unitSystem.name} system." +
                        " The first available number will be used.")
                // first() throws if the tag holds no <number> children at all.
                numberObject = xmlObject.numbers.first()
            }

            // replaceFirst always hits the leftmost tag still in the string. The earlier tags have
            // already been replaced, so the n-th match lines up with the n-th replacement.
            resultString = LOCALIZED_NUMBER_PATTERN.replaceFirst(resultString, numberObject.format(context, this@LocalizedNumberExtractionFormatter))
        }

        return resultString
    }

    companion object {
        /**
         * The lazy quantifier stops each match at the nearest closing tag. Because '.' does not
         * match newlines, a tag wrapped across lines is not matched.
         */
        private val LOCALIZED_NUMBER_PATTERN = "<localizedNumber>.*?</localizedNumber>".toRegex()
        private val baseNumberFormat = NumberFormat.getInstance(UfLocale.base.toLocale())

        @JacksonXmlRootElement(localName = "localizedNumber")
        private class LocalizedNumberXmlObject {
            // Without wrapping, repeated <number> siblings are read directly into this list.
            @JacksonXmlElementWrapper(useWrapping = false)
            @JsonProperty("number")
            var numbers = ArrayList<NumberXmlObject>()
        }

        private class NumberXmlObject {
            @JsonProperty("unit")
            var unitAbbreviation: String? = null
                /**
                 * Setting the abbreviation also resolves the unit against the base locale. An
                 * unknown abbreviation fails the whole parse of the tag.
                 */
                @Throws(Exception::class)
                set(value) {
                    field = value
                    field?.let {
                        unit = UfUnit.getUnit(it, UfLocale.base) ?: throw Exception("Unit abbreviation \"$it\" was unrecognized")
                    }
                }

            /**
             * This is only set when a <unit> element is present. Formatting a number without one
             * throws when the unit is read.
             */
            @JsonIgnore
            lateinit var unit: UfUnit

            @JsonProperty("int")
            var int: Int? = null

            @JsonProperty("double")
            var double: Double? = null

            @JsonProperty("range")
            var range: RangeXmlObject? = null

            @JsonProperty("fraction")
            var fraction: FractionXmlObject? = null

            /**
             * The first child present wins, in this order: range, then fraction, then double, then
             * int. For example, <int>20</int> with no double is formatted as 20.0.
             */
            fun format(context: Context, unitFormatter: UnitFormatter): String {
                var numberString: String? = null
                range?.let {
                    numberString = it.format(context, unitFormatter, unit)
                }

                if (numberString == null)
                    fraction?.let {
                        numberString = it.format(context, unitFormatter, unit)
                    }

                if (numberString == null) {
                    val number = double ?: int?.toDouble()
                    numberString = number?.let {
                        unitFormatter.format(context, it, unit)
                    }
                }

                if (numberString != null)
                    return numberString!!
                else
                    throw Exception("Number formatting error: no formattable children were found for the <number> tag")
            }
        }

        private class RangeXmlObject {
            @JsonProperty("lowerBound")
            var lowerBound: Double? = null

            @JsonProperty("upperBound")
            var upperBound: Double? = null

            fun format(context: Context, unitFormatter: UnitFormatter, unit: UfUnit): String {
                // Both bounds must be present, or this throws.
                return unitFormatter.formatRange(context, lowerBound!!, upperBound!!, unit)
            }
        }

        private class FractionXmlObject {
            @JsonProperty("numerator")
            var numerator: Int? = null

            @JsonProperty("denominator")
            var denominator: Int? = null

            fun format(context: Context, unitFormatter: UnitFormatter, unit: UfUnit): String {
                // Both parts must be present, or this throws.
                return unitFormatter.formatFraction(context, numerator!!, denominator!!, unit)
            }
        }
    }
}
