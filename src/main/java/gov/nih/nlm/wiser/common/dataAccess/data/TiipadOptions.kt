package gov.nih.nlm.wiser.common.dataAccess.data

/**
 *
 *
 * This class is used to specify the options necessary for generating a Tiipad.
 *
 */
class TiipadOptions(val timeOfDay: TiipadOptions.TimeOfDay, val spillSize: TiipadOptions.SpillSize, val whereSpilled: TiipadOptions.WhereSpilled) {

    /**
     * SpillSize
     *
     * @param code
     */
    enum class SpillSize
    /**
     * Constructor.
     *
     * @param code
     */
    private constructor(
            /**
             *
             * Gets the spill size code.
             *
             * @return the spill size code
             */
            val code: Int) {

        // The code is the value the database uses, so it must stay 0 for small and 1 for large.
        small(0),
        large(1)
    } /* SpillSize */

    /**
     * TimeOfDay
     *
     * @param code
     */
    enum class TimeOfDay
    /**
     * Constructor.
     *
     * @param code
     */
    private constructor(
            /**
             *
             * Gets the time of day code.
             *
             * @return the time of day code
             */
            val code: Int) {

        // Day is 0 and night is 1 in the stored data; renaming an entry is fine, but changing its
        // number is not.
        day(0),
        night(1)
    } /* TimeOfDay */

    /**
     * WhereSpilled
     *
     * @param code
     */
    enum class WhereSpilled
    /**
     * Constructor.
     *
     * @param code
     */
    private constructor(
            /**
             *
             * Gets the spill location code.
             *
             * @return the spill location code
             */
            val code: Int) {

        // Land is 0 and water is 1 here; these codes are kept apart from ordinal so they stay
        // stable if the entries are reordered.
        land(0),
        water(1)
    } /* WhereSpilled */
} /* TiipadOptions */
