/*
 * Keeps a list of Mixable items and, after each change to it, recomputes which reactions occur
 * between their reactive groups. mix() tries every pair of items, including each item with itself,
 * collects each distinct Reaction with the item pairs that produce it, then indexes the resulting
 * ReactionMix objects by hazard and by gas product. Both lookups are rebuilt from scratch on each
 * add, remove or clear, so changes must go through those methods to keep the lookups in step with
 * the mix.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class ComplexReaction {

    /**
     * The mix
     */
    private List<Mixable> mMix = new ArrayList<>();

    /**
     * The hazards that exist for this mix
     */
    private TreeMap<ReactHazard, List<ReactionMix>> mHazardLookup = new TreeMap<>();

    /**
     * Which reactions individually generate each gas that exists for this mix
     */
    private TreeMap<ReactGasProduct, List<ReactionMix>> mGasLookup = new TreeMap<>();

    /**
     * Constructor
     */
    public ComplexReaction() {

    }

    /**
     * Add a Mixable to the mix
     */
    public void addMixable( Mixable item ) {
        // contains relies on Mixable equality, so adding an item already present does nothing and
        // skips the rebuild.
        if (!mMix.contains(item)) {
            mMix.add(item);
            mix();
        }
    }

    /**
     * Remove a Mixable
     */
    public void removeMixable( Mixable item ) {
        if (mMix.contains(item)) {
            mMix.remove(item);
            mix();
        }
    }

    /**
     * Remove all mixable items
     */
    public void clear() {mMix.clear(); mix();}

    /**
     * Get the mix
     */
    public List<Mixable> getMix() {return mMix;}

    /**
     * Get the hazards
     */
    public TreeMap<ReactHazard, List<ReactionMix>> getHazards() {return mHazardLookup;}

    /**
     * Get the gas components
     */
    public TreeMap<ReactGasProduct, List<ReactionMix>> getGases() {return mGasLookup;}

    /**
     * Do the mix
     */
    private void mix() {
        // Clearing first means removing the last item leaves both lookups empty rather than stale.
        mHazardLookup.clear();
        mGasLookup.clear();

        // An empty mix has nothing to react, so the lookups stay empty.
        if (mMix.size()<1) {
            return;
        }

        HashMap<Reaction, List<Mix>> tmpReactions = new HashMap<>();

        for (int x=0; x<mMix.size(); x++) {
            // y starts at x, so each unordered pair of items is tried once plus each item against
            // itself; three items give six pairs.
            for (int y=x; y<mMix.size(); y++) {
                List<ReactGroup> groups0 = mMix.get(x).getReactGroups();
                List<ReactGroup> groups1 = mMix.get(y).getReactGroups();

                for (int i=0; i<groups0.size(); i++) {
                    for (int j=0; j<groups1.size(); j++) {
                        // don't self-match
                        if (!groups0.get(i).equals(groups1.get(j))) {
                            // Within one item both orders of two different groups are tried, so
                            // the same item pair may be recorded twice under one Reaction key; a
                            // null result means the groups do not react.
                            Reaction r = Reaction.react(groups0.get(i), groups1.get(j));

                            if (r!=null) {
                                if (tmpReactions.containsKey(r)) {
                                    tmpReactions.get(r).add(new Mix(mMix.get(x), mMix.get(y)));
                                } else {
                                    List<Mix> list = new ArrayList<>();
                                    list.add(new Mix(mMix.get(x), mMix.get(y)));
                                    tmpReactions.put(r, list);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Each distinct reaction becomes one ReactionMix, and that same object is added under
        // every hazard and gas product it lists, so one reaction can appear under several keys.
        for (Reaction r : tmpReactions.keySet()) {
            ReactionMix rm = new ReactionMix(r, tmpReactions.get(r));

            for (ReactHazard rh : r.getHazardList()) {
                if (mHazardLookup.containsKey(rh)) {
                    mHazardLookup.get(rh).add(rm);
                } else {
                    List<ReactionMix> list = new ArrayList<>();
                    list.add(rm);
                    mHazardLookup.put(rh, list);
                }
            }

            for (ReactGasProduct rgp : r.getGasProductList()) {
                if (mGasLookup.containsKey(rgp)) {
                    mGasLookup.get(rgp).add(rm);
                } else {
                    List<ReactionMix> list = new ArrayList<>();
                    list.add(rm);
                    mGasLookup.put(rgp, list);
                }
            }
        }
    }

}// class ComplexReaction
