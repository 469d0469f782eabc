/*
 * Lets the user walk a server-provided category tree one level at a time and then either search
 * products in a category, register it as a custom category, or return it to an advanced-search
 * screen. Every move (a row tap delivered as a bus event, the back key, the go-back row or the
 * clear button) sets the id in nowCategory and calls retrieveYahooCategory. Its response trims the
 * stored path mCategories, appends the loaded node and rebuilds the list rows, so the last path
 * element is always the category on screen. mListener is the host activity and is also cast to
 * OnCommonInteractionListener, BusyInterface and AlertDialogInterface, so the host must implement
 * all of them. Two quick-return scroll listeners slide the tab bar and the footer toolbar, and the
 * footer offset is kept in mFooterTabTranslationY so onFragmentUncover can restore it.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.FragmentOnBackClickInterface;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.ChooseCategoryAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.api.SearchYProductBuilder;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoInnerCategoryListEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchResultFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateCategoryBreadcrumbEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateCustomCategoryListEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.Buy4uUtility;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

/**
 * Implements FragmentOnBackClickInterface so the host can offer the back key to onBackClick, which
 * returns true when it handled the key by loading the parent level.
 */
public class FragmentChooseCategory extends BaseFragment implements FragmentOnBackClickInterface {

    private static final String TAG = FragmentChooseCategory.class.getSimpleName();

    /**
     * Set in onAttach. Several methods cast it to other host interfaces, so calls made before
     * attachment or after detachment would fail.
     */
    private FragmentChooseCategoryListener mListener;
    ListView list_search_category;
    View ll_footer_toolbar, btn_search, btn_select, btn_clear_category;
    TextView tv_search_breadcrumb;

    /**
     * Rows shown by the adapter: an optional go-back row followed by the children of the current
     * category. It is cleared and refilled in place so the adapter, which is given this same
     * instance, sees the changes.
     */
    ArrayList<ProtocolData.YahooCategory> mYahooCategoryList = new ArrayList<>();
    ChooseCategoryAdapter mChooseCategoryAdapter;
    QuickReturnListViewOnScrollListener mScrollListenerFooter, mScrollListenerBottom;

    //---------- Variables for this Page Protocol -------------//
    DataPack.GetYahooCategory nowCategory = new DataPack.GetYahooCategory("0",1);
    /**
     * "-1" means no category is loaded yet or the path was cleared. After each successful fetch it
     * holds the loaded category's parent id as a string.
     */
    String parent_id = "-1";
    /**
     * Path from the first loaded level down to the current category, with the current one last.
     * newInstance may assign the caller's list here directly, so changes made by this fragment
     * also show up in that list.
     */
    ArrayList<ProtocolData.YahooCategory> mCategories = new ArrayList<>();
    /**
     * SHOW_RESULT hides the select button and shows the search button below the root level. Any
     * other option shows the select button instead.
     */
    ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION mPageOption = ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION.SHOW_RESULT;

    /**
     * Set after a category is chosen. isOnRootCategory then reports true, so the back key is no
     * longer consumed here.
     */
    boolean is_selected = false;
    /**
     * Holds the body of the last create request. The response handler reads its cid and cpid back
     * from this field.
     */
    DataPack.CreateCustomCategory customCategory = new DataPack.CreateCustomCategory("","");
    /**
     * Sent back with UpdateCategoryBreadcrumbEvent so the receiver can match the chosen path to
     * the advanced search that opened this page.
     */
    private String refSearchAdvanceId = "";

