/*
 * Holds one rule's data in fields filled through setters: an id, a syndrome name, parallel lists
 * of question texts and expected answer texts, and confidence levels per toxidrome.
 * testFromAllQuestion decides whether a map of given answers fires the rule by matching each
 * question's expected answer at the same index. The irritant gas, pesticide, solvent and knockdown
 * levels feed multiplier(), which adds their spread to the gap between the two highest. Both lists
 * must be set before testing or joining questions, since neither method checks for null.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ChemmistRules {
	private int ruleId;
	private String syndrome;
	private double confidenceLevel;
	/**
	 * Entry i is paired with answerList entry i, and each text is also the key looked up in the
	 * answers map.
	 */
	private ArrayList<String> questionList;
	private ArrayList<String> answerList;
	private double confidenceIrritantgas;
	private double confidenceSolvent;
	private double confidencePesticide;
	private double confidenceKnockdown;
	private double confidenceOthers;	

	public int getRuleId() {
		return ruleId;
	}

	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}

	public String getSyndrome() {
		return syndrome;
	}

	public void setSyndrome(String syndrome) {
		this.syndrome = syndrome;
	}

	public double getConfidenceLevel() {
		return confidenceLevel;
	}

	public void setConfidenceLevel(double confidenceLevel) {
		this.confidenceLevel = confidenceLevel;
	}

	public ArrayList<String> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(ArrayList<String> questionList) {
		this.questionList = questionList;
	}

	public ArrayList<String> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(ArrayList<String> answerList) {
		this.answerList = answerList;
	}

	public double getConfidenceIrritantgas() {
		return confidenceIrritantgas;
	}

	public void setConfidenceIrritantgas(double confidenceIrritantgas) {
		this.confidenceIrritantgas = confidenceIrritantgas;
	}

	public double getConfidenceSolvent() {
		return confidenceSolvent;
	}

	public void setConfidenceSolvent(double confidenceSolvent) {
		this.confidenceSolvent = confidenceSolvent;
	}

	public double getConfidencePesticide() {
		return confidencePesticide;
	}

	public void setConfidencePesticide(double confidencePesticide) {
		this.confidencePesticide = confidencePesticide;
	}

	public double getConfidenceKnockdown() {
		return confidenceKnockdown;
	}

	public void setConfidenceKnockdown(double confidenceKnockdown) {
		this.confidenceKnockdown = confidenceKnockdown;
	}

	public double getConfidenceOthers() {
		return confidenceOthers;
	}

	public void setConfidenceOthers(double confidenceOthers) {
		this.confidenceOthers = confidenceOthers;
	}

	// Calculates the mean of the confidence levels
	double meanOfConfidenceLevels() {
		// Example: levels 0.8, 0.5, 0.5 and 0.2 sum to 2.0, giving a mean of 0.5.
		double sum = confidenceIrritantgas + confidenceKnockdown
				+ confidencePesticide + confidenceSolvent;
		return sum / 4;
	}

	// Calculates the standard deviation of the confidence levels
	double standDevidationOfConfidenceLevels() {
		double avg = meanOfConfidenceLevels();
		// The squared deviations are averaged over the four levels and the square root is taken.
		double var = ((confidenceIrritantgas - avg) * (confidenceIrritantgas - avg)
				+ (confidenceKnockdown - avg) * (confidenceKnockdown - avg)
				+ (confidencePesticide - avg) * (confidencePesticide - avg)
				+ (confidenceSolvent - avg) * (confidenceSolvent - avg)) / 4;
		// For those levels the squared deviations are 0.09, 0, 0 and 0.09, so the variance is
		// 0.045 and the result about 0.212; multiplier() then adds 0.0212 to the gap's 0.03, about
		// 0.051.
		return Math.sqrt(var);
	}

	// Difference between the maximum confidence level and the next lower one
	// (the maximum itself if no lower level exists)
	public double max2ndMaxDiff() {
		// max2nd keeps 0.0 when no lower value exists, so four equal levels of 0.6 return 0.6,
		// where ChemmistRule's multiplier would give 0.
		double max, max2nd = 0.0;
		ArrayList<Double> valueArray = new ArrayList<Double>();
		valueArray.add(confidenceIrritantgas);
		valueArray.add(confidencePesticide);
		valueArray.add(confidenceSolvent);
		valueArray.add(confidenceKnockdown);

		max = Collections.max(valueArray);
		Collections.sort(valueArray);
		Collections.reverse(valueArray);
		// After the descending sort the first value below max is the next distinct level; for 0.8,
		// 0.5, 0.5, 0.2 that is 0.5, giving 0.3.
		for (Iterator<Double> i = valueArray.iterator(); i.hasNext();) {
			double value = i.next();
			if( value < max ) {
				max2nd = value;
				break;
			}
		}

		return max - max2nd;
	}

	// resulted multiplier
	public double multiplier() {
		// This is one tenth of the standard deviation plus one tenth of the max gap.
		return standDevidationOfConfidenceLevels() / 10
				+ max2ndMaxDiff() / 10;
	}

	// Returns a string by concatenating all the questions
	String getRuleAllQuest() {
		// Questions are joined in list order with no separator.
		StringBuffer rules = new StringBuffer();
		for (Iterator<String> itr = questionList.iterator(); itr.hasNext();) {
			rules.append(itr.next());
		}
		return rules.toString();
	}

	// Test to see if a rule fires
	public boolean testFromAllQuestion( LinkedHashMap<String, ChemmistAnswerIDText> answers ) {
		boolean ruleFired = false;
		int rulefirecount = 0;
		ChemmistAnswerIDText answer;
		ArrayList<String> questlist = getQuestionList();
		ArrayList<String> answrlist = getAnswerList();

		// A question missing from the map is skipped without ending the loop, but the count then
		// cannot reach the list size, so the rule does not fire; an empty question list also
		// returns false.
		for (int i = 0; i < questlist.size(); i++) {
			String quest = questlist.get(i);
			answer = answers.get(quest);
			if (null != answer) {
				// Case is ignored, and answerList must be at least as long as questionList.
				// Example: questions A and B expecting yes and no fire for A to YES and B to no;
				// the first mismatch stops the loop with false.
				if (answrlist.get(i).equalsIgnoreCase(answer.getAnswerText())) {
					rulefirecount++;
					if (rulefirecount == questlist.size()) {
						ruleFired = true;
						Log.d(getClass().getName(),
								"Rules->Test(): ID =" + getRuleId()
										+ " fired!!!");
						break;
					}
				} else {
					break;
				}
			}
		}
		return ruleFired;
	}
}
