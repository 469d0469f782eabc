/*
 * Hosts three child pages in a container below a shared header and moves the header with the page
 * on screen. onCreate picks the starting page from saved state or arguments. onCreateView wires
 * the tab buttons and waits for the header's first layout, then setUpPages measures the header and
 * adds the pages, or relinks pages the fragment manager restored. Tab clicks go through showPage,
 * which swaps the visible page and restores that page's header offset. Pages report their scroll
 * through onFragmentScroll, which keeps one offset per page in mPageScrollOffsets.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.view.OnScrollListener;

/**
 * My auctions as three pages under one header: bidding (FragmentGavelBid), won (FragmentGavelWin)
 * and shipping (FragmentGavelShipping). The "mTab" argument, a ConstAPI.GAVEL_TAB ordinal, picks
 * the page shown first. The header lies over the pages; its top part scrolls away with the shown
 * page while its tab row stays.
 */
public class FragmentGavel extends BaseFragment implements OnScrollListener {

    /**
     * Bundle key under which each page receives mHeaderContentHeight.
     */
    public static final String ARG_HEADER_HEIGHT = "header_height";

    /**
     * Indexed by GAVEL_TAB ordinal, like mTabButtons and mPageScrollOffsets; setUpPages and
     * showPage find the pages by these tags.
     */
    private static final String[] PAGE_TAGS = {"GAVEL_BID", "GAVEL_WIN", "GAVEL_SHIP"};

    private FragmentGavelListener mListener;

    private LinearLayout ll_header_content;
    private Button[] mTabButtons;

    /**
     * How far the header can move up: its measured height minus the tab row height. Also the cap
     * for stored scroll offsets.
     */
    private int mHeaderContentHeight;
    /**
     * GAVEL_TAB ordinal of the visible page; kept in saved state.
     */
    private int mCurrentPage;
    // The header offset each page last reported, so switching pages puts the header back there.
    private int[] mPageScrollOffsets = new int[3];

    public interface FragmentGavelListener {
    }

