package gov.nih.nlm.utility.dataAccess.data

/**
 * Manages a basic semantic version structure using the following format: major.minor.build
 *
 * @param majorVersion The major version that signifies breaking changes
 * @param minorVersion The minor version designates adding new or changing features in a non-breaking manner
 * @param buildVersion The build version is for bug fixes and internal changes
 */
class Version : Comparable<Version> {

  /**
   * The individual pieces of the version.
   */
  private var majorVersion : Int = 0
  private var minorVersion : Int = 0
  private var buildVersion : Int = 0

  constructor(majorVersion: Int, minorVersion: Int, buildVersion: Int) {
    this.majorVersion = majorVersion
    this.minorVersion = minorVersion
    this.buildVersion = buildVersion
  }

  /**
   * Starts at 0.0.0 and stays there unless there are exactly three dot-separated fields. For
   * example, "1.2" yields 0.0.0. Non-numeric fields make toInt throw NumberFormatException.
   */
  constructor(versionString: String) : this(0, 0, 0) {
    val fields = versionString.split(".")
    if (fields.size == 3) {
      majorVersion = fields[0].toInt()
      minorVersion = fields[1].toInt()
      buildVersion = fields[2].toInt()
    }
  }

  override fun toString(): String {
    return "$majorVersion.$minorVersion.$buildVersion"
  }

  /**
   * Compares field by field in major, minor, build order. For example, 2.0.0 is greater than 1.9.9
   * because the majors differ.
   */
  override fun compareTo(other: Version) : Int {
    return if (majorVersion != other.majorVersion) {
      // Subtraction can overflow and flip the sign when the fields hold values near the Int
      // limits.
      majorVersion - other.majorVersion
    }
    else if (minorVersion != other.minorVersion) {
      minorVersion - other.minorVersion
    }
    else {
      buildVersion - other.buildVersion
    }
  }
}
