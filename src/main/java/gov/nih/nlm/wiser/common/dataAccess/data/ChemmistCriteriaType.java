/*
 * Marks whether a question asks about a sign or a symptom.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

public enum ChemmistCriteriaType {
    SIGN(0),
    SYMPTOM(1);
    
    ChemmistCriteriaType(int dbId) {
        
    }
}
