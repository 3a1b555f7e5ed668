/*
 * Models a reactive group as a fixed record built from DAO data. The static lookups each create a
 * new ReactGroupDAO and log any DataAccessException. findById then returns null, and getWaterGroup
 * returns whatever it last cached. Identity is the numeric id alone: equals and hashCode both read
 * only getId, so two instances with the same id but different names are equal and land in the same
 * hash bucket. getReactGroups lets a single group serve as a mix that holds just itself.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.ReactGroupDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents a chemical reactive group.
 *
 * @see gov.nih.nlm.wiser.common.dataAccess.dao.ReactionDAO
 * @see Reaction#react(ReactGroup, ReactGroup)
 */
public class ReactGroup implements Mixable {

  private static final int WATER_GROUP_ID = 100;
  /**
   * Overwritten by each successful getWaterGroup call and left as is when retrieval throws, so a
   * failure returns the previously fetched group, or null if no call has yet succeeded.
   */
  private static ReactGroup sWaterGroup;

  private int mId;
  private String mName;
  private String mFlammability;
  private String mReactivity;
  private String mToxicity;
  private String mOtherCharacteristics;
  private boolean mIsSpecialHazard;

  private List<ReactGroup> mReactGroups;

  public static ReactGroup getWaterGroup() {
    ReactGroupDAO reactGroupDAO = new ReactGroupDAO();
    try {
      sWaterGroup = reactGroupDAO.retrieve(WATER_GROUP_ID);
    } catch (DataAccessException e) {
      Log.e(ReactGroup.class.getName(), "Error getting the water group", e);
    }
    return sWaterGroup;
  }

  public static ReactGroup findById(int id) {
    ReactGroup reactGroup = null;
    try {
      reactGroup = new ReactGroupDAO().retrieve(id);
    } catch (DataAccessException e) {
      Log.e(ReactGroup.class.getName(), "Error retrieving ReactGroup by ID " + id, e);
    }
    return reactGroup;
  }

  public ReactGroup(int mId, String mName, String mFlammability, String mReactivity, String mToxicity, String mOtherCharacteristics, boolean mIsSpecialHazard) {
    this.mId = mId;
    this.mName = mName;
    this.mFlammability = mFlammability;
    this.mReactivity = mReactivity;
    this.mToxicity = mToxicity;
    this.mOtherCharacteristics = mOtherCharacteristics;
    this.mIsSpecialHazard = mIsSpecialHazard;
  }

  public int getId() {
    return mId;
  }

  @Override
  public String getName() {
    return mName;
  }

  public String getFlammability() {
    return mFlammability;
  }

  public String getReactivity() {
    return mReactivity;
  }

  public String getToxicity() {
    return mToxicity;
  }

  public String getOtherCharacteristics() {
    return mOtherCharacteristics;
  }

  public boolean isSpecialHazard() {
    return mIsSpecialHazard;
  }

  @Override
  public List<ReactGroup> getReactGroups() {
    // Built on the first call and reused afterwards, so every call returns the same list with this
    // group as its only element, and changes a caller makes to that list stay on this object.
    if (mReactGroups == null) {
      mReactGroups = new ArrayList<>();
      mReactGroups.add(this);
    }
    return mReactGroups;
  }

  @Override
  public boolean equals(Object o) {
    boolean equal = false;
    if (o != null) {
      if (o instanceof ReactGroup) {
        ReactGroup that = (ReactGroup) o;
        // Only the id is compared; the name, hazard texts and special-hazard flag play no part.
        equal = new EqualsBuilder()
            .append(this.getId(), that.getId())
            .isEquals();
      }
    }
    return equal;
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder()
        .append(getId())
        .toHashCode();
  }
}
