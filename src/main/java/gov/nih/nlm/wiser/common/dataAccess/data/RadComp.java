package gov.nih.nlm.wiser.common.dataAccess.data;

import java.util.Comparator;

/**
  * Implementation of Comparator used for sorting Radiation Units.
  */
class RadComp implements Comparator<ExpandedRadiationUnit> {
    /**
     * Compares radiation units
     * @param o1 Comparing Radiation Unit
     * @param o2 Comparing With Radiation Unit
     * @return 1 if first value is less than other second value, else -1
     */
    public int compare(ExpandedRadiationUnit o1, ExpandedRadiationUnit o2) {
        // Sorts by multiple value, largest first. It never returns 0, so equal values do not
        // compare as equal, which breaks the Comparator contract. Sorting must tolerate that.
        if (o1.getRadiationUnitMultiple().getValue() < o2.getRadiationUnitMultiple().getValue()) {
            return 1;
        } else {
            return -1;
        }
    }
}
