/*
 * Models one substance keyed by its numeric id. Most related data is fetched from DAOs on first
 * request and cached in transient fields, so Gson's serialize and deserialize carry only the id,
 * name, broad category, identifier, identifier type and CAS string, and any other data is fetched
 * again afterwards. Most lazy getters log a DataAccessException and return whatever the field then
 * holds, often null, instead of throwing. getMenuItems builds a menu tree for one profile, keeping
 * only element categories the substance has and dropping empty headers; findMenuItem searches that
 * tree. Equality and hashing use only the id.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import gov.nih.nlm.wiser.common.dataAccess.dao.AeglDAO;
import gov.nih.nlm.wiser.common.dataAccess.dao.AspireSubstanceDAO;
import gov.nih.nlm.wiser.common.dataAccess.dao.ElementDAO;
import gov.nih.nlm.wiser.common.dataAccess.dao.ErgTiipadDistanceDAO;
import gov.nih.nlm.wiser.common.dataAccess.dao.MenuItemDAO;
import gov.nih.nlm.wiser.common.dataAccess.dao.ReactGroupDAO;
import gov.nih.nlm.wiser.common.dataAccess.dao.SearchValueDAO;
import gov.nih.nlm.wiser.common.dataAccess.dao.SortedSubstanceDAO;
import gov.nih.nlm.wiser.common.dataAccess.dao.SubstanceCategoryDAO;
import gov.nih.nlm.wiser.common.dataAccess.dao.SubstanceDAO;
import gov.nih.nlm.wiser.common.dataAccess.dao.SubstanceImageDAO;
import gov.nih.nlm.wiser.common.dataAccess.dao.WmdGuidePageDAO;
import gov.nih.nlm.wiser.common.logic.formatters.UnitFormatter;
import gov.nih.nlm.utility.dataAccess.data.UfLocale;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Domain class for representing substances
 * 
 */
public class Substance implements Mixable, Mappable {
	/**
	 * Fixed distances that getOverriddenDistance applies to biological substances. The feet value
	 * is used only for the imperial label and is not converted from the meter value.
	 */
	private static final double BIO_DISTANCE_M=92.0;
	private static final double BIO_DISTANCE_FEET=300.0;
	public static final int UNASSIGNED_DB_ID = 0;
	/**
	 * Sentinel meaning "not loaded": getHtvValue queries again on every call while the field still
	 * holds -1, including after a failed lookup.
	 */
	public static final int DEFAULT_HTV_VALUE = -1;
	private static final UfUnit BIO_DISTANCE_M_UNIT=UfUnit.Companion.getUnit(UfUnit.UfUnitId.Meters);
	private static final UfUnit BIO_DISTANCE_FEET_UNIT=UfUnit.Companion.getUnit(UfUnit.UfUnitId.Feet);
	private int mSubstanceId;
    private String mName;
    private BroadCategory mBroadSubCat;
	/**
	 * Defaults to name, and the id-only and CAS constructors keep it, so getCasNumber looks up the
	 * CAS through the DAO for those instances.
	 */
	private IdentifierType mIdentifierType=IdentifierType.name;
	private String mIdentifier;
	/** Please note that this value is lazy loaded **/
	private transient List<WiserMenuItem> mMenuItems;
	/** Please note that this value is lazy loaded **/
	private transient List<SubstanceCategory> mSubCategories;
	private transient List<SearchValue> mSearchValues;
	private transient double mHtvValue=DEFAULT_HTV_VALUE;
	private transient List<ReactGroup> mReactGroups;
	/**
	 * Each *Populated flag records that a lookup already ran, so a false or null result is cached
	 * and not queried again.
	 */
	private transient boolean mHasTiipadPopulated = false;
	private transient boolean mCasPopulated=false;
	private String mCas;
	private transient boolean mHasTiipadData;
	private transient boolean mDistancePopulated=false;
	private transient boolean mHasProtDistData=false;
	
	/**
	 * The profile mMenuItems was built for; asking for menu items with a different profile
	 * rebuilds the tree.
	 */
	private transient Profile mMenuProfile;
	
	public Substance(){
		
	}
	
