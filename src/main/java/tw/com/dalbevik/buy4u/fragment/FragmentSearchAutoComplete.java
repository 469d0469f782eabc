/*
 * Shows a search box above one list that switches between stored search history and
 * server-suggested related words. Each edit runs retrieveSimilarwords, which cancels the previous
 * suggestion request and keeps the new one in mSimilarwordsCall, so only the latest response
 * refills mSearchRelatedList and switches to the related tab. History is reloaded from
 * SnappyDBHelper when the view is built and on each AddSearchHistoryEvent from the bus. Submitting
 * posts a GotoSearchResultFragmentEvent carrying the query. The host context is cast to the
 * listener, OnCommonInteractionListener, AlertDialogInterface and BusyInterface, so onAttach must
 * have run before the view is created.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnListViewOnScrollListener;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.AlertDialogInterface;
import tw.com.dalbevik.buy4u.BusyInterface;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.SearchHistoryAdapter;
import tw.com.dalbevik.buy4u.adapter.SearchRelatedAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.api.SearchYProductBuilder;
import tw.com.dalbevik.buy4u.busevent.AddSearchHistoryEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoSearchResultFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class FragmentSearchAutoComplete extends BaseFragment {

    private static final String TAG = FragmentSearchAutoComplete.class.getSimpleName();

    /**
     * Host context set in onAttach; the code casts it to several interfaces, so the host must
     * implement each of them.
     */
    private FragmentSearchAutoCompleteListener mListener;

    SearchHistoryAdapter mHistoryAdapter;
    SearchRelatedAdapter mSearchRelatedAdapter;
    Button btn_tab_history;
    Button btn_tab_related;
    EditText et_looking_for;
    ListView list_search_history;
    View ll_search_breadcrumb;
    /**
     * Backing list of mHistoryAdapter. After it is replaced in onCreateView it is only cleared and
     * refilled, so the adapter keeps the same reference.
     */
    ArrayList<SearchHistoryAdapter.HistoryItem> mSearchHistoryItemList = new ArrayList<>();
    /**
     * Backing list of mSearchRelatedAdapter, cleared and refilled in place when a suggestion
     * response succeeds.
     */
    ArrayList<String> mSearchRelatedList = new ArrayList<>();
    /**
     * Moves the host's tab view, while mScrollListenerBottom moves this fragment's toolbar. Both
     * are fed from onScrollListener so the two footers slide together.
     */
    QuickReturnListViewOnScrollListener mScrollListenerFooter;
    QuickReturnListViewOnScrollListener mScrollListenerBottom;
    View fl_toolbar;
    /**
     * Latest suggestion request; callbacks compare their call with it to drop responses of
     * superseded requests.
     */
    Call<ProtocolData.Message<List<String>>> mSimilarwordsCall;
    /**
     * Argument key for the initial text of the search box.
     */
    public static final String QUERY = "QUERY";

    public FragmentSearchAutoComplete() {
    }

    public static FragmentSearchAutoComplete newInstance(Bundle bundle) {
        FragmentSearchAutoComplete fragment = new FragmentSearchAutoComplete();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fresh list for each created view, made before the history adapter below takes a
        // reference to it.
        mSearchHistoryItemList = new ArrayList<>();
        View rootView = inflater.inflate(R.layout.fragment_search_autocomplete, container, false);
        fl_toolbar = rootView.findViewById(R.id.fl_toolbar);
        et_looking_for = (EditText) rootView.findViewById(R.id.et_looking_for);
        et_looking_for.setOnEditorActionListener(onEditorActionListener);
        // afterTextChanged runs on every edit, including the setTextSafety call below, so a QUERY
        // argument starts a suggestion request at once. Each keystroke cancels the previous call
        // and enqueues its own, and only the response of the latest call is used.
        et_looking_for.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                retrieveSimilarwords();
            }
        });
        ll_search_breadcrumb = rootView.findViewById(R.id.ll_search_breadcrumb);
        ll_search_breadcrumb.setVisibility(View.GONE);
        ViewUtility.buttonScaleEffect(rootView.findViewById(R.id.btn_search));
        rootView.findViewById(R.id.btn_search).setOnClickListener(onOneClick);

        list_search_history = (ListView) rootView.findViewById(R.id.list_search);
        // Tab buttons are a list header, so they scroll with the rows; inflating with the list as
        // parent but not attaching gives them list layout params.
        View viewSearchTabHeader = inflater.inflate(R.layout.common_search_autocomplete_tab, list_search_history, false);
        btn_tab_history = (Button) viewSearchTabHeader.findViewById(R.id.btn_tab_history);
        btn_tab_related = (Button) viewSearchTabHeader.findViewById(R.id.btn_tab_related);
        btn_tab_history.setOnClickListener(onOneClick);
        btn_tab_related.setOnClickListener(onOneClick);
        list_search_history.addHeaderView(viewSearchTabHeader);
        // no divider
        list_search_history.setDivider(null);
        mHistoryAdapter = new SearchHistoryAdapter(getContext(), mSearchHistoryItemList);
        mSearchRelatedAdapter = new SearchRelatedAdapter(getContext(), mSearchRelatedList);
        list_search_history.setAdapter(mHistoryAdapter);

        // One tab height is the distance both quick-return footers may slide.
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        mScrollListenerFooter = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(((OnCommonInteractionListener) mListener).getTabView())
                .minFooterTranslation(footerHeight)
                .isSnappable(true) // setting it to true
                .build();
        mScrollListenerBottom = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(fl_toolbar)
                .minFooterTranslation(footerHeight)
                .isSnappable(true) // setting it to true
                .build();
        list_search_history.setOnScrollListener(onScrollListener);

        updateView();
        // History is filled before the tab click below, so the history tab opens with current
        // entries.
        updateHistoryList();
        // Runs through onOneClick, selecting the history button and setting mHistoryAdapter on the
        // list.
        btn_tab_history.performClick();
        if (getArguments() != null) {
            // A missing QUERY gives an empty string, for which retrieveSimilarwords sends no
            // request.
            Utility.setTextSafety(et_looking_for, getArguments().getString(QUERY, ""));
        }

        {
            // After 200 ms, a synthetic down and up touch at (0,0) is dispatched to the box, so it
            // reacts as if tapped and takes focus.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    et_looking_for.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    et_looking_for.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                }
            }, 200);
        }
        // Applies the last translation recorded by onScroll to the new toolbar and the host tab
        // view.
        onFragmentUncover();

        return rootView;
    }

    /**
     * Keeps the toolbar and host tab bar at the offset saved in mFooterTabTranslationY. Any
     * exception, such as fl_toolbar still being null before onCreateView, is printed and ignored.
     */
    @Override
    public void onFragmentUncover() {
        try {
            fl_toolbar.setTranslationY(mFooterTabTranslationY);
            ((OnCommonInteractionListener) mListener).getTabView().setTranslationY(mFooterTabTranslationY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateView() {
        if ((getActivity() != null) && (isAdded())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }


    /**
     * Rebuilds the history in place with one HistoryItem per entry returned by SnappyDBHelper, in
     * that order. It needs mHistoryAdapter, which is created in onCreateView.
     */
    private void updateHistoryList() {
        mSearchHistoryItemList.clear();
        List<ProtocolData.SearchHistoryData> keywordList = SnappyDBHelper.getSearchHistoryList();
        for (ProtocolData.SearchHistoryData keyword : keywordList) {
            mSearchHistoryItemList.add(new SearchHistoryAdapter.HistoryItem(keyword));
        }
        mHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (FragmentSearchAutoCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + FragmentSearchAutoCompleteListener.class.getSimpleName());
        }
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    /**
     * Passes each scroll to both quick-return listeners and hides the keyboard for any non-idle
     * scroll state. After each scroll it records the toolbar's translation, which
     * onFragmentUncover later restores.
     */
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollListenerFooter.onScrollStateChanged(view, scrollState);
            mScrollListenerBottom.onScrollStateChanged(view, scrollState);
            if (scrollState != SCROLL_STATE_IDLE) {
                ((OnCommonInteractionListener) mListener).hideSoftKeyboard();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            mScrollListenerBottom.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            try {
                mFooterTabTranslationY = fl_toolbar.getTranslationY();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Both tabs share one ListView: each tab toggles the two buttons' selected state and swaps the
     * adapter. The header stays because it was added before the first setAdapter.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.btn_search:
                    doSearch();
                    break;
                case R.id.btn_tab_history:
                    btn_tab_history.setSelected(true);
                    btn_tab_related.setSelected(false);
                    list_search_history.setAdapter(mHistoryAdapter);
                    break;
                case R.id.btn_tab_related:
                    btn_tab_history.setSelected(false);
                    btn_tab_related.setSelected(true);
                    list_search_history.setAdapter(mSearchRelatedAdapter);
                    break;
            }
        }
    };

    /**
     * Only IME_ACTION_SEARCH is handled. Returning false for other actions leaves them to the
     * default handling.
     */
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                et_looking_for.clearFocus();
                ((OnCommonInteractionListener) mListener).hideSoftKeyboard();
                doSearch();
                handled = true;
            }
            return handled;
        }
    };

    /**
     * The text is not trimmed, so " " counts as a query while "" only shows the no-keyword toast.
     * Otherwise it builds a SearchYProduct with search-result defaults and posts it on the main
     * thread; the subscriber opens the result screen.
     */
    private void doSearch() {
        Log.v("doSearch", "doSearch");
        String query = et_looking_for.getText().toString();
        if (query.isEmpty()) {
            ((AlertDialogInterface) mListener).showAlertToast(getString(R.string.page_search_error_no_keyword));
        } else {
            SearchYProductBuilder searchQueryBuilder = new SearchYProductBuilder();
            searchQueryBuilder.setQuery(query);
            searchQueryBuilder.setAsSearchResultDefaultValue();
            DataPack.SearchYProduct searchQuery = searchQueryBuilder.build();
            BusProvider.postOnMain(new GotoSearchResultFragmentEvent.EventBuilder()
                    .setSearchQuery(searchQuery)
                    .build());
        }
    }

    /**
     * performClick already swaps to the related adapter, and notifyDataSetChanged then shows the
     * refilled list.
     */
    private void doShowRelated() {
        btn_tab_related.performClick();
        list_search_history.setAdapter(mSearchRelatedAdapter);
        mSearchRelatedAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void recvAddSearchHistoryEvent(AddSearchHistoryEvent event) {
        updateHistoryList();
    }

    /**
     * The name matches the one passed to isNetworkAvailable in retrieveSimilarwords, so a refresh
     * event for that name repeats the request.
     */
    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        if ((TAG + "retrieveSimilarwords").equals(event.getCallbackFuncName())) {
            retrieveSimilarwords();
        }
    }

    /**
     * With no network nothing is sent and the callback name is handed to isNetworkAvailable. With
     * empty text nothing is sent and the previous call is not cancelled. Typing "ab": "a" enqueues
     * call A, then "b" cancels A and enqueues B, so only B's callbacks pass the identity checks.
     */
    private void retrieveSimilarwords() {
        if (((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG + "retrieveSimilarwords")) {
            if (!TextUtils.isEmpty(et_looking_for.getText())) {
                DataPack.SimilarwordsSearch similarwordsSearch = new DataPack.SimilarwordsSearch(et_looking_for.getText().toString());
                Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
                // Cancel before replacing the reference, so the old request stops and its
                // callbacks can be told apart.
                if (mSimilarwordsCall != null) {
                    mSimilarwordsCall.cancel();
                }
                Call<ProtocolData.Message<List<String>>> call = buy4uService.searchSimilarwords(similarwordsSearch);
                mSimilarwordsCall = call;
                call.enqueue(new RestCallback<ProtocolData.Message<List<String>>>() {
                    @Override
                    public void onResponse(Call<ProtocolData.Message<List<String>>> call, Response<ProtocolData.Message<List<String>>> response) {
                        // A response whose call is no longer mSimilarwordsCall belongs to older
                        // text and is dropped.
                        if (call != mSimilarwordsCall) {
                            return;
                        }
                        // HTTP failure: the progress dialog is dismissed and the error body is
                        // shown as a toast if the fragment is still added. An IOException while
                        // reading the body is only printed.
                        if (!response.isSuccessful()) {
                            ((BusyInterface) mListener).dismissProgressDialog(0);
                            try {
                                if (isAdded()) {
                                    this.toastErrorMessage(
                                            getContext(),
                                            response.errorBody().string(),
                                            getResources().getString(R.string.api_fail));
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The body's own success flag is checked separately from the HTTP
                            // status. A null word list keeps the previous suggestions but still
                            // switches to the related tab.
                            if (response.body().isSuccess()) {
                                List<String> newRelatedString = response.body().getBody();
                                if (newRelatedString != null) {
                                    mSearchRelatedList.clear();
                                    mSearchRelatedList.addAll(newRelatedString);
                                }
                                doShowRelated();
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            } else {
                                // Application-level failure: each server message becomes its own
                                // toast.
                                List<String> msgList = response.body().getMessage();
                                for (String msg : msgList) {
                                    ((AlertDialogInterface) mListener).showAlertToast(msg);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ProtocolData.Message<List<String>>> call, Throwable t) {
                        // Cancelling a call also reaches onFailure, so cancelled and superseded
                        // calls show no error.
                        if (call != mSimilarwordsCall || call.isCanceled()) {
                            return;
                        }
                        MyLog.d(TAG, t.getMessage());
                        if (isAdded()) {
                            this.toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                        }
                    }
                });
            }

        }
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface FragmentSearchAutoCompleteListener {

    }


}
