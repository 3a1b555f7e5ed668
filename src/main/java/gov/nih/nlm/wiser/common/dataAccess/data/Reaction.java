package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.ReactionDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents a chemical reaction between two ReactGroups.
 * <p/>
 * Typical use of this class is to call {@link #react(ReactGroup, ReactGroup)}.
 */
public class Reaction {

  private int mId;
  private ReactGroup mGroup1;
  private ReactGroup mGroup2;
  private String mGasReference;
  private String mHazardsDoc;
  private List<ReactHazard> mHazardList;
  private List<ReactGasProduct> mGasProductList;

  /**
   * Creates the representation of a reaction between two chemical reactive groups.
   *
   * @param group1 The first group
   * @param group2 The second group
   * @return Reaction, or null if it could not be retrieved
   */
  public static Reaction react(ReactGroup group1, ReactGroup group2) {
    Reaction reaction = null;
    ReactionDAO reactionDAO = new ReactionDAO();
    try {
      reaction = reactionDAO.findReaction(group1, group2);
    } catch (DataAccessException e) {
      Log.e(Reaction.class.getName(), "Error getting reaction", e);
    }
    return reaction;
  }

  public Reaction(int mId, ReactGroup mGroup1, ReactGroup mGroup2, String gasReference, String hazardsDoc, List<ReactHazard> hazardList, List<ReactGasProduct> gasProductList) {
    this.mId = mId;
    this.mGroup1 = mGroup1;
    this.mGroup2 = mGroup2;
    // The stored texts are trimmed; null stays null.
    this.mGasReference = gasReference == null ? null : gasReference.trim();
    this.mHazardsDoc = hazardsDoc == null ? null : hazardsDoc.trim();
    this.mHazardList = hazardList;
    this.mGasProductList = gasProductList;
    /* If both are non-null and equal, drop the gas reference so the text is kept only once. */
    if (null != gasReference && null != this.mHazardsDoc && gasReference.equals(this.mHazardsDoc)) {
      this.mGasReference = null;
    }
  }

  public int getId() {
    return mId;
  }

  public ReactGroup getGroup1() {
    return mGroup1;
  }

  public ReactGroup getGroup2() {
    return mGroup2;
  }

  public String getGasReference() {
    return mGasReference;
  }

  public String getHazardsDoc() {
    return mHazardsDoc;
  }

  public List<ReactHazard> getHazardList() {
    return mHazardList;
  }

  public List<ReactGasProduct> getGasProductList() {
    return mGasProductList;
  }

  /**
   * Equality uses only the two groups and their order: (A, B) is not equal to (B, A), and the id
   * is ignored.
   */
  @Override
  public boolean equals(Object o) {
    boolean equal = false;
    if (o != null) {
      if (o instanceof Reaction) {
        Reaction that = (Reaction) o;
        equal = new EqualsBuilder()
            .append(this.getGroup1(), that.getGroup1())
            .append(this.getGroup2(), that.getGroup2())
            .isEquals();
      }
    }
    return equal;
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder()
        .append(getGroup1())
        .append(getGroup2())
        .toHashCode();
  }
}