	public Substance(int substanceId, String name, BroadCategory broadSubCat, String identifier, IdentifierType identifierType){
		mSubstanceId = substanceId;
		mName = name;
		mBroadSubCat = broadSubCat;
		mIdentifier = identifier;
		mIdentifierType = identifierType;
	}
	
	/**
	 * mCasPopulated stays false here, so the first getCasNumber call replaces this CAS with the
	 * DAO lookup result, unless that lookup throws.
	 */
	public Substance(int substanceId, String substanceName, String cas){
		mSubstanceId = substanceId;
		mName = substanceName;
		mCas = cas;
		mIdentifier = substanceName;
	}
 /**
  * Name and broad category start null; getBroadCategory loads the category on demand.
  */
 public Substance(int substanceId){
	 mSubstanceId = substanceId;
 }
	
	public int getSubstanceId() {
		return mSubstanceId;
	}

	public void setSubstanceId(int substanceId) {
		this.mSubstanceId = substanceId;
	}

	/**
	 * Guarded by a flag rather than a null check, so both a null result and a failed lookup are
	 * cached. When the substance was found by CAS number, the identifier itself is the CAS.
	 */
	public String getCasNumber() {
		if(!mCasPopulated){
			if(mIdentifierType ==IdentifierType.casrn){
				mCas=mIdentifier;
			}else{
				try {
					mCas=SortedSubstanceDAO.getInstance().lookupCas(mSubstanceId, mName);
				} catch (DataAccessException e) {
					Log.e(this.getClass().getName(), "CAS error", e);
				}
			}
			mCasPopulated=true;
		}
		return mCas;
	}
	
	@Override
	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * Uses a null check, so a failed or null lookup is repeated on every call.
	 */
	public BroadCategory getBroadCategory(){
        if(mBroadSubCat==null){
            try{
                mBroadSubCat=new SubstanceDAO().lookupBroadSubCat(mSubstanceId);
            }catch(DataAccessException e){
                Log.e(getClass().getName(), "Error accessing the broad substance cat: "+mSubstanceId, e);
            }
        }
        return mBroadSubCat;
    }

	public IdentifierType getIdentifierType(){
		return mIdentifierType;
	}
	
	public String getIdentifier(){
		return mIdentifier;
	}
	
	public double getHtvValue(){
		if(mHtvValue==DEFAULT_HTV_VALUE){
			try {
				mHtvValue=new AspireSubstanceDAO().FindBySubstanceId(mSubstanceId);
			} catch (Exception e) {
				Log.e("Substance", "Error retrieving HTV Value", e);
			}
		}
		return mHtvValue;
	}
	
	/**
	 * matchProfile must be non-null, since its profile id is passed to the DAO. mMenuItems and
	 * mMenuProfile are replaced before the queries, so a DataAccessException leaves an empty or
	 * partial list cached for this profile. A parent must come before its children in the DAO
	 * order, and only items without an element category can take children. For example, header A
	 * (id 1, category 0), B (category 7, parent 1) and C (category 9, parent 1), with only
	 * category 7 present: B goes under A and C is skipped.
	 */
	public List<WiserMenuItem> getMenuItems(Profile matchProfile){
		try {
			if(mMenuItems==null || mMenuProfile==null || !mMenuProfile.equals(matchProfile)){
				mMenuItems=new ArrayList<WiserMenuItem>();
				mMenuProfile=matchProfile;
				Dictionary<Integer, WiserMenuItem> topMenuMap= new Hashtable<Integer, WiserMenuItem>();
				Dictionary<Integer, Integer> elementMap = new ElementDAO().findIdHash(mSubstanceId);  
				List<WiserMenuItem> allMenuItems=new MenuItemDAO().find(getSubstanceId(), mMenuProfile.getProfileId());
				//Use map to place the sub menus under the top-level menus
				for(WiserMenuItem curMenuItem: allMenuItems){
					//Filter out menu items that do not exist in the substance
					if(curMenuItem.getElementCatId()>0 && elementMap.get(curMenuItem.getElementCatId())==null){
						continue;
					}
					//Add it to map of top-level menu items so that under-menus can be attached
					if(curMenuItem.getElementCatId()<=0){
						topMenuMap.put(curMenuItem.getMenuItemId(), curMenuItem);
					}
					//Add the menu item to the correct place in the list
					if(curMenuItem.getParentId()<=0){
						mMenuItems.add(curMenuItem);
					}else{
						WiserMenuItem parentMenuItem=(WiserMenuItem)topMenuMap.get(curMenuItem.getParentId());
						if(parentMenuItem!=null){
							parentMenuItem.addChild(curMenuItem);
						}
					}
				}
				// Drops headers left with no children, such as A when neither B nor C survived the
				// filter.
				removeEmptySubMenus(mMenuItems);
			}
		} catch (DataAccessException e) {
			Log.e(getClass().getName(), "Cannot get menu items for substance "+getName(), e);
		}
		return mMenuItems;
	}
	