    public FragmentChooseCategory() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FragmentChooseCategory.
     */
    public static FragmentChooseCategory newInstance(Bundle bundle) {
        // Only stores the bundle as arguments. Every field keeps its default, so the page starts
        // at category "0" in SHOW_RESULT mode.
        FragmentChooseCategory fragment = new FragmentChooseCategory();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static FragmentChooseCategory newInstance(ArrayList<ProtocolData.YahooCategory> new_history, ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION pageOption) {
        // Passes an empty reference id, which the three-argument overload leaves at its default.
        return newInstance(new_history, pageOption, "");
    }


    public static FragmentChooseCategory newInstance(ArrayList<ProtocolData.YahooCategory> new_history, ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION pageOption, String refSearchAdvanceId) {
        FragmentChooseCategory fragment = new FragmentChooseCategory();
        // Example: for a history [Books(id 5), Novels(id 9)], parent_id and nowCategory both
        // become "9", so the first fetch reloads Novels. A null or empty history keeps root "0"
        // and parent_id "-1".
        if(new_history != null && new_history.size() > 0) {
            fragment.mCategories = new_history;
            fragment.parent_id = new_history.get(new_history.size() -1).getCategoryID();
            fragment.nowCategory.setId(new_history.get(new_history.size() -1).getCategoryID());
        }
        fragment.mPageOption = pageOption;

        // The reference id is only overwritten when it is non-empty. Otherwise it stays "".
        if(!TextUtils.isEmpty(refSearchAdvanceId)) {
            //refSearchAdvanceId的ID
            fragment.refSearchAdvanceId = refSearchAdvanceId;
        }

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
		// A fresh list for each new view, so the adapter built below starts empty instead of
		// showing rows from an earlier view.
		mYahooCategoryList = new ArrayList<>();

        View view = inflater.inflate(R.layout.fragment_choose_category, container, false);



        view.findViewById(R.id.btn_reply).setOnClickListener(onOneClick);
        ll_footer_toolbar = view.findViewById(R.id.ll_footer_toolbar);
        tv_search_breadcrumb = (TextView) view.findViewById(R.id.tv_search_breadcrumb);

        list_search_category = (ListView) view.findViewById(R.id.list_search_category);

        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_search));
        view.findViewById(R.id.btn_search).setOnClickListener(onOneClick);
        btn_search = view.findViewById(R.id.btn_search);
        ViewUtility.buttonScaleEffect(btn_search);
        btn_search.setOnClickListener(onOneClick);

        view.findViewById(R.id.btn_select).setOnClickListener(onOneClick);
        btn_select = view.findViewById(R.id.btn_select);
        ViewUtility.buttonScaleEffect(btn_select);
        btn_select.setOnClickListener(onOneClick);

        btn_clear_category = view.findViewById(R.id.btn_clear_category);
        ViewUtility.buttonScaleEffect(btn_clear_category);
        btn_clear_category.setOnClickListener(onOneClick);
        btn_clear_category.setVisibility(View.GONE);

        list_search_category.setDivider(null);
        mChooseCategoryAdapter = new ChooseCategoryAdapter(getContext(), mYahooCategoryList);
        list_search_category.setAdapter(mChooseCategoryAdapter);

