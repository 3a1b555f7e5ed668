/*
 * Pairs a hazard name with its ReactHazardType, with equality on both fields and a natural order
 * that groups hazards by type before name.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents the hazards associated with a chemical reaction.
 *
 * @see gov.nih.nlm.wiser.common.dataAccess.dao.ReactionDAO
 * @see Reaction
 */
public class ReactHazard implements Comparable<ReactHazard> {

  private String mName;
  private ReactHazardType mType;

  public ReactHazard(String mName, ReactHazardType mType) {
    this.mName = mName;
    this.mType = mType;
  }

  public String getName() {
    return mName;
  }

  public ReactHazardType getType() {
    return mType;
  }

  @Override
  public int compareTo(ReactHazard another) {
    // Type comes first, then name, and types compare by their names alone; a hazard whose type is
    // named "A" sorts ahead of one whose type is "B", whatever the hazards' own names. The result
    // is zero exactly when equals holds.
    return new CompareToBuilder()
        .append(getType(), another.getType())
        .append(getName(), another.getName())
        .toComparison();
  }

  @Override
  public boolean equals(Object o) {
    boolean equal = false;
    if (o != null) {
      if (o instanceof ReactHazard) {
        ReactHazard that = (ReactHazard) o;
        equal = new EqualsBuilder()
            .append(this.getName(), that.getName())
            .append(this.getType(), that.getType())
            .isEquals();
      }
    }
    return equal;
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder()
        .append(getName())
        .append(getType())
        .toHashCode();
  }
}
