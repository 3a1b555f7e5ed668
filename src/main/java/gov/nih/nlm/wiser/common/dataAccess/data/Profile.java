package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.ProfileDAO;
import gov.nih.nlm.wiser.common.dataAccess.dao.ToolItemDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * POJO for a collection of tools.
 */
public class Profile {

    /**
     * Id of the built-in default profile.
     */
    public static final int DEFAULT_PROFILE_ID = 1;

    private int mProfileId;
    private String mName;
    private String mIconResourceName;
    private String mDescription;
    private List<ToolItem> mToolItems;

    /**
     * Find all the profiles
     * @return list of profiles
     */
    public static List<Profile> findAll() {
        // On a data access failure the error is logged and null is returned, so callers must tell
        // null (failure) apart from an empty list.
        List<Profile> profiles;
        try {
            profiles = new ProfileDAO().findAll();
        } catch (DataAccessException e) {
            Log.e(Profile.class.getName(), "Error retrieving full set of profiles", e);
            profiles = null;
        }
        return profiles;
    }

    /**
     * Find profile with a given id.
     * @param id id of profile
     * @return the Profile
     */
    public static Profile find(int id) {
        Profile profile;
        try {
            // Returns null both on a data access failure and whenever the DAO finds no match, so
            // callers must check for null.
            profile = new ProfileDAO().retrieve(id);
        } catch (DataAccessException e) {
            Log.e(Profile.class.getName(), "Error retrieving profile with id " +
                    id, e);
            profile = null;
        }
        return profile;
    }

    /**
     * Constructor
     * @param profileId unique identifier for the profile
     * @param name name of this profile
     * @param iconResourceName name of the icon res. file for the profile
     * @param description the description of the profile
     */
    public Profile(int profileId,
                   String name,
                   String iconResourceName,
                   String description) {
        mProfileId = profileId;
        mName = name;
        mIconResourceName = iconResourceName;
        mDescription = description;
    }

    /**
     * Name property
     * @return mName
     */
    public String getName() {
        return mName;
    }

    /**
     * Name property
     * @param name new value for mName
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Icon resource name property
     * @return mIconResourceName
     */
    public String getIconResourceName() {
        return mIconResourceName;
    }

    /**
     * Icon resource name property
     * @param iconFileName new value for mIconResourceName
     */
    public void setIconResourceName(String iconFileName) {
        mIconResourceName = iconFileName;
    }

    /**
     * Description property
     * @return mDescription
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Description property
     * @param description new value for mDescription
     */
    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * ProfileId property
     * @return mProfileId
     */
    public int getProfileId() {
        return mProfileId;
    }

    /**
     * ProfileId property
     * @param profileId new value for mProfileId
     */
    public void setProfileId(int profileId) {
        mProfileId = profileId;
    }

    /**
     * Return a list of ToolItems belonging to this Profile.
     * @return List of ToolItems for this Profile
     */
    public List<ToolItem> getToolItems() {
        // Loaded once, on first request, from the DAO. If loading fails, the field stays null, so
        // null is returned and the next call tries again.
        if (mToolItems == null) {
            try {
                mToolItems = new ToolItemDAO().findByProfile(this);
            } catch (DataAccessException e) {
                Log.e(Profile.class.getName(), "Error accessing tool items.");
            }
        }
        return mToolItems;
    }

    /**
     * Two profiles are equal if they have the same profile id
     * @param obj other object to compare
     * @return true if the objects have equal value, false otherwise
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // Equality and hashCode depend only on the profile id, so changing the id of a profile
        // held in a hash set or map breaks lookups.
        if (obj != null && obj instanceof Profile) {
            Profile otherProfile = (Profile) obj;
            result = new EqualsBuilder()
                .append(getProfileId(), otherProfile.getProfileId())
                .isEquals();
        }
        return result;
    }

    /**
     * Return the hashcode for this profile
     * @return hashcode for this profile
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getProfileId())
            .toHashCode();
    }
}
