/*
 * Shows the user's custom categories, read from SnappyDB, in a drag-sortable list, and keeps the
 * server and SnappyDB copies in step with each change. A drop sends the new order at once, a
 * delete event removes one entry on the server, and the save button sends the whole list with its
 * selection flags; each call that succeeds clears SnappyDB and rewrites it from the list. Three
 * lists are shared: mCustomCategoryList is what the adapter shows, mOrigCustomCategoryList is the
 * starting snapshot trimmed by deletes, and mReadonlyOrigCategoryList stays as first loaded, so
 * the save and back buttons can tell what changed. Otto bus events received between onAttach and
 * onDetach reload the list, refresh the save button and rerun calls that were stopped for lack of
 * network.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnListViewOnScrollListener;
import com.google.gson.reflect.TypeToken;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.AlertDialogInterface;
import tw.com.dalbevik.buy4u.BusyInterface;
import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.FragmentOnBackClickInterface;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.CustomCategoryAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.ProtocolData.CategoryResult;
import tw.com.dalbevik.buy4u.api.ProtocolData.CommonCustomCategoryResult;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.CustomCategoryListModifyEvent;
import tw.com.dalbevik.buy4u.busevent.DeleteCustomCategoryEvent;
import tw.com.dalbevik.buy4u.busevent.GotoChooseCategoryFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchTemplateFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.ReloadHomeCategoryListEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateCustomCategoryListEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;
import tw.com.dalbevik.buy4u.view.LoadMoreDragSortListView;

/**
 * Leaving this screen is always done by posting a BackFragmentEvent on the bus, from the back
 * button, after a save, or when nothing needs saving.
 */
public class FragmentCustomCategory extends BaseFragment implements FragmentOnBackClickInterface {
    private static final String TAG = FragmentCustomCategory.class.getSimpleName();

    /**
     * Set in onAttach to the host activity, which the code also casts to
     * OnCommonInteractionListener, BusyInterface and AlertDialogInterface, so the host must
     * implement all of them or those casts throw ClassCastException.
     */
    private FragmentCustomCategoryListener mListener;

    public interface FragmentCustomCategoryListener {

    }

    private CustomCategoryAdapter mCustomCategoryAdapter;
    /**
     * Backing list of the adapter; updateView refills it in place from SnappyDB, drops reorder it
     * and deletes shrink it, and it is the payload of both the order and the select requests.
     */
    private List<CategoryResult> mCustomCategoryList;
    /**
     * Baseline for isModifiedCustomCategoryList and the source of the selection flags restored in
     * doOrderCustomCategoryList; a successful delete removes the matching entry here too, so a
     * delete on its own does not count as an unsaved change.
     */
    private List<CategoryResult> mOrigCustomCategoryList;
    /**
     * Never edited after loading; only isModifiedOrigCustomCategoryList reads it, to decide on
     * back whether the home category list needs a reload.
     */
    private List<CategoryResult> mReadonlyOrigCategoryList;
    /**
     * Set by an UpdateCustomCategoryListEvent or by a delete that removed a baseline entry; makes
     * the back button reload the home category list even when no selected entry differs. It is
     * kept across recreation through the saved state.
     */
    private boolean mForceReloadCustomCategory;

    /**
     * Starts hidden; recvCustomCategoryListModifyEvent shows it only while
     * isModifiedCustomCategoryList returns true.
     */
    private View btn_save;

    private RelativeLayout rl_footer_progress;
    private RelativeLayout iv_empty_view;
    private TextView tv_category_title;

    /**
     * One helper slides the activity's tab view and the other slides this screen's bottom toolbar;
     * both are fed by the same list scroll.
     */
    QuickReturnListViewOnScrollListener mScrollListenerFooter, mScrollListenerBottom;
    View rl_footer_toolbar;

