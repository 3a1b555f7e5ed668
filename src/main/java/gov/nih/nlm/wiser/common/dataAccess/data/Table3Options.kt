package gov.nih.nlm.wiser.common.dataAccess.data

/**
 *
 *
 * This class is used to specify the options necessary for generating a table 3.
 *
 */
class Table3Options(val containerType: ContainerType?, val windSpeed: Table3Options.WindSpeed) {

    /**
     * This enum is used to specify the wind speed option for generating a table 3.
     *
     * @param code
     *   The actual code value used by the database and others when referencing
     *   this value.
     */
    enum class WindSpeed(val code: Int) {

        /**
         * Codes must match the database values; reordering entries does not change them, but
         * editing a number does.
         */
        low(0),
        moderate(1),
        high(2);

    } /* WindSpeed */

} /* Table3Options */
