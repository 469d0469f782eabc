/*
 * Runs the search tab: a keyword box, a header row leading to category, saved and advanced search,
 * and a list of locally stored search history with a delete mode for picking and removing entries.
 * Navigation to other screens happens by posting events on BusProvider instead of calling the host
 * directly. The host context is stored in onAttach and later cast to OnCommonInteractionListener
 * and AlertDialogInterface, so it must implement those as well as FragmentSearchListener. Two
 * quick-return scroll listeners slide the host's tab bar and the delete button together, and the
 * delete button's offset is kept in mFooterTabTranslationY for restoring. The history list reloads
 * from SnappyDBHelper whenever add-history, login or logout events arrive.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnListViewOnScrollListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import tw.com.dalbevik.buy4u.AlertDialogInterface;
import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.SearchHistoryAdapter;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.AddSearchHistoryEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoChooseCategoryFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoPleaseLoginEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchAdvanceFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchAutoCompleteFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchResultFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchTemplateFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.LoginEvent;
import tw.com.dalbevik.buy4u.busevent.LogoutEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

/**
 * 主選單 - 搜尋
 */
public class FragmentSearch extends BaseFragment {

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param bundle A bundle passing to this fragment.
     * @return A new instance of fragment FragmentSearch.
     */
    public static FragmentSearch newInstance(Bundle bundle) {
        // The bundle is passed straight to setArguments without being read here, so any keys it
        // carries are for callers or the base class.
        FragmentSearch fragment = new FragmentSearch();
        fragment.setArguments(bundle);
        return fragment;
    }

    // region *** Private members ***
    private FragmentSearchListener mListener;

    /**
     * 搜尋記錄List
     */
    ArrayList<SearchHistoryAdapter.HistoryItem> mSearchHistoryItemList;
    /**
     * 搜尋記錄Adapter
     */
    SearchHistoryAdapter mHistoryAdapter;
    /**
     * KeyWord Edittext
     */
    EditText et_looking_for;
    /**
     * 搜尋記錄List清單
     */
    ListView list_search_history;
    /**
     * 全選(按下"刪除"前)
     */
    View tv_select_all;
    /**
     * 刪除(按下"刪除"後)
     */
    View btn_delete_saerch_history;
    /**
     * Footer moves the host's tab view and Bottom moves the delete button; both are built with the
     * same minimum translation so the two views slide in step.
     */
    QuickReturnListViewOnScrollListener mScrollListenerFooter;
    QuickReturnListViewOnScrollListener mScrollListenerBottom;

    /**
     * 是否在刪除模式
     */
    private boolean mInDeleteMode;
    // endregion


    // region *** System Callback ***
    public FragmentSearch() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Each time the view is built, delete mode is switched off and a new list object is made,
        // so the adapter created below binds to this fresh list.
        mInDeleteMode = false;
        mSearchHistoryItemList = new ArrayList<>();