    /**
     * The list takes a single scroll listener, so this one forwards each callback to both
     * quick-return helpers and then records the toolbar's current translation in
     * mFooterTabTranslationY for onFragmentUncover to reapply.
     */
    LoadMoreDragSortListView.OnListScrollListener onScrollListener = new LoadMoreDragSortListView.OnListScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            mScrollListenerFooter.onScrollStateChanged(absListView, scrollState);
            mScrollListenerBottom.onScrollStateChanged(absListView, scrollState);
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mScrollListenerFooter.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
            mScrollListenerBottom.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);

            try {
                mFooterTabTranslationY = rl_footer_toolbar.getTranslationY();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    public FragmentCustomCategory() {
    }

    public static FragmentCustomCategory newInstance(Bundle bundle) {
        FragmentCustomCategory fragment = new FragmentCustomCategory();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each list comes back from a Gson JSON string stored under the field's own name in
        // onSaveInstanceState; the keys in both methods must stay identical or the lists restore
        // as null.
        if(savedInstanceState != null) {
            mCustomCategoryList = ProtocolData.getGson().fromJson(savedInstanceState.getString("mCustomCategoryList"), new TypeToken<List<ProtocolData.CategoryResult>>(){}.getType());
            mOrigCustomCategoryList = ProtocolData.getGson().fromJson(savedInstanceState.getString("mOrigCustomCategoryList"), new TypeToken<List<ProtocolData.CategoryResult>>(){}.getType());
            mReadonlyOrigCategoryList = ProtocolData.getGson().fromJson(savedInstanceState.getString("mReadonlyOrigCategoryList"), new TypeToken<List<ProtocolData.CategoryResult>>() {}.getType());
            mForceReloadCustomCategory = savedInstanceState.getBoolean("mForceReloadCustomCategory", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The same Gson instance writes the lists here that onCreate uses to read them, so the
        // JSON shape round-trips.
        if(outState != null) {
            outState.putString("mCustomCategoryList", ProtocolData.getGson().toJson(mCustomCategoryList));
            outState.putString("mOrigCustomCategoryList", ProtocolData.getGson().toJson(mOrigCustomCategoryList));
            outState.putString("mReadonlyOrigCategoryList", ProtocolData.getGson().toJson(mReadonlyOrigCategoryList));
            outState.putBoolean("mForceReloadCustomCategory", mForceReloadCustomCategory);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The lists are rebuilt from SnappyDB on every view creation, unless onCreate restored
        // them. mOrigCustomCategoryList and mReadonlyOrigCategoryList start equal. Only the first
        // is changed later, by deletes.
        if (savedInstanceState == null) {
            mCustomCategoryList = new ArrayList<>();
            mOrigCustomCategoryList = new ArrayList<>();
            mReadonlyOrigCategoryList = new ArrayList<>();
            // Two separate ArrayLists are filled, so removing an entry from
            // mOrigCustomCategoryList does not shorten mReadonlyOrigCategoryList.
            mOrigCustomCategoryList.addAll(SnappyDBHelper.getCustomCategoryResultList());
            mReadonlyOrigCategoryList.addAll(SnappyDBHelper.getCustomCategoryResultList());
            mForceReloadCustomCategory = false;
        }

        View view = inflater.inflate(R.layout.fragment_custom_category_list, container, false);

        tv_category_title = (TextView) view.findViewById(R.id.tv_category_title);

        iv_empty_view = (RelativeLayout) view.findViewById(R.id.iv_empty_view);
        rl_footer_progress = (RelativeLayout) view.findViewById(R.id.rl_footer_progress);
        // The rotating spinner shows from the start; showEmptyViewOrLoading(true, true) puts the
        // screen in the loading state until updateView has read SnappyDB.
        Animation animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        rl_footer_progress.findViewById(R.id.tv_progress).startAnimation(animRotate);
        showEmptyViewOrLoading(true, true);

        btn_save = view.findViewById(R.id.btn_save);
        btn_save.setVisibility(View.GONE);

        view.findViewById(R.id.btn_back).setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_back));
        view.findViewById(R.id.btn_save).setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_save));
        view.findViewById(R.id.btn_search_condition_add).setOnClickListener(onOneClick);
        view.findViewById(R.id.btn_category_add).setOnClickListener(onOneClick);

        rl_footer_toolbar = view.findViewById(R.id.rl_footer_toolbar);

        LoadMoreDragSortListView mListView = (LoadMoreDragSortListView) view.findViewById(R.id.list_view);
        mListView.setDivider(null);

        // Adds a blank, non-selectable footer one tab height tall below the last row, the same
        // height used as the footers' minimum translation.
        View dummyFooter = new View(getContext());
        dummyFooter.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.tab_height));
        mListView.addFooterView(dummyFooter, null, false);

        // The observer recounts selected entries after every notifyDataSetChanged, so the title
        // and the adapter's selected count follow any data change.
        mCustomCategoryAdapter = new CustomCategoryAdapter(getContext(), mCustomCategoryList);
        mCustomCategoryAdapter.registerDataSetObserver(categoryAdapterObserver);
        mListView.setAdapter(mCustomCategoryAdapter);

        int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        // Both footers use the tab height as their minimum translation and are snappable; the
        // first one is the activity's tab view, fetched through the listener cast.
        mScrollListenerFooter = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(((OnCommonInteractionListener)mListener).getTabView())
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();
        mScrollListenerBottom = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(rl_footer_toolbar)
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();

        mListView.setOnListScrollListener(onScrollListener);

        // Create dragsort controller.
        DragSortController mController = buildController(mListView);

        // Set Drag Sort Listener
        mListView.setFloatViewManager(mController);
        // The controller serves as both float-view manager and touch listener, which is how drags
        // start from the row's handle.
        mListView.setOnTouchListener(mController);
        mListView.setDragListener(onDragListener);
        mListView.setDropListener(onDropListener);


        // updateView replaces mCustomCategoryList's contents with SnappyDB's even after a restore;
        // onFragmentUncover then puts both footers at the recorded translation.
        updateView();
        onFragmentUncover();

        return view;
    }

    /**
     * Applies the last recorded mFooterTabTranslationY to both footers so they reappear where they
     * were at the last scroll; a failure is only printed.
     */
    @Override
    public void onFragmentUncover() {
        try {
            rl_footer_toolbar.setTranslationY(mFooterTabTranslationY);
            ((OnCommonInteractionListener) mListener).getTabView().setTranslationY(mFooterTabTranslationY);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    DataSetObserver categoryAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateTotalSelectedCategoryNumber();
        }
    };

    /**
     * Counts entries whose flag equals 1, hands the count to the adapter and formats it into the
     * title. With three entries flagged 1, 0 and 1, the count is 2.
     */
    private void updateTotalSelectedCategoryNumber() {
        int totalSelected = 0;
        for(CategoryResult categoryResult : mCustomCategoryList) {
            if(categoryResult.getCustomCategorySelected() == 1) {
                totalSelected++;
            }
        }
        mCustomCategoryAdapter.updateTotalSelected(totalSelected);

        // The count and the fixed value 10 are the two format arguments of the title string.
        String title = String.format(getResources().getString(R.string.page_custom_category_1), totalSelected, 10);
        Utility.setTextSafety(tv_category_title, title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Throws with a message naming the required interface when the host does not implement
            // it.
            mListener = (FragmentCustomCategoryListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + FragmentCustomCategoryListener.class.getSimpleName());
        }

        // register for bus events
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        // Pairs with the register call in onAttach; after this, bus events are no longer delivered
        // to this fragment.
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    /**
     * isShow toggles the whole empty container; showLoadingProgress picks the spinner or the empty
     * message inside it, never both.
     */
    private void showEmptyViewOrLoading(boolean isShow, boolean showLoadingProgress) {
        iv_empty_view.setVisibility((isShow ? View.VISIBLE : View.GONE));

        if (showLoadingProgress) {
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.GONE);
            rl_footer_progress.setVisibility(View.VISIBLE);
        }
        else {
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
            rl_footer_progress.setVisibility(View.GONE);
        }
    }

    // back button click callback
    @Override
    public boolean onBackClick() {
        return false;
    }

    private void updateView() {
        // Returns without touching views or the list when the fragment is not attached to an
        // activity.
        if(getActivity() == null || !isAdded()) return;

        // The refill, adapter notify and view changes always run on the UI thread, whichever
        // thread calls updateView.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared and refilled rather than reassigned, so the list object stays the one
                // the adapter was built with.
                mCustomCategoryList.clear();
                mCustomCategoryList.addAll(SnappyDBHelper.getCustomCategoryResultList());
                mCustomCategoryAdapter.notifyDataSetChanged();
                // The empty message replaces the spinner, and shows only when SnappyDB returned no
                // entries.
                showEmptyViewOrLoading(mCustomCategoryList.isEmpty(), false);

                updateTotalSelectedCategoryNumber();
            }
        });
    }

    /**
     * Checks that every entry selected now appears, in the same relative order, among the entries
     * that were selected at load time. Orig selected [A,B], current selected [B,A]: B is found at
     * index 1, then A is searched from index 1 onward, is not found, and the method returns true.
     * Entries not selected now are skipped.
     */
    private boolean isModifiedOrigCustomCategoryList() {
        for(int i=0, origIndex=0; i<mCustomCategoryList.size(); i++) {
            CategoryResult categoryCur = mCustomCategoryList.get(i);
            if(categoryCur.getCustomCategorySelected() == 1) {
                boolean isFound = false;
                // origIndex is not reset per outer entry, so each search continues from where the
                // last match was found; that is what makes a reorder count as a change.
                for(; origIndex<mReadonlyOrigCategoryList.size(); origIndex++) {
                    CategoryResult categoryOrig = mReadonlyOrigCategoryList.get(origIndex);
                    if(categoryOrig.getCustomCategorySelected() == 1 && categoryOrig.isEquals(categoryCur, false)) {
                        isFound = true;
                        break;
                    }
                }

                if(!isFound) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Compares the list entry by entry against the baseline with isEquals(..., true). Baseline
     * [A,B] and current [A,B,C]: A and B match, and C counts as a change only if it is selected.
     */
    private boolean isModifiedCustomCategoryList() {
        // A shorter list than the baseline is always reported as modified.
        if(mCustomCategoryList.size() < mOrigCustomCategoryList.size()) {
            return true;
        }
        else {
            for (int i = 0; i < mCustomCategoryList.size(); i++) {
                CategoryResult categoryOrig;
                if(i < mOrigCustomCategoryList.size())
                    categoryOrig = mOrigCustomCategoryList.get(i);
                else
                    categoryOrig = null;

                CategoryResult categoryCur;
                if(i < mCustomCategoryList.size())
                    categoryCur = mCustomCategoryList.get(i);
                else
                    categoryCur = null;

                if(categoryCur != null && categoryOrig != null) {
                    if (!categoryCur.isEquals(categoryOrig, true)) {
                        return true;
                    }
                }
                else {
                    if(categoryCur != null && categoryCur.getCustomCategorySelected() == 1) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    private boolean isModifiedSelectCustomCategoryList() {
        List<CategoryResult> origSelectList = new ArrayList<>();
        List<CategoryResult> curSelectList = new ArrayList<>();

        for(int i=0; i<mOrigCustomCategoryList.size(); i++) {
            CategoryResult categoryResult = mOrigCustomCategoryList.get(i);
            if(categoryResult.getCustomCategorySelected() == 1) {
                origSelectList.add(categoryResult);
            }
        }

        for(int i=0; i<mCustomCategoryList.size(); i++) {
            CategoryResult categoryResult = mCustomCategoryList.get(i);
            if(categoryResult.getCustomCategorySelected() == 1) {
                curSelectList.add(categoryResult);
            }
        }

        if(origSelectList.size() != curSelectList.size()) {
            return true;
        }
        else {
            for(int i=0; i<origSelectList.size(); i++) {
                CategoryResult categoryOrig = origSelectList.get(i);
                CategoryResult categoryCur = curSelectList.get(i);
                if(!categoryCur.isEquals(categoryOrig, true)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Asks the home screen, through a bus event on the main thread, to reload its category list.
     */
    private void _updateHomeSlidingTab() {
        BusProvider.postOnMain(new ReloadHomeCategoryListEvent.EventBuilder().build());
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View view) {
            switch (view.getId()) {
                case R.id.btn_save:

                    // With changes the list is sent to the server and the screen closes only after
                    // success; without changes it closes at once.
                    if(isModifiedCustomCategoryList()) {
                        doSelectCustomCategoryList();
                    }
                    else {
                        BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                    }

                    break;

                case R.id.btn_back:
                    // Back never saves; it only asks home to reload when the forced flag is set or
                    // the selected entries differ from load time, then always closes.
                    if(mForceReloadCustomCategory || isModifiedOrigCustomCategoryList()) {
                        _updateHomeSlidingTab();
                    }

                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                    break;

                case R.id.btn_search_condition_add:
                    // Both add buttons open their picker only when the list is below the limit;
                    // otherwise canAddNewCustomCategory shows the toast.
                    if(canAddNewCustomCategory(true)) {
                        BusProvider.postOnMain(new GotoSearchTemplateFragmentEvent.EventBuilder().setIsForCustomCategory(true).build());
                    }
                    break;

                case R.id.btn_category_add:
                    if(canAddNewCustomCategory(true)) {
                        BusProvider.postOnMain(new GotoChooseCategoryFragmentEvent.EventBuilder().setPageOption(ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION.FOR_HOME_CUSTOM_CATEGORY).build());
                    }
                    break;
            }
        }
    };

    /**
     * Caps the list at 30 entries: with 29 adding is allowed, with 30 it returns false and, when
     * toastMessage is true, shows the formatted limit message.
     */
    private boolean canAddNewCustomCategory(boolean toastMessage) {
        boolean canAdd = true;

        if(mCustomCategoryList.size() >= 30) {
            if(toastMessage) {
                String msg = String.format(getResources().getString(R.string.page_custom_category_5), 30);
                ((AlertDialogInterface)mListener).showAlertToast(msg);
            }

            canAdd = false;
        }

        return canAdd;
    }

    DragSortListView.DragListener onDragListener = new DragSortListView.DragListener() {
        @Override
        public void drag(int from, int to) {
        }
    };

    /**
     * A drop on the same position does nothing, avoiding a server call; otherwise the item is
     * moved in the adapter and the new order is sent at once.
     */
    DragSortListView.DropListener onDropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from != to) {
                ProtocolData.CategoryResult itemFrom = mCustomCategoryAdapter.getItem(from);
                mCustomCategoryAdapter.remove(itemFrom);
                mCustomCategoryAdapter.insert(itemFrom, to);

                doOrderCustomCategoryList();
            }
        }
    };

    /**
     * Drags start only from the view with id drag_bar_icon in each row.
     */
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_bar_icon);

        return controller;
    }

    /******************************************************************************************
     * Event function
     *******************************************************************************************/
    @Subscribe
    public void recvCustomCategoryListModifyEvent(CustomCategoryListModifyEvent event) {
        // Posted after a successful delete; recomputes whether the list differs from the baseline
        // and shows or hides the save button to match.
        btn_save.setVisibility(isModifiedCustomCategoryList() ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void recvUpdateCustomCategoryListEvent(UpdateCustomCategoryListEvent event) {
        // The list is reread from SnappyDB, and the flag makes the back button post the home
        // reload even when no selected entry changed.
        updateView();
        mForceReloadCustomCategory = true;
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        // Names are built as TAG plus the method name, and each must equal the string passed to
        // isNetworkAvailable by that method, or a retry event is ignored.
        if((TAG+"doOrderCustomCategoryList").equals(event.getCallbackFuncName())) {
            doOrderCustomCategoryList();
        }
        else if((TAG+"doSelectCustomCategoryList").equals(event.getCallbackFuncName())) {
            doSelectCustomCategoryList();
        }
        else if((TAG+"recvDeleteCustomCategoryEvent").equals(event.getCallbackFuncName())) {
            // The delete retry carries the original DeleteCustomCategoryEvent, which was handed to
            // isNetworkAvailable, so it is replayed with the same list position.
            recvDeleteCustomCategoryEvent((DeleteCustomCategoryEvent)event.getCallbackEvent());
        }
    }

    private void doOrderCustomCategoryList() {
        // The callback name passed here is the one recvRefreshNoNetworkEvent matches to rerun this
        // method.
        if(!((OnCommonInteractionListener)mListener).isNetworkAvailable(true, TAG+"doOrderCustomCategoryList")) {
            return;
        }

        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        // Sends mCustomCategoryList in its current order; no progress dialog is shown for this
        // call.
        Call<ProtocolData.Message> call = buy4uService.UpdateCustomCategoryOrder(new DataPack.UpdateCustomCategoryOrder(mCustomCategoryList));
        call.enqueue(new RestCallback<ProtocolData.Message>() {
            @Override
            public void onResponse(Call<ProtocolData.Message> call, Response<ProtocolData.Message> response) {
                // isAdded is checked before getContext and getResources, since the fragment may be
                // detached when the response arrives.
                if(!response.isSuccessful()) {
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                if (response.body().isSuccess()) {
                    // saveList holds copies of the entries on screen, so the flags restored below
                    // leave the unsaved selections shown. The stored order is the new one, but
                    // each selection flag comes from the first matching original entry.
                    ArrayList<ProtocolData.CategoryResult> saveList = new ArrayList<>();
                    saveList.addAll(ProtocolData.getGson().<List<CategoryResult>>fromJson(ProtocolData.getGson().toJson(mCustomCategoryList),
                            new TypeToken<List<ProtocolData.CategoryResult>>(){}.getType()));

                    // restore selected state from mOrigCustomCategoryList
                    for(CategoryResult result : saveList) {
                        for(int i=0; i<mOrigCustomCategoryList.size(); i++) {
                            CategoryResult categoryResult = mOrigCustomCategoryList.get(i);
                            if(result.isEquals(categoryResult, false)) {
                                result.setCustomCategorySelected(categoryResult.getCustomCategorySelected());
                                break;
                            }
                        }
                    }

                    // SnappyDB is cleared and then refilled in saveList order, so the stored order
                    // matches the order that was sent.
                    SnappyDBHelper.clearAllCustomCategoryResultData();

                    for(CategoryResult categoryResult : saveList) {
                        SnappyDBHelper.saveCustomCategoryResult(categoryResult);
                    }
                }
                else {
                    // A response whose body reports failure shows each server message as its own
                    // toast.
                    List<String> msgList = response.body().getMessage();
                    for(String msg : msgList) {
                        ((AlertDialogInterface)mListener).showAlertToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProtocolData.Message> call, Throwable t) {
                // The error is logged in every case, but the toast only while the fragment is
                // attached.
                MyLog.d(TAG, t.getMessage());
                if (isAdded()) {
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
            }
        });
    }

    private void doSelectCustomCategoryList() {
        // An empty list needs no server call: SnappyDB is cleared, home is told to reload, and the
        // screen closes one second later.
        if(mCustomCategoryList.isEmpty()) {

            SnappyDBHelper.clearAllCustomCategoryResultData();
            _updateHomeSlidingTab();

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                }
            }, 1000);
        }
        else {
            // The callback name passed here is matched by recvRefreshNoNetworkEvent to rerun this
            // method once the network is back.
            if (!((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG + "doSelectCustomCategoryList")) {
                return;
            }

            ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));

            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            // Sends the whole list, including each entry's current selection flag.
            Call<ProtocolData.Message<CommonCustomCategoryResult>> call = buy4uService.SelectCustomCategory(new DataPack.SelectCustomCategory(mCustomCategoryList));
            call.enqueue(new RestCallback<ProtocolData.Message<CommonCustomCategoryResult>>() {
                @Override
                public void onResponse(Call<ProtocolData.Message<CommonCustomCategoryResult>> call, Response<ProtocolData.Message<CommonCustomCategoryResult>> response) {
                    if (!response.isSuccessful()) {
                        ((BusyInterface) mListener).dismissProgressDialog(0);
                        if (!isAdded()) {
                            return;
                        }

                        try {
                            toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return;
                    }

                    if (response.body().isSuccess()) {
                        // Unlike the order path, entries are stored exactly as shown, with the
                        // flags the user set, before home is told to reload.
                        SnappyDBHelper.clearAllCustomCategoryResultData();

                        for (CategoryResult categoryResult : mCustomCategoryList) {
                            SnappyDBHelper.saveCustomCategoryResult(categoryResult);
                        }

                        _updateHomeSlidingTab();
                        ((BusyInterface) mListener).dismissProgressDialog(900L);

                        // The back event is posted from a Handler 1000 ms later instead of at
                        // once.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                            }
                        }, 1000);
                    }
                    else {
                        ((BusyInterface) mListener).dismissProgressDialog(0L);
                        // Each message from the failed body is shown as its own toast after the
                        // dialog is dismissed.
                        List<String> msgList = response.body().getMessage();
                        for (String msg : msgList) {
                            ((AlertDialogInterface) mListener).showAlertToast(msg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProtocolData.Message<CommonCustomCategoryResult>> call, Throwable t) {
                    // The dialog is dismissed even when the fragment is detached; only the toast
                    // needs isAdded.
                    MyLog.d(TAG, t.getMessage());
                    if (isAdded()) {
                        toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                    }
                    ((BusyInterface) mListener).dismissProgressDialog(0L);
                }
            });
        }
    }

    @Subscribe
    public void recvDeleteCustomCategoryEvent(final DeleteCustomCategoryEvent event) {
        // The event itself is passed on, so a retry through recvRefreshNoNetworkEvent can replay
        // this delete.
        if (!((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG + "recvDeleteCustomCategoryEvent", event, null)) {
            return;
        }

        // The position is read when the request starts and reused in onResponse to remove the
        // entry.
        final int position = event.getListPosition();
        final CategoryResult categoryResult = mCustomCategoryList.get(position);
        if(categoryResult == null) {
            return;
        }

        ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));

        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message<CommonCustomCategoryResult>> call = buy4uService.DeleteCustomCategory(new DataPack.DeleteCustomCategory(categoryResult.getCustomCategoryCID(), categoryResult.getCustomCategoryCPID(), categoryResult.getCustomCategorySCID()));
        call.enqueue(new RestCallback<ProtocolData.Message<CommonCustomCategoryResult>>() {
            @Override
            public void onResponse(Call<ProtocolData.Message<CommonCustomCategoryResult>> call, Response<ProtocolData.Message<CommonCustomCategoryResult>> response) {
                // On HTTP failure the dialog is dismissed first, then the error body is shown only
                // if still attached.
                if(!response.isSuccessful()) {
                    ((BusyInterface) mListener).dismissProgressDialog(0);
                    if (!isAdded()) {
                        return;
                    }

                    try {
                        toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }

                    return;
                }

                ((BusyInterface) mListener).dismissProgressDialog(0);

                if (response.isSuccessful()) {
                    // Baseline [A,B,C] and delete B: both lists become [A,C], so
                    // isModifiedCustomCategoryList stays false and the save button stays hidden
                    // unless something else changed.
                    CategoryResult deleteResult = mCustomCategoryList.remove(position);

                    // remove only the first matching original entry
                    for(int i=0; i<mOrigCustomCategoryList.size(); i++) {
                        CategoryResult orig = mOrigCustomCategoryList.get(i);
                        if(deleteResult.isEquals(orig, false)) {
                            mOrigCustomCategoryList.remove(i);
                            mForceReloadCustomCategory = true; // force refresh home sliding tab category view
                            break;
                        }
                    }

                    // SnappyDB is rewritten from the trimmed list so a later updateView reads the
                    // entry set without the deleted one.
                    SnappyDBHelper.clearAllCustomCategoryResultData();

                    for (CategoryResult categoryResult : mCustomCategoryList) {
                        SnappyDBHelper.saveCustomCategoryResult(categoryResult);
                    }

                    updateView();
                    // updateView refreshes the list and title, and the posted event makes
                    // recvCustomCategoryListModifyEvent recompute the save button's visibility.
                    BusProvider.postOnMain(new CustomCategoryListModifyEvent.EventBuilder().build());
                }
                else {
                    List<String> msgList = response.body().getMessage();
                    for (String msg : msgList) {
                        ((AlertDialogInterface) mListener).showAlertToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProtocolData.Message<CommonCustomCategoryResult>> call, Throwable t) {
                // Logs the failure, toasts only while attached, and always dismisses the dialog.
                MyLog.d(TAG, t.getMessage());
                if (isAdded()) {
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
                ((BusyInterface) mListener).dismissProgressDialog(0);
            }
        });
    }
}
