package gov.nih.nlm.utility.dataAccess.data

/**
 * Defines the possible unit system for the content. Different users can only be one system at a time -- no mixing.
 */
enum class UnitSystem(val dbId: Int) {

  Imperial(1),

  Metric(2);

  companion object {

    /**
     * Converts a temporary database identifier into its ethemeral enumeration type.
     *
     * @param dbId    The temporary database identifier.
     *
     * @return The enumeration value matching the identifier; a [NoSuchElementException] is thrown if there is none.
     */
    fun valueOf(dbId: Int) : UnitSystem {
      return UnitSystem.values().first { e -> e.dbId == dbId }
    }

    /**
     * A general method to determine which unit system is the default based on the general region profile of user's
     * phone finds. The stored value is only written by the setter; reading always infers it from the preferred
     * locale.
     */
    var defaultByLocale: UnitSystem = Imperial
      get() = if (UfLocale.preferred == UfLocale.base) Imperial else Metric
  }
}
