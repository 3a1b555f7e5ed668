package gov.nih.nlm.wiser.common.dataAccess.data;

import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.builder.CompareToBuilder;

/**
 * Represents a Reaction with a List of Mixes.
 * <p/>
 * Typical use of this class is referencing the stored Reaction and going through the list of corresponding Mixes.
 */
public class ReactionMix {
  
  private Reaction mReaction;
  private List<Mix> mMixes;

  public ReactionMix(Reaction reaction, List<Mix> mixes) {
    mReaction = reaction;
    mMixes = mixes;
  }

  public Reaction getReaction() {
    return mReaction;
  }

  public List<Mix> getMixes() {
    return mMixes;
  }

  /**
   * Used for sorting ReactionMix objects by their ReactGroup names.
   */
  public static class GroupComparator implements Comparator<ReactionMix> {

    /**
     * Orders by the first group's name, then the second's. It needs a non-null reaction and groups
     * on both sides.
     */
    @Override
    public int compare(ReactionMix lhs, ReactionMix rhs) {
      return new CompareToBuilder()
          .append(lhs.getReaction().getGroup1().getName(), rhs.getReaction().getGroup1().getName())
          .append(lhs.getReaction().getGroup2().getName(), rhs.getReaction().getGroup2().getName())
          .toComparison();
    }
  }
}
