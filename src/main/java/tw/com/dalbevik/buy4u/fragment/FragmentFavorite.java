/*
 * Once its header has been laid out, sets up two child list pages and passes each the measured
 * height of the header's scrolling part as blank space above its list. Each page reports its
 * scroll offset through onFragmentScroll. That offset, capped at the height, is stored per page
 * and moves the header up when its page is the one shown. Tab buttons switch pages by hiding one
 * and showing the other, which puts the header back at the new page's stored offset. The current
 * page and the header height survive a restore through the saved state.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.view.OnScrollListener;

/**
 * Favorites tab: the wish list (FragmentFavoriteMyAuction) and the favourite sellers
 * (FragmentFavoriteSeller) as two pages under one header. The header lies over the pages; its top
 * part scrolls away with the shown page while its tab row stays.
 */
public class FragmentFavorite extends BaseFragment implements OnScrollListener {

    /**
     * Key of the int argument that each page reads as its header height.
     */
    public static final String ARG_HEADER_HEIGHT = "header_height";

    private static final int PAGE_MY_AUCTION = 0;
    private static final int PAGE_SELLER = 1;
    /**
     * The tags let setUpPages and showPage find the pages again, including pages the fragment
     * manager restores.
     */
    private static final String[] PAGE_TAGS = {"FAVORITE_MY_AUCTION", "FAVORITE_SELLER"};

    private FragmentFavoriteListener mListener;

    private LinearLayout ll_header_content;
    private Button btn_tab_my_auction;
    private Button btn_tab_seller;

    private int mHeaderContentHeight;
    /**
     * Holds PAGE_MY_AUCTION or PAGE_SELLER; it is 0 on a fresh start, so the wish list is shown
     * first.
     */
    private int mCurrentPage;
    // The header offset each page last reported, so switching pages puts the header back there.
    private int[] mPageScrollOffsets = new int[2];

    public interface FragmentFavoriteListener {
    }