        // 主頁
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        // 搜尋關鍵字
        et_looking_for = (EditText) view.findViewById(R.id.et_looking_for);
        et_looking_for.setOnEditorActionListener(onEditorActionListener);
        // Returning true consumes every touch, so the box never takes focus from a tap; instead
        // ACTION_DOWN opens the autocomplete screen at most once per 1000 ms. Example: taps at
        // 5000 ms and 5600 ms open it once, since 5600 is not greater than 5000 + 1000.
        et_looking_for.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    long current = System.currentTimeMillis();
                    if (current > lastSearchBoxHit + 1000) {
                        lastSearchBoxHit = current;
                        BusProvider.postOnMain(new GotoSearchAutoCompleteFragmentEvent.EventBuilder().build());
                    }
                }
                return true;
            }
        });

        // 搜尋記錄清單
        list_search_history = (ListView) view.findViewById(R.id.list_search_history);
        // Inflated with the list as parent but not attached, so the layout params fit a list
        // header; addHeaderView below does the attaching.
        View viewSearchHeader = inflater.inflate(R.layout.common_search_header, list_search_history, false);
        tv_select_all = viewSearchHeader.findViewById(R.id.tv_select_all);
        // 搜尋按鈕
        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_search));
        view.findViewById(R.id.btn_search).setOnClickListener(onOneClick);
        // 刪除按鈕
        btn_delete_saerch_history = view.findViewById(R.id.btn_delete_saerch_history);
        ViewUtility.buttonScaleEffect(btn_delete_saerch_history);
        btn_delete_saerch_history.setOnClickListener(onOneClick);
        // 分類搜尋
        viewSearchHeader.findViewById(R.id.ll_category_search).setOnClickListener(onOneClick);
        // 我的常用搜尋
        viewSearchHeader.findViewById(R.id.ll_saved_search).setOnClickListener(onOneClick);
        // 進階搜尋
        viewSearchHeader.findViewById(R.id.ll_advance_search).setOnClickListener(onOneClick);
        // 全選
        ViewUtility.buttonScaleEffect(viewSearchHeader.findViewById(R.id.tv_select_all));
        viewSearchHeader.findViewById(R.id.tv_select_all).setOnClickListener(onOneClick);
        // 刪除記錄模式
        ViewUtility.buttonScaleEffect(viewSearchHeader.findViewById(R.id.rl_delete_mode));
        viewSearchHeader.findViewById(R.id.rl_delete_mode).setOnClickListener(onOneClick);

        // 清單定義
        list_search_history.addHeaderView(viewSearchHeader);
        list_search_history.setDivider(null);
        // updateHistoryList refills this same list object and then only calls
        // notifyDataSetChanged, so the list given here must not be replaced.
        mHistoryAdapter = new SearchHistoryAdapter(getContext(), mSearchHistoryItemList);
        list_search_history.setAdapter(mHistoryAdapter);
        list_search_history.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        list_search_history.setClipToPadding(false);
        // With clipToPadding off, the bottom padding lets the last rows scroll up past the tab bar
        // and delete button instead of staying hidden under them.
        list_search_history.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.common_footer_margin_bottom));

        // 捲動視窗
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        // mListener is set in onAttach, which runs before onCreateView, so the cast has a host to
        // work on; footerHeight lets the tab bar slide down by its own height.
        mScrollListenerFooter = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(((OnCommonInteractionListener) mListener).getTabView())
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();
        mScrollListenerBottom = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(btn_delete_saerch_history)
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();
        // One listener is set on the list and forwards each callback to both quick-return
        // listeners, since a list holds only one scroll listener.
        list_search_history.setOnScrollListener(onScrollListener);

        // 更新視窗狀態
        updateView();

        // 更新搜尋記錄清單
        updateHistoryList();

        // 恢復可視狀態
        onFragmentUncover();
        return view;
    }
    // endregion


    // region *** BaseFragment ***
    @Override
    public void onFragmentUncover() {
        // Puts both footers back at the saved offset; any failure, such as a view field still
        // being null, is printed and ignored instead of thrown.
        try {
            btn_delete_saerch_history.setTranslationY(mFooterTabTranslationY);
            ((OnCommonInteractionListener) mListener).getTabView().setTranslationY(mFooterTabTranslationY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // endregion


    // region *** Private Method ***
    /**
     * 更新視窗元件狀態
     */
    private void updateView() {
        // Skipped when the fragment is not attached. INVISIBLE rather than GONE keeps the
        // select-all label and delete button holding their space when hidden.
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_select_all.setVisibility(mInDeleteMode ? View.VISIBLE : View.INVISIBLE);
                    btn_delete_saerch_history.setVisibility(mInDeleteMode ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
    }

    /**
     * 更新搜尋記錄清單
     */
    private void updateHistoryList() {
        // Rebuilds the list from the store with new HistoryItem objects, so delete selections on
        // the old items are dropped; mInDeleteMode itself is not changed here.
        mSearchHistoryItemList.clear();
        List<ProtocolData.SearchHistoryData> keywordList = SnappyDBHelper.getSearchHistoryList();
        for (ProtocolData.SearchHistoryData keyword : keywordList) {
            mSearchHistoryItemList.add(new SearchHistoryAdapter.HistoryItem(keyword));
        }
        mHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * 執行搜尋
     */
    private void doSearch() {
        String query = et_looking_for.getText().toString();
        // Only a completely empty string is rejected; a query of just spaces passes through to the
        // search.
        if (query.isEmpty()) {
            ((AlertDialogInterface) mListener).showAlertToast(getString(R.string.page_search_error_no_keyword));
        } else {
            // 一般搜尋，執行搜尋
            DataPack.SearchYProduct searchQuery = new DataPack.SearchYProduct();
            // calcVerificationCode is called after the defaults and query are set; calling it
            // earlier would compute it before the query is in place.
            searchQuery.setAsSearchResultDefaultValue();
            searchQuery.setQuery(query);
            searchQuery.calcVerificationCode();
            BusProvider.postOnMain(
                    new GotoSearchResultFragmentEvent.EventBuilder()
                            .setSearchQuery(searchQuery).build());
        }
    }

    /**
     * 選擇所有記錄
     */
    private void doSelectAllHistory() {
        if (mInDeleteMode) {
            YoYo.with(Techniques.Pulse)
                    .duration(400)
                    .playOn(tv_select_all);
            // Toggles the selection: if every item is already selected all are cleared, otherwise
            // all are selected. Example: 3 items with 2 selected gives isAllSelected false, so all
            // 3 become selected; an empty list leaves isAllSelected true and changes nothing.
            boolean isAllSelected = true;
            for (SearchHistoryAdapter.HistoryItem item : mSearchHistoryItemList) {
                if (!item.isDeleteSelect()) {
                    isAllSelected = false;
                    break;
                }
            }
            for (SearchHistoryAdapter.HistoryItem item : mSearchHistoryItemList) {
                item.setDeleteSelect(!isAllSelected);
            }
            mHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刪除選擇的搜尋記錄
     */
    private void doDeleteSearchHistory() {
        if (mInDeleteMode) {
            YoYo.with(Techniques.Pulse)
                    .duration(400)
                    .playOn(btn_delete_saerch_history);
            // Splits the items: selected ones are removed from the store by title, and the rest
            // are kept to refill the adapter.
            boolean isSelected = false;
            ArrayList<SearchHistoryAdapter.HistoryItem> newItemList
                    = new ArrayList<>();
            for (SearchHistoryAdapter.HistoryItem item : mSearchHistoryItemList) {
                if (item.isDeleteSelect()) {
                    isSelected = true;
                    SnappyDBHelper.deleteSearchHistory(item.getHistoryTitle());
                } else {
                    newItemList.add(item);
                }
            }
            // 結束刪除模式
            if (isSelected) {
                // Once at least one item is deleted, the adapter is refilled with the kept items
                // and delete mode is left; with nothing selected a toast is shown and delete mode
                // stays on.
                mHistoryAdapter.clear();
                mHistoryAdapter.addAll(newItemList);
                flipDeleteMode();
            } else {
                // 沒有任何刪除項目被選擇
                ((AlertDialogInterface) mListener).showAlertToast(getResources().getString(R.string.page_search_7));
            }
        }
    }

    /**
     * 切換刪除模式
     */
    private void flipDeleteMode() {
        // Entering delete mode needs a non-empty list, while leaving is always allowed, so an
        // empty list after deleting still exits. On leaving, each item's selection is cleared so
        // the next delete session starts with nothing picked.
        if (mInDeleteMode || !mSearchHistoryItemList.isEmpty()) {
            mInDeleteMode = !mInDeleteMode;
            for (SearchHistoryAdapter.HistoryItem item : mSearchHistoryItemList) {
                item.setInDeleteMode(mInDeleteMode);
                if (!mInDeleteMode) {
                    item.setDeleteSelect(false);
                }
            }
            mHistoryAdapter.notifyDataSetChanged();
            updateView();
        }
    }
    // endregion


    // region *** BUS Subscribe ***
    @Subscribe
    public void recvAddSearchHistoryEvent(AddSearchHistoryEvent event) {
        // Registration happens in onAttach, so these handlers run on events posted while the
        // fragment is attached and reload the list from the store.
        updateHistoryList();
    }

    @Subscribe
    public void recvLogoutEvent(LogoutEvent event) {
        // Reloads the list so it shows whatever the store holds after logging out.
        updateHistoryList();
    }

    @Subscribe
    public void recvLoginEvent(LoginEvent event) {
        // 登入後清空搜尋紀錄
        SnappyDBHelper.clearAllSearchHistoryData();
        // The store is cleared before the reload, so after a login the list shows no earlier
        // searches.
        updateHistoryList();
    }
    // endregion


    // region *** ListView ScrollListener ***
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Both footers get the same scroll state so their snapping stays in step.
            mScrollListenerFooter.onScrollStateChanged(view, scrollState);
            mScrollListenerBottom.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            mScrollListenerBottom.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // 捲動完儲存位置
            try {
                // The delete button's offset is stored as the shared value that onFragmentUncover
                // later applies to both the button and the tab bar.
                mFooterTabTranslationY = btn_delete_saerch_history.getTranslationY();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    // endregion


    // region *** Listener (Search related) ***
    private long lastSearchBoxHit = 0;
    /**
     * Click handling is routed by view id. The header buttons and the search and delete buttons
     * all share this one listener, and ids not listed in the switch are ignored.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.btn_search:
                    // 搜尋
                    doSearch();
                    break;
                case R.id.ll_category_search:
                    // 分類搜尋
                    BusProvider.postOnMain(
                            new GotoChooseCategoryFragmentEvent.EventBuilder()
                                    .setPageOption(ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION.SHOW_RESULT).build());
                    break;
                // Saved searches need a logged-in user; otherwise a login prompt event is posted
                // instead.
                case R.id.ll_saved_search:
                    if (MySharedPreferences.isLogin()) {
                        // 已登入
                        BusProvider.postOnMain(
                                new GotoSearchTemplateFragmentEvent.EventBuilder().build());
                    } else {
                        // 未登入
                        BusProvider.postOnMain(
                                new GotoPleaseLoginEvent.EventBuilder().build());
                    }
                    break;
                case R.id.ll_advance_search:
                    // 進階搜尋
                    BusProvider.postOnMain(
                            new GotoSearchAdvanceFragmentEvent.EventBuilder().build());
                    break;
                case R.id.tv_select_all:
                    // 選擇全部
                    doSelectAllHistory();
                    break;
                case R.id.rl_delete_mode:
                    // 切換是否進入刪除記錄模式
                    flipDeleteMode();
                    break;
                case R.id.btn_delete_saerch_history:
                    // 刪除選定的記錄
                    doDeleteSearchHistory();
                    break;
            }
        }
    };

    /**
     * Only the keyboard's search action is handled, by clearing focus and hiding the keyboard; it
     * does not run doSearch, which only the search button triggers. Other actions return false so
     * default handling applies.
     */
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // 搜尋Keyword 鍵盤編輯完成處理
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                et_looking_for.clearFocus();
                ((OnCommonInteractionListener) mListener).hideSoftKeyboard();
                handled = true;
            }
            return handled;
        }
    };
    // endregion


    // region *** onAttach/onDetach ***

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement FragmentSearchListener fails here with a message naming
        // the interface, not later at a cast.
        try {
            mListener = (FragmentSearchListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FragmentSearchListener.class.getSimpleName());
        }
        // Paired with the unregister in onDetach, so the subscriber methods only receive events
        // while attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab is shown again the tab bar is set fully visible at 0, not at the saved
        // offset that onFragmentUncover uses.
        if (!hidden) {
            // 如果是這頁顯示，將Tab整個 show出來
            try {
                ((OnCommonInteractionListener) mListener).getTabView().setTranslationY(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface FragmentSearchListener {
    }
    // endregion
}
