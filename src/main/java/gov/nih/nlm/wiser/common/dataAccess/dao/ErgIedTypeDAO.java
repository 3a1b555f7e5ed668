/*
 * Maps rows of the erg_ied_type table to ErgIedType objects for AbstractDAO. The getters supply
 * the table, key column and column list, and cursorToObject fills each object through its setters.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedType;

public class ErgIedTypeDAO extends AbstractDAO<ErgIedType> {
    private static final String COL_ERG_IED_TYPE_ID = "erg_ied_type_id";
    private static final String COL_IED_TYPE = "ied_type";
    /**
     * The string includes the alias eit after the table name, so any SQL that embeds it refers to
     * the table by that alias.
     */
    private static final String TABLE_ERG_IED_TYPE = "erg_ied_type eit";
    private static final String[] COLUMNS = { COL_ERG_IED_TYPE_ID, COL_IED_TYPE };

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected ErgIedType cursorToObject(Cursor c) {
        ErgIedType m = new ErgIedType();
        m.setErgIedTypeId(c.getInt(c.getColumnIndex(COL_ERG_IED_TYPE_ID)));
        m.setIedType(c.getString(c.getColumnIndex(COL_IED_TYPE)));
        return m;
    }

    @Override
    protected String getPkName() {
        return COL_ERG_IED_TYPE_ID;
    }

    @Override
    protected String getTableName() {
        return TABLE_ERG_IED_TYPE;
    }
}