        // The tab height is used as the minimum translation for both footers, so each can slide
        // fully out of sight while scrolling.
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);

        // Requires onAttach to have set mListener. The tab bar view comes from the host activity.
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


        // A ListView holds a single scroll listener, so this one forwards each callback to both
        // quick-return listeners.
        list_search_category.setOnScrollListener(onScrollListener);

        updateView();
        // The search button starts hidden in both modes. In SHOW_RESULT mode
        // updateYahooCategoryList shows it once a non-root level is loaded.
        if(mPageOption == ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION.SHOW_RESULT){
            btn_search.setVisibility(View.GONE);
            btn_select.setVisibility(View.GONE);
        } else {
            btn_search.setVisibility(View.GONE);
            btn_select.setVisibility(View.VISIBLE);
        }

        // Loads nowCategory, which is either the root "0" or the last history entry given to
        // newInstance.
        retrieveYahooCategory();

        // Applies the footer offset saved during the last scroll, so a re-created view matches the
        // tab bar's position.
        onFragmentUncover();
        return view;
    }


    @Override
    public void onFragmentUncover() {

        //cause navigaion Buttin shows or hide just save the state and recover.
        try {
            // Any exception raised while moving the views is printed and ignored, so a failure
            // here does not stop onCreateView from returning the view.
            ll_footer_toolbar.setTranslationY(mFooterTabTranslationY);
            ((OnCommonInteractionListener)mListener).getTabView().setTranslationY(mFooterTabTranslationY);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void updateView() {

    }

    private void updateYahooCategoryList(List<ProtocolData.YahooCategory> category) {
        // Jumps to the first row before the contents are replaced, so a new level is not shown
        // scrolled partway down. This is skipped when the list is empty.
        if(mYahooCategoryList.size() > 0)
            list_search_category.setSelection(0);

        mYahooCategoryList.clear();
        // Below the root a go-back row comes first. With a path [Root, Books, Novels] it carries
        // Books' id, the second-to-last element. With a one-element path it carries parent_id
        // instead.
        if(!parent_id.equals("-1")) {
            if(mCategories.size() > 1)
                mYahooCategoryList.add(ProtocolData.YahooCategory.makeGoBackEntry(mCategories.get(mCategories.size() -2).getCategoryID(), getString(R.string.page_choose_category_item_go_back)));
            else
                mYahooCategoryList.add(ProtocolData.YahooCategory.makeGoBackEntry(parent_id, getString(R.string.page_choose_category_item_go_back)));

            // The search button's visibility only changes in SHOW_RESULT mode. In other modes it
            // stays hidden as set in onCreateView.
            if(mPageOption == ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION.SHOW_RESULT)
                btn_search.setVisibility(View.VISIBLE);
        } else {
            if(mPageOption == ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION.SHOW_RESULT)
                btn_search.setVisibility(View.GONE);
        }

        // A null child list leaves only the go-back row, if there is one.
        if(category != null)
            mYahooCategoryList.addAll(category);
        mChooseCategoryAdapter.notifyDataSetChanged();

        String breadcrumb = Buy4uUtility.getCategoryBreadcrumb(mCategories);

        // Clearing is offered only when the path holds more than one level.
        if(mCategories.size() > 1)
            btn_clear_category.setVisibility(View.VISIBLE);
        else
            btn_clear_category.setVisibility(View.GONE);
        Utility.setTextSafety(tv_search_breadcrumb, breadcrumb);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast with a readable message if the host activity does not implement the
            // listener.
            mListener = (FragmentChooseCategoryListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + FragmentChooseCategoryListener.class.getSimpleName());
        }
        // Registered here and unregistered in onDetach, so bus events reach this fragment only
        // while it is attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }



    /*****************************************/
    /***        Utility Functions          ***/
    /*****************************************/

    @Override
    public boolean onBackClick(){

        // Loads the previous path element when there is one. Otherwise it loads the id of row 0,
        // which updateYahooCategoryList fills with a go-back row below the root. It returns true
        // on every non-root path, even if neither branch starts a fetch.
        if(!isOnRootCategory()) {
            if (mCategories != null && mCategories.size() > 1) {
                nowCategory.setId(mCategories.get(mCategories.size() - 2).getCategoryID());
                retrieveYahooCategory();
            } else if(mYahooCategoryList != null && mYahooCategoryList.size() > 0){
                nowCategory.setId(mYahooCategoryList.get(0).getCategoryID());
                retrieveYahooCategory();
            }

            return true;
        }
        return false;
    }


    public void doSearch(){
        // A category filter is added only when the path is deeper than one level. With just one
        // element the search is unfiltered, and the path still travels with the event.
        SearchYProductBuilder searchQueryBuilder = new SearchYProductBuilder();
        if(mCategories != null && mCategories.size() > 1)
            searchQueryBuilder.setCID(mCategories.get(mCategories.size() -1).getCategoryID());

        DataPack.SearchYProduct searchQuery = searchQueryBuilder.build();
        searchQuery.setAsSearchResultDefaultValue();

        BusProvider.postOnMain(new GotoSearchResultFragmentEvent.EventBuilder()
        .setSearchQuery(searchQuery)
        .setCategories(mCategories).build());
    }



    /*****************************************/
    /***        Bus Event Handling         ***/
    /*****************************************/

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event){
        // isNetworkAvailable is given TAG plus a method name. When the user retries after a
        // no-network prompt, the event carries that name back and this handler reruns the matching
        // call.
        if((TAG + "doSendDataToHomeCustomCategory").equals(event.getCallbackFuncName())){
            doSendDataToHomeCustomCategory();
        } else if((TAG + "retrieveYahooCategory").equals(event.getCallbackFuncName())) {
            retrieveYahooCategory();
        }
    }

    public void doSendDataToHomeCustomCategory(){
        // When the network is unavailable nothing is sent. The retry is then driven by
        // recvRefreshNoNetworkEvent.
        if(((OnCommonInteractionListener)mListener).isNetworkAvailable(true, TAG + "doSendDataToHomeCustomCategory")) {

            if(mCategories.size() < 1) {
                ((AlertDialogInterface) mListener).showAlertToast(getString(R.string.page_choose_category_error_no_category));
            } else {
                // A last element with id "0" or "-1" is not a real category, so the same "no
                // category" toast is shown and nothing is sent.
                if(mCategories.get(mCategories.size() -1).getCategoryID().equals("0")
                        ||mCategories.get(mCategories.size() -1).getCategoryID().equals("-1")){
                    ((AlertDialogInterface) mListener).showAlertToast(getString(R.string.page_choose_category_error_no_category));
                    return;

                }

                ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));


                // Captured before the request so the callback names the category that was sent,
                // even if mCategories changes while the request is in flight.
                final ProtocolData.YahooCategory finalCategory = mCategories.get(mCategories.size() - 1);
                // The parent id is turned into a string by concatenating it with "".
                customCategory = new DataPack.CreateCustomCategory(finalCategory.getCategoryID(),""+finalCategory.getCategoryPID());

                customCategory.calcVerificationCode();


                Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
                Call<ProtocolData.Message<ProtocolData.CommonCustomCategoryResult>> call = buy4uService.CreateCustomCategory(customCategory);

                call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.CommonCustomCategoryResult>>() {


                    @Override
                    public void onResponse(Call<ProtocolData.Message<ProtocolData.CommonCustomCategoryResult>> call, Response<ProtocolData.Message<ProtocolData.CommonCustomCategoryResult>> response) {

                        // A non-2xx reply closes the dialog first. The fragment then stops if it
                        // is detached, because getContext and getResources need an attached
                        // fragment.
                        if (!response.isSuccessful()) {
                            ((BusyInterface) mListener).dismissProgressDialog(0);
                            if (!isAdded()) {
                                return;
                            }
                            String message = null;
                            try {
                                // The raw error body is passed to the toast helper. If reading it
                                // throws an IOException, the error is only printed and no toast is
                                // shown.
                                message = response.errorBody().string();
                                toastErrorMessage(getContext(), message, getResources().getString(R.string.api_fail));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return;
                        }

                        // An HTTP success can still carry an application-level failure, which is
                        // handled in the else branch.
                        if (response.body().isSuccess()) {
                            ((BusyInterface) mListener).dismissProgressDialog(200L);

                            // Marks the page as finished so the back key is no longer consumed by
                            // onBackClick.
                            is_selected = true;
                            ProtocolData.CategoryResult categoryResult = new ProtocolData.CategoryResult();
                            categoryResult.setCustomCategoryCID(customCategory.getCid());
                            categoryResult.setCustomCategoryCPID(customCategory.getCpid());
                            categoryResult.setYahooCategoryName(finalCategory.getName());
                            categoryResult.setYahooCategoryName_enus(finalCategory.getName_enus());
                            categoryResult.setYahooCategoryName_zhcn(finalCategory.getName_zhcn());
                            categoryResult.setYahooCategoryName_zhtw(finalCategory.getName_zhtw());
                            // An empty "selected" value leaves the field unset. A non-numeric
                            // value would make parseInt throw.
                            if(!response.body().getBody().getSelected().isEmpty())
                                categoryResult.setCustomCategorySelected(Integer.parseInt(response.body().getBody().getSelected()));

                            // The result is stored locally, then the custom category list is told
                            // to refresh and this page is closed with a back event.
                            SnappyDBHelper.saveCustomCategoryResult(categoryResult);

                            BusProvider.postOnMain(new UpdateCustomCategoryListEvent.EventBuilder().build());
                            BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());

                        } else {
                            ((BusyInterface) mListener).dismissProgressDialog(0);

                            // Every server message is shown as its own toast.
                            List<String> msgList = response.body().getMessage();
                            for (String msg : msgList) {
                                ((AlertDialogInterface) mListener).showAlertToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ProtocolData.Message<ProtocolData.CommonCustomCategoryResult>> call, Throwable t) {
                        // The toast is shown only while attached, but the progress dialog is
                        // closed either way.
                        MyLog.d(TAG, t.getMessage());
                        if (isAdded()) {
                            toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                        }
                        ((BusyInterface) mListener).dismissProgressDialog(0);
                    }
                });
            }
        }
    }


    private boolean isOnRootCategory() {
        // Also true once a category has been selected, so the back key then falls through to the
        // host.
        return parent_id.equals("-1") || mCategories == null || mCategories.size() < 1 || is_selected;
    }

    @Subscribe
    public void recvNextCategoryListEvent(GotoInnerCategoryListEvent event){
        // Loads the level whose id the event carries. The response appends it to the path or trims
        // the path back to it.
        nowCategory.setId(event.getID());
        retrieveYahooCategory();
    }

    @Subscribe
    public void recvCategoryBreadcrumbEvent(UpdateCategoryBreadcrumbEvent event){

    }

    /*****************************************/
    /***         API Communication         ***/
    /*****************************************/

    private void retrieveYahooCategory(){
        // The network check uses the retry name that recvRefreshNoNetworkEvent matches.
        if(((OnCommonInteractionListener)mListener).isNetworkAvailable(true, TAG + "retrieveYahooCategory")) {
            ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));

            // The verification code is recalculated on every call because nowCategory's id changes
            // between calls.
            nowCategory.calcVerificationCode();
            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<ProtocolData.Message<ProtocolData.YahooCategory>> call = buy4uService.getYahooCategory(nowCategory);

            call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.YahooCategory>>() {

                @Override
                public void onResponse(Call<ProtocolData.Message<ProtocolData.YahooCategory>> call, Response<ProtocolData.Message<ProtocolData.YahooCategory>> response) {

                    if (!response.isSuccessful()) {
                        ((BusyInterface) mListener).dismissProgressDialog(0);
                        if (!isAdded()) {
                            return;
                        }

                        try {
                            String message = response.errorBody().string();
                            toastErrorMessage(getContext(), message, getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                    if (response.body().isSuccess()) {

                        ProtocolData.YahooCategory newCategoryData = response.body().getBody();
                        // A null body or a detached fragment leaves the path and the list
                        // untouched. Only the dialog is closed.
                        if (newCategoryData != null && isAdded()) {

                            parent_id = ""+newCategoryData.getCategoryPID();

                            //reset all the stored category after the existing one.
                            for(int i = 0; i < mCategories.size(); i++){
                                // Drops the first path element that shares the new node's parent,
                                // plus everything after it, before the new node is appended.
                                // Example: with Root(id 0), Books(id 5, parent 0) and Novels(id 9,
                                // parent 5), and Root's parent not 0, reloading Books removes
                                // Books and Novels, giving [Root, Books]. Loading a sibling of the
                                // current node replaces it.
                                if(parent_id.equals(""+mCategories.get(i).getCategoryPID())){
                                    // Removes at the same index each time because the list shifts
                                    // left after every removal.
                                    while(i < mCategories.size()){
                                        mCategories.remove(i);
                                    }
                                    break;
                                }
                            }
                            //add to list
                            mCategories.add(new ProtocolData.YahooCategory(newCategoryData));

                            updateYahooCategoryList(newCategoryData.getChildCategory());
                        }

                        ((BusyInterface) mListener).dismissProgressDialog(200L);

                    } else {
                        ((BusyInterface) mListener).dismissProgressDialog(0);

                        List<String> msgList = response.body().getMessage();
                        for (String msg : msgList) {
                            ((AlertDialogInterface) mListener).showAlertToast(msg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProtocolData.Message<ProtocolData.YahooCategory>> call, Throwable t) {
                    MyLog.d(TAG, t.getMessage());
                    if (isAdded()) {
                        toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                    }
                    ((BusyInterface) mListener).dismissProgressDialog(0);
                }
            });
        }
    }


    /*****************************************/
    /***        Inner Class Definition     ***/
    /*****************************************/

    public interface FragmentChooseCategoryListener {
    }

    /*****************************************/
    /***          Button onClickListener   ***/
    /*****************************************/

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View view) {
            // Clicks pass through OnOneClickListener before reaching this switch.
            switch (view.getId()) {

                case R.id.btn_select:
                    // For advanced search, the path and the reference id are posted back without
                    // any server call. Otherwise the last category is registered on the server.
                    if(mPageOption == ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION.FOR_SEARCH_ADVANCE) {
                        is_selected = true;
                        BusProvider.postOnMain(new UpdateCategoryBreadcrumbEvent.EventBuilder()
                                .setCategories(mCategories)
                                .setRefSearchAdvanceId(refSearchAdvanceId)
                                .build());
                    } else {
                        doSendDataToHomeCustomCategory();
                    }
                    break;

                case R.id.btn_search:

                    doSearch();
                    break;

                case R.id.btn_reply:
                    // Only posts a back event. Unlike onBackClick, it does not move up a category
                    // level.
                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                    break;

                case R.id.btn_clear_category:
                    // Resets to the root state and loads "0". The response then leaves the path
                    // holding that single node, and the clear button is hidden again.
                    mCategories.clear();
                    parent_id = "-1";
                    nowCategory.setId("0");
                    retrieveYahooCategory();
                    break;
            }
        }
    };


    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Both footers receive every scroll-state change, so they snap together.
            mScrollListenerFooter.onScrollStateChanged(view, scrollState);
            mScrollListenerBottom.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            mScrollListenerBottom.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            try {
                // The footer offset is saved after each scroll so onFragmentUncover can put both
                // footers back where they were.
                mFooterTabTranslationY = ll_footer_toolbar.getTranslationY();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
