package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.ReactGasProduct;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

/**
 * Reactive gas product data access object
 */
public class ReactGasProductDAO extends AbstractDAO<ReactGasProduct> {

    // Table name
    private static final String TABLE_GAS_PRODUCT = "react_gas_product g";

    // Result alias constants
    private static final String GAS_ALIAS = "g.";

    // Table-related constants
    private static final String COL_ID = "react_gas_product_id";
    /**
     * The bare names are used for cursor lookups, while COLUMNS carries the g. prefix for the
     * query.
     */
    private static final String COL_NAME = "name";
    private static final String COL_FORMULA = "formula";
    private static final String COL_SUSTANCE_ID = "substance_id";
    /**
     * The g. prefix keeps react_gas_product_id unambiguous, as the join table has the same column.
     */
    private static final String[] COLUMNS = new String[]{
            GAS_ALIAS + COL_ID,
            GAS_ALIAS + COL_NAME,
            GAS_ALIAS + COL_FORMULA,
            GAS_ALIAS + COL_SUSTANCE_ID
    };

    /**
     * Finds the reactive gas products for a given reaction
     * @param reactivityId The reactivity id associated with the reaction.
     * @return The list of reactive gas products.
     * @throws DataAccessException
     */
    public List<ReactGasProduct> findByReaction(int reactivityId) throws DataAccessException {

        // Build the query
        UtilityQueryBuilder qb = new UtilityQueryBuilder(TABLE_GAS_PRODUCT + " inner join reactivity_react_gas_product rg on g.react_gas_product_id = rg.react_gas_product_id ", getColumnNames());
        // The parameter name carries the rg. alias, which is only valid with the join in the FROM
        // text above.
        qb.addParameter("rg.reactivity_id", reactivityId);

        return find(qb);
    }

    @Override
    protected String[] getColumnNames() { return COLUMNS; }

    @Override
    protected ReactGasProduct cursorToObject(Cursor cursor) {

        // Populate the ReactGasProduct object from the Cursor object
        int id = cursor.getInt(cursor.getColumnIndex(COL_ID));
        String name = cursor.getString(cursor.getColumnIndex(COL_NAME));
        String formula = cursor.getString(cursor.getColumnIndex(COL_FORMULA));
        int substanceId = cursor.getInt(cursor.getColumnIndex(COL_SUSTANCE_ID));

        ReactGasProduct product = new ReactGasProduct(id, name, formula, substanceId);

        return product;
    }

    @Override
    protected String getPkName() { return COL_ID; }

    /**
     * The table name includes the alias g, which the prefixed COLUMNS depend on.
     */
    @Override
    protected String getTableName() { return TABLE_GAS_PRODUCT; }
}