	/**
	 * Falls back to WiserMenuItem.findByElementCat when the profile's tree has no match, so a
	 * non-null result may come from outside the profile.
	 */
	public WiserMenuItem findMenuItem(ElementCategory elementCategory, Profile matchProfile) {
		if(elementCategory==null){
			return null;
		}
		
		WiserMenuItem wm= findMenuItem(elementCategory, getMenuItems(matchProfile));
		if(wm==null){
			//Fall back to the menu item of the element category outside the profile
			wm=WiserMenuItem.findByElementCat(elementCategory);
		}
		return wm;
	}
	
	/**
	 * Depth-first search in list order. Returns the first item whose element category id matches,
	 * or null for an empty or matchless tree.
	 */
	private WiserMenuItem findMenuItem(ElementCategory elementCategory, List<WiserMenuItem> menuItems){
		WiserMenuItem foundItem=null;
		if(elementCategory==null){
			return null;
		}
		
		for(WiserMenuItem curMenuItem: menuItems){
			if(curMenuItem.getElementCatId()==elementCategory.getElementCategoryId()){
				foundItem=curMenuItem;
				break;
			}
			if(curMenuItem.getChildren()!=null && curMenuItem.getChildren().size()>0){
				foundItem=findMenuItem(elementCategory, curMenuItem.getChildren());
				if(foundItem!=null){
					break;
				}
			}
		}
		return foundItem;
	}
	
	/**
	 * Null-checked, so a failed load is retried on the next call and returns null meanwhile.
	 */
	public List<SubstanceCategory> getSubstanceCategories(){
		if(mSubCategories == null){
		    try {
				mSubCategories=SubstanceCategoryDAO.getInstance().find(this);
			} catch (DataAccessException e) {
				Log.e(getClass().getName(), "Cannot retrieve substance categories", e);
			}
		}
		return mSubCategories;
	}	

	public  List<SearchValue> getSearchValues(){
		if(mSearchValues==null){
			mSearchValues= new SearchValueDAO().findBySubstance(this);
		}
		return mSearchValues;
	}
	
	/**
	 * If search values were not loaded yet, an empty list is created first, so later
	 * getSearchValues calls return only added values and never query the DAO.
	 */
	public void addSearchValue(SearchValue searchValue){
		if(searchValue!=null){
			if(mSearchValues==null){
				mSearchValues=new ArrayList<SearchValue>();
			}
			getSearchValues().add(searchValue);
		}
	}
	
	/**
	 * Not cached: each call queries again. Returns null if any exception occurs.
	 */
	public List<WmdGuidePage> retrieveWmdGuidePages(){
		List<WmdGuidePage> wmdGuidePages=null;
		WmdGuidePageDAO wmdGuidePageDAO=new WmdGuidePageDAO();
		try {
			wmdGuidePages=wmdGuidePageDAO.find(getSubstanceId());
		} catch(Exception e){
			Log.e(getClass().getName(), "Can't get WMD pages", e);
		}
		return wmdGuidePages;
	}
	
	/**
	 * Not cached; returns null when retrieval throws.
	 */
	public Aegl retrieveAegl(){
		Aegl aegl=null;
		AeglDAO aeglDAO = new AeglDAO();
		try {
			aegl = Aegl.Companion.retrieveBySubstance(getSubstanceId());
		} catch(Exception e){
			Log.e(getClass().getName(), "Can't get AEGL data.", e);
		}
		return aegl;
	}
	
