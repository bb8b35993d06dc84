/*
 * Supplies a fixed list of fragments to a `ViewPager`, copying the given list so later changes to
 * the caller's list are not seen. `BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT` keeps only the visible
 * page in the resumed state.
 */
package com.mitavio.testsuite.core;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    public final List<Fragment> fragments = new ArrayList<>();

    /**
     * Optional and assigned after construction; it is matched to the fragments by index.
     */
    public List<String> titles;

    public TabPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments.addAll(fragments);

    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing list, or one shorter than the fragment list, gives an empty title for each
        // uncovered position.
        if (titles == null || titles.size() <= position) {
            return "";
        }
        return this.titles.get(position);
    }
}
