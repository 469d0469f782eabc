/*
 * Hosts a two-tab pager for an auction item's description. The first tab gets the original
 * description text and URL, and the second gets a translation URL built from the app config prefix
 * plus the auction id. The strings come from the arguments in onCreateView and also go through
 * saved state, while the hide-back flag lives only on the instance and in saved state. Pager setup
 * waits for the tab layout's first layout change and reuses the two child fragments if the child
 * manager already holds exactly two. A back tap posts a BackFragmentEvent on the bus, which this
 * fragment joins on attach and leaves on detach.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.SlidingPagerAdapter;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.ViewUtility;
import tw.com.dalbevik.buy4u.view.MySlidingTabLayout;

public class FragmentShopItemDescription extends BaseFragment {
    private String mDescription;
    private String mDescriptionUrl;
    private String mAuctionID;
    /**
     * Argument keys that callers of newInstance use to put the description text, the description
     * URL and the auction id.
     */
    public final static String DESCRIPTION_JAPAN = "DESCRIPTION_JAPAN";
    public final static String DESCRIPTION_URL_JAPAN = "DESCRIPTION_URL_JAPAN";
    public final static String AUCTION_ID = "AUCTION_ID";
    private MySlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    /**
     * Set only by the two-argument newInstance. It is not held in the arguments; it is kept in the
     * saved state.
     */
    boolean IsHideBackBtn = false;

    public static FragmentShopItemDescription newInstance(Bundle arguments) {
        FragmentShopItemDescription f = new FragmentShopItemDescription();
        f.setArguments(arguments);

        return f;
    }

    /**
     * The flag is set directly on the field, so after system re-creation it returns only through
     * onSaveInstanceState and onCreate.
     */
    public static FragmentShopItemDescription newInstance(Bundle arguments,boolean IsHideBackBtn) {
        FragmentShopItemDescription f = new FragmentShopItemDescription();
        f.IsHideBackBtn =IsHideBackBtn;
        f.setArguments(arguments);
        return f;
    }

    public FragmentShopItemDescription() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mDescription = savedInstanceState.getString("mDescription");
            mDescriptionUrl = savedInstanceState.getString("mDescriptionUrl");
            mAuctionID = savedInstanceState.getString("mAuctionID");
            // Falls back to the current field value when the key is absent.
            IsHideBackBtn = savedInstanceState.getBoolean("IsHideBackBtn", IsHideBackBtn);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("mDescription", mDescription);
            outState.putString("mDescriptionUrl", mDescriptionUrl);
            outState.putString("mAuctionID", mAuctionID);
            outState.putBoolean("IsHideBackBtn", IsHideBackBtn);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Runs after onCreate, so values present in the arguments overwrite any strings restored
        // from saved state.
        if (getArguments() != null) {
            mDescription = getArguments().getString(DESCRIPTION_JAPAN);
            mDescriptionUrl = getArguments().getString(DESCRIPTION_URL_JAPAN);
            mAuctionID = getArguments().getString(AUCTION_ID);
        }
        View view = inflater.inflate(R.layout.fragment_shopitem_description, container, false);

        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_back));
        view.findViewById(R.id.btn_back).setOnClickListener(onOneClick);

        RelativeLayout btn_back = (RelativeLayout) view.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(btn_back);

        // Checked after the listeners are set, so a hidden back button keeps its handler but
        // cannot be tapped.
        if(IsHideBackBtn) {
            btn_back.setVisibility(View.GONE);
        }
        slidingTabLayout = (MySlidingTabLayout) view.findViewById(R.id.sliding_tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Setup waits for the tab layout's first layout change. The listener then removes itself
        // so later layout passes do not rebuild the adapter and tabs.
        slidingTabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                setUpSlidingTabViewPager();
                v.removeOnLayoutChangeListener(this);
            }
        });

        return view;
    }


    /**
     * Two styles, left-rounded then right-rounded, in the same order as the two tabs added in
     * setUpSlidingTabViewPager.
     */
    private List<MySlidingTabLayout.CustomTabView> makeCustomTabView() {
        List<MySlidingTabLayout.CustomTabView> customTabViewList = new ArrayList<>();
        customTabViewList.add(new MySlidingTabLayout.CustomTabView(
                R.layout.tab_sliding_left, R.id.text_view_tab,
                R.drawable.shape_corner_solid_left_44619d, R.color.color_white,
                R.drawable.selector_button_left_c4c6cb, R.color.color_303030_ffffff_selector));
        customTabViewList.add(new MySlidingTabLayout.CustomTabView(
                R.layout.tab_sliding_right, R.id.text_view_tab,
                R.drawable.shape_corner_solid_right_44619d, R.color.color_white,
                R.drawable.selector_button_right_c4c6cb, R.color.color_303030_ffffff_selector));
        return customTabViewList;
    }

    private void setUpSlidingTabViewPager() {
        //如果 FragmentAdapter 已經註冊過，不在重新註冊
        FragmentManager mgr = getChildFragmentManager();
        List<Fragment> fragments = mgr.getFragments();
        FragmentShopItemDescriptionJapan mFragmentDescJapan;
        FragmentShopItemDescriptionLocal mFragmentDescLocal;

        // Fresh child fragments are created unless the child manager already holds exactly two.
        // Reuse takes index 0 as the original tab and index 1 as the translated tab, so the
        // manager's order must match the tab order.
        if ((fragments == null) || (fragments.size() != 2)) {
            //日文說明
            Bundle bundleJapan = new Bundle();
            bundleJapan.putString("DESCRIPTION", mDescription);
            bundleJapan.putString("DESCRIPTION_URL", mDescriptionUrl);
            mFragmentDescJapan = FragmentShopItemDescriptionJapan.newInstance(bundleJapan);

            //翻譯說明
            String descLocalUrl = MySharedPreferences.getAppConfigData().getTranslateUrl() + mAuctionID;
            // The translation URL is plain concatenation: a prefix "P" and id "A1" give "PA1", and
            // a null id gives "Pnull".
            Bundle bundleLocal = new Bundle();
            bundleLocal.putString("TRANSLATE_URL", descLocalUrl);
            mFragmentDescLocal = FragmentShopItemDescriptionLocal.newInstance(bundleLocal);
        } else {
            //已經註冊過，用舊的 Fragment
            mFragmentDescJapan = (FragmentShopItemDescriptionJapan) fragments.get(0);
            mFragmentDescLocal = (FragmentShopItemDescriptionLocal) fragments.get(1);
        }

        List<SlidingPagerAdapter.TabInfo> tabs = new ArrayList<>();
        tabs.add(new SlidingPagerAdapter.TabInfo(mFragmentDescJapan, getString(R.string.page_detail_30)));
        tabs.add(new SlidingPagerAdapter.TabInfo(mFragmentDescLocal, getString(R.string.page_detail_31)));

        // A limit of 2 keeps both pages alive, so switching tabs does not reload either page.
        viewPager.setOffscreenPageLimit(2);
        // The same transparent color is passed for both indicator slots, so the selected tab is
        // not marked by an indicator line.
        int color = getResources().getColor(R.color.transparent_IndicatorColor);
        viewPager.setAdapter(new SlidingPagerAdapter(getChildFragmentManager(), tabs));
        slidingTabLayout.setCustomTabView(makeCustomTabView());
        slidingTabLayout.setSelectedIndicatorColors(color, color);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View view) {
            switch (view.getId()) {
                case R.id.btn_back:
                    // Going back is done by posting an event on the main thread rather than
                    // popping the back stack here; the subscriber decides what happens.
                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered on attach and unregistered before super.onDetach, so the bus never holds this
        // fragment while it has no host.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }
}
