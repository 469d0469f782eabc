/*
 * Hosts a five-tab navigation bar in MyFragmentTabHost, where each tab shows one fragment class
 * and uses its TAB_* number as its string tag. Tapping a tab first pops the back stack returned by
 * getLastTabHostParentFragment and then switches to that tab. The change listener tells the host
 * activity, saves the tab in MySharedPreferences and updates the tabs' selected state. changeTab
 * switches tabs from code and uses that saved value to skip a switch to the tab already showing.
 * Activity results are forwarded to every child fragment.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.List;

import tw.com.dalbevik.buy4u.Const;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.view.MyFragmentTabHost;

public class MainFragment extends Fragment {
    /**
     * Each value is both a tab's tag and its index; the addTab order below and the Const.TAB_SPEC
     * ordinals used by the click handlers must line up with these numbers.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_SEARCH = 1;
    public static final int TAB_FAVORITE = 2;
    public static final int TAB_GAVEL = 3;
    public static final int TAB_USER = 4;


    private static final String TAG = MainFragment.class.getSimpleName();

    public interface MainFragmentListener {
        void onTabChanged(String tabId);
    }

    private MainFragmentListener mListener;
    private MyFragmentTabHost mTabHost;

    public static MainFragment newInstance(Bundle bundle) {
        MainFragment frag = new MainFragment();
        frag.setArguments(bundle);
        return frag;
    }

    public MainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        mTabHost = (MyFragmentTabHost) view.findViewById(android.R.id.tabhost);
        // Must run before addTab; tab fragments are placed in realtabcontent through the child
        // fragment manager.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

        View tabView;

        // Home
        tabView = inflater.inflate(R.layout.tab_home, container, false);
        // Tags are the strings "0" to "4", which the change listener parses back with
        // Integer.valueOf.
        mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(TAB_HOME)).setIndicator(tabView),
                FragmentHome.class, null);

        // Search
        tabView = inflater.inflate(R.layout.tab_search, container, false);
        mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(TAB_SEARCH)).setIndicator(tabView),
                FragmentSearch.class, null);

        // Favorite
        tabView = inflater.inflate(R.layout.tab_star, container, false);
        mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(TAB_FAVORITE)).setIndicator(tabView),
                FragmentFavorite.class, null);

        // Gavel
        tabView = inflater.inflate(R.layout.tab_gavel, container, false);
        mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(TAB_GAVEL)).setIndicator(tabView),
                FragmentGavelV2.class, null);

        // User
        tabView = inflater.inflate(R.layout.tab_user, container, false);
        mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(TAB_USER)).setIndicator(tabView),
                FragmentUserV2.class, null);

        mTabHost.setOnTabChangedListener(onTabChangeListener);
        // The change listener is attached only after the tabs are added, so the starting tab is
        // saved here directly.
        MySharedPreferences.setCurrentTab(mTabHost.getCurrentTab());

        // pop backstack if clicked
        mTabHost.getTabWidget().getChildAt(Const.TAB_SPEC.HOME.ordinal()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popAllSubFragment();
                mTabHost.setCurrentTab(Const.TAB_SPEC.HOME.ordinal());
            }
        });
        mTabHost.getTabWidget().getChildAt(Const.TAB_SPEC.SEARCH.ordinal()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popAllSubFragment();
                mTabHost.setCurrentTab(Const.TAB_SPEC.SEARCH.ordinal());
            }
        });
        mTabHost.getTabWidget().getChildAt(Const.TAB_SPEC.FAVORITE.ordinal()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popAllSubFragment();
                mTabHost.setCurrentTab(Const.TAB_SPEC.FAVORITE.ordinal());
            }
        });
        mTabHost.getTabWidget().getChildAt(Const.TAB_SPEC.GAVEL.ordinal()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popAllSubFragment();
                mTabHost.setCurrentTab(Const.TAB_SPEC.GAVEL.ordinal());
            }
        });
        mTabHost.getTabWidget().getChildAt(Const.TAB_SPEC.USER.ordinal()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popAllSubFragment();
                mTabHost.setCurrentTab(Const.TAB_SPEC.USER.ordinal());
            }
        });
        return view;
    }

    // Pops the whole back stack of the current tab's parent fragment.
    public void popAllSubFragment() {
        // Pops one entry at a time with popBackStackImmediate until the count reaches zero; any
        // exception is printed and swallowed.
        try {
            if (getActivity() != null && getHost() != null &&
                    getLastTabHostParentFragment() != null && getLastTabHostParentFragment().getChildFragmentManager() != null) {
                while (getLastTabHostParentFragment().getChildFragmentManager().getBackStackEntryCount() > 0) {
                    getLastTabHostParentFragment().getChildFragmentManager().popBackStackImmediate();
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Clicks every tab twice, from user to home, so that each tab's sub fragments are popped.
     */
    public void nukeAllFragment() {
        // Each performClick runs the pop-then-switch handler above, and the sequence ends on HOME
        // so the home tab is selected last.
        try {
            MyLog.e(TAG, "user 1");
            mTabHost.getTabWidget().getChildAt(Const.TAB_SPEC.USER.ordinal()).performClick();
            MyLog.e(TAG, "user 2");
            mTabHost.getTabWidget().getChildAt(Const.TAB_SPEC.USER.ordinal()).performClick();
            MyLog.e(TAG, "gavel 1");
            mTabHost.getTabWidget().getChildAt(Const.TAB_SPEC.GAVEL.ordinal()).performClick();
            MyLog.e(TAG, "gavel 2");
            mTabHost.getTabWidget().getChildAt(Const.TAB_SPEC.GAVEL.ordinal()).performClick();
            MyLog.e(TAG, "fav 1");
            mTabHost.getTabWidget().getChildAt(Const.TAB_SPEC.FAVORITE.ordinal()).performClick();
            MyLog.e(TAG, "fav 2");
            mTabHost.getTabWidget().getChildAt(Const.TAB_SPEC.FAVORITE.ordinal()).performClick();
            MyLog.e(TAG, "search 1");
            mTabHost.getTabWidget().getChildAt(Const.TAB_SPEC.SEARCH.ordinal()).performClick();
            MyLog.e(TAG, "search 2");
            mTabHost.getTabWidget().getChildAt(Const.TAB_SPEC.SEARCH.ordinal()).performClick();
            MyLog.e(TAG, "home 1");
            mTabHost.getTabWidget().getChildAt(Const.TAB_SPEC.HOME.ordinal()).performClick();
            MyLog.e(TAG, "home 2");
            mTabHost.getTabWidget().getChildAt(Const.TAB_SPEC.HOME.ordinal()).performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the result to every fragment in the child manager; the list can be null, so it is
     * checked first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment tempFragment : fragments) {
                tempFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * The host must implement MainFragmentListener, or a ClassCastException is thrown.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (MainFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + MainFragmentListener.class.getSimpleName());
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Notifies the host, then saves the parsed tab index. All tabs are clickable once it returns,
     * which undoes the allTabClickable(false) call made by changeTab.
     */
    TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            mListener.onTabChanged(tabId);

            int tab = Integer.valueOf(tabId);
            MySharedPreferences.setCurrentTab(tab);

            allTabClickable(true);
            mTabHost.getTabWidget().getChildTabViewAt(tab).setClickable(false);

            setTabSelected();
            allTabClickable(true);
        }
    };

    public void updateDefaultLanguage() {
        mTabHost.reAttachFragment();
    }

    /**
     * Marks only the current tab's indicator as selected and clears the rest.
     */
    private void setTabSelected() {
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            mTabHost.getTabWidget().getChildAt(i).setSelected(mTabHost.getCurrentTab() == i);
        }
    }

    /**
     * Ignores indices outside 0 to 4 and the tab already saved as current. For example,
     * changeTab(4) with 0 saved disables the tabs and switches, and the listener then saves 4 and
     * enables them again, while changeTab(7) does nothing.
     */
    public void changeTab(int tab) {
        if ((tab >= TAB_HOME && tab <= TAB_USER) && (MySharedPreferences.getCurrentTab() != tab)) {
            allTabClickable(false);
            mTabHost.setCurrentTab(tab);
        }

    }

    /**
     * Uses five fixed indices, matching the five tabs added in onCreateView.
     */
    public void allTabClickable(boolean isClickable) {
        mTabHost.getTabWidget().getChildTabViewAt(0).setClickable(isClickable);
        mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(isClickable);
        mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(isClickable);
        mTabHost.getTabWidget().getChildTabViewAt(3).setClickable(isClickable);
        mTabHost.getTabWidget().getChildTabViewAt(4).setClickable(isClickable);
    }


    /**
     * Delegates to the tab host; popAllSubFragment uses this result as the fragment whose back
     * stack it clears.
     */
    public Fragment getLastTabHostParentFragment() {
        return mTabHost.getLastTabHostParentFragment();
    }

    public Fragment getTabHostParentFragment(int index) {
        return mTabHost.getTabHostParentFragment(index);
    }

    public View getTabView() {
        return mTabHost.getTabView();
    }
}
