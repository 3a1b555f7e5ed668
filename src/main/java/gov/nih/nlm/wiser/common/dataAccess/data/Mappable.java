package gov.nih.nlm.wiser.common.dataAccess.data;

import android.content.Context;

import gov.nih.nlm.utility.dataAccess.data.UnitSystem;

import java.util.List;

/**
 * Implemented by map objects that can list associated materials and supply a protective distance.
 */
public interface Mappable {
    /**
     * Gets the list of ergMaterials or ergMaterial-like materials that
     * may be associated with this map object.
     *
     * @return The list of ergMaterials.
     */
    List<ErgMaterial> getMaterialList();

    /**
     * Returns the distance to draw for this object given the chosen options and unit system.
     */
    ProtectiveDistance getOverriddenDistance(Context c, TiipadOptions tiipadOptions, Table3Options table3Options, UnitSystem s);
}