	/**
	 * Not cached; returns null when the query throws.
	 */
	public List<SubstanceImage> retrieveImages(){
		List<SubstanceImage> substanceImages=null;
		SubstanceImageDAO substanceImageDAO=new SubstanceImageDAO();
		try {
			substanceImages=substanceImageDAO.findSubstanceImages(getSubstanceId());
		} catch(Exception e){
			Log.e(getClass().getName(), "Can't get substance imagery data.", e);
		}
		return substanceImages;
	}
	
	public boolean hasTiipadData(){
		if(!mHasTiipadPopulated){
			mHasTiipadData=new ErgTiipadDistanceDAO().tiipadDataExists(this);
			mHasTiipadPopulated=true;
		}
		return mHasTiipadData;
	}
	
	/**
	 * Only items without an element category can be removed. Children are pruned first, so a
	 * header whose sub-headers all become empty is removed too. Removal happens after the loop to
	 * avoid modifying the list while iterating it.
	 */
	private static void removeEmptySubMenus(List<WiserMenuItem> menuItems){
		List<WiserMenuItem> removedItems=new ArrayList<WiserMenuItem>();
		for(WiserMenuItem curMenuItem: menuItems){
			if(curMenuItem.getElementCategory()==null){
				if(curMenuItem.getChildren()!=null && curMenuItem.getChildren().size()>0){
					removeEmptySubMenus(curMenuItem.getChildren());
				}
				if(curMenuItem.getChildren()==null || curMenuItem.getChildren().size()<=0){
					removedItems.add(curMenuItem);
				}
			}
		}
		for(WiserMenuItem curRemoved: removedItems){
			menuItems.remove(curRemoved);
		}
	}

	/**
	 * Check if guide page for this substance exists
	 * @return true if data exists; false otherwise
	 */
	public boolean hasDistanceData() {
		// The flag is set before the query, so the lookup runs at most once even if it throws.
		if(mDistancePopulated==false){
			mDistancePopulated=true;
			List<ErgGuidePage> protDistGuid=ErgGuidePage.Companion.findBySubstance(getSubstanceId());
			mHasProtDistData=(protDistGuid!=null && protDistGuid.size()>0);
		}
		return mHasProtDistData;
	}
	
	@Override
	public List<ReactGroup> getReactGroups(){
		if(mReactGroups==null){
			try {
				mReactGroups=new ReactGroupDAO().findGroups(this);
			} catch (DataAccessException e) {
				Log.e(getClass().getName(), "Cannot access reactivity groups", e);
			}
		}
		return mReactGroups;
	}

	/**
	 * Only the id is compared, matching hashCode, so copies loaded separately or deserialized
	 * compare equal. instanceof also rejects null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Substance))
			return false;
		Substance substance = (Substance) obj;

		return new EqualsBuilder().append(this.getSubstanceId(),
				substance.getSubstanceId()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder()
		.append(this.getSubstanceId()).toHashCode();
	}

	@Override
	public List<ErgMaterial> getMaterialList() {
		return ErgMaterial.Companion.findBySubstance(this, UfLocale.Companion.getPreferred());
	}

	/**
	 * Returns an override only for biological substances; null means no override. Both distances
	 * are stored as 92 meters. The label reads 300 feet for the Imperial unit system and 92 meters
	 * otherwise, and the protective-action label reuses it.
	 */
	@Override
	public ProtectiveDistance getOverriddenDistance(Context context,
			TiipadOptions tiipadOptions, Table3Options table3Options, UnitSystem unitSystem) {
		ProtectiveDistance protDist=null;
		if(getBroadCategory()==BroadCategory.BIOLOGICAL){
			protDist=new ProtectiveDistance();
			protDist.setIsolationDistance(BIO_DISTANCE_M, BIO_DISTANCE_M_UNIT);
			protDist.setProtectionDistance(BIO_DISTANCE_M, BIO_DISTANCE_M_UNIT);
			UnitFormatter formatter=new UnitFormatter();
			if(unitSystem==UnitSystem.Imperial){
				protDist.setIsolationRadiusLabel(formatter.format(context, BIO_DISTANCE_FEET, BIO_DISTANCE_FEET_UNIT, null, null));
			}else{
				protDist.setIsolationRadiusLabel(formatter.format(context, BIO_DISTANCE_M, BIO_DISTANCE_M_UNIT, null, null));
			}
			protDist.setProtActionDistanceLabel(protDist.getIsolationRadiusLabel());
			protDist.setWaterReactive(false);
			protDist.setTable3DataAvailable(false);
		}
		return protDist;
	}

