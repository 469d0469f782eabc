/*
 * Feeds a ViewPager from a list of prebuilt fragments and their tab titles, position for position;
 * FragmentPagerAdapter calls getItem only when no fragment for that position is attached yet.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a MySlidingTabLayout: one fragment and its tab title each.
 */
public class SlidingPagerAdapter extends FragmentPagerAdapter {

    public static class TabInfo {
        private final Fragment mFragment;
        private final String mTitle;

        public TabInfo(Fragment fragment, String title) {
            mFragment = fragment;
            mTitle = title;
        }
    }

    /**
     * The caller's list is kept by reference, so the count and titles follow it.
     */
    private final List<TabInfo> mTabs;

    public SlidingPagerAdapter(FragmentManager fm, List<TabInfo> tabs) {
        super(fm);
        mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return mTabs.get(position).mFragment;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).mTitle;
    }
}
