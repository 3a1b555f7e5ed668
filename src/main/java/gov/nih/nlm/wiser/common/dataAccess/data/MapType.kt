package gov.nih.nlm.wiser.common.dataAccess.data

/**
 *
 *
 * This Type is used to specify the type of Base Map supplied by the GoogleMap object.  The values
 * required by the GoogleMap object are returned by [toGoogleType].
 *
 * @param code
 *   The actual code value used by the database and others when referencing
 *   this value.
 */
enum class MapType private constructor(
  /**
   * The "id" code represented by this value.
   *
   */
  val code: Int) {
  normal(0),
  satellite(1),
  hybrid(2);

  /**
   * These are the values the map object expects, which differ from the database codes; hybrid maps
   * to 4, not 3.
   */
  fun toGoogleType(): Int =
          when(this) {
            normal -> 1
            satellite -> 2
            hybrid -> 4
          }
}
