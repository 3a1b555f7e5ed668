/*
 * Names a category of reaction hazard along with the name of an icon resource; equality, hashing
 * and ordering all use the name only.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents the type of chemical reaction hazard.
 *
 * @see ReactHazard
 */
public class ReactHazardType implements Comparable<ReactHazardType> {

  private String mName;
  /**
   * Not part of equals, hashCode or compareTo, so two types that share a name but point at
   * different icons count as the same type.
   */
  private String mIconResourceName;

  public ReactHazardType(String mName, String mIconResourceName) {
    this.mName = mName;
    this.mIconResourceName = mIconResourceName;
  }

  public String getName() {
    return mName;
  }

  public String getIconResourceName() {
    return mIconResourceName;
  }

  @Override
  public int compareTo(ReactHazardType another) {
    // Plain string order on names, which ReactHazard.compareTo relies on to group hazards by type.
    return new CompareToBuilder()
        .append(getName(), another.getName())
        .toComparison();
  }

  @Override
  public boolean equals(Object o) {
    boolean equal = false;
    if (o != null) {
      if (o instanceof ReactHazardType) {
        ReactHazardType that = (ReactHazardType) o;
        equal = new EqualsBuilder()
            .append(this.getName(), that.getName())
            .isEquals();
      }
    }
    return equal;
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder()
        .append(getName())
        .toHashCode();
  }
}
