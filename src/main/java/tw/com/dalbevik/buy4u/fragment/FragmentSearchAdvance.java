/*
 * Builds an advanced product search from a form (keyword, price range, seller type, item status
 * and three flag toggles), plus a category path and a sort order picked on other screens, and can
 * save, overwrite or delete that search as a server-side template. Starting state comes from the
 * arguments bundle or the saved-instance bundle as Gson JSON, and lands in mSearchQuery,
 * mCategories, mPageOption and the template id and name. updateQuerySettingScreen copies
 * mSearchQuery into the widgets, and makeQueryBuilder reads the widgets back into a new
 * SearchYProductBuilder. Other screens are opened by posting bus events that carry myFragmentId,
 * and their answers return through @Subscribe methods that act only when that id matches. Bus
 * registration spans onAttach to onDetach, and the host Context must implement
 * FragmentSearchAdvanceListener as well as the OnCommonInteractionListener, BusyInterface and
 * AlertDialogInterface casts used throughout.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnScrollViewOnScrollChangedListener;
import com.google.gson.reflect.TypeToken;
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
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.api.SearchYProductBuilder;
import tw.com.dalbevik.buy4u.busevent.AddSearchConditionEvent;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.CallbackBundle;
import tw.com.dalbevik.buy4u.busevent.DeleteSearchConditionEvent;
import tw.com.dalbevik.buy4u.busevent.GotoChooseCategoryFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoPleaseLoginEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchResultFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchSortFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchTemplateFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateCategoryBreadcrumbEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateSearchConditionEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateSearchResultFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateSearchSortOrderEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.Buy4uUtility;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;
import tw.com.dalbevik.buy4u.view.MyScrollView;
import tw.com.dalbevik.buy4u.view.OnScrollChangedListener;

/**
 * The fields mOnTop and mFooterTabTranslationY and the method toastErrorMessage are not declared
 * here, so they are inherited from BaseFragment or its supertypes; onFragmentUncover overrides a
 * hook from there.
 */
public class FragmentSearchAdvance extends BaseFragment {
    /**
     * TAG serves three purposes: log tag, prefix of the retry callback names matched in
     * recvRefreshNoNetworkEvent, and fragment-manager tag of the name dialog.
     */
    private static final String TAG = FragmentSearchAdvance.class.getSimpleName();

    /**
     * 從外部帶入的參數
     * {@link #SEARCH_QUERY} 目前的Search Condition, SearchYProduct格式的String
     * {@link #PAGE_OPTION} 開啟的方式, {@link tw.com.dalbevik.buy4u.ConstAPI.SEARCH_ADVANCE_PAGE_OPTION}
     * {@link #TEMPLATE_ID} 如果是編輯模板請確認Id
     * {@link #TEMPLATE_NAME} 如果是編輯模板請確認名稱
     * {@link #TARGET_FRAGMENT_ID} Caller的Fragment的ID
     * {@link #CATEGORY} 類別 ArrayList<YahooCategory> Json String
     */
    public static final String SEARCH_QUERY = "SEARCH_QUERY";
    /**
     * PAGE_OPTION is read with getInt and turned into an enum by fromInteger with default 0, so
     * the caller must store an int and not the enum itself.
     */
    public static final String PAGE_OPTION = "PAGE_OPTION";
    public static final String TEMPLATE_ID = "TEMPLATE_ID";
    public static final String TEMPLATE_NAME = "TEMPLATE_NAME";
    public static final String TARGET_FRAGMENT_ID = "TARGET_FRAGMENT_ID";
    /**
     * CATEGORY is read with an empty-string default and parsed by Gson; a missing value can
     * therefore leave mCategories null, which is why the code below checks it for null before
     * every use.
     */
    public static final String CATEGORY = "CATEGORY";

    /**
     * 由各種狀態下Recreate時使用
     * <p>
     * {@link #SAVE_INSTANCE_SEARCH_QUERY} 同 SEARCH_QUERY
     * {@link #SAVE_INSTANCE_PAGE_OPTION} 同 PAGE_OPTION
     * {@link #SAVE_INSTANCE_TEMPLATE_ID} 同 TEMPLATE_ID
     * {@link #SAVE_INSTANCE_TEMPLATE_NAME} 同 TEMPLATE_NAME
     * {@link #SAVE_INSTANCE_TARGET_FRAGMENT_ID} Caller的Fragment的ID
     * {@link #SAVE_INSTANCE_CATEGORY} 同 CATEGORY
     */
    public static final String SAVE_INSTANCE_SEARCH_QUERY = "M_SEARCH_QUERY";
    /**
     * The saved page option is written as ordinal() and read back through fromInteger, so those
     * two mappings must stay in step.
     */
    public static final String SAVE_INSTANCE_PAGE_OPTION = "M_PAGE_OPTION";
    public static final String SAVE_INSTANCE_TEMPLATE_ID = "M_TEMPLATE_ID";
    public static final String SAVE_INSTANCE_TEMPLATE_NAME = "M_TEMPLATE_NAME";
    public static final String SAVE_INSTANCE_TARGET_FRAGMENT_ID = "M_TARGET_FRAGMENT_ID";
    public static final String SAVE_INSTANCE_CATEGORY = "M_CATEGORY";