    public static FragmentFavorite newInstance(Bundle args) {
        FragmentFavorite fragment = new FragmentFavorite();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only these two values are restored; the per-page offsets are not saved and start at
        // zero.
        if (savedInstanceState != null) {
            mHeaderContentHeight = savedInstanceState.getInt("mHeaderContentHeight");
            mCurrentPage = savedInstanceState.getInt("mCurrentPage");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("mHeaderContentHeight", mHeaderContentHeight);
            outState.putInt("mCurrentPage", mCurrentPage);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_favorite, container, false);

        ll_header_content = (LinearLayout) view.findViewById(R.id.ll_favorite_header_content);
        btn_tab_my_auction = (Button) view.findViewById(R.id.btn_tab_my_auction);
        btn_tab_my_auction.setOnClickListener(onOneClick);
        btn_tab_seller = (Button) view.findViewById(R.id.btn_tab_seller);
        btn_tab_seller.setOnClickListener(onOneClick);
        mPageScrollOffsets = new int[2];

        // The pages take the header height as their blank list header, so they are set up once the
        // header has been laid out and can be measured.
        ll_header_content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing the listener at once makes setUpPages run on the first layout only;
                // later height changes are picked up by updateAnimation when the tab is shown
                // again.
                v.removeOnLayoutChangeListener(this);
                setUpPages();
            }
        });

        // The tab bar is restored when the view is made, as well as when the fragment is
        // uncovered.
        onFragmentUncover();
        return view;
    }

    @Override
    public void onFragmentUncover() {
        try {
            // The listener is cast to the common host interface to reach the tab bar; any failure,
            // such as a host without that interface, is printed and skipped.
            OnCommonInteractionListener l = (OnCommonInteractionListener) mListener;
            l.getTabView().setTranslationY(mFooterTabTranslationY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveFragmentFooterTranslationY(View fragmentTabView) {
        saveFooterTranslationY(fragmentTabView);
    }

    /**
     * 氛圍背景的高度 = 'fragment頭部內容的高度' - 'user_tab_height高度'
     */
    private int measureHeaderContentHeight() {
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(ll_header_content.getWidth(), View.MeasureSpec.UNSPECIFIED);
        // The header is measured again with an unbounded height instead of reading its laid-out
        // size, so this gives the height its content wants.
        ll_header_content.measure(View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // For example, a measured header of 300 px with a user_tab_height of 100 px gives 200, the
        // most the header may move up.
        return ll_header_content.getMeasuredHeight() - (int) getResources().getDimension(R.dimen.user_tab_height);
    }

    private void setUpPages() {
        // The layout callback can arrive after the fragment was detached, when the child manager
        // and resources can no longer be used.
        if (!isAdded()) {
            return;
        }
        mHeaderContentHeight = measureHeaderContentHeight();

        FragmentManager mgr = getChildFragmentManager();
        FragmentFavoriteMyAuction fragMyAuction = (FragmentFavoriteMyAuction) mgr.findFragmentByTag(PAGE_TAGS[PAGE_MY_AUCTION]);
        FragmentFavoriteSeller fragSeller = (FragmentFavoriteSeller) mgr.findFragmentByTag(PAGE_TAGS[PAGE_SELLER]);

        // Pages are made only when the manager has not brought both back; the page that is not
        // current is added hidden, so a restored mCurrentPage of 1 opens on the seller page.
        if (fragMyAuction == null || fragSeller == null) {
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_HEADER_HEIGHT, mHeaderContentHeight);
            fragMyAuction = FragmentFavoriteMyAuction.newInstance(bundle);
            // The seller page gets its own copy of the bundle, so the two pages do not share one
            // arguments object.
            fragSeller = FragmentFavoriteSeller.newInstance(new Bundle(bundle));

            // The pages stay off the back stack, so back never removes them from the tab.
            mgr.beginTransaction()
                    .add(R.id.fl_favorite_content, fragMyAuction, PAGE_TAGS[PAGE_MY_AUCTION])
                    .add(R.id.fl_favorite_content, fragSeller, PAGE_TAGS[PAGE_SELLER])
                    .hide(mCurrentPage == PAGE_SELLER ? fragMyAuction : fragSeller)
                    .commit();
        }
        // Pages brought back by the fragment manager lose their link and get it again here.
        fragMyAuction.setFragmentLink(this);
        fragSeller.setFragmentLink(this);

        // Marks the tab of mCurrentPage, which may come from saved state.
        updateTabButtons();
    }

    private void showPage(int page) {
        FragmentManager mgr = getChildFragmentManager();
        Fragment fragMyAuction = mgr.findFragmentByTag(PAGE_TAGS[PAGE_MY_AUCTION]);
        Fragment fragSeller = mgr.findFragmentByTag(PAGE_TAGS[PAGE_SELLER]);
        // Before setUpPages has run the pages do not exist, and a tap does nothing.
        if (fragMyAuction == null || fragSeller == null) {
            return;
        }

        mCurrentPage = page;
        mgr.beginTransaction()
                .hide(page == PAGE_SELLER ? fragMyAuction : fragSeller)
                .show(page == PAGE_SELLER ? fragSeller : fragMyAuction)
                .commit();
        // For example, with stored offsets of 120 and 0, switching to the seller page moves the
        // header from -120 back to 0.
        ll_header_content.setTranslationY(-mPageScrollOffsets[page]);
        updateTabButtons();
    }

    private void updateTabButtons() {
        btn_tab_my_auction.setSelected(mCurrentPage == PAGE_MY_AUCTION);
        btn_tab_seller.setSelected(mCurrentPage == PAGE_SELLER);
    }

    @Override
    public void onFragmentScroll(Fragment child, int offset) {
        // Any child that is not a seller page counts as the wish-list page.
        int page = (child instanceof FragmentFavoriteSeller) ? PAGE_SELLER : PAGE_MY_AUCTION;
        // Only the top part of the header scrolls away; the tab row stays on screen.
        mPageScrollOffsets[page] = Math.min(offset, mHeaderContentHeight);
        // With a header height of 200, a reported offset of 350 is stored as 200, and the header
        // stops at -200. A hidden page's offset is only stored here and is applied later by
        // showPage.
        if (page == mCurrentPage) {
            ll_header_content.setTranslationY(-mPageScrollOffsets[page]);
        }
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.btn_tab_my_auction:
                    showPage(PAGE_MY_AUCTION);
                    break;
                case R.id.btn_tab_seller:
                    showPage(PAGE_SELLER);
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement the empty listener interface; otherwise attaching fails with
            // a ClassCastException that names the host.
            mListener = (FragmentFavoriteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FragmentFavoriteListener.class.getSimpleName());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The view check skips the update when the tab is shown before its view exists.
        if (!hidden && ll_header_content != null) {
            // The header height is measured again every time the tab is shown.
            updateAnimation();
        }
    }

    private void updateAnimation() {
        int newHeaderContentHeight = measureHeaderContentHeight();
        // Pages are told only when the height has changed, and only pages whose view exists
        // receive it.
        if (mHeaderContentHeight != newHeaderContentHeight) {
            mHeaderContentHeight = newHeaderContentHeight;
            FragmentManager mgr = getChildFragmentManager();
            FragmentFavoriteMyAuction fragMyAuction = (FragmentFavoriteMyAuction) mgr.findFragmentByTag(PAGE_TAGS[PAGE_MY_AUCTION]);
            FragmentFavoriteSeller fragSeller = (FragmentFavoriteSeller) mgr.findFragmentByTag(PAGE_TAGS[PAGE_SELLER]);
            if (fragMyAuction != null && fragMyAuction.getView() != null) {
                fragMyAuction.updateHeaderHeight(mHeaderContentHeight);
            }
            if (fragSeller != null && fragSeller.getView() != null) {
                fragSeller.updateHeaderHeight(mHeaderContentHeight);
            }
        }
    }
}
