/*
 * Wraps a set of acceptable ChemmistAnswer values. Two instances are equal when their sets are
 * equal, regardless of order.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class TestableOr {
	private Set<ChemmistAnswer> validAnswers;
	
	/**
	 * Stores the caller's set itself, so later changes to it change equality and the hash.
	 */
	public TestableOr(Set<ChemmistAnswer> validAnswers){
		this.validAnswers=validAnswers;
	}
	
	public Set<ChemmistAnswer> getValidAnswers(){
		return validAnswers;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean equal=false;
		if(obj != null && obj instanceof TestableOr){
			TestableOr compareTo = (TestableOr)obj;
			equal = new EqualsBuilder().append(this.getValidAnswers(), compareTo.getValidAnswers()).isEquals();
		}
		return equal;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getValidAnswers()).toHashCode();
	}
}