    /**
     * 用於設定啟動的Fragment
     */
    public static FragmentSearchAdvance newInstance(Bundle bundle) {
        // The bundle should use the argument keys above; onCreateView reads them again on every
        // view creation, not only the first.
        FragmentSearchAdvance fragment = new FragmentSearchAdvance();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 模板編號
     */
    private String mSearchTemplateId = "";
    /**
     * 模板名稱
     */
    private String mSearchTemplateName = "";
    /**
     * Target的ID
     */
    private String mTargetFragmentId = "";

    /**
     * 搜索的参数
     */
    private DataPack.SearchYProduct mSearchQuery = new SearchYProductBuilder().setSort(SearchYProductBuilder.SORT_TYPE.BIDS).setOrder(SearchYProductBuilder.ORDER_TYPE.DESC).build();
    /**
     * 頁面開啟參數
     */
    public ConstAPI.SEARCH_ADVANCE_PAGE_OPTION mPageOption = ConstAPI.SEARCH_ADVANCE_PAGE_OPTION.NORMAL;
    /**
     * 紀錄目前分類的選取
     */
    ArrayList<ProtocolData.YahooCategory> mCategories = new ArrayList<>();
    /**
     * 紀錄本人的FragmentID供選取器返回時溝通之用
     */
    private String myFragmentId = System.currentTimeMillis() + TAG;

    /**
     * These widgets are bound in onCreateView; updateQuerySettingScreen writes them from
     * mSearchQuery and makeQueryBuilder and checkQuery read them back, so none of those may run
     * before the view exists.
     */
    EditText et_keyword;
    EditText et_price_min;
    EditText et_price_max;
    /**
     * Each radio group is read in order all, then store, then not store; if none is checked,
     * makeQueryBuilder leaves that builder setting untouched.
     */
    RadioButton rb_owner_all;
    RadioButton rb_owner_store;
    RadioButton rb_owner_not_store;
    RadioButton rb_status_all;
    RadioButton rb_status_new;
    RadioButton rb_status_used;
    /**
     * The three toggles map to the buy-now, offer and new flags of the query; the fixed-price
     * toggle also decides whether the price range is copied into the bid-or-buy price fields.
     */
    ToggleButton tb_other_fixed;
    ToggleButton tb_other_flex;
    ToggleButton tb_other_new;
    /**
     * Moves the footer toolbar while scrolling; when mOnTop is set it is rebuilt around a detached
     * dummy view, so scrolling no longer moves the real toolbar.
     */
    QuickReturnScrollViewOnScrollChangedListener mScrollListenerBottom;
    /**
     * Moves the host's tab view (from getTabView) by the same scroll events, with the tab height
     * as its hide distance.
     */
    QuickReturnScrollViewOnScrollChangedListener mScrollListenerFooter;
    View ll_footer_toolbar;
    TextView tv_category_breadcrumb;
    TextView tv_sort;
    View btn_search;
    View btn_save_template;
    View btn_delete_template;
    View btn_update_template;
    /**
     * The only scroll source; its single listener slot is the reason both quick-return listeners
     * share one callback.
     */
    private MyScrollView scrollview_search;

    /**
     * Passes each scroll event to both quick-return listeners, which must already be built;
     * onCreateView builds them right after it attaches this listener.
     */
    OnScrollChangedListener onScrollChangedListener = new OnScrollChangedListener() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            mScrollListenerBottom.onScrollChanged(scrollview_search, l, t, oldl, oldt);
            mScrollListenerFooter.onScrollChanged(scrollview_search, l, t, oldl, oldt);
        }
    };

    /**
     * Assigned in onAttach from the host Context and cast to other interfaces where used, so a
     * host lacking one of them fails with ClassCastException at that call, not at attach.
     */
    private FragmentSearchAdvanceListener mListener;

    /**
     * Resets both price hints to "0" on every focus change, then clears the hint of the field that
     * just gained focus, so at most one price field shows an empty hint and losing focus brings
     * both hints back to "0".
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            et_price_min.setHint("0");
            et_price_max.setHint("0");
            if (hasFocus) {
                switch (v.getId()) {
                    case R.id.editText_price_min:
                        et_price_min.setHint("");
                        break;
                    case R.id.editText_price_max:
                        et_price_max.setHint("");
                        break;
                }
            }
        }
    };

    /**
     * Handles every clickable control by view id; the keyboard is hidden before actions that open
     * a dialog, a picker or a results screen.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                // Going back posts a bus event and leaves navigation to the event's subscriber.
                case R.id.btn_reply:
                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                    break;
                case R.id.tv_category_breadcrumb:
                    ((OnCommonInteractionListener) mListener).hideSoftKeyboard();
                    // The category picker receives the current path and this instance's id; it
                    // answers with UpdateCategoryBreadcrumbEvent, which
                    // recvCategoryBreadcrumbEvent accepts only when the ids match.
                    BusProvider.postOnMain(new GotoChooseCategoryFragmentEvent.EventBuilder().setPageOption(ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION.FOR_SEARCH_ADVANCE).setCategories(mCategories).setRefSearchAdvanceId(myFragmentId).build());
                    break;
                case R.id.tv_sort:
                    // The sort screen gets the current option and this instance's id; its
                    // UpdateSearchSortOrderEvent reply is matched in recvUpdateSortOrderEvent.
                    BusProvider.postOnMain(new GotoSearchSortFragmentEvent.EventBuilder().setTargetFragmentId(myFragmentId).setSearchSortOption(mSearchQuery.getSearchSortOption()).build());
                    break;
                case R.id.btn_save_template:
                    ((OnCommonInteractionListener) mListener).hideSoftKeyboard();
                    // doSave itself checks the template count limit, network and login before it
                    // shows the naming dialog.
                    doSave();
                    break;
                case R.id.btn_delete_template:
                    ((OnCommonInteractionListener) mListener).hideSoftKeyboard();
                    doDeleteTemplate();
                    break;
                case R.id.btn_update_template:
                    ((OnCommonInteractionListener) mListener).hideSoftKeyboard();
                    doUpdateTemplate();
                    break;
                case R.id.btn_search:
                    ((OnCommonInteractionListener) mListener).hideSoftKeyboard();
                    // In EDIT_SEARCH mode the edited query goes back to the calling results
                    // fragment; every other mode opens a new results screen.
                    if (mPageOption == ConstAPI.SEARCH_ADVANCE_PAGE_OPTION.EDIT_SEARCH) {
                        doEditSearch();
                    } else {
                        doSearch();
                    }
                    break;
            }
        }
    };

    /**
     * FragmentSearchAdvance的Listener
     */
    public interface FragmentSearchAdvanceListener {

    }

    /**
     * Restores state only when a saved bundle exists; otherwise the field initialisers stay,
     * meaning a query sorted by bids descending, NORMAL mode and empty ids.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Both JSON strings are always written by onSaveInstanceState, so they are present
            // whenever this bundle came from there.
            mSearchQuery = ProtocolData.getGson().fromJson(savedInstanceState.getString(SAVE_INSTANCE_SEARCH_QUERY, ""), new TypeToken<DataPack.SearchYProduct>() {
            }.getType());
            mCategories = ProtocolData.getGson().fromJson(savedInstanceState.getString(SAVE_INSTANCE_CATEGORY, ""), new TypeToken<ArrayList<ProtocolData.YahooCategory>>() {
            }.getType());
            // Missing page option defaults to 0, the same default used for the argument.
            mPageOption = ConstAPI.SEARCH_ADVANCE_PAGE_OPTION.fromInteger(savedInstanceState.getInt(SAVE_INSTANCE_PAGE_OPTION, 0));
            mSearchTemplateId = savedInstanceState.getString(SAVE_INSTANCE_TEMPLATE_ID, "");
            mSearchTemplateName = savedInstanceState.getString(SAVE_INSTANCE_TEMPLATE_NAME, "");
            mTargetFragmentId = savedInstanceState.getString(SAVE_INSTANCE_TARGET_FRAGMENT_ID, "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Query and categories are stored as Gson JSON strings, matching the format read in
            // onCreate and from the arguments.
            outState.putString(SAVE_INSTANCE_SEARCH_QUERY, ProtocolData.getGson().toJson(mSearchQuery));
            outState.putString(SAVE_INSTANCE_CATEGORY, ProtocolData.getGson().toJson(mCategories));
            // Stored as ordinal(), and onCreate maps it back with fromInteger.
            outState.putInt(SAVE_INSTANCE_PAGE_OPTION, mPageOption.ordinal());
            outState.putString(SAVE_INSTANCE_TEMPLATE_ID, mSearchTemplateId);
            outState.putString(SAVE_INSTANCE_TEMPLATE_NAME, mSearchTemplateName);
            outState.putString(SAVE_INSTANCE_TARGET_FRAGMENT_ID, mTargetFragmentId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, so the container adds it itself.
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_advance, container, false);
        et_keyword = (EditText) view.findViewById(R.id.editText_keyword);
        et_price_min = (EditText) view.findViewById(R.id.editText_price_min);
        et_price_max = (EditText) view.findViewById(R.id.editText_price_max);
        rb_owner_all = (RadioButton) view.findViewById(R.id.button_owner_all);
        rb_owner_store = (RadioButton) view.findViewById(R.id.button_owner_store);
        rb_owner_not_store = (RadioButton) view.findViewById(R.id.button_owner_not_store);
        rb_status_all = (RadioButton) view.findViewById(R.id.button_status_all);
        rb_status_new = (RadioButton) view.findViewById(R.id.button_status_new);
        rb_status_used = (RadioButton) view.findViewById(R.id.button_status_used);
        tb_other_fixed = (ToggleButton) view.findViewById(R.id.toggleButton_other_fixed);
        tb_other_flex = (ToggleButton) view.findViewById(R.id.toggleButton_other_flex);
        tb_other_new = (ToggleButton) view.findViewById(R.id.toggleButton_other_new);
        // 修飾TitleBar
        view.findViewById(R.id.btn_reply).setOnClickListener(onOneClick);
        // 修飾 Footer
        ll_footer_toolbar = view.findViewById(R.id.ll_footer_toolbar);
        tv_category_breadcrumb = ((TextView) view.findViewById(R.id.tv_category_breadcrumb));
        tv_category_breadcrumb.setOnClickListener(onOneClick);
        tv_sort = ((TextView) view.findViewById(R.id.tv_sort));
        tv_sort.setOnClickListener(onOneClick);
        btn_save_template = view.findViewById(R.id.btn_save_template);
        ViewUtility.buttonScaleEffect(btn_save_template);
        btn_save_template.setOnClickListener(onOneClick);
        btn_search = view.findViewById(R.id.btn_search);
        ViewUtility.buttonScaleEffect(btn_search);
        btn_search.setOnClickListener(onOneClick);
        btn_delete_template = view.findViewById(R.id.btn_delete_template);
        ViewUtility.buttonScaleEffect(btn_delete_template);
        btn_delete_template.setOnClickListener(onOneClick);
        btn_update_template = view.findViewById(R.id.btn_update_template);
        ViewUtility.buttonScaleEffect(btn_update_template);
        btn_update_template.setOnClickListener(onOneClick);
        // 因為兩個ScrollListener共用同一個callback所以一起處理
        scrollview_search = (MyScrollView) view.findViewById(R.id.scrollview_search);
        scrollview_search.setOnScrollChangedListener(onScrollChangedListener);
        // The tab height is the distance both quick-return listeners slide their views to hide
        // them, and the offset applied when mOnTop is set.
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        // 滾動時收起tab
        mScrollListenerFooter = new QuickReturnScrollViewOnScrollChangedListener.Builder(QuickReturnViewType.FOOTER).footer(((OnCommonInteractionListener) mListener).getTabView()).minFooterTranslation(footerHeight).build();
        // 滾動時收起footer工具列
        mScrollListenerBottom = new QuickReturnScrollViewOnScrollChangedListener.Builder(QuickReturnViewType.FOOTER).footer(ll_footer_toolbar).minFooterTranslation(footerHeight).build();
        // When mOnTop is set the real toolbar starts hidden, pushed down by footerHeight, and that
        // offset is kept in mFooterTabTranslationY so onFragmentUncover applies it again to both
        // toolbar and tab.
        if (mOnTop) {
            View dummy = new View(getActivity());
            mScrollListenerBottom = new QuickReturnScrollViewOnScrollChangedListener.Builder(QuickReturnViewType.FOOTER).footer(dummy).minFooterTranslation(footerHeight).build();
            ll_footer_toolbar.setTranslationY(footerHeight);
            // onFragmentUncover reads this value, so it must be set before the call further down.
            mFooterTabTranslationY = footerHeight;
        }
        // Shows the breadcrumb for categories restored in onCreate; updateQuerySettingScreen
        // refreshes it once arguments have been applied.
        Utility.setTextSafety(tv_category_breadcrumb, Buy4uUtility.getCategoryBreadcrumb(mCategories));
        // 帶入參數變數修飾
        try {
            // Runs after onCreate and on every view creation, so argument values replace anything
            // restored from the saved bundle whenever arguments exist.
            if (getArguments() != null) {
                String searchQueryString = getArguments().getString(SEARCH_QUERY);
                // Any exception here, such as malformed JSON or a null query reaching
                // updateQuerySettingScreen, is caught below and logged; fields assigned before the
                // failure keep their new values and the rest keep the old ones.
                mSearchQuery = ProtocolData.getGson().fromJson(searchQueryString, new TypeToken<DataPack.SearchYProduct>() {
                }.getType());

                mPageOption = ConstAPI.SEARCH_ADVANCE_PAGE_OPTION.fromInteger(getArguments().getInt(PAGE_OPTION, 0));
                mSearchTemplateId = getArguments().getString(TEMPLATE_ID, "");
                mSearchTemplateName = getArguments().getString(TEMPLATE_NAME, "");
                mTargetFragmentId = getArguments().getString(TARGET_FRAGMENT_ID, "");
                // Uses an empty default; Gson may then return null, and later code treats a null
                // mCategories like an empty one.
                mCategories = ProtocolData.getGson().fromJson(getArguments().getString(CATEGORY, ""), new TypeToken<ArrayList<ProtocolData.YahooCategory>>() {
                }.getType());

                // Called last because it reads both mSearchQuery and mCategories, which must
                // already hold the argument values.
                updateQuerySettingScreen();
            }
        } catch (Exception e) {
            MyLog.e(TAG, "saved search query parse error!");
            e.printStackTrace();
        }

        // Template editing shows only delete and update; every other mode shows only save and
        // search.
        if (mPageOption == ConstAPI.SEARCH_ADVANCE_PAGE_OPTION.EDIT_TEMPLATE) {
            btn_save_template.setVisibility(View.GONE);
            btn_search.setVisibility(View.GONE);
            btn_delete_template.setVisibility(View.VISIBLE);
            btn_update_template.setVisibility(View.VISIBLE);
        } else {
            btn_save_template.setVisibility(View.VISIBLE);
            btn_search.setVisibility(View.VISIBLE);
            btn_delete_template.setVisibility(View.GONE);
            btn_update_template.setVisibility(View.GONE);
        }

        // Applies the stored footer and tab offset and the sort label on first display, the same
        // steps used when this fragment becomes visible again.
        onFragmentUncover();

        // 取得焦點的價格欄位清掉提示文字
        et_price_min.setOnFocusChangeListener(onFocusChangeListener);
        et_price_max.setOnFocusChangeListener(onFocusChangeListener);

        // 如果發現沒有設定到值就使用預設值
        if (TextUtils.isEmpty(mSearchQuery.getSort())) {
            // A query without a sort value gets the default result-screen settings, so
            // updateSortText and makeQueryBuilder always have a sort to work with.
            mSearchQuery.setAsSearchResultDefaultValue();
        }
        updateSortText();

        return view;
    }

    /**
     * 更新查詢選項畫面，把查詢的內容填入
     */
    public void updateQuerySettingScreen() {
        // Prices come straight from the query getters; makeQueryBuilder later parses the text, and
        // anything non-numeric becomes -1.
        Utility.setTextSafety(et_keyword, mSearchQuery.getQuery());
        Utility.setTextSafety(et_price_min, mSearchQuery.getAucMinPrice());
        Utility.setTextSafety(et_price_max, mSearchQuery.getAucMaxPrice());
        // Store strings unknown to fromString hit the default branch and select "all", the same as
        // ALL.
        switch (SearchYProductBuilder.STORE_TYPE.fromString(mSearchQuery.getStore())) {
            case ALL:
                rb_owner_all.setChecked(true);
                break;
            case SHOP:
                rb_owner_store.setChecked(true);
                break;
            case PERSONAL:
                rb_owner_not_store.setChecked(true);
                break;
            default:
                rb_owner_all.setChecked(true);
                break;
        }
        switch (SearchYProductBuilder.ITEMSTATUS_TYPE.fromString(mSearchQuery.getItemStatus())) {
            case ALL:
                rb_status_all.setChecked(true);
                break;
            case NEW:
                rb_status_new.setChecked(true);
                break;
            case OLD:
                rb_status_used.setChecked(true);
                break;
            default:
                rb_status_all.setChecked(true);
                break;
        }
        // Every branch of the switch below sets this toggle again, so it ends up checked only when
        // buy-now resolves to ALLOW.
        tb_other_fixed.setChecked(true);
        switch (SearchYProductBuilder.BUYNOW_TYPE.fromString(mSearchQuery.getBuyNow())) {
            case ALLOW:
                tb_other_fixed.setChecked(true);
                break;
            case NOSET:
                tb_other_fixed.setChecked(false);
                break;
            default:
                tb_other_fixed.setChecked(false);
                break;
        }
        // As with the fixed-price toggle, it ends checked only when offer resolves to ALLOW.
        tb_other_flex.setChecked(false);
        switch (SearchYProductBuilder.OFFER_TYPE.fromString(mSearchQuery.getOffer())) {
            case ALLOW:
                tb_other_flex.setChecked(true);
                break;
            case NOSET:
                tb_other_flex.setChecked(false);
                break;
            default:
                tb_other_flex.setChecked(false);
                break;
        }
        // Ends checked only when the new flag resolves to NEW.
        tb_other_new.setChecked(false);
        switch (SearchYProductBuilder.NEW_TYPE.fromString(mSearchQuery.getNew())) {
            case NEW:
                tb_other_new.setChecked(true);
                break;
            case NOSET:
                tb_other_new.setChecked(false);
                break;
            default:
                tb_other_new.setChecked(false);
                break;
        }
        Utility.setTextSafety(tv_category_breadcrumb, Buy4uUtility.getCategoryBreadcrumb(mCategories));
        // 有類別編號但沒有類別資料時，向API取得類別
        if (!TextUtils.isEmpty(mSearchQuery.getCID()) && !mSearchQuery.getCID().equals("0") && !mSearchQuery.getCID().equals("-1")) {
            // A real category id with no path triggers a lookup; for example CID "123" with an
            // empty mCategories calls getYahooCategory("123", 1), while CID "0", "-1" or empty
            // never does.
            if (mCategories == null || mCategories.size() < 1) {
                getYahooCategory(mSearchQuery.getCID(), 1);
            }
        }
    }

    /**
     * Runs each time this fragment becomes visible again, so toolbar and tab return to the offset
     * recorded in mFooterTabTranslationY and the sort label picks up changes.
     */
    @Override
    public void onFragmentUncover() {
        // 還原footer與tab的位移
        try {
            // Any exception here is only printed, and the sort label is still updated afterwards.
            ll_footer_toolbar.setTranslationY(mFooterTabTranslationY);
            ((OnCommonInteractionListener) mListener).getTabView().setTranslationY(mFooterTabTranslationY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateSortText();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // FragmentSearchAdvanceListener declares no methods; it only checks that the host is
            // the expected kind before the other interface casts are used.
            mListener = (FragmentSearchAdvanceListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FragmentSearchAdvanceListener.class.getSimpleName());
        }
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        // Unregisters before the superclass detach so no event reaches this fragment after it
        // leaves its host.
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    /**
     * 更新類別
     */
    @Subscribe
    public void recvCategoryBreadcrumbEvent(UpdateCategoryBreadcrumbEvent event) {
        // Acts only on replies addressed to this instance; myFragmentId joins the creation time in
        // milliseconds with TAG, so fragments created at different milliseconds do not take each
        // other's picker results.
        if (event.getRefSearchAdvanceId().equals(myFragmentId)) {
            mCategories = event.getCategories();
            Utility.setTextSafety(tv_category_breadcrumb, Buy4uUtility.getCategoryBreadcrumb(mCategories));
            // Posts back to close the picker screen once the new path is stored.
            BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
        }
    }

    /**
     * 更新之前搜尋的排序抉擇
     */
    @Subscribe
    public void recvUpdateSortOrderEvent(UpdateSearchSortOrderEvent event) {
        // A reply meant for another instance is only logged, and the current sort stays as it was.
        if (!TextUtils.equals(event.getTargetFragmentId(), myFragmentId)) {
            MyLog.e(TAG, "sort order tag not match, " + myFragmentId + " vs " + event.getTargetFragmentId());
        } else {
            // Only the sort option changes; makeQueryBuilder later copies sort and order from
            // mSearchQuery into each new query.
            mSearchQuery.setSearchSortOption(event.getSearchSortOption());
            updateSortText();
        }
    }

    /**
     * 更新排序
     */
    public void updateSortText() {
        // Maps the query's sort option to an index into the sort label array; an index out of
        // range or any other error is printed and the label keeps its old text.
        try {
            String[] sortStringArray = getResources().getStringArray(R.array.search_option_sort_array);
            int realValue = ConstAPI.SEARCH_SORT_OPTION.getIndexBySortType(mSearchQuery.getSearchSortOption());
            Utility.setTextSafety(tv_sort, sortStringArray[realValue]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 傳遞搜尋內容過去
     */
    public void doSearch() {
        // Searches only after checkQuery passes; it shows its own warning toast when it fails.
        if (checkQuery()) {
            SearchYProductBuilder searchQueryBuilder = makeQueryBuilder();
            // 設定類別
            if (mCategories != null && mCategories.size() > 1) {
                // The category id is taken only when the path has more than one entry, so a path
                // like [root, A, B] sends B's id and a one-entry path leaves the builder's
                // default.
                searchQueryBuilder.setCID(mCategories.get(mCategories.size() - 1).getCategoryID());
            }
            DataPack.SearchYProduct searchQuery = searchQueryBuilder.build();
            // mSearchQuery gets its own build() result, so the fragment keeps the settings it just
            // sent for a later save or a view rebuild.
            mSearchQuery = searchQueryBuilder.build();
            BusProvider.postOnMain(new GotoSearchResultFragmentEvent.EventBuilder().setSearchQuery(searchQuery).setCategories(mCategories).build());
        }
    }

    /**
     * 更新搜尋內容，然後回來
     */
    public void doEditSearch() {
        // Works like doSearch, but returns the query to the results fragment that opened this
        // screen instead of opening a new one.
        if (checkQuery()) {
            SearchYProductBuilder searchQueryBuilder = makeQueryBuilder();
            // 設定類別
            if (mCategories != null && mCategories.size() > 1) {
                searchQueryBuilder.setCID(mCategories.get(mCategories.size() - 1).getCategoryID());
            }
            DataPack.SearchYProduct searchQuery = searchQueryBuilder.build();
            mSearchQuery = searchQueryBuilder.build();
            // The update goes to mTargetFragmentId first, and only then is this screen closed by
            // the back event.
            BusProvider.postOnMain(new UpdateSearchResultFragmentEvent.EventBuilder().setSearchQuery(searchQuery).setCategories(mCategories).setTargetFragmentId(mTargetFragmentId).build());
            BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
        }
    }

    /**
     * 網路無回應代理
     */
    @Subscribe
    public void recvRefreshNoNetworkEvent(final RefreshNoNetworkEvent event) {
        // Retry routing. Each name compared here is TAG plus a method name, and it must match the
        // string passed to isNetworkAvailable in doSave, doUpdateTemplate, doDeleteTemplate or
        // getYahooCategory. If
        // a method or the class is renamed on one side only, the retry no longer reaches it.
        if ((TAG + "doSave").equals(event.getCallbackFuncName())) {
            doSave();
        } else if ((TAG + "doUpdateTemplate").equals(event.getCallbackFuncName())) {
            doUpdateTemplate();
        } else if ((TAG + "doDeleteTemplate").equals(event.getCallbackFuncName())) {
            doDeleteTemplate();
        } else if ((TAG + "getYahooCategory").equals(event.getCallbackFuncName())) {
            // The retry uses the current query CID and depth 1, not the values stored in the
            // callback bundle when the network check failed.
            getYahooCategory(mSearchQuery.getCID(), 1);
        }
    }

    /**
     * 製作要存起來的模板
     */
    public void doSave() {
        // At most 20 saved templates are allowed, counted from the local SnappyDB list; the same
        // 20 is formatted into the error text, so both numbers must change together.
        if (SnappyDBHelper.getSearchConditionList().size() >= 20) {
            String msg = String.format(getResources().getString(R.string.page_search_template_error_full), 20);
            ((AlertDialogInterface) mListener).showAlertToast(msg);
        } else if (((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG + "doSave")) {
            // Login is checked only after the network check, so an offline user sees the network
            // prompt first, and a logged-out user is sent to login before the query is validated.
            boolean isLogin = MySharedPreferences.isLogin();
            if (!isLogin) {
                BusProvider.postOnMain(new GotoPleaseLoginEvent.EventBuilder().build());
            } else if (checkQuery()) {
                // The name dialog is prefilled with the current keyword; the request is sent only
                // when the user picks a name, through doRealSave.
                final DialogSaveSearchCondition dialogFragment = DialogSaveSearchCondition.newInstance(et_keyword.getText().toString());
                dialogFragment.setDialogListener(new DialogSaveSearchCondition.OnDialogSaveSearchConditionListener() {
                    @Override
                    public void onNameChoose(String new_name) {
                        doRealSave(new_name);
                    }
                });
                // Not cancelable, so back or an outside touch cannot dismiss it.
                dialogFragment.setCancelable(false);
                dialogFragment.show(getFragmentManager(), TAG);
            }
        }
    }

    /**
     * 真正呼叫API的部分，利於CallBack刷新的處理
     */
    public void doRealSave(String name) {
        // Separate from doSave so a name can go straight to the request; the query is rebuilt here
        // from the widgets and is not checked again.
        SearchYProductBuilder searchQueryBuilder = makeQueryBuilder();
        // 設定類別
        String cid = "-1";
        if (mCategories != null && mCategories.size() > 0) {
            cid = mCategories.get(mCategories.size() - 1).getCategoryID();
        }
        // Unlike doSearch, a single-entry path counts here; a last id of "0" or "-1", or no path
        // at all, sends an empty CID. For example [root with id "0"] gives "".
        if (cid.equals("0") || cid.equals("-1")) {
            cid = "";
        }
        searchQueryBuilder.setCID(cid);
        DataPack.SearchYProduct searchQuery = searchQueryBuilder.build();
        mSearchQuery = searchQueryBuilder.build();
        // calcVerificationCode runs after the name is set, so it works on the finished request.
        final DataPack.CreateSearchcon searchCon = new DataPack.CreateSearchcon(searchQuery);
        searchCon.setName(name);
        searchCon.calcVerificationCode();

        ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));
        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message<ProtocolData.SaveSearchHistoryData>> call = buy4uService.CreateSearchcon(searchCon);
        call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.SaveSearchHistoryData>>() {
            @Override
            public void onResponse(Call<ProtocolData.Message<ProtocolData.SaveSearchHistoryData>> call, Response<ProtocolData.Message<ProtocolData.SaveSearchHistoryData>> response) {
                // For a non-2xx reply the progress dialog closes first, then the error body is
                // shown while the fragment is attached. A failure while reading the body is only
                // printed.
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
                } else {
                    // HTTP success alone is not enough; the body's own success flag decides
                    // whether the save counts.
                    if (response.body().isSuccess()) {
                        // 丟掉對應的刷新動作
                        ((BusyInterface) mListener).dismissProgressDialog(200L);
                        // Queue Event
                        BusProvider.postOnMain(new AddSearchConditionEvent.EventBuilder().build());
                        ((AlertDialogInterface) mListener).showAlertToast(getResources().getString(R.string.page_search_template_message_ok));

                        // 一般搜尋或編輯搜尋時前往模板頁，其他情況返回上一頁
                        if (mPageOption == ConstAPI.SEARCH_ADVANCE_PAGE_OPTION.EDIT_SEARCH || mPageOption == ConstAPI.SEARCH_ADVANCE_PAGE_OPTION.NORMAL) {
                            // After a save from normal or edit-search mode the user lands on the
                            // template list with its history reset; any other mode just goes back.
                            BusProvider.postOnMain(new GotoSearchTemplateFragmentEvent.EventBuilder().setResetHistory(true).build());
                        } else {
                            BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                        }
                    } else {
                        // 丟掉對應的刷新動作
                        ((BusyInterface) mListener).dismissProgressDialog(0);
                        // A refused save shows every message the server returned, one toast each.
                        List<String> msgList = response.body().getMessage();
                        for (String msg : msgList) {
                            ((AlertDialogInterface) mListener).showAlertToast(msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProtocolData.Message<ProtocolData.SaveSearchHistoryData>> call, Throwable t) {
                // The error toast needs an attached fragment for its Context, but the progress
                // dialog is closed either way.
                MyLog.d(TAG, t.getMessage());
                if (isAdded()) {
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
                ((BusyInterface) mListener).dismissProgressDialog(0);
            }
        });
    }

    /**
     * 覆蓋模板
     */
    public void doUpdateTemplate() {
        // Same gate order as doSave (network, login, validation) but with no template count limit,
        // since no template is added.
        if (((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG + "doUpdateTemplate")) {
            boolean isLogin = MySharedPreferences.isLogin();
            if (!isLogin) {
                BusProvider.postOnMain(new GotoPleaseLoginEvent.EventBuilder().build());
            } else if (checkQuery()) {
                final DialogSaveSearchCondition dialogFragment = new DialogSaveSearchCondition();
                // The name dialog is prefilled with the template's current name, so keeping it
                // only updates the query.
                dialogFragment.default_text = mSearchTemplateName;
                dialogFragment.setDialogListener(new DialogSaveSearchCondition.OnDialogSaveSearchConditionListener() {
                    @Override
                    public void onNameChoose(String new_name) {
                        doRealUpdateTemplate(new_name);
                    }
                });
                dialogFragment.setCancelable(false);
                dialogFragment.show(getFragmentManager(), TAG);
            }
        }
    }

    /**
     * 取代原有模板，真正呼叫API的部分
     */
    public void doRealUpdateTemplate(String newName) {
        // Builds the query and CID exactly as doRealSave does, then sends it with
        // mSearchTemplateId so the server replaces that template.
        SearchYProductBuilder searchQueryBuilder = makeQueryBuilder();
        // 設定類別
        String cid = "-1";
        if (mCategories != null && mCategories.size() > 0) {
            cid = mCategories.get(mCategories.size() - 1).getCategoryID();
        }
        if (cid.equals("0") || cid.equals("-1")) {
            cid = "";
        }
        searchQueryBuilder.setCID(cid);
        DataPack.SearchYProduct searchQuery = searchQueryBuilder.build();
        mSearchQuery = searchQueryBuilder.build();
        final DataPack.UpdateSearchcon searchCon = new DataPack.UpdateSearchcon(searchQuery);
        searchCon.setName(newName);
        // The template id comes from TEMPLATE_ID in the arguments or saved bundle; an empty id is
        // sent as it is.
        searchCon.setId(mSearchTemplateId);
        searchCon.calcVerificationCode();

        ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));
        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message<ProtocolData.UpdateSearchConditionData>> call = buy4uService.UpdateSearchcon(searchCon);
        call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.UpdateSearchConditionData>>() {
            @Override
            public void onResponse(Call<ProtocolData.Message<ProtocolData.UpdateSearchConditionData>> call, Response<ProtocolData.Message<ProtocolData.UpdateSearchConditionData>> response) {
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
                } else {
                    if (response.body().isSuccess()) {
                        ProtocolData.UpdateSearchConditionData newData = response.body().getBody();
                        // 丟掉對應的刷新動作
                        ((BusyInterface) mListener).dismissProgressDialog(200L);
                        // Subscribers are told only when the reply has a body, and they get the id
                        // the server returned; this screen stays open.
                        if (newData != null) {
                            BusProvider.postOnMain(new UpdateSearchConditionEvent.EventBuilder().setSearchConditionId(newData.getSearchconId()).build());
                        }
                    } else {
                        // 丟掉對應的刷新動作
                        ((BusyInterface) mListener).dismissProgressDialog(0);
                        List<String> msgList = response.body().getMessage();
                        for (String msg : msgList) {
                            ((AlertDialogInterface) mListener).showAlertToast(msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProtocolData.Message<ProtocolData.UpdateSearchConditionData>> call, Throwable t) {
                MyLog.d(TAG, t.getMessage());
                if (isAdded()) {
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
                ((BusyInterface) mListener).dismissProgressDialog(0);
            }
        });
    }

    /**
     * 刪除模板
     */
    public void doDeleteTemplate() {
        // Deletion needs network and login but not a valid query, since only the template id is
        // sent.
        if (((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG + "doDeleteTemplate")) {
            boolean isLogin = MySharedPreferences.isLogin();
            if (!isLogin) {
                BusProvider.postOnMain(new GotoPleaseLoginEvent.EventBuilder().build());
            } else {
                final DataPack.DeleteSearchcon deleteCon = new DataPack.DeleteSearchcon();
                // Like the update, it targets mSearchTemplateId and calls calcVerificationCode
                // after setting the id.
                deleteCon.setId(mSearchTemplateId);
                deleteCon.calcVerificationCode();

                ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));
                Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
                Call<ProtocolData.Message<ProtocolData.DeleteSearchConditionData>> call = buy4uService.DeleteSearchcon(deleteCon);
                call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.DeleteSearchConditionData>>() {
                    @Override
                    public void onResponse(Call<ProtocolData.Message<ProtocolData.DeleteSearchConditionData>> call, Response<ProtocolData.Message<ProtocolData.DeleteSearchConditionData>> response) {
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
                        } else {
                            if (response.body().isSuccess()) {
                                ProtocolData.DeleteSearchConditionData newData = response.body().getBody();
                                // 丟掉對應的刷新動作
                                ((BusyInterface) mListener).dismissProgressDialog(200L);
                                // Subscribers get the deleted id from the server reply; nothing is
                                // posted when the reply body is empty.
                                if (newData != null) {
                                    BusProvider.postOnMain(new DeleteSearchConditionEvent.EventBuilder().setSearchConditionId(newData.getSearchconId()).build());
                                }
                            } else {
                                // 丟掉對應的刷新動作
                                ((BusyInterface) mListener).dismissProgressDialog(0);
                                List<String> msgList = response.body().getMessage();
                                for (String msg : msgList) {
                                    ((AlertDialogInterface) mListener).showAlertToast(msg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ProtocolData.Message<ProtocolData.DeleteSearchConditionData>> call, Throwable t) {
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

    /**
     * 檢查內容是否合法
     */
    public boolean checkQuery() {
        // 設定類別
        String cid = "-1";
        // The category counts only when the last path entry has a real id, so a query needs a
        // keyword or a real category; an empty keyword with [root "0"] is rejected.
        if (mCategories != null && mCategories.size() > 0) {
            cid = mCategories.get(mCategories.size() - 1).getCategoryID();
        }

        if (et_keyword.getText().toString().isEmpty() && (mCategories == null || mCategories.size() < 1 || cid.equals("0") || cid.equals("-1"))) {
            ((AlertDialogInterface) mListener).showAlertToast(getString(R.string.page_search_option_error_query_empty));
            return false;
        }

        // An empty or non-numeric field parses as -1, and the exception is only printed.
        long price_min = -1;
        try {
            price_min = Long.parseLong(et_price_min.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        long price_max = -1;
        try {
            price_max = Long.parseLong(et_price_max.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Examples: min 100 and max 50 fails; both empty gives -1 and -1 and passes; min empty and
        // max 500 gives -1 and 500 and passes; min 100 and max empty gives 100 and -1 and fails.
        if (price_max < price_min) {
            ((AlertDialogInterface) mListener).showAlertToast(getString(R.string.page_search_option_error_price_error));
            return false;
        }

        return true;
    }

    /**
     * 製作搜尋參數
     */
    public SearchYProductBuilder makeQueryBuilder() {
        // Builds a new query from the widgets each time; only sort and order are carried over from
        // mSearchQuery, and the category id is set by callers.
        SearchYProductBuilder searchQueryBuilder = new SearchYProductBuilder();
        // 商品關鍵字
        searchQueryBuilder.setQuery(et_keyword.getText().toString());
        // 出價價格
        long price_min = -1;
        // Uses the same -1 rule as checkQuery, so both methods agree on which text counts as a
        // price.
        try {
            price_min = Long.parseLong(et_price_min.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        long price_max = -1;
        try {
            price_max = Long.parseLong(et_price_max.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 is passed to the builder unchanged for an empty field.
        searchQueryBuilder.setAucMinPrice(price_min);
        searchQueryBuilder.setAucMaxPrice(price_max);
        // 賣家
        if (rb_owner_all.isChecked()) {
            // The first checked radio button wins; with none checked the store setting stays at
            // the builder default.
            searchQueryBuilder.setStore(SearchYProductBuilder.STORE_TYPE.ALL);
        } else if (rb_owner_store.isChecked()) {
            searchQueryBuilder.setStore(SearchYProductBuilder.STORE_TYPE.SHOP);
        } else if (rb_owner_not_store.isChecked()) {
            searchQueryBuilder.setStore(SearchYProductBuilder.STORE_TYPE.PERSONAL);
        }
        // 商品狀態
        if (rb_status_all.isChecked()) {
            searchQueryBuilder.setItemStatus(SearchYProductBuilder.ITEMSTATUS_TYPE.ALL);
        } else if (rb_status_new.isChecked()) {
            searchQueryBuilder.setItemStatus(SearchYProductBuilder.ITEMSTATUS_TYPE.NEW);
        } else if (rb_status_used.isChecked()) {
            searchQueryBuilder.setItemStatus(SearchYProductBuilder.ITEMSTATUS_TYPE.OLD);
        }
        // 固定物價
        if (tb_other_fixed.isChecked()) {
            // With buy-now on, the same min and max are also set as the bid-or-buy price range;
            // with it off, those fields keep the builder defaults.
            searchQueryBuilder.setBuyNow(SearchYProductBuilder.BUYNOW_TYPE.ALLOW);
            searchQueryBuilder.setAucMinBidOrBuyPrice(price_min);
            searchQueryBuilder.setAucMaxBidOrBuyPrice(price_max);
        } else {
            searchQueryBuilder.setBuyNow(SearchYProductBuilder.BUYNOW_TYPE.NOSET);
        }
        // 可議價
        if (tb_other_flex.isChecked()) {
            searchQueryBuilder.setOffer(SearchYProductBuilder.OFFER_TYPE.ALLOW);
        } else {
            searchQueryBuilder.setOffer(SearchYProductBuilder.OFFER_TYPE.NOSET);
        }
        // 全新
        if (tb_other_new.isChecked()) {
            searchQueryBuilder.setNew(SearchYProductBuilder.NEW_TYPE.NEW);
        } else {
            searchQueryBuilder.setNew(SearchYProductBuilder.NEW_TYPE.NOSET);
        }
        // 沿用目前的排序
        searchQueryBuilder.setSort(SearchYProductBuilder.SORT_TYPE.fromString(mSearchQuery.getSort()));
        // Order is kept from mSearchQuery, which recvUpdateSortOrderEvent updates through
        // setSearchSortOption.
        searchQueryBuilder.setOrder(SearchYProductBuilder.ORDER_TYPE.fromString(mSearchQuery.getOrder()));

        // Callers must still set the CID before build(); each of them works it out from
        // mCategories with its own rule.
        return searchQueryBuilder;
    }

    /**
     * API 取得類別資料
     *
     * @param categoryId 要查的 id
     * @param depth      遞迴時的層數計數
     */
    private void getYahooCategory(String categoryId, final int depth) {
        // When the network is down the name and a bundle with categoryId and depth are handed to
        // the host, whose RefreshNoNetworkEvent later brings control back through
        // recvRefreshNoNetworkEvent.
        if (((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG + "getYahooCategory", null, new CallbackBundle.BundleBuilder().putString("categoryId", categoryId).putInt("depth", depth).build())) {
            // The depth parameter goes only into the retry bundle and never into this request.
            final DataPack.GetYahooCategory nowCategory = new DataPack.GetYahooCategory(categoryId, 1);
            nowCategory.calcVerificationCode();
            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<ProtocolData.Message<ProtocolData.YahooCategory>> call = buy4uService.getYahooCategory(nowCategory);
            call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.YahooCategory>>() {
                @Override
                public void onResponse(Call<ProtocolData.Message<ProtocolData.YahooCategory>> call, Response<ProtocolData.Message<ProtocolData.YahooCategory>> response) {
                    // Only a successful HTTP reply with a non-null body whose success flag is set
                    // updates anything; every other reply is ignored.
                    if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                        // 這區是拿資料
                        ProtocolData.YahooCategory newCategoryData = response.body().getBody();
                        // 資料保存
                        if (newCategoryData != null) {
                            // Child categories are cached in SnappyDB first, then the fetched
                            // category itself.
                            if (newCategoryData.getChildCategory() != null) {
                                for (ProtocolData.YahooCategory soloCategory : newCategoryData.getChildCategory()) {
                                    SnappyDBHelper.saveYahooCategory(soloCategory);
                                }
                            }
                            // 自己也要存起來
                            SnappyDBHelper.saveYahooCategory(newCategoryData);
                        }
                        // 更新屬性與介面
                        if (newCategoryData != null) {
                            // The old path is replaced, not extended, so the result always has
                            // exactly two entries.
                            if (mCategories != null) {
                                mCategories.clear();
                            } else {
                                mCategories = new ArrayList<>();
                            }
                            // 做假 Dummy root
                            ProtocolData.YahooCategory dummyCategory = new ProtocolData.YahooCategory();
                            // The dummy root ends up with the fetched category's parent id as its
                            // id and parent id 0; for example a category whose PID is 23 gets a
                            // root with id "23".
                            dummyCategory.setCategoryID("0");
                            dummyCategory.setCategoryID("" + newCategoryData.getCategoryPID());
                            dummyCategory.setCategoryPID(Integer.parseInt("0"));
                            // The path becomes [parent, fetched], so its size of 2 passes
                            // doSearch's more-than-one check and the last entry gives the fetched
                            // category's id.
                            mCategories.add(dummyCategory);
                            mCategories.add(newCategoryData);
                            // Refreshes the breadcrumb directly, because this reply arrives after
                            // updateQuerySettingScreen has already shown the old path.
                            Utility.setTextSafety(tv_category_breadcrumb, Buy4uUtility.getCategoryBreadcrumb(mCategories));
                        }

                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }

                // A failed request leaves mCategories and the breadcrumb as they were, with no
                // message to the user.
                @Override
                public void onFailure(Call<ProtocolData.Message<ProtocolData.YahooCategory>> call, Throwable t) {
                }
            });
        }
    }
}
