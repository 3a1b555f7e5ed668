package gov.nih.nlm.wiser.common.dataAccess.data;

import android.content.Context;

import gov.nih.nlm.utility.dataAccess.data.UnitSystem;
import gov.nih.nlm.wiser.common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class contains the information needed to format a group of table 3s
 * that have the same values
 */
public class ErgTable3FormatGroup {
    public List<ErgMaterial> materials;
    public List<ErgTable3Distance> table3Info;
    public String description;

    public ErgTable3FormatGroup(List<ErgMaterial> materials, List<ErgTable3Distance> table3Info, String description ) {
        this.materials = materials;
        this.table3Info = table3Info;
        this.description = description;
    }

    /**
     * Creates a list of ErgTable3FormatGroup that can be used as a list to show up on a
     * list activity for a number of erg materials showing the table 3 values.
     * It will group materials that have the same values of Table3List
     * @param context Context used for getting strings from resources
     * @param materials  Input list of ergMaterials
     * @param unitSystem Unit system to list values
     * @return List of groups
     */
    public static List<ErgTable3FormatGroup> combineIntoGroups(Context context, List<ErgMaterial> materials, UnitSystem unitSystem) {
        // First sort the list
        List<ErgMaterial> sortedMaterials = new ArrayList<>(materials);
        // Sorting by ErgMaterial's natural order puts materials with equal table 3 values next to
        // each other only if that order keeps them adjacent. Only adjacent runs are merged.
        Collections.sort(sortedMaterials);

        // Now combine all the materials that share the same table 3 values (in the sorted list)
        List<ErgTable3FormatGroup> groups = new ArrayList<>();
        List<ErgMaterial> tempMaterials = new ArrayList<>();
        StringBuilder desc = new StringBuilder();
        // Starts empty so that compareTable3List returns false for the first material with
        // distances, which begins the first group.
        List<ErgTable3Distance> lastList = new ArrayList<>();
        for (ErgMaterial material : sortedMaterials) {
            String descString = String.format(context.getString(R.string.Wiser_Prot_Distance_Table_3_Header), material.getUnNumber(), material.getName());
            // Materials with no table 3 distances are skipped entirely and do not break a run.
            List<ErgTable3Distance> curList = material.table3Distances(unitSystem);
            if (curList.size() > 0) {
                if (compareTable3List(lastList, curList)) {
                    // If they match, then we should add yet another material to this list
                    tempMaterials.add(material);
                    // Descriptions in a group are joined with "; " in sorted order.
                    desc.append("; ").append(descString);
                } else {
                    // If they do not match, then add all the current stuff to the
                    // groups list, and start a new one
                    if (tempMaterials.size() > 0) {
                        // The builder and list are replaced, not cleared, because the finished
                        // group keeps references to them.
                        groups.add(new ErgTable3FormatGroup(tempMaterials, lastList, desc.toString()));
                    }
                    // Create a new temporary one with this item in it
                    tempMaterials = new ArrayList<>();
                    tempMaterials.add(material);
                    desc = new StringBuilder();
                    desc.append(descString);
                }
                // Both branches update lastList, so the next material is compared with the one
                // just before it.
                lastList = curList;
            }
        }
        // Make sure we add the last group to the list
        groups.add(new ErgTable3FormatGroup(tempMaterials, lastList, desc.toString()));

        return groups;
    }

    /**
     * Checks if two lists of table 3 distances are equal
     * @param list1 List 1
     * @param list2 List 2
     * @return True if both are non-empty, of the same size and all elements match, false otherwise
     */
    private static boolean compareTable3List(List<ErgTable3Distance> list1, List<ErgTable3Distance> list2) {
        boolean equal = false;
        // Two empty lists count as unequal, which keeps the empty starting list from matching
        // anything.
        if ((list1.size() != 0) && (list2.size() != 0)) {
            if (list1.size() == list2.size()) {
                equal = true;
                for (int i = 0; i < list1.size(); i++) {
                    // Order matters: entries are compared by position with distanceEquals.
                    if (!list1.get(i).distanceEquals(list2.get(i))) {
                        equal = false;
                        break;
                    }
                }
            }
        }
        return equal;
    }

}
