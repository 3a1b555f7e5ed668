/*
 * Puts the compass and manual wind fragments in two tabs of a pager. It uses the child fragment
 * manager, so the tabs live inside this fragment. The manual fragment is created once and is given
 * the pager adapter.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import gov.nih.nlm.wiser.common.R;

/**
 * The wind direction setting: the compass and the manual wind rose as two tabs. Both write the
 * direction to the activity's WindDirectionViewModel, which the map activity gives to its zone.
 */
public class WindSelectFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tabbed_pager, container, false);
        requireActivity().setTitle(R.string.pdmap_wind_title);

        // One instance is kept, so the adapter can return it and also be handed to it. A new
        // compass fragment is made each time the pager asks for one.
        final WindManualFragment manualFragment = new WindManualFragment();
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new WindCompassFragment() : manualFragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.pdmap_wind_compass : R.string.pdmap_wind_manual);
            }
        };
        // Set before the pager receives the adapter.
        manualFragment.pagerAdapter = pagerAdapter;
        ((ViewPager) view.findViewById(R.id.pager)).setAdapter(pagerAdapter);
        return view;
    }
}
