package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.Substance;
import gov.nih.nlm.wiser.common.dataAccess.data.SubstanceCategory;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

public class SubstanceCategoryDAO extends AbstractDAO<SubstanceCategory> {
	public static final String CHEMICAL_NAME = "Chemical";

	private final static String TABLE_SUBSTANCE_CATEGORY = "substance_category sc";
	private final static String TABLE_SUBSTANCE_CATEGORY_ALIAS = "sc.";

	private static final String COL_SUBSTANCE_CATEGORY_ID = "substance_category_id";
	private static final String COL_NAME = "name";
	private static final String COL_PARENT_ID = "parent_id";
    private static final String COL_ICON_RESOURCE_NAME = "icon_resource_name";
	/**
	 * display_order is only used for sorting and is not among the selected columns.
	 */
	private static final String DISPLAY_ORDER = "display_order";

    private final static String[] COLUMNS = new String[]{
            TABLE_SUBSTANCE_CATEGORY_ALIAS + COL_SUBSTANCE_CATEGORY_ID, 
            TABLE_SUBSTANCE_CATEGORY_ALIAS + COL_NAME, 
            TABLE_SUBSTANCE_CATEGORY_ALIAS + COL_PARENT_ID,
            TABLE_SUBSTANCE_CATEGORY_ALIAS + COL_ICON_RESOURCE_NAME
            };

	private static SubstanceCategoryDAO sInstance = null;

	public static SubstanceCategoryDAO getInstance() {
		if(sInstance == null) {
			sInstance = new SubstanceCategoryDAO();
		}
		return sInstance;
	}

	private SubstanceCategoryDAO() {
	}
	
	/**
     * Provides all root substance categories, in display order.
     *
     * @return List<SubstanceCategory> - List of all root SubstanceCategory in the system.
     * @throws DataAccessException 
     */
    public List<SubstanceCategory> findRootCategories() throws DataAccessException {
        // Root categories are those with a null parent_id.
        UtilityQueryBuilder queryBuilder = new UtilityQueryBuilder(
                this.getTableName(), this.getColumnNames(),
                COL_PARENT_ID + " IS NULL",
                null,
                null, null,
                DISPLAY_ORDER);
        
        return this.find(queryBuilder);
    }
	
	/**
     * Provides all SubstanceCategory entries whose parent ID equals the given
     * category's parent ID.
     *
     * @param category Substance category whose parent ID is used.
     * @return List<SubstanceCategory> - List of all SubstanceCategory with that parent ID. 
     * @throws DataAccessException 
     */
    public List<SubstanceCategory> findSubCategories(SubstanceCategory category) throws DataAccessException {
        // This matches the category's parent id, so the result is the category's siblings and the
        // category itself, not its children.
        String[] params = new String[] {
                String.valueOf(category.getParentSubstanceCategoryId())
            };
        
        UtilityQueryBuilder queryBuilder = new UtilityQueryBuilder(
                this.getTableName(), this.getColumnNames(),
                COL_PARENT_ID + " = ?",
                params,
                null, null, null);
        
        return this.find(queryBuilder);
    }
    
    /**
     * Provides all SubstanceCategory children of the given substance category's 
     * ID. 
     *
     * @param parentCategoryId Parent substance category id.
     * @return List<SubstanceCategory> - List of all SubstanceCategory that are children of the given category parent ID. 
     * @throws DataAccessException 
     */
    public List<SubstanceCategory> findSubCategories(int parentCategoryId) throws DataAccessException {
        String[] params = new String[] {
                String.valueOf(parentCategoryId)
            };
        
        UtilityQueryBuilder queryBuilder = new UtilityQueryBuilder(
                this.getTableName(), this.getColumnNames(),
                COL_PARENT_ID + " = ?",
                params,
                null, null, null);
        
        return this.find(queryBuilder);
    }
    
    /**
     * Finds a substance category by name.
     *
     * @param name The name of the category to find
     * @return The substance category with the given name in the database
     * @throws DataAccessException
     */
    public SubstanceCategory findByName(String name) throws DataAccessException {
        UtilityQueryBuilder queryBuilder = new UtilityQueryBuilder(
                this.getTableName(), this.getColumnNames());
        
        queryBuilder.addParameter(TABLE_SUBSTANCE_CATEGORY_ALIAS + COL_NAME, name);
        
        return this.retrieve(queryBuilder);
    }

    @Override
    protected SubstanceCategory cursorToObject(Cursor cs) {
        // A null parent_id is read by getInt, which on Android SQLite returns 0 for null, so root
        // categories carry parent id 0.
        return new SubstanceCategory(cs.getInt(cs.getColumnIndex(COL_SUBSTANCE_CATEGORY_ID)),
                cs.getString(cs.getColumnIndex(COL_NAME)),
                cs.getInt(cs.getColumnIndex(COL_PARENT_ID)),
                cs.getString(cs.getColumnIndex(COL_ICON_RESOURCE_NAME)));
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }
    
    public List<SubstanceCategory> find(Substance substance) throws DataAccessException {
        // One category can be linked to a substance more than once through the key table, so
        // DISTINCT keeps each category to a single entry.
        UtilityQueryBuilder queryBuilder = new UtilityQueryBuilder("substance_category sc INNER JOIN substance_category_key sck ON sc.substance_category_id = sck.substance_category_id", this.getColumnNames());
        queryBuilder.addParameter("sck.substance_id", substance.getSubstanceId());
        queryBuilder.setDistinct(true);
        return this.find(queryBuilder);
    }

    @Override
    protected String getPkName() {
        return COL_SUBSTANCE_CATEGORY_ID;
    }

    @Override
    protected String getTableName() {
        return TABLE_SUBSTANCE_CATEGORY;
    }

}
