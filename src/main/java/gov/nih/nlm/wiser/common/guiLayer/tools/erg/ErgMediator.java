package gov.nih.nlm.wiser.common.guiLayer.tools.erg;

import android.content.Context;

import gov.nih.nlm.wiser.common.UniversalMediator;
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.searchMaterials.MaterialHistory;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings.ErgSettings;
import gov.nih.nlm.wiser.common.miniMediators.BleveMediator;
import gov.nih.nlm.wiser.common.miniMediators.IedMediator;
import gov.nih.nlm.wiser.common.miniMediators.MaterialMediator;
import gov.nih.nlm.wiser.common.miniMediators.ReferenceMediator;

import java.util.ArrayList;

/**
 * What the screens of the ERG tool ask of the application: the universal mediator, the four mini
 * mediators, and the ERG settings, history and navigation that ErgManager provides.
 */
public interface ErgMediator extends UniversalMediator, MaterialMediator, ReferenceMediator,
        BleveMediator, IedMediator {

    /**
     * Each method takes the caller's Context, as the screens it serves each have their own.
     */
    ErgSettings getErgSettings(Context context);

    MaterialHistory getMaterialHistory(Context context);

    void showGuidePage(Context context, int pageNumber);

    /**
     * An ArrayList, the list type that integer-list intent extras take; each number becomes one
     * tab.
     */
    void showGuidePages(Context context, ArrayList<Integer> guideNumbers);

    /**
     * Opens the map of protective distances for the material's zone.
     */
    void showProtectiveDistanceMap(Context context, ErgMaterial material);
}
