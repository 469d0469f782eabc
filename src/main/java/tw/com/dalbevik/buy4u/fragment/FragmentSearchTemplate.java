/*
 * Shows the user's saved search conditions in a drag-sortable list, loads them from the server and
 * caches them in SnappyDB. onCreateView builds the list, its scroll handling and the drag
 * controller, then calls getSearchCon. Bus events for add, update and delete make it reload. A
 * drop reorders the adapter and sends the new order to the server. When isForCustomCategory is
 * set, each row is marked against the saved custom categories, and the save button sends the
 * chosen ones to doCreateCustomCategory. onAttach must run before onCreateView, because
 * onCreateView and every request cast mListener to the host's interfaces.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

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
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.SearchTemplateAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.AddSearchConditionEvent;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.CallbackBundle;
import tw.com.dalbevik.buy4u.busevent.DeleteSearchConditionEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchAdvanceFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.SearchTemplateListModifyEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateCustomCategoryListEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateSearchConditionEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class FragmentSearchTemplate extends BaseFragment {

    /**
     * TAG also prefixes the callback names passed to isNetworkAvailable, and
     * recvRefreshNoNetworkEvent matches on those same strings, so both places must build them the
     * same way.
     */
    private static final String TAG = FragmentSearchTemplate.class.getSimpleName();
    /**
     * Set in onAttach from the host Context. Call sites cast it to OnCommonInteractionListener,
     * BusyInterface and AlertDialogInterface, so the host must implement all of them or the first
     * such call throws ClassCastException.
     */
    private FragmentSearchTemplateListener mListener;

    /**
     * Factory that attaches param as the fragment arguments, so Android can rebuild the fragment
     * with the same Bundle through the empty constructor.
     */
    public static FragmentSearchTemplate newInstance(Bundle param) {
        FragmentSearchTemplate fragment = new FragmentSearchTemplate();
        fragment.setArguments(param);
        return fragment;
    }
    public FragmentSearchTemplate() {
        // Required empty public constructor
    }

    /**
     * Rows in display order. It is handed to the adapter in onCreateView, rebuilt by getSearchCon,
     * read by the save, sort and limit checks, and saved as JSON across recreation.
     */
    ArrayList<ProtocolData.SearchConditionData> mSearchCon = new ArrayList<>();
    SearchTemplateAdapter adapter;
    View btn_save;
    DragSortListView list_template;
    View ll_footer_toolbar;
    QuickReturnListViewOnScrollListener mScrollListenerFooter;
    QuickReturnListViewOnScrollListener mScrollListenerBottom;

    /**
     * Public mode flag set by the creator. When true, getSearchCon puts every row in add mode,
     * checked if its id already backs a saved custom category, and the save button's visibility
     * follows unsaved selection changes.
     */
    public boolean isForCustomCategory = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state Bundle exists only on recreation. It restores the mode and the list from the
        // JSON written in onSaveInstanceState. These restored rows are what the view shows until
        // the getSearchCon started in onCreateView replaces them.
        if(savedInstanceState != null ) {
            isForCustomCategory = savedInstanceState.getBoolean("isForCustomCategory", false);
            mSearchCon = ProtocolData.getGson().fromJson(savedInstanceState.getString("mSearchCon"), new TypeToken<List<ProtocolData.SearchConditionData>>() {
            }.getType());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both keys written here are the ones onCreate reads back. The list goes through the
        // shared Gson instance, so the two sides serialize the same way.
        if(outState != null) {
            outState.putBoolean("isForCustomCategory",isForCustomCategory);
            outState.putString("mSearchCon", ProtocolData.getGson().toJson(mSearchCon));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_template, container, false);

        // Back posts a BackFragmentEvent on the main-thread bus instead of popping the fragment
        // itself.
        view.findViewById(R.id.btn_reply).setOnClickListener(onOneClick);
        btn_save = view.findViewById(R.id.btn_save);
        ViewUtility.buttonScaleEffect(btn_save);

        // The click handler is set in both modes. Whether the button can actually be pressed
        // depends on its visibility, which recvCustomCategoryListModifyEvent switches later.
        btn_save.setOnClickListener(onOneClick);
        if(isForCustomCategory) {
            btn_save.setVisibility(View.GONE);
        }
        else {
            btn_save.setVisibility( View.GONE);
        }
        ll_footer_toolbar = view.findViewById(R.id.ll_footer_toolbar);
        list_template = (DragSortListView)view.findViewById(R.id.list_template);
        // A blank, non-selectable footer as tall as the tab bar. It lets the last row scroll clear
        // of the bottom bars that overlay the list.
        View dummyFooter = new View(getContext());
        dummyFooter.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.tab_height));
        list_template.addFooterView(dummyFooter,null,false);
        list_template.setDivider(null);
        // The adapter is given mSearchCon, and later code calls notifyDataSetChanged on it after
        // changing that list.
        adapter = new SearchTemplateAdapter(getContext(),mSearchCon);
        list_template.setAdapter(adapter);

        // Two quick-return listeners, one for the host's tab view and one for this fragment's
        // toolbar. Each slides its footer off by up to one tab height while scrolling and snaps it
        // fully in or out.
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        mScrollListenerFooter = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(((OnCommonInteractionListener)mListener).getTabView())
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();

        mScrollListenerBottom = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(ll_footer_toolbar)
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();

        // A ListView holds a single OnScrollListener, so onScrollListener passes every callback on
        // to both quick-return listeners.
        list_template.setOnScrollListener(onScrollListener);

        view.findViewById(R.id.btn_new).setOnClickListener(onOneClick);

        updateView();
        getSearchCon();
        // The controller acts as both float-view manager and touch listener. Dragging starts only
        // from the drag_bar_icon view inside a row, so touches elsewhere still scroll the list.
        mController = buildController(list_template);
        list_template.setFloatViewManager(mController);
        list_template.setOnTouchListener(mController);
        // dragEnabled is read only here, so changing the field after the view exists does not
        // affect the list.
        list_template.setDragEnabled(dragEnabled);
        list_template.setDropListener(onDrop);

        return view;


    }

    @Override
    public void onFragmentUncover() {
        // Reapplies the toolbar offset last recorded in onScroll to both bars, so they match after
        // another fragment covered this one. Exceptions are printed and ignored, for example when
        // the views have not been built yet.
        try {
            ll_footer_toolbar.setTranslationY(mFooterTabTranslationY);
            ((OnCommonInteractionListener)mListener).getTabView().setTranslationY(mFooterTabTranslationY);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only in custom-category mode: the save button shows while at least one row's selection
     * differs from what was loaded, and hides otherwise.
     */
    @Subscribe
    public void recvCustomCategoryListModifyEvent(SearchTemplateListModifyEvent event) {
        if(isForCustomCategory) {
            btn_save.setVisibility( isModifiedSearchTemplateList() ? View.VISIBLE : View.GONE );
        }
    }

    /**
     * Returns true as soon as any row reports isAddSelectModified. An empty list gives false. For
     * example, three rows with only the second modified return true at index 1.
     */
    private boolean isModifiedSearchTemplateList() {
        if( !mSearchCon.isEmpty() ) {
            for( int i = 0 ; i < mSearchCon.size() ; i++ ) {
                if( mSearchCon.get(i).isAddSelectModified() )
                    return true;
            }
            return false;
        }
        else
            return false;
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollListenerFooter.onScrollStateChanged(view, scrollState);
            mScrollListenerBottom.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            mScrollListenerBottom.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            try {
                // Stores the toolbar's current translation for onFragmentUncover. Errors are
                // printed rather than thrown, so scrolling continues.
                mFooterTabTranslationY = ll_footer_toolbar.getTranslationY();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void updateView() {
        if(getActivity() == null || !isAdded()) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reply:
                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                    break;
                case R.id.btn_save:
                    // Converts each checked row to a CategoryResult. doCreateCustomCategory then
                    // drops the ones already saved, so unchanged checked rows are not sent again.
                    ArrayList<ProtocolData.CategoryResult> categoryResults = new ArrayList<>();
                    for( ProtocolData.SearchConditionData myCon : mSearchCon ) {
                        if( myCon.isAddSelect() ) {
                            categoryResults.add(ProtocolData.SearchConditionData.toCategoryResult(myCon));
                        }
                    }
                    doCreateCustomCategory(categoryResults);
                    break;
                case R.id.btn_new:
                    // Caps templates at 20. At 20 or more the host shows a toast with the limit
                    // formatted into it. Otherwise the bus opens the advanced search page in
                    // NEW_TEMPLATE mode.
                    if( mSearchCon.size() >= 20  ) {
                        String msg = String.format(getResources().getString(R.string.page_search_template_error_full), 20);
                        ((AlertDialogInterface) mListener).showAlertToast(msg);
                    }
                    else
                        BusProvider.postOnMain(new GotoSearchAdvanceFragmentEvent.EventBuilder().setPageOption(ConstAPI.SEARCH_ADVANCE_PAGE_OPTION.NEW_TEMPLATE).build());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails right away, with a message naming the
        // interface. Bus registration comes only after that, so a fragment with a bad host never
        // subscribes.
        try {
            mListener = (FragmentSearchTemplateListener) context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FragmentSearchTemplateListener.class.getSimpleName());
        }
        // Registering here, with the matching unregister in onDetach, limits the @Subscribe
        // handlers to the time the fragment is attached to a host.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    /**
     * Empty marker that the host must implement. The real callbacks come from casting mListener to
     * the other interfaces.
     */
    public interface FragmentSearchTemplateListener {
    }

    /**
     * Removes the matching row from SnappyDB and from the list, then reloads from the server
     * anyway. An unknown id removes nothing locally but still triggers the reload.
     */
    @Subscribe
    public void recvDeleteSearchConditionEvent(DeleteSearchConditionEvent e) {
        for( int i = 0 ; i < mSearchCon.size() ; i++ ) {
            if( mSearchCon.get(i).getId().equals(e.getSearchConditionId()) ) {
                SnappyDBHelper.deleteSearchCondition(mSearchCon.get(i).getId());
                mSearchCon.remove(i);
                break;
            }
        }
        getSearchCon();
    }

    /**
     * Any change to a condition reloads the whole list from the server instead of patching the one
     * row.
     */
    @Subscribe
    public void recvUpdateSearchConditionEvent(UpdateSearchConditionEvent e) {
        getSearchCon();
    }

    /**
     * A new condition also goes through a full reload, which brings in the server's copy together
     * with its id.
     */
    @Subscribe
    public void recvAddSearchConditionEvent(AddSearchConditionEvent e) {
        getSearchCon();
    }

    public boolean dragEnabled = true;
    DragSortController mController;

    /**
     * The drag handle id must exist in the adapter's row layout, or no row can start a drag.
     */
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_bar_icon);
        return controller;
    }

    /**
     * from and to are adapter positions. Removing first and then inserting at to matches the
     * list's meaning of a drop. For example, A,B,C with drop(0,2) becomes B,C after the remove,
     * then B,C,A. A drop where from equals to sends nothing.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {

            if (from != to) {
                ProtocolData.SearchConditionData item = adapter.getItem(from);
                adapter.remove(item);
                adapter.insert(item, to);
                MyLog.e(TAG, "drop target");

                doSortListView();
            }
        }
    };

    /**
     * Re-runs whichever request is named in the retry event. For custom categories, the list is
     * rebuilt from the JSON that doCreateCustomCategory put in the callback bundle, because the
     * event carries no live objects.
     */
    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent e) {
        if( (TAG + "doSortListView").equals(e.getCallbackFuncName()) ) {
            doSortListView();
        }
        else if( (TAG + "getSearchCon").equals(e.getCallbackFuncName())) {
            getSearchCon();
        }
        else if( (TAG + "doCreateCustomCategory").equals(e.getCallbackFuncName())) {
            Bundle bundle = e.getBundle();
            List<ProtocolData.CategoryResult> categoryResultList = ProtocolData.getGson().fromJson( bundle.getString("categoryResultList"), new TypeToken<List<ProtocolData.CategoryResult>>(){}.getType() );
            doCreateCustomCategory(categoryResultList);
        }
    }


    /**
     * Sends the current row order as one comma-joined id string plus a count, and only when the
     * network check passes. For ids 5, 9 and 2 it sends "5,9,2" with a count of 3.
     */
    private void doSortListView() {
        if( ((OnCommonInteractionListener)mListener).isNetworkAvailable(true, TAG + "doSortListView") ) {
            ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));

            String scid = "";
            for (ProtocolData.SearchConditionData searchCon : mSearchCon) {
                if (scid.length() > 0) {
                    scid = scid + ",";
                }
                scid = scid + searchCon.getId();
            }

            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            DataPack.UpdateSearchConSeq newOrder = new DataPack.UpdateSearchConSeq(scid, mSearchCon.size());
            // The verification code is computed after the fields are set, so it must stay between
            // the constructor and the call.
            newOrder.calcVerificationCode();
            Call<ProtocolData.Message> call = buy4uService.UpdateSearchConSeq(newOrder);

            call.enqueue(new RestCallback<ProtocolData.Message>() {
                @Override
                public void onResponse(Call<ProtocolData.Message> call, Response<ProtocolData.Message> response) {
                    // There are three outcomes. An HTTP failure shows the error body while the
                    // fragment is attached. A response flagged as success closes the progress
                    // dialog after 200 ms. Any other response shows each returned message.
                    if( ! response.isSuccessful() ) {
                        ((BusyInterface) mListener).dismissProgressDialog(0L);
                        // The dialog is closed even when detached. The toast needs getContext and
                        // getResources, which require the fragment to be attached.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail) );
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else if( response.body().isSuccess() ) {
                        ((BusyInterface) mListener).dismissProgressDialog(200L);
                    }
                    else {
                        ((BusyInterface) mListener).dismissProgressDialog(0L);
                        List<String> msgList = response.body().getMessage();
                        for( String msg : msgList ) {
                            ((AlertDialogInterface)mListener).showAlertToast(msg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProtocolData.Message> call, Throwable t) {
                    MyLog.d(TAG,t.getMessage());
                    if (isAdded()) {
                        toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                    }
                    ((BusyInterface) mListener).dismissProgressDialog(0L);
                }
            });
        }
    }

    /**
     * Loads all conditions from the server. On success, the server list replaces the SnappyDB
     * cache and the rows are read back from the cache. The progress dialog opens only if the
     * network check passes, and every response path closes it.
     */
    private void getSearchCon() {
        if( ((OnCommonInteractionListener)mListener).isNetworkAvailable(true, TAG + "getSearchCon") ) {
            ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));

            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            DataPack.GetSearchcon query = new DataPack.GetSearchcon();
            query.calcVerificationCode();
            Call<ProtocolData.Message<List<ProtocolData.SearchConditionData>>> call = buy4uService.GetSearchcon( query );
            call.enqueue(new RestCallback<ProtocolData.Message<List<ProtocolData.SearchConditionData>>>() {
                @Override
                public void onResponse(Call<ProtocolData.Message<List<ProtocolData.SearchConditionData>>> call, Response<ProtocolData.Message<List<ProtocolData.SearchConditionData>>> response) {
                    if (!response.isSuccessful()) {
                        ((BusyInterface) mListener).dismissProgressDialog(0L);
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail) );
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else if (response.body().isSuccess()) {
                        // The list and the cache are both cleared first. A null body therefore
                        // leaves both empty rather than keeping stale rows.
                        mSearchCon.clear();
                        SnappyDBHelper.clearAllSearchConditionData();
                        List<ProtocolData.SearchConditionData> myCon = response.body().getBody();
                        if (myCon != null) {
                            for (int i = 0; i < myCon.size(); i++) {
                                SnappyDBHelper.addSearchCondition(myCon.get(i));
                            }
                        }
                        // Rows come from SnappyDB, not straight from the response, so their order
                        // and content are whatever the cache returns.
                        mSearchCon.addAll(SnappyDBHelper.getSearchConditionList());

                        ArrayList<ProtocolData.CategoryResult> customCategory = new ArrayList<>();
                        // Saved custom categories are fetched only in custom-category mode.
                        // Otherwise the empty list leaves the matching loop with nothing to
                        // compare.
                        if( isForCustomCategory )
                            customCategory = SnappyDBHelper.getCustomCategoryResultList();

                        // In custom-category mode each row starts unchecked and in add mode. It
                        // becomes checked when a saved category's SCID matches its id, ignoring
                        // case. AddSelectOld is set to the same value, so the loaded state is the
                        // baseline that later selection changes are compared to.
                        for( int i = 0 ; i < mSearchCon.size() ; i++ ) {
                            if(isForCustomCategory) {
                                mSearchCon.get(i).setAddSelect(false);
                                mSearchCon.get(i).setAddSelectOld(false);
                                mSearchCon.get(i).setInAddMode(true);

                                for( int j = 0 ; j < customCategory.size() ; j++ ) {
                                    if( customCategory.get(j).getCustomCategorySCID().equalsIgnoreCase(mSearchCon.get(i).getId()) ) {
                                        mSearchCon.get(i).setAddSelect(true);
                                        mSearchCon.get(i).setAddSelectOld(true);
                                        break;
                                    }
                                }
                            }
                        }
                        // The adapter is refreshed before the dialog closes with a 200 ms delay,
                        // so the new rows are in place when it goes away.
                        adapter.notifyDataSetChanged();
                        ((BusyInterface) mListener).dismissProgressDialog(200L);
                    } else {
                        ((BusyInterface) mListener).dismissProgressDialog(0L);
                        List<String> msgList = response.body().getMessage();
                        for (String msg : msgList) {
                            ((AlertDialogInterface) mListener).showAlertToast(msg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProtocolData.Message<List<ProtocolData.SearchConditionData>>> call, Throwable t) {
                    MyLog.d(TAG, t.getMessage());
                    if (isAdded()) {
                        toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                    }
                    ((BusyInterface) mListener).dismissProgressDialog(0L);
                }
            });
        }
    }

    private void doCreateCustomCategory(List<ProtocolData.CategoryResult> categoryResultList) {
        // The list travels as JSON in the callback bundle under the key that
        // recvRefreshNoNetworkEvent decodes, so a network retry can send the same selection again.
        if( ((OnCommonInteractionListener)mListener).isNetworkAvailable(true, TAG + "doCreateCustomCategory", null, new CallbackBundle.BundleBuilder().putString("categoryResultList",ProtocolData.getGson().toJson(categoryResultList)).build() ) ) {

            // Drop entries that are already saved as custom categories
            ArrayList<ProtocolData.CategoryResult> saveList = SnappyDBHelper.getCustomCategoryResultList();
            // Walks backwards so that removing index i does not shift rows still to be checked.
            // With [a,b,c] and b already saved, i=1 removes b and i=0 still finds a.
            for( int i = categoryResultList.size() - 1 ; i >= 0 ; i-- ) {
                ProtocolData.CategoryResult solo = categoryResultList.get(i);
                for (ProtocolData.CategoryResult saveSolo : saveList) {
                    if( saveSolo.getCustomCategorySCID().equals(solo.getCustomCategorySCID())  ) {
                        categoryResultList.remove(i);
                        break;
                    }
                }
            }

            // The total may not pass 30: new entries plus those already saved. With 25 saved and 6
            // new, 31 shows the limit toast and nothing is sent. If nothing new remains, the code
            // just posts a back event.
            if( (categoryResultList.size() + SnappyDBHelper.getCustomCategoryResultList().size()) > 30 ) {
                String msg = String.format(getResources().getString(R.string.page_custom_category_5), 30);
                ((AlertDialogInterface) mListener).showAlertToast(msg);
            }
            else if( categoryResultList != null && categoryResultList.size() >= 1 ) {
                // Joins the SCIDs with a trailing comma, then cuts the last character, so [x,y]
                // becomes "x,y". This branch needs at least one entry, so there is always a comma
                // to cut.
                String scidList = "";

                for( ProtocolData.CategoryResult categoryResult : categoryResultList ) {
                    scidList = scidList + categoryResult.getCustomCategorySCID();
                    scidList = scidList + ",";
                }
                scidList = scidList.substring(0, scidList.length() - 1);

                ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));
                Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
                Call<ProtocolData.Message<ProtocolData.CommonCustomCategoryResult>> call = buy4uService.CreateCustomCategoryByKeyword( new DataPack.CreateCustomCategoryByKeyword(scidList) );
                call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.CommonCustomCategoryResult>>() {
                    @Override
                    public void onResponse(Call<ProtocolData.Message<ProtocolData.CommonCustomCategoryResult>> call, Response<ProtocolData.Message<ProtocolData.CommonCustomCategoryResult>> response) {
                        if (!response.isSuccessful()) {
                            ((BusyInterface) mListener).dismissProgressDialog(0L);
                            if (!isAdded()) {
                                return;
                            }

                            try {
                                toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail) );
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            ((BusyInterface) mListener).dismissProgressDialog(0L);

                            // On success, every sent result gets the same selected value parsed
                            // from the response when it is non-empty, and is saved locally. Then
                            // the list-update and back events are posted, in that order.
                            if(response.body().isSuccess() ) {
                                for( ProtocolData.CategoryResult categoryResult : categoryResultList ) {

                                    // An empty selected string leaves each result's existing value
                                    // alone. A non-numeric one would make parseInt throw.
                                    if( !response.body().getBody().getSelected().isEmpty() ) {
                                        categoryResult.setCustomCategorySelected( Integer.parseInt(response.body().getBody().getSelected()));
                                    }

                                    SnappyDBHelper.saveCustomCategoryResult(categoryResult);
                                }
                                BusProvider.postOnMain( new UpdateCustomCategoryListEvent.EventBuilder().build() );
                                BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                            }
                            else {
                                List<String> msgList = response.body().getMessage();
                                for( String msg : msgList ) {
                                    ((AlertDialogInterface) mListener).showAlertToast(msg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ProtocolData.Message<ProtocolData.CommonCustomCategoryResult>> call, Throwable t) {
                        MyLog.d(TAG, t.getMessage());
                        if (isAdded()) {
                            toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                        }
                        ((BusyInterface) mListener).dismissProgressDialog(0L);
                    }
                });
            }
            else
                BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
        }
    }


}
