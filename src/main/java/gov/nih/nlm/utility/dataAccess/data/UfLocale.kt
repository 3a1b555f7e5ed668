package gov.nih.nlm.utility.dataAccess.data

import android.os.LocaleList
import java.util.Locale

/**
 * Enumerates the possible user and/or content locales within the system. This also maintains the list of currently
 * available content/user locales within the system ([supportedLocales]). If that list hasn't been initialized,
 * the only available locale will be base (English).
 */
enum class UfLocale(
  /**
   * The temporary internal database identifier for the locale.
   */
  val dbId: Int,

  /**
   * The ISO-2 language code for this locale.
   */
  val isoLang: String
) {

  /**
   * Declaration order sets values() order, so when two entries share an isoLang the first one
   * declared wins in preferred and valueOf.
   */
  base(1,"en"),
  fr(2,"fr"),
  es(3,"es");

  /**
   * Gets a Java Locale object that corresponds to the current locale.
   */
  fun toLocale(): Locale {
    return Locale(isoLang)
  }

  companion object {

    /**
     * Converts a temporary database identifier into its ethemeral enumeration type.
     *
     * @param dbId    The temporary database identifier.
     *
     * @return The enumeration value matching the identifier; a [NoSuchElementException] is thrown if there is none.
     */
    fun valueOf(dbId: Int) : UfLocale {
      // Linear scan over three entries; an unknown id throws instead of returning null.
      return values().first{ e -> e.dbId == dbId}
    }

    /**
     * Returns the user's preferred locale. This is based on the first locale found in the user's system
     * settings for which there is a translation within the locales supported by the content. If no other
     * locale is found, English is assumed.
     */
    val preferred: UfLocale
      get () {
        var preferredLocale = base
        val defLocales = LocaleList.getAdjustedDefault()
        // LocaleList equality lets the scan be skipped while the system locale list is unchanged.
        // Setting supportedLocales clears the cache, so a new list is scanned again.
        if (defLocales != lastDefLocales) {
          var foundPreferred = false
          // Walks the user's locales in priority order and stops at the first language that is
          // both known and supported. With [de, fr, en] and fr supported, the result is fr.
          for (li in 0 until defLocales.size()) {
            val userLang = values().firstOrNull { ol ->
              ol.isoLang == defLocales[li].language && supportedLocales.contains(ol)
            }
            if (userLang != null) {
              preferredLocale = userLang
              foundPreferred = true
            }
            if (foundPreferred) break
          }

          // Cached only after a full scan, so an empty or unmatched list still records base as the
          // answer.
          lastDefLocales = defLocales
          lastUfLocale = preferredLocale
        }
        else {
          preferredLocale = lastUfLocale
        }

        return preferredLocale
      }

    /**
     * This maintains the list of supported locales within the system. By default, it only supports English (base).
     * This should be populated by the content database loader or the local database manager
     */
    var supportedLocales: Array<UfLocale> = arrayOf(base)
      set(value) {
        field = value
        lastDefLocales = null
      }

    /**
     * The last user locale list passed into [preferred].
     */
    private var lastDefLocales: LocaleList? = null

    /**
     * The last user locale returned by [preferred].
     */
    private var lastUfLocale = base
  }
}
