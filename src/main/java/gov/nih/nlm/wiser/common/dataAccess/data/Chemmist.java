/*
 * Runs a question-and-answer session that scores seven syndromes from the answers given so far.
 * Construction or reset loads the first question and clears every score. Each setAnswer appends
 * the answer to the history, recomputes the scores from the whole history against all ChemmistRule
 * entries, and then moves to the question named by the first decision path of that answer. The
 * scores are only overwritten when at least one rule remains after de-duplication, so after a
 * reset they stay 0 until a rule matches.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Chemmist {

    
    /**
     * Accumulates one syndrome's score across the applicable rules. calculateSyndromes makes a
     * fresh instance for each syndrome on every recalculation, so no totals carry over between
     * answers.
     */
    public class SyndromeCalc {
        public double synValue;
        public double sectorX;
        public double multiplier;
        public int ruleCount;
        
        public SyndromeCalc() {
            synValue = 0.0;
            sectorX = 0.0;
            multiplier = 0.0;
            ruleCount = 0;
        }
        
        /**
         * The integer value is divided by 10, so 7 becomes 0.7, then weighted by the rule's
         * multiplier into synValue and by its sector X multiplier into sectorX. Only positive
         * values count: a zero or negative value adds nothing and leaves multiplier and ruleCount
         * alone, so such a rule does not dilute the average. Example: value 7, multiplier 2 and
         * sector X multiplier 0.5 add 1.4 to synValue, 0.35 to sectorX and 2 to multiplier.
         */
        public void addRule(int value, ChemmistRule rule) {
            double calcValue = value / 10.0;
            if (value > 0) {
                synValue += (calcValue * rule.getMultiplier());
                sectorX += (calcValue * rule.getSectorXMultiplier());
                multiplier += rule.getMultiplier();
                ruleCount++;
            }
        }
        
        /**
         * Averages two fractions, the weighted score and the sector share. Example: synValue 1.4
         * over multiplier 2 gives 0.7, sectorX 0.3 over a total of 1 gives 0.3, and the result is
         * 0.5. When no rule had a positive value, multiplier is 0 and the result is 0.
         */
        public double calcFinalValue(double sectorXTotal) {
            if (multiplier == 0) return 0.0;
            // Double division never throws here. If sectorXTotal is 0, the second term becomes NaN
            // or infinity instead of raising an exception.
            double sumPct = (synValue / multiplier) + (sectorX / sectorXTotal);
            return (sumPct / 2);
        }

    }
    
    
    /**
     * Lists the seven scored syndromes. getSyndromeValue maps each constant to its score field.
     */
    public static enum SyndromeId {
        KNOCKDOWN(1),
        PESTICIDE(2),
        SAS(3),
        IRRITANT_GAS(4),
        OPIOID(5),
        ANTICHOLINERGIC(6),
        CONVULSANT(7);
        
        SyndromeId(int dbId) {
        }
    }
    
    private double progress = 0;
    /**
     * Syndrome scores. Only calculateSyndromes writes them, and reset clears them.
     */
    private double knockdown = 0;
    private double pesticide = 0;
    private double sas = 0;
    private double irritantGas = 0;
    private double opioid = 0;
    private double anticholinergic = 0;
    private double convulsant = 0;
    
    private double sectorX = 0;

    /**
     * Changes only when the last answer has at least one decision path. Otherwise the same
     * question stays current.
     */
    private ChemmistQuestion currentQuestion;
    /**
     * Every answer given since the last reset, in order. Repeated answers stay in the list but
     * collapse in the sets built from it, because ChemmistAnswer equality uses only the database
     * id.
     */
    private List<ChemmistAnswer> history;
    
    public Chemmist() {
        reset();
    }

    /**
     * A new history list replaces the old one, so a list returned earlier by getHistory still
     * holds the old answers. currentQuestion becomes null if the first question cannot be loaded.
     */
    public void reset() {
        progress = 0;
        knockdown = 0;
        pesticide = 0;
        sas = 0;
        irritantGas = 0;
        opioid = 0;
        anticholinergic = 0;
        convulsant = 0;
        sectorX = 0;

        currentQuestion = ChemmistQuestion.getFirstQuestion();
        history = new ArrayList<ChemmistAnswer>();        
    }

    public List<ChemmistAnswer> getHistory() {
        return history;
    }

    public ChemmistQuestion getCurrentQuestion() {
        return currentQuestion;
    }

    public double getProgress() {
        return progress;
    }

    public double getKnockdown() {
        return knockdown;
    }

    public double getPesticide() {
        return pesticide;
    }

    public double getSas() {
        return sas;
    }

    public double getIrritantGas() {
        return irritantGas;
    }

    public double getOpioid() {
        return opioid;
    }

    public double getAnticholinergic() {
        return anticholinergic;
    }

    public double getConvulsant() {
        return convulsant;
    }

    public double getSectorX() {
        return sectorX;
    }

    /**
     * The order matters: the answer joins the history before calculateSyndromes runs, so it takes
     * part in rule matching. nextQuestion runs last.
     */
    public void setAnswer(
            ChemmistAnswer answer) {
        history.add(answer);
        calculateSyndromes();
        nextQuestion(answer);
    }
    
    private void nextQuestion(ChemmistAnswer lastAnswer) {
        Set<ChemmistAnswer> answerSet = new HashSet<ChemmistAnswer>(history);

        // NOTE:  Given the use cases, we are going to take the
        //        first decision path that should be attached to
        //        the last answer
        List<ChemmistDecisionPath> decisions = lastAnswer.getDecisions();
        // findByQuestionId returns null when its lookup throws. Both a null list and an empty list
        // leave currentQuestion unchanged, so the same question is asked again.
        Iterator<ChemmistDecisionPath> iter = (decisions == null) ? null : decisions.iterator();
        if (iter != null && iter.hasNext()) {
            currentQuestion = iter.next().getNextQuestion();
        }
    }

    /**
     * Recomputes every score from scratch, using the full history each time.
     */
    private void calculateSyndromes() {
        Set<ChemmistAnswer> answerSet = new HashSet<ChemmistAnswer>(history);
        
        // Identify all of the rules that apply
        Set<ChemmistRule> applicableRules = new HashSet<ChemmistRule>();
        for (ChemmistRule rule : ChemmistRule.getAllRules()) {
            // A rule applies when every answer in its answer set is in the history. For example, a
            // rule on {A, B} applies after answers A, B and C, but not after A alone.
            if (answerSet.containsAll(rule.getAnswerSet())) {
                applicableRules.add(rule);
            }
        }
        
        // Now that we have our list of applicable rules, we need to
        // de-dup, where we remove the smaller rules that are contained
        // in larger rules.
        Set<ChemmistRule> removeRules = new HashSet<ChemmistRule>();
        for (ChemmistRule curRule : applicableRules) {
            for (ChemmistRule innerRule : applicableRules) {
                if (innerRule != curRule) {
                    // If rules {A} and {A, B} both apply, {A} is removed. Two different rules with
                    // equal answer sets each contain the other, so both are removed. Rules to drop
                    // are collected first and removed after the loops, so applicableRules is not
                    // changed while it is being iterated.
                    if (innerRule.getAnswerSet().containsAll(curRule.getAnswerSet())) {
                        removeRules.add(curRule);
                    }
                }
            }
        }
        applicableRules.removeAll(removeRules);
        
        // At this point, you now have all of your applicable rules
        if (applicableRules.size() > 0) {
            
            SyndromeCalc kdCalc = new SyndromeCalc();
            SyndromeCalc pestCalc = new SyndromeCalc();
            SyndromeCalc sasCalc = new SyndromeCalc();
            SyndromeCalc irritantCalc = new SyndromeCalc();
            SyndromeCalc opioidCalc = new SyndromeCalc();
            SyndromeCalc anticholCalc = new SyndromeCalc();
            SyndromeCalc convulsantCalc = new SyndromeCalc();
            // The sum of the sector X multipliers over all applicable rules, whatever each rule's
            // per-syndrome value is. It is the shared denominator for every syndrome's sector
            // share.
            double sectorXTotal = 0;
            
            for (ChemmistRule rule : applicableRules) {
                kdCalc.addRule(rule.getKnockdown(), rule);
                pestCalc.addRule(rule.getPesticide(), rule);
                sasCalc.addRule(rule.getSolvent(), rule);
                irritantCalc.addRule(rule.getIrritantGas(), rule);
                opioidCalc.addRule(rule.getOpioid(), rule);
                anticholCalc.addRule(rule.getAnticholinergic(), rule);
                convulsantCalc.addRule(rule.getConvulsant(), rule);
                sectorXTotal += rule.getSectorXMultiplier();
                
                rule.getAnswerSet().size();
            }

            // When no applicable rule is left, this block is skipped and every field keeps its
            // earlier value.
            knockdown = kdCalc.calcFinalValue(sectorXTotal);
            pesticide = pestCalc.calcFinalValue(sectorXTotal);
            sas = sasCalc.calcFinalValue(sectorXTotal);
            irritantGas = irritantCalc.calcFinalValue(sectorXTotal);
            opioid = opioidCalc.calcFinalValue(sectorXTotal);
            anticholinergic = anticholCalc.calcFinalValue(sectorXTotal);
            convulsant = convulsantCalc.calcFinalValue(sectorXTotal);
        }
    }
    
    /**
     * The switch covers all seven constants. A null syndromeId throws NullPointerException at the
     * switch.
     */
    public double getSyndromeValue(SyndromeId syndromeId) {
        double value = 0.0;
        switch(syndromeId) {
        case KNOCKDOWN:
            value = getKnockdown();
            break;
        case PESTICIDE:
            value = getPesticide();
            break;
        case SAS:
            value = getSas();
            break;
        case IRRITANT_GAS:
            value = getIrritantGas();
            break;
        case OPIOID:
            value = getOpioid();
            break;
        case ANTICHOLINERGIC:
            value = getAnticholinergic();
            break;
        case CONVULSANT:
            value = getConvulsant();
            break;
        }
        return value;
    }
}
