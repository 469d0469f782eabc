/*
 * Home screen fragment of a shopping app that shows a rotating banner, a search bar and a tabbed
 * pager. The pager's first page holds viewed and popular items, and each later page holds one
 * category's shop items. On view creation it posts a banner update that its own subscriber
 * handles, and it requests the home page data through Retrofit; a successful reply is cached in
 * SnappyDB and rebuilds the pager, its tab strip and its page listeners. Child pages report
 * scrolling through onFragmentScroll, which slides the shared header up by at most
 * mHeaderContentHeight and records that offset for every page. Wishlist changes, no-network
 * retries and the item count badge arrive as bus events, and the subscription lasts from onAttach
 * to onDetach.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.AlertDialogInterface;
import tw.com.dalbevik.buy4u.BusyInterface;
import tw.com.dalbevik.buy4u.Const;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.HomeWebPageBuilder;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.CallbackBundle;
import tw.com.dalbevik.buy4u.busevent.FailUpdateItemWishEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchSimilarWordFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.OpenBrowserEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.ReloadFavoriteMyAuctionListEvent;
import tw.com.dalbevik.buy4u.busevent.ReloadHomeCategoryListEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateBannerEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateHomeNumberEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateItemWishEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.view.MyCustomTextView;
import tw.com.dalbevik.buy4u.view.MySlidingTabLayout;
import tw.com.dalbevik.buy4u.view.OnScrollListener;
import tw.com.dalbevik.buy4u.view.WrapDefaultSliderView;

public class FragmentHome extends BaseFragment
        implements OnScrollListener, BaseSliderView.OnSliderClickListener {
    /**
     * Bundle key under which each child page receives mHeaderContentHeight, as it stood when the
     * adapter built that page.
     */
    public static final String ARG_HEADER_HEIGHT = "header_height";
    private static final String TAG = FragmentHome.class.getSimpleName();

    private FragmentHomeListener mListener;
    /**
     * Pixels the header can slide up: the header's measured height minus a tab height. It stays 0
     * until setUpSlidingTabViewPager or updateAnimation sets it.
     */
    private int mHeaderContentHeight;
    /**
     * While true, onFragmentScroll and updateAnimation do nothing.
     */
    private boolean mIsAnimating;
    /**
     * Set by onPageSelected only for positions that already have an offset entry.
     * recvUpdateHomeNumberEvent reads it to choose the page whose count is shown.
     */
    private int mCurrentPage;

    private SliderLayout banner_slider;
    private List<ProtocolData.ImageUrl> mBannerList;

    private RelativeLayout rl_header_content;
    private MySlidingTabLayout slidingTabLayout;
    private ViewPager mViewPager;
    private LinearLayout ll_option_content;
    private TextView tv_number;

    /**
     * Both maps are filled by the adapter's getItem under the page position and are cleared
     * together when updateCategoryView rebuilds the pager.
     */
    private HashMap<Integer, BaseFragment> mFragmentList;       // key: TABINDEX
    /**
     * onFragmentScroll writes the same clamped header offset into every key, so all entries
     * normally hold one value.
     */
    private HashMap<Integer, Integer> mFragmentScrollOffsets;   // key: TABINDEX
    /**
     * Reset to false on every pager rebuild. While it is false, getItem's home branch builds a
     * FragmentHomeViewLog.
     */
    private boolean mHasAddBlankFragment = false;

    /**
     * The caller's bundle becomes the fragment arguments unchanged; no key of it is read in this
     * class.
     */
    public static FragmentHome newInstance(Bundle bundle) {
        FragmentHome fragment = new FragmentHome();

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only when the fragment is recreated. The keys match those written in
        // onSaveInstanceState, and the banner list is parsed back from JSON with a TypeToken so
        // the element type is kept.
        if (savedInstanceState != null) {
            // 業務邏輯資料
            mBannerList = (List<ProtocolData.ImageUrl>)ProtocolData.getGson().fromJson(
                            savedInstanceState.getString("mBannerList"),
                            new TypeToken<List<ProtocolData.ImageUrl>>(){}.getType());

            // 介面抽象剖繪資料
            mHeaderContentHeight = savedInstanceState.getInt("mHeaderContentHeight", 0);
            mIsAnimating         = savedInstanceState.getBoolean("mIsAnimating", false);
            mCurrentPage         = savedInstanceState.getInt("mCurrentPage", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The banner list is stored as a Gson JSON string, which onCreate turns back into a list.
        if (outState != null) {
            // 業務邏輯資料
            outState.putString("mBannerList", ProtocolData.getGson().toJson(mBannerList));

            // 介面抽象剖繪資料
            outState.putInt("mHeaderContentHeight", mHeaderContentHeight);
            outState.putBoolean("mIsAnimating", mIsAnimating);
            outState.putInt("mCurrentPage", mCurrentPage);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Every new view starts with header height 0, page 0, no animation and empty page and
        // offset maps, whatever onCreate restored.
        mHeaderContentHeight = 0;
        mIsAnimating         = false;
        mCurrentPage         = 0;
        mFragmentList = new HashMap<>();
        mFragmentScrollOffsets = new HashMap<>();

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Search bar taps go through onOneClick, which posts GotoSearchSimilarWordFragmentEvent.
        view.findViewById(R.id.rl_search).setOnClickListener(onOneClick);

        banner_slider = (SliderLayout)view.findViewById(R.id.banner_slider);
        // Slides advance every 6000 ms. The slider stays hidden until recvUpdateBannerEvent
        // receives a non-empty list.
        banner_slider.setDuration(6000);
        banner_slider.setVisibility(View.INVISIBLE);

        rl_header_content = (RelativeLayout)view.findViewById(R.id.rl_home_header_content);
        MyCustomTextView tvSearch = (MyCustomTextView)view.findViewById(R.id.tvSearch);
        // API environments 1 and 2 label the search bar with their environment name and the
        // current API host; any other value keeps the layout's own text.
        switch (Const.ENV_API) {
            case 1:
                tvSearch.setText("BETA TEST " + MySharedPreferences.getAPIHost());
                break;
            case 2:
                tvSearch.setText("DEV TEST " + MySharedPreferences.getAPIHost());
                break;
        }
        ll_option_content = (LinearLayout)view.findViewById(R.id.ll_option);
        tv_number = (TextView) ll_option_content.findViewById(R.id.tv_number);
        // The badge shows "0" until recvUpdateHomeNumberEvent writes a page's total.
        tv_number.setText("0");

        slidingTabLayout = (MySlidingTabLayout)view.findViewById(R.id.sliding_tab_layout);
        mViewPager = (ViewPager)view.findViewById(R.id.view_pager);

        // rl_header_content has no width before its first layout, so the header height is computed
        // on the tab strip's first layout change. The listener then removes itself, so later
        // layouts do not recompute the height.
        slidingTabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                setUpSlidingTabViewPager();
                v.removeOnLayoutChangeListener(this);
            }
        });
        slidingTabLayout.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                    }
                });

        // The pager has no adapter until the home data request succeeds and its callback calls
        // updateCategoryView.
        updateView();  // 更新介面及資訊
        retrieveCategoryList(true); // 取得頻道
        return view;
    }

    @Override
    public void onFragmentUncover() {
        // Reapplies the inherited footer offset to the host's tab view. Any exception, such as a
        // host that is not an OnCommonInteractionListener, is printed and ignored.
        try {
            ((OnCommonInteractionListener)mListener).getTabView().setTranslationY(mFooterTabTranslationY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposes the inherited saveFooterTranslationY to callers outside this class.
     */
    public void saveFragmentFooterTranslationY(View view) {
        saveFooterTranslationY(view);
    }
    private void updateView() {
        // getActivity is needed to reach the UI thread, so nothing happens while the fragment is
        // detached.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MySharedPreferences.isLogin()) {

                }

                // 更新首頁的 Banner
                BusProvider.postOnMain(new UpdateBannerEvent.EventBuilder()
                        .setBannerList(MySharedPreferences.getAppConfigData().getBannerImageList())
                        .build());
            }
        });
    }

    /**
     * Returns 33 identical tab descriptors (3 copies × 11), all using the same layout, text view,
     * drawables and colors.
     */
    private List<MySlidingTabLayout.CustomTabView> makeCustomTabView() {
        ArrayList<MySlidingTabLayout.CustomTabView> customTabViewList = new ArrayList<>();

        int maxCategorySize = 11;
        for(int copy = 0; copy < 3; copy++) {
            for (int i = 0; i < maxCategorySize; i++) {
                customTabViewList.add(new MySlidingTabLayout.CustomTabView(R.layout.tab_sliding_hometab, R.id.text_view_tab,
                        R.drawable.shape_corner_solid_middle_334875, R.color.color_white,
                        R.drawable.selector_button_middle_44619d, R.color.color_white));
            }
        }

        return customTabViewList;
    }

    /**
     * The header is measured at its natural height. For example, if it measures 520 px and
     * home_tab_height is 48 px, 472 px can slide away and the tab strip stays visible.
     */
    private void setUpSlidingTabViewPager() {
        int screenWidth = rl_header_content.getWidth();
        // 以裝置螢幕寬計算 Outter Layout 高度
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.UNSPECIFIED);
        rl_header_content.measure(
                View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mHeaderContentHeight = rl_header_content.getMeasuredHeight() - (int)getResources().getDimension(R.dimen.home_tab_height);
    }

    private void childOnPageSelected(int position) {
        // Positions outside 0 to size - 1 are ignored. Only a page that is currently added
        // receives the call.
        if (position < 0 || position >= mFragmentList.size()) {
            return;
        }

        BaseFragment frag = mFragmentList.get(position);
        if (frag != null) {
            if (frag instanceof FragmentHomeShopItem) {
                FragmentHomeShopItem fragHomeShopItem = (FragmentHomeShopItem)frag;
                if (fragHomeShopItem.isAdded()) {
                    fragHomeShopItem.onPageSelected(position);
                }
            } else if (frag instanceof FragmentHomeViewLog) {
                FragmentHomeViewLog fragHomeViewLog = (FragmentHomeViewLog)frag;
                if (fragHomeViewLog.isAdded()) {
                    fragHomeViewLog.onPageSelected(position);
                }
            }
        }
    }

    /**
     * The first of the two page listeners. Only positions built by getItem have an offset entry,
     * so mCurrentPage never points at an unbuilt page.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (mFragmentScrollOffsets.containsKey(position)) {
                mCurrentPage = position;
                animateHeaderContent(mFragmentScrollOffsets.get(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Rebuilds the pager from fresh home data. Old pages are removed through the child fragment
     * manager before the new adapter replaces the old one.
     */
    private void updateCategoryView(final ProtocolData.HomeWebPageData homeWebPageData) {
        //配置首頁 sliding tab
        final List<ProtocolData.CategoryResult> CategoryResultList =
                homeWebPageData.getCategoryResultList();

        // Clearing all listeners first stops each rebuild from stacking extra copies; both
        // listeners are added again below.
        mViewPager.clearOnPageChangeListeners();
        if (!mFragmentList.isEmpty()) {
            FragmentStatePagerAdapter viewPagerAdapter = (FragmentStatePagerAdapter) mViewPager.getAdapter();
            // Removes old pages by keys 0 to size - 1, then resets the maps and the blank flag.
            for (int i = 0; i < mFragmentList.size(); i++) {
                getChildFragmentManager()
                        .beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .remove(mFragmentList.get(i))
                        .commit();
            }
            // Tells the outgoing adapter that its pages changed before the maps are emptied.
            viewPagerAdapter.notifyDataSetChanged();

            mFragmentList.clear();
            mFragmentScrollOffsets.clear();
            mHasAddBlankFragment = false;
        }

        mViewPager.addOnPageChangeListener(onPageChangeListener);

        // With 3 categories there are 4 pages and the limit is 4, so every page stays alive and
        // getItem runs for each one, which fills mFragmentList.
        mViewPager
                .setOffscreenPageLimit(CategoryResultList.size() + 1);    // 設置ViewPager的大小
        mViewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Walks the previous, current and next pages. For page 0, i = -1 wraps to
                        // the entry with key size - 1, and a key past the end yields null and is
                        // skipped. For example, with 4 pages, selecting 0 touches pages 3, 0 and
                        // 1.
                        for (int i = position - 1; i <= position + 1; i++) {
                            Fragment pagerFrag = mFragmentList.get(i);
                            if (i < 0) {
                                pagerFrag = mFragmentList.get(mFragmentList.size() - 1);
                            }
                            if (pagerFrag != null) {
                                if (pagerFrag instanceof FragmentHomeShopItem) {
                                    ((FragmentHomeShopItem) pagerFrag).scrollToY((int) rl_header_content.getTranslationY() * -1);
                                    ((FragmentHomeShopItem) pagerFrag).LoadData();
                                }
                                if (pagerFrag instanceof FragmentHomeViewLog) {
                                    ((FragmentHomeViewLog) pagerFrag).scrollToY((int) rl_header_content.getTranslationY() * -1);
                                }
                            }
                        }

                        // Snaps the header fully open or fully closed. For example, a translation
                        // of -60 becomes 0, while -250 becomes -(measured height -
                        // home_tab_height), such as -(520 - 48) = -472, which hides everything but
                        // the tabs.
                        if (Math.abs(rl_header_content.getTranslationY()) < 100) {
                            rl_header_content.setTranslationY(0);
                        } else {
                            rl_header_content.setTranslationY(
                                    (rl_header_content.getMeasuredHeight() - (int) getResources().getDimension(R.dimen.home_tab_height)) * -1
                            );
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

        mViewPager
                .setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        List<ProtocolData.CategoryResult> categoryResultList = homeWebPageData.getCategoryResultList();
                        int totalSize = categoryResultList.size() + 1;

                        // getCount is categories + 1, so positions run from 0 to size. Position 0,
                        // or any position when the list is empty, is the home page with the
                        // viewed and popular items (FragmentHomeViewLog).
                        if (position == 0 || position == totalSize || categoryResultList.isEmpty()) {
                            if (!mHasAddBlankFragment) {
                                Bundle bundle = new Bundle();
                                // The header height is copied at creation time. Later changes
                                // reach shop pages only through updateHeaderHeight.
                                bundle.putInt(ARG_HEADER_HEIGHT, mHeaderContentHeight);
                                bundle.putInt("TABINDEX", position);
                                // The view-log and popular item lists travel to the page as Gson
                                // JSON strings.
                                bundle.putString("VIEWLOG_LIST", ProtocolData.getGson().toJson(homeWebPageData.getViewLogResultList()));
                                bundle.putString("POPULARITEM_LIST", ProtocolData.getGson().toJson(homeWebPageData.getPopularItem()));
                                FragmentHomeViewLog fragViewLog = FragmentHomeViewLog.newInstance(bundle, rl_header_content, ll_option_content);
                                fragViewLog.setFragmentLink(FragmentHome.this);

                                mFragmentList.put(position, fragViewLog);
                                mFragmentScrollOffsets.put(position, 0);
                            } else {
                                BlankFragment fragment = BlankFragment.newInstance();
                                mFragmentList.put(position, fragment);
                                mFragmentScrollOffsets.put(position, 0);
                                mHasAddBlankFragment = true;
                            }

                            return mFragmentList.get(position);
                        } else if (position == (totalSize + 1)) {
                            BlankFragment fragment = BlankFragment.newInstance();
                            mFragmentList.put(position, fragment);
                            mFragmentScrollOffsets.put(position, 0);

                            return mFragmentList.get(position);
                        }

                        // Category pages are shifted by one: position 2 uses categoryResultList
                        // index 1.
                        int listIndex = position - 1;
                        ProtocolData.CategoryResult category = categoryResultList.get(listIndex);

                        Bundle bundle = new Bundle();
                        bundle.putInt(ARG_HEADER_HEIGHT, mHeaderContentHeight);
                        bundle.putInt("TABINDEX", position);
                        // The page receives the category's CID and SCID plus the whole category as
                        // JSON.
                        bundle.putString("CATEGORY_CID", category.getCustomCategoryCID());
                        bundle.putString("CATEGORY_SCID", category.getCustomCategorySCID());
                        bundle.putString("CATEGORY_RESULT", ProtocolData.toJson(category));

                        FragmentHomeShopItem frag =  FragmentHomeShopItem.newInstance(bundle, rl_header_content, ll_option_content);
                        frag.setFragmentLink(FragmentHome.this);

                        // Each built page is registered in both maps under its position, with a
                        // starting offset of 0.
                        mFragmentList.put(position, frag);
                        mFragmentScrollOffsets.put(position, 0);

                        return mFragmentList.get(position);
                    }

                    @Override
                    public int getCount() {
                        List<ProtocolData.CategoryResult> categoryResultList = homeWebPageData.getCategoryResultList();

                        // One home page plus one page per category, so an empty list gives a
                        // single page.
                        return categoryResultList.size() + 1;
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        List<ProtocolData.CategoryResult> categoryResultList = homeWebPageData.getCategoryResultList();

                        String uiTitle;

                        // Titles follow getItem: position 0 takes page_home_1 and category pages
                        // are shifted by one, so with 3 categories positions 1 to 3 take their titles.
                        if (position > 0 && position <= categoryResultList.size()) {
                            ProtocolData.CategoryResult categoryResult = categoryResultList.get(position - 1);
                            uiTitle = categoryResult.getUITitle();
                        } else {
                            uiTitle = getResources().getString(R.string.page_home_1);
                        }
                        return uiTitle;
                    }
                });

        // Both indicator colors use the same transparent color.
        final int color = ContextCompat.getColor(getContext(), R.color.transparent_IndicatorColor);
        slidingTabLayout.setLooping(true);
        slidingTabLayout.setCustomTabView(makeCustomTabView());//設置自定義的TabView佈局
        slidingTabLayout.setSelectedIndicatorColors(color, color);
        slidingTabLayout.setDistributeEvenly(true);
        // The strip is bound to the pager after the new adapter is set.
        slidingTabLayout.setViewPager(mViewPager);

        // One second later the strip scrolls to its first tab. The no-argument Handler posts to
        // the calling thread's looper.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                slidingTabLayout.scrollToTabFirst();

            }
        }, 1000);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentHomeListener or attaching fails with this message.
        // mListener is later also cast to OnCommonInteractionListener, BusyInterface and
        // AlertDialogInterface, so the host needs those interfaces as well.
        try {
            mListener = (FragmentHomeListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " +
                    FragmentHomeListener.class.getSimpleName());
        }

        // Bus subscribers in this class receive events only from here until the unregister call in
        // onDetach.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);

        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();

        // banner_slider is null until onCreateView has run.
        if (banner_slider != null) {
            banner_slider.stopAutoCycle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (banner_slider != null) {
            banner_slider.startAutoCycle();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // 頁面不使用時，停止輪播
        if (!hidden) {
            if (banner_slider != null) {
                banner_slider.startAutoCycle();
            }
        } else {
            if (banner_slider != null) {
                banner_slider.stopAutoCycle();
            }
        }
    }

    /**
     * Re-measures the header and subtracts user_tab_height. If the result differs from the stored
     * height, it is pushed to every FragmentHomeShopItem among the child fragments.
     */
    private void updateAnimation() {
        if (!mIsAnimating) {
            int screenWidth = rl_header_content.getWidth();
            // 以裝置螢幕寬計算 Outter Layout 高度
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.UNSPECIFIED);
            rl_header_content.measure(
                    View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int newHeaderContentHeight = rl_header_content.getMeasuredHeight() - (int)getResources().getDimension(R.dimen.user_tab_height);
            if (mHeaderContentHeight != newHeaderContentHeight) {
                mHeaderContentHeight = newHeaderContentHeight;

                FragmentManager mgr = getChildFragmentManager();
                List<Fragment> fragments = mgr.getFragments();
                if (fragments != null && !fragments.isEmpty()) {
                    for (Fragment frag : fragments) {
                        if (frag instanceof FragmentHomeShopItem) {
                            ((FragmentHomeShopItem)frag).updateHeaderHeight(mHeaderContentHeight);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFragmentScroll(Fragment child, int offset) {
        // Nothing happens before any page exists or while mIsAnimating is true.
        if (mFragmentScrollOffsets.size() > 0 && !mIsAnimating) {
            int tab = -1;
            if (child instanceof FragmentHomeShopItem) {
                tab = ((FragmentHomeShopItem)child).getTabIndex();
            }

            // Only a FragmentHomeShopItem on the current page moves the header. Other children
            // leave tab at -1, which never equals a pager position.
            if (tab == mViewPager.getCurrentItem()) {
                // The offset is clamped to the slidable height. For example, with a height of 472,
                // an offset of 600 moves the header to -472, and an offset of 100 moves it to
                // -100.
                int minOffset = Math.min(offset, mHeaderContentHeight);
                rl_header_content.setTranslationY(-minOffset);
                mFragmentScrollOffsets.put(mViewPager.getCurrentItem(), minOffset);
            }

            // Every stored offset then gets the same clamped value, whichever page scrolled.
            int minOffset = Math.min(offset, mHeaderContentHeight);
            for (int key : mFragmentScrollOffsets.keySet()) {
                mFragmentScrollOffsets.put(key, minOffset);
            }
        }

    }

    private void animateHeaderContent(int offset) {
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The link is the "linkUrl" entry that recvUpdateBannerEvent put in each slide's bundle.
        BusProvider.postOnMain(new OpenBrowserEvent.EventBuilder()
                .setUrl(slider.getBundle().getString("linkUrl"))
                .build());
    }

    /**
     *  取得 Home 頁面資訊
     */
    private void retrieveCategoryList(boolean isShowLoading) {
        // The name TAG + "retrieveCategoryList" and the isShowLoading bundle are the same keys
        // that recvRefreshNoNetworkEvent matches to rerun this method.
        if (!((OnCommonInteractionListener)mListener).isNetworkAvailable(
                true, TAG + "retrieveCategoryList",
                null,
                new CallbackBundle.BundleBuilder().putBoolean("isShowLoading", isShowLoading).build())) {
            return;
        }

        // Each callback branch below closes the dialog opened here.
        if (isShowLoading) {
            ((BusyInterface)mListener).showProgressDialog("",
                    getResources().getString(R.string.requesting));
        }

        DataPack.GetHomeWebPage homeWebPage = new HomeWebPageBuilder().build();

        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message<ProtocolData.HomeWebPageData>> call = buy4uService.getHomeWebPage(homeWebPage);

        // The callback arrives asynchronously and may come after the fragment is detached, so each
        // use of the context or resources is checked with isAdded first.
        call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.HomeWebPageData>>() {
            @Override
            public void onResponse(Call<ProtocolData.Message<ProtocolData.HomeWebPageData>> call, Response<ProtocolData.Message<ProtocolData.HomeWebPageData>> response) {
                if (!response.isSuccessful()) {
                    ((BusyInterface)mListener).dismissProgressDialog(0);
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (response.body().isSuccess()) {
                    final ProtocolData.HomeWebPageData homeWebPageData = response.body().getBody();

                    // The page data is stored before the tabs are rebuilt. A null body leaves the
                    // current tabs unchanged but still dismisses the dialog. A copy that has left
                    // its screen meanwhile (as after sign-up, which restarts it) only stores it.
                    if (homeWebPageData != null) {
                        SnappyDBHelper.saveHomeWebPageData(homeWebPageData);
                        if (isAdded()) {
                            updateCategoryView(homeWebPageData);
                        }
                    }

                    if (isShowLoading) {
                        ((BusyInterface)mListener).dismissProgressDialog(200L);
                    }
                }else {
                    // The server rejected the request: each message in its list is shown as a
                    // separate toast.
                    if (isShowLoading) {
                        ((BusyInterface)mListener).dismissProgressDialog(0);
                    }
                    List<String> msgList = response.body().getMessage();
                    for (String msg : msgList) {
                        ((AlertDialogInterface)mListener).showAlertToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProtocolData.Message<ProtocolData.HomeWebPageData>> call, Throwable t) {
                MyLog.d(TAG, t.getMessage());

                if (isAdded()) {
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }

                if (isShowLoading) {
                    ((BusyInterface)mListener).dismissProgressDialog(0);
                }
            }
        });
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.rl_search:
                    BusProvider.postOnMain(new GotoSearchSimilarWordFragmentEvent.EventBuilder().build());
                    break;
            }
        }
    };

    ////////////////////////////////////////////////////////
    // 收藏關注商品更新，需與【我的V拍】之【我的收藏】同步
    ////////////////////////////////////////////////////////

    @Subscribe
    public void recvUpdateItemWishEvent(UpdateItemWishEvent event) {
        // The event is handed over so recvRefreshNoNetworkEvent can replay it when the network
        // returns.
        if (!((OnCommonInteractionListener)mListener).isNetworkAvailable(
                true, TAG + "recvUpdateItemWishEvent",
                event,
                null)) {
            return;
        }

        // For an add, any failure (HTTP error, server rejection or network failure) restores the
        // opposite wishlist flag in SnappyDB and posts FailUpdateItemWishEvent carrying that flag.
        if (event.IsAddWishlist()) {
            DataPack.AddWishList addWishList = new DataPack.AddWishList(event.getPID());

            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<ProtocolData.Message<String>> call = buy4uService.AddWishList(addWishList);

            call.enqueue(new RestCallback<ProtocolData.Message<String>>() {
                @Override
                public void onResponse(Call<ProtocolData.Message<String>> call, Response<ProtocolData.Message<String>> response) {
                    if (!response.isSuccessful()) {
                        if (isAdded()) {
                            try {
                                toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // For example, a failed add (IsAddWishlist true) stores the favorite flag
                        // as false and posts an event with status false.
                        SnappyDBHelper.updateFavoriteInWishlist(event.getPID(), !event.IsAddWishlist());
                        BusProvider.postOnMain(new FailUpdateItemWishEvent.EventBuilder()
                                .setPID(event.getPID())
                                .setWishlistStatus(!event.IsAddWishlist())
                                .build());
                    } else if (response.body().isSuccess()) {
                        ((AlertDialogInterface)mListener).showAlertToast(R.string.favorite_shopitem_add);
                        // After a successful add, the favorites list elsewhere is asked to reload.
                        BusProvider.postOnMain(new ReloadFavoriteMyAuctionListEvent.EventBuilder().build());
                    } else {
                        List<String> msgList = response.body().getMessage();
                        for (String msg : msgList) {
                            ((AlertDialogInterface)mListener).showAlertToast(msg);
                        }

                        SnappyDBHelper.updateFavoriteInWishlist(event.getPID(), !event.IsAddWishlist());
                        BusProvider.postOnMain(new FailUpdateItemWishEvent.EventBuilder()
                                .setPID(event.getPID())
                                .setWishlistStatus(!event.IsAddWishlist())
                                .build());
                    }
                }

                @Override
                public void onFailure(Call<ProtocolData.Message<String>> call, Throwable t) {
                    MyLog.d(TAG, t.getMessage());
                    if (isAdded()) {
                        toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                    }

                    SnappyDBHelper.updateFavoriteInWishlist(event.getPID(), !event.IsAddWishlist());
                    BusProvider.postOnMain(new FailUpdateItemWishEvent.EventBuilder()
                            .setPID(event.getPID())
                            .setWishlistStatus(!event.IsAddWishlist())
                            .build());
                }
            });
        } else {
            // For a delete, failures only show a toast; the local flag is not restored.
            DataPack.DeleteWishList deleteWishList = new DataPack.DeleteWishList(event.getPID());

            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<ProtocolData.Message<String>> call = buy4uService.DeleteWishList(deleteWishList);

            call.enqueue(new RestCallback<ProtocolData.Message<String>>() {
                @Override
                public void onResponse(Call<ProtocolData.Message<String>> call, Response<ProtocolData.Message<String>> response) {
                    if (!response.isSuccessful()) {
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (response.body().isSuccess()) {
                        ((AlertDialogInterface)mListener).showAlertToast(R.string.favorite_shopitem_delete);
                        BusProvider.postOnMain(new ReloadFavoriteMyAuctionListEvent.EventBuilder().build());
                        // A successful delete also posts FailUpdateItemWishEvent with status
                        // false.
                        BusProvider.postOnMain(new FailUpdateItemWishEvent.EventBuilder()
                                .setPID(event.getPID())
                                .setWishlistStatus(false)
                                .build());
                    } else {
                        List<String> msgList = response.body().getMessage();
                        for (String msg : msgList) {
                            ((AlertDialogInterface)mListener).showAlertToast(msg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProtocolData.Message<String>> call, Throwable t) {
                    MyLog.d(TAG, t.getMessage());

                    if (isAdded()) {
                        toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                    }
                }
            });
        }
    }

    /**
     * 取得 Home 頁面資訊
     */
    @Subscribe
    public void recvReloadHomeCategoryListEvent(ReloadHomeCategoryListEvent event) {
        // Always shows the loading dialog.
        retrieveCategoryList(true);
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        // Reruns whichever call matches the stored callback name. A missing isShowLoading entry
        // defaults to no dialog.
        if ((TAG + "retrieveCategoryList").equals(event.getCallbackFuncName())) {
            retrieveCategoryList(event.getBundle().getBoolean("isShowLoading", false));
        } else if ((TAG + "recvUpdateItemWishEvent").equals(event.getCallbackFuncName())) {
            recvUpdateItemWishEvent((UpdateItemWishEvent)event.getCallbackEvent());
        }
    }

    // Banner 切換
    @Subscribe
    public void recvUpdateBannerEvent(UpdateBannerEvent event) {
        // Kept so onSaveInstanceState can save it.
        mBannerList = event.getBannerList();

        // 檢查 mBannerList 是否為空
        if (mBannerList == null) {
            banner_slider.setVisibility(View.INVISIBLE);
            return;
        }

        // An empty list hides the slider, but the slides are still cleared and auto-cycling
        // restarts with none.
        banner_slider.setVisibility(mBannerList.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        // Cycling is stopped before the slides are replaced and restarted after all of them are
        // added.
        banner_slider.stopAutoCycle();

        banner_slider.removeAllSliders();
        for ( ProtocolData.ImageUrl banner : mBannerList) {
            WrapDefaultSliderView defaultSliderView = new WrapDefaultSliderView(getContext());
            defaultSliderView
                    .empty(R.color.color_transparent) // 空白圖示
                    .image(banner.getImageUrl()) // Url
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop) // 縮放方式
                    .setOnSliderClickListener(this); // 點選監聽

            // Each slide gets a new bundle holding its link for onSliderClick.
            defaultSliderView.bundle(new Bundle());
            defaultSliderView.getBundle().putString("linkUrl", banner.getLinkUrl());

            banner_slider.addSlider(defaultSliderView);
        }

        banner_slider.startAutoCycle();
        banner_slider.setPresetTransformer(SliderLayout.Transformer.Default);
    }

    @Subscribe
    public void recvUpdateHomeNumberEvent(UpdateHomeNumberEvent event) {

        // Needs more than one page in the map. Every page, including the first and the last,
        // reads its own key.
        int pageIndex = -1;
        if (mFragmentList != null && mFragmentList.size() > 1) {
            if (mCurrentPage == 0) {
                pageIndex = mCurrentPage;
            } else if (mCurrentPage == mFragmentList.size() - 1) {
                pageIndex = mCurrentPage;
            } else {
                pageIndex = mCurrentPage;
            }
        }

        // For example, if mCurrentPage is 2 and that shop page reports a total of 37, the badge
        // reads "37". Other page types or a missing entry leave the text unchanged.
        if (pageIndex >= 0 ) {
            Fragment frag = mFragmentList.get(pageIndex);
            if (frag instanceof FragmentHomeShopItem) {
                FragmentHomeShopItem fragHomeShopItem = (FragmentHomeShopItem) frag;
                int totalNumber = fragHomeShopItem.getTotalNumber();
                tv_number.setText(String.valueOf(totalNumber));
            } else if (frag instanceof FragmentHomeViewLog) {
                FragmentHomeViewLog fragHomeViewLog = (FragmentHomeViewLog) frag;
                int totalNumber = fragHomeViewLog.getTotalNumber();
                tv_number.setText(String.valueOf(totalNumber));
            }
        }
    }

    /**
     * Has no methods. onAttach requires the host to implement it, while the actual calls go
     * through the other interfaces that mListener is cast to.
     */
    public interface FragmentHomeListener {
    }
}