	/**
	 * Calls getSubstanceCategories only to fill mSubCategories. Matching is exact and
	 * case-sensitive; a null name yields false.
	 */
	public boolean isCategorizedAs(String categoryName){
		boolean cat=false;
		
		getSubstanceCategories();
		
		if(categoryName != null){
			for(SubstanceCategory sc:mSubCategories){
				if(sc.getName().equals(categoryName)){
					cat=true;
					break;
				}
			}
		}
		return cat;
	}
	
	/**
	 * Queries the database on every call.
	 */
	public boolean hasElementCategory(int elementCategoryId){
		return new ElementDAO().hasSubstance(getSubstanceId(), elementCategoryId);
	}
	
	/**
	 * Gson skips transient fields, so cached lists and the lookup flags are not written.
	 */
	public String serialize(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	public static Substance deserialize(String substanceJson){
		Gson gson = new Gson();
		return gson.fromJson(substanceJson, Substance.class);
	}
	
	/**
	 * Returns null when the DAO throws.
	 */
	public static Substance findSubstance(int substanceId){
		Substance substance=null;
		
		try {
			substance=new SubstanceDAO().retrieve(substanceId);
		} catch (DataAccessException e) {
			Log.e(Substance.class.getName(),"Error retrieving substance with ID "+substanceId, e);
		}
		
		return substance;
	}
	
	public static Substance findExactSubstance(String name){
		return SortedSubstanceDAO.getInstance().findExactMatch(name);
	}
	
	public static Substance findExactSubstance(String name, IdentifierType identifierType){
		return SortedSubstanceDAO.getInstance().findExactMatch(name, identifierType);
	}
	
	public static Substance lookup(int substanceId, String substanceName, IdentifierType identifierType){
		return SortedSubstanceDAO.getInstance().lookup(substanceId, substanceName, identifierType);
	}

    /**
     * Describes the category of a substance.  
     *
     */
    public enum BroadCategory{
    	/**
    	 * Codes are database values. get returns null for any unlisted code.
    	 */
    	CHEMICAL(2),
        RADIOLOGICAL(4),
        BIOLOGICAL(34);

        private int code;

       private static final Map<Integer,BroadCategory> lookup = new HashMap<Integer,BroadCategory>();
       static {
            for(BroadCategory s : EnumSet.allOf(BroadCategory.class))
                 lookup.put(s.getCode(), s);
       }

       private BroadCategory(int code) {
    	   this.code = code; 
       }

       public int getCode() { return code; }

       public static BroadCategory get(int code) { 
            return lookup.get(code); 
       }
    }

    /**
     * Describes the reference (how did the user search).
      *
     */
    public enum IdentifierType {
    	@SerializedName("Name")
		name(1),
    	@SerializedName("ALIAS")
		alias(2),
    	@SerializedName("CASNUM")
		casrn(3),
    	@SerializedName("UNNANUM")
		unna(4),
    	@SerializedName("STTC")
		stcc(5);
    	
    	/**
    	 * Code 6 is treated as alias, so get(6) returns alias, the same as get(2).
    	 */
    	private final static int SEARCH_ALIAS_TYPE=6;

        private int mCode;

       private static final Map<Integer,IdentifierType> lookup = new HashMap<Integer,IdentifierType>();
       static {
            for(IdentifierType s : EnumSet.allOf(IdentifierType.class))
                 lookup.put(s.getCode(), s);
       }

       private IdentifierType(int code) {
    	   this.mCode = code; 
       }

       public int getCode() { return mCode; }

       public static IdentifierType get(int code) { 
    	   	if(code==SEARCH_ALIAS_TYPE){
    	   		code=IdentifierType.alias.getCode();
    	   	}
            return lookup.get(code); 
       }
       
	/**
	 * Matches the Java constant names such as "casrn", not the serialized names, and returns null
	 * for an unknown name.
	 */
	public static IdentifierType valueOfOrNull(String identifierTypeName) {
		try {
			return valueOf(identifierTypeName);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
       
    }
}
