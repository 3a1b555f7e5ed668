package gov.nih.nlm.wiser.common.guiLayer.tools.erg.logic.formatters;

import android.content.Context;
import android.util.Log;

import gov.nih.nlm.wiser.common.R;
import gov.nih.nlm.wiser.common.dataAccess.dao.ErgMaterialDAO;
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial;

public class ErgHtmlFormatter {
    public static final String URL_SEP = "/";
    private static final String URL_PARAM_SEP_TOKEN = "\\?";
    private static final String PARAM_SEP_TOKEN = "&";
    private static final String PARAM_VALUE_SEP_TOKEN = "=";

    public static final String ERG_PROTOCOL = "erg";
    public static final String ERG_PROTOCOL_STRING = ERG_PROTOCOL + "://";
    public static final String CAT_MATERIAL = "erg_material";


    /**
     * Builds a link whose URL tail is "erg_material/<id>", the same shape that parseMaterialUrl
     * splits apart.
     */
    public static String getErgMaterialLink(Context context, ErgMaterial material, String actualText){
        return createErgLink(context,CAT_MATERIAL + URL_SEP + material.getMaterialId(), "", actualText);
    }

    public static ErgMaterial parseMaterialUrl(String html) {
        String[] parts = html.split(URL_SEP);
        int materialId = Integer.parseInt(parts[parts.length - 1]);
        ErgMaterial material = null;
        // A failed lookup is logged and null is returned, so callers must handle a null material.
        try {
            new ErgMaterialDAO();
            material = ErgMaterial.Companion.retrieve(materialId);
        } catch (Exception e) {
            Log.e(ErgHtmlFormatter.class.getName(),
                    "Couldn't find ERG Material for material ID " + materialId + "\n", e);
        }
        return material;
    }

    public static String createErgLink(Context context, String urlTail, String label, String htmlTagBody) {
        return context.getResources().getString(R.string.Html_StandardLink,
                label, ERG_PROTOCOL_STRING + urlTail,
                htmlTagBody);
    }
}