    public static FragmentGavel newInstance(Bundle bundle) {
        FragmentGavel fragment = new FragmentGavel();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the arguments, so a recreated screen returns to the
        // page last shown rather than the one first requested. Without "mTab", BID is used.
        if (savedInstanceState != null) {
            mHeaderContentHeight = savedInstanceState.getInt("mHeaderContentHeight");
            mCurrentPage = savedInstanceState.getInt("mCurrentPage");
        } else if (getArguments() != null) {
            mCurrentPage = getArguments().getInt("mTab", ConstAPI.GAVEL_TAB.BID.ordinal());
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

        View view = inflater.inflate(R.layout.fragment_gavel, container, false);

        ll_header_content = (LinearLayout) view.findViewById(R.id.ll_gavel_header_content);
        // In ConstAPI.GAVEL_TAB order: BID, WIN, SHIP.
        mTabButtons = new Button[]{
                (Button) view.findViewById(R.id.btn_tab_bid),
                (Button) view.findViewById(R.id.btn_tab_win),
                (Button) view.findViewById(R.id.btn_tab_ship)};
        for (Button button : mTabButtons) {
            button.setOnClickListener(onOneClick);
        }
        // Each new view starts with every page's header unscrolled.
        mPageScrollOffsets = new int[3];

        // The pages take the header height as their blank list header, so they are set up once the
        // header has been laid out and can be measured.
        ll_header_content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed first so the pages are set up only once; later layout changes neither
                // re-measure nor re-add pages.
                v.removeOnLayoutChangeListener(this);
                setUpPages();
            }
        });

        // Puts the host's tab view back at mFooterTabTranslationY when this view is built.
        onFragmentUncover();
        return view;
    }

    @Override
    public void onFragmentUncover() {
        // The cast or the tab view may fail; the error is printed and the view is left as it is.
        try {
            OnCommonInteractionListener l = (OnCommonInteractionListener) mListener;
            l.getTabView().setTranslationY(mFooterTabTranslationY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets a page pass the tab view so this fragment's footer translation is stored.
     */
    public void saveFragmentFooterTranslationY(View fragmentTabView) {
        saveFooterTranslationY(fragmentTabView);
    }

    private void setUpPages() {
        // The layout callback can arrive after the fragment is detached, when getResources and the
        // child fragment manager cannot be used.
        if (!isAdded()) {
            return;
        }
        // 氛圍背景的高度 = 'fragment頭部內容的高度' - 'user_tab_height高度'
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(ll_header_content.getWidth(), View.MeasureSpec.UNSPECIFIED);
        ll_header_content.measure(View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Example: a header measured at 420 px with user_tab_height 120 px gives 300, so the
        // header can move up 300 px and leave the tab row visible.
        mHeaderContentHeight = ll_header_content.getMeasuredHeight() - (int) getResources().getDimension(R.dimen.user_tab_height);

        FragmentManager mgr = getChildFragmentManager();
        FragmentGavelBid fragBid = (FragmentGavelBid) mgr.findFragmentByTag(PAGE_TAGS[0]);
        FragmentGavelWin fragWin = (FragmentGavelWin) mgr.findFragmentByTag(PAGE_TAGS[1]);
        FragmentGavelShipping fragShip = (FragmentGavelShipping) mgr.findFragmentByTag(PAGE_TAGS[2]);

        // If any page is missing, all three are created with the same header height, each with its
        // own Bundle copy.
        if (fragBid == null || fragWin == null || fragShip == null) {
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_HEADER_HEIGHT, mHeaderContentHeight);
            fragBid = FragmentGavelBid.newInstance(bundle);
            fragWin = FragmentGavelWin.newInstance(new Bundle(bundle));
            fragShip = FragmentGavelShipping.newInstance(new Bundle(bundle));
            Fragment[] pages = {fragBid, fragWin, fragShip};

            // The pages stay off the back stack, so back leaves this page as a whole.
            FragmentTransaction ft = mgr.beginTransaction();
            for (int i = 0; i < pages.length; i++) {
                ft.add(R.id.fl_gavel_content, pages[i], PAGE_TAGS[i]);
                // Every page except mCurrentPage is hidden in the same transaction, so the first
                // frame shows only the chosen page.
                if (i != mCurrentPage) {
                    ft.hide(pages[i]);
                }
            }
            // commit is asynchronous, so a tab tapped before it runs finds no page in showPage and
            // does nothing.
            ft.commit();
        }
        // Pages brought back by the fragment manager lose their link and get it again here.
        fragBid.setFragmentLink(this);
        fragWin.setFragmentLink(this);
        fragShip.setFragmentLink(this);

        updateTabButtons();
    }

    private void showPage(int page) {
        FragmentManager mgr = getChildFragmentManager();
        FragmentTransaction ft = mgr.beginTransaction();
        for (int i = 0; i < PAGE_TAGS.length; i++) {
            Fragment frag = mgr.findFragmentByTag(PAGE_TAGS[i]);
            if (frag == null) {
                // No page is shown or hidden and mCurrentPage stays the same until all three pages
                // exist.
                return;
            }
            if (i == page) {
                ft.show(frag);
            } else {
                ft.hide(frag);
            }
        }
        ft.commit();

        mCurrentPage = page;
        // Moves the header to the offset this page last reported. Example: leaving a page scrolled
        // 300 px for one at 40 px moves the header from -300 to -40.
        ll_header_content.setTranslationY(-mPageScrollOffsets[page]);
        updateTabButtons();
    }

    private void updateTabButtons() {
        for (int i = 0; i < mTabButtons.length; i++) {
            mTabButtons[i].setSelected(i == mCurrentPage);
        }
    }

    @Override
    public void onFragmentScroll(Fragment child, int offset) {
        // Any child that is neither a win page nor a shipping page is counted as the bid page.
        int page = ConstAPI.GAVEL_TAB.BID.ordinal();
        if (child instanceof FragmentGavelWin) {
            page = ConstAPI.GAVEL_TAB.WIN.ordinal();
        } else if (child instanceof FragmentGavelShipping) {
            page = ConstAPI.GAVEL_TAB.SHIP.ordinal();
        }
        // Only the top part of the header scrolls away; the tab row stays on screen.
        mPageScrollOffsets[page] = Math.min(offset, mHeaderContentHeight);
        // Hidden pages still store their offset, but only the visible page moves the header.
        if (page == mCurrentPage) {
            ll_header_content.setTranslationY(-mPageScrollOffsets[page]);
        }
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            // Ids other than the three tab buttons are ignored.
            switch (v.getId()) {
                case R.id.btn_tab_bid:
                    showPage(ConstAPI.GAVEL_TAB.BID.ordinal());
                    break;
                case R.id.btn_tab_win:
                    showPage(ConstAPI.GAVEL_TAB.WIN.ordinal());
                    break;
                case R.id.btn_tab_ship:
                    showPage(ConstAPI.GAVEL_TAB.SHIP.ordinal());
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement FragmentGavelListener; otherwise attaching fails
            // with a message that names the interface.
            mListener = (FragmentGavelListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FragmentGavelListener.class.getSimpleName());
        }
    }
}
