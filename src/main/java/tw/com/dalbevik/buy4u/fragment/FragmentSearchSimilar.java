/*
 * Shows a search screen with a keyword box and a list of past searches, and lets the user switch
 * to a delete mode to select and remove history entries, persisting changes through
 * SnappyDBHelper. onCreateView builds the view and routes every button through one shared click
 * listener, and the keyboard's search action through an editor listener. mInDeleteMode is the
 * shared state: flipDeleteMode sets it and copies it into each history item, and updateView shows
 * or hides the select-all and delete controls from it. The host context must implement
 * FragmentSearchSimilarListener, which onAttach checks. The fragment is registered on the event
 * bus from onAttach until onDetach, so it receives search-history events only in that span.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.AlertDialogInterface;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.SearchHistoryAdapter;
import tw.com.dalbevik.buy4u.busevent.AddSearchHistoryEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class FragmentSearchSimilar extends BaseFragment {

    /**
     * Host context captured in onAttach; it is also cast to OnCommonInteractionListener and
     * AlertDialogInterface, so a host lacking those gets a ClassCastException when the keyboard is
     * hidden or a toast is shown.
     */
    private FragmentSearchSimilarListener mListener;
    /**
     * True while the history list is in multi-select delete mode; reset to false each time the
     * view is created.
     */
    private boolean mInDeleteMode;


    /**
     * Marker with no methods that the host context must implement; onAttach rejects contexts that
     * don't.
     */
    public interface FragmentSearchSimilarListener {

    }

    /**
     * Passes the bundle as the fragment's arguments, which the framework keeps when it recreates
     * the fragment.
     */
    public static FragmentSearchSimilar newInstance(Bundle bundle) {
        FragmentSearchSimilar fragment = new FragmentSearchSimilar();
        fragment.setArguments(bundle);
        return fragment;
    }

    public FragmentSearchSimilar() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    EditText et_looking_for;
    ListView list_search_history;
    SearchHistoryAdapter mHistoryAdapter;
    View tv_select_all;
    View btn_delete_saerch_history;
    /**
     * Item list given to the adapter in onCreateView; select-all, delete and mode-flip change
     * these items directly and then notify the adapter.
     */
    ArrayList<SearchHistoryAdapter.HistoryItem> mSearchHistoryItemList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A recreated view always starts outside delete mode, which matches the hidden controls
        // set by updateView below.
        mInDeleteMode = false;
        mSearchHistoryItemList = new ArrayList<>();

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_similarword, container, false);

        et_looking_for = (EditText) view.findViewById(R.id.et_looking_for);
        et_looking_for.setOnEditorActionListener(onEditorActionListener);
        btn_delete_saerch_history = view.findViewById(R.id.btn_delete_saerch_history);

        list_search_history = (ListView) view.findViewById(R.id.list_search_history);
        // Inflated with the list as parent but not attached, then added as a header view so these
        // controls scroll with the history rows.
        View viewSearchHeader = inflater.inflate(R.layout.common_search_header, list_search_history, false);

        tv_select_all = viewSearchHeader.findViewById(R.id.tv_select_all);
        list_search_history.addHeaderView(viewSearchHeader);
        list_search_history.setDivider(null);
        mHistoryAdapter = new SearchHistoryAdapter(getContext(), mSearchHistoryItemList);
        list_search_history.setAdapter(mHistoryAdapter);

        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_search));
        view.findViewById(R.id.btn_search).setOnClickListener(onOneClick);

        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_delete_saerch_history));
        view.findViewById(R.id.btn_delete_saerch_history).setOnClickListener(onOneClick);

        viewSearchHeader.findViewById(R.id.ll_category_search).setOnClickListener(onOneClick);
        viewSearchHeader.findViewById(R.id.ll_saved_search).setOnClickListener(onOneClick);
        viewSearchHeader.findViewById(R.id.ll_advance_search).setOnClickListener(onOneClick);

        ViewUtility.buttonScaleEffect(viewSearchHeader.findViewById(R.id.tv_select_all));
        viewSearchHeader.findViewById(R.id.tv_select_all).setOnClickListener(onOneClick);

        ViewUtility.buttonScaleEffect(viewSearchHeader.findViewById(R.id.rl_delete_mode));
        viewSearchHeader.findViewById(R.id.rl_delete_mode).setOnClickListener(onOneClick);

        updateView();
        updateHistoryList();

        return view;
    }

    private void updateView() {
        // Skips the update when the fragment is not attached, since getActivity() would be null;
        // posting through runOnUiThread lets callers on other threads use it.
        if(this.getActivity() != null
                && this.isAdded() == true) {

            this.getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // INVISIBLE rather than GONE keeps the controls' space, so the layout
                            // does not shift when the mode is toggled.
                            tv_select_all.setVisibility(mInDeleteMode == true ? View.VISIBLE : View.INVISIBLE);
                            btn_delete_saerch_history.setVisibility(mInDeleteMode == false ? View.INVISIBLE : View.VISIBLE);
                        }
                    }
            );
        }
    }

    private void updateHistoryList() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a message naming the required interface.
        try {
            mListener = (FragmentSearchSimilarListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " +FragmentSearchSimilarListener.class.getSimpleName());
        }
        // 註冊事件匯流排
        BusProvider.getInstance().register(this);
    }

    /**
     * Pairs with the register call in onAttach, so no AddSearchHistoryEvent reaches a detached
     * fragment.
     */
    @Override
    public void onDetach() {
        // 反註冊事件匯流排
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View view) {
            // One listener serves every button and dispatches on view id; ids with no case are
            // ignored.
            switch(view.getId()) {
                case R.id.btn_search: doSearch(); break;
                case R.id.tv_select_all: doSelectAllHistory(); break;
                case R.id.rl_delete_mode: flipDeleteMode(); break;
                case R.id.btn_delete_saerch_history: doDeleteSearchHistory(); break;
            }
        }
    };

    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
            boolean consumed = false;
            // Only the search action is handled: focus is dropped, the host hides the keyboard and
            // the action is consumed. Other actions return false and keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                et_looking_for.clearFocus();
                ((OnCommonInteractionListener)mListener).hideSoftKeyboard();
                consumed = true;
            }
            return consumed;
        }
    };

    private void doSearch() {
    }

    /**
     * Toggles the selection. If every item is already selected, all are deselected; otherwise all
     * are selected. Example: three items with two selected gives isAllSelected false, so all three
     * become selected, and a second press deselects them. On an empty list nothing changes.
     */
    private void doSelectAllHistory() {
        if(mInDeleteMode == true) {
            YoYo.with(Techniques.Pulse)
                    .duration(400)
                    .playOn(tv_select_all);
            boolean isAllSelected = true;
            for (SearchHistoryAdapter.HistoryItem item : mSearchHistoryItemList) {
                if (item.isDeleteSelect() == false) {
                    isAllSelected = false;
                    break;
                }
            }
            for (SearchHistoryAdapter.HistoryItem item : mSearchHistoryItemList) {
                item.setDeleteSelect(isAllSelected == true ? false : true);
            }
            mHistoryAdapter.notifyDataSetChanged();
        }
    }

    private void doDeleteSearchHistory() {
        if(mInDeleteMode == true) {
            YoYo.with(Techniques.Pulse)
                    .duration(400)
                    .playOn(btn_delete_saerch_history);
            // The first pass collects unselected items and notes whether any item is selected.
            // Example: A (selected), B, C (selected) gives newItemList [B], and the second pass
            // deletes A and C from the database by title.
            boolean mIsAnySelectedTag = false;
            ArrayList<SearchHistoryAdapter.HistoryItem> newItemList = new ArrayList<SearchHistoryAdapter.HistoryItem>();
            for (SearchHistoryAdapter.HistoryItem item : mSearchHistoryItemList) {
                if (item.isDeleteSelect() == true) {
                    mIsAnySelectedTag = true;
                } else {
                    newItemList.add(item);
                }
            }
            if (mIsAnySelectedTag == true) {
                for (SearchHistoryAdapter.HistoryItem item : mSearchHistoryItemList) {
                    if (item.isDeleteSelect() == true) {
                        SnappyDBHelper.deleteSearchHistory(item.getHistoryTitle());
                    }
                }

                // The adapter's contents are replaced with the survivors. Leaving delete mode then
                // clears the selection flags on the remaining items. If nothing was selected, a
                // toast is shown instead and the mode stays on.
                mHistoryAdapter.clear();
                mHistoryAdapter.addAll(newItemList);
                flipDeleteMode();
            } else {
                ((AlertDialogInterface)mListener).showAlertToast(getResources().getString(R.string.page_search_7));
            }
        }
    }

    private void flipDeleteMode() {
        mInDeleteMode = mInDeleteMode == true ? false : true;
        for(SearchHistoryAdapter.HistoryItem item : mSearchHistoryItemList) {
            item.setInDeleteMode(mInDeleteMode);
            // Leaving delete mode clears selections, so the next entry into delete mode starts
            // with nothing checked.
            if(mInDeleteMode == false) {
                item.setDeleteSelect(false);
            }
        }
        // The rows are refreshed first, then the header controls follow the new mode.
        mHistoryAdapter.notifyDataSetChanged();
        updateView();
    }

    @Subscribe
    public void recvAddSearchHistoryEvent(AddSearchHistoryEvent event) {
        SnappyDBHelper.addSearchHistory(event.getSearchHistoryData());
        updateHistoryList();
    }

}
