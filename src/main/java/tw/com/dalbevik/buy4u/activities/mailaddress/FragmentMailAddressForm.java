/*
 * Provides the form for adding a new mail address or editing a saved one, chosen by the TYPE
 * argument, and sends the create, update or delete request to the server. When the view is created
 * it fetches the country list on a worker thread. The handler then puts a country on the country
 * button, shows or hides the area row, and fetches the regions for that country; in edit mode
 * those regions are matched to the saved province. Every request first asks the host listener for
 * network, shows the shared progress dialog, and reports back through
 * FragmentMailAddressFormHandler with the server result, or 9 on failure. The country and area
 * pickers are search dialogs, and the tags on their buttons carry the ids that the save requests
 * send.
 */
package tw.com.dalbevik.buy4u.activities.mailaddress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.RegionChildrenRecyclerViewAdapter;
import tw.com.dalbevik.buy4u.adapter.RegionRecyclerViewAdapter;
import tw.com.dalbevik.buy4u.api.EntityCountry;
import tw.com.dalbevik.buy4u.api.EntityCountryChildren;
import tw.com.dalbevik.buy4u.api.EntityMailAddress;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.fragment.BaseFragment;
import tw.com.dalbevik.buy4u.fragment.FragmentInputPhone;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;

/**
 * Needs a host that implements FragmentMailAddressListener, which onAttach checks. It must also be
 * an ActivityMailAddressManagement, because onCreate casts getActivity() to that type and throws
 * otherwise.
 */
public class FragmentMailAddressForm extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys read with getArguments(), so the fragment must be created with a Bundle. TYPE
     * holds TYPE_ADD or TYPE_EDIT, and DATA holds the serialized EntityMailAddress.Item to edit.
     */
    final public static String TYPE = "TYPE";
    final public static int TYPE_ADD = 1;  //新增
    final public static int TYPE_EDIT = 2;  //編輯
    final public static String DATA = "DATA";

    private ProgressDialog mProgressDialog;
    /**
     * Both fetch threads write this one field, so a country fetch and a region fetch that run at
     * the same time share it.
     */
    private JSONObject JsonResponse;
    /**
     * Stays null until a country fetch returns result 1. onClick uses that null to decide between
     * fetching the list and opening the picker.
     */
    private EntityCountry mEntityCountry;
    /**
     * Null until a region fetch returns result 1, and rebuilt for the current mCountryId on each
     * later success.
     */
    private EntityCountryChildren mEntityCountryChildren;
    /**
     * Set only by setEditData in edit mode; the update and delete requests read its address_id.
     */
    private EntityMailAddress.Item mEditData;
    /**
     * Raw text of the bundled country JSON, loaded once in onCreate and parsed again on every
     * getCountryCode call.
     */
    private String mJsonContent;
    private RegionRecyclerViewAdapter mRegionRecyclerViewAdapter;
    private RegionChildrenRecyclerViewAdapter mRegionChildrenRecyclerViewAdapter;
    /**
     * Backing lists given to the picker adapters. The search filters clear and refill these same
     * lists, then call notifyDataSetChanged.
     */
    private ArrayList<EntityCountry.Item> mCountryList;
    private ArrayList<EntityCountryChildren.Item> mCountryChildrenList;
    private ActivityMailAddressManagement mActivity;

    public FragmentMailAddressForm() {
        // Required empty public constructor
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save: {
                // The form must pass checkForm before any request is sent; otherwise a
                // fill-in-everything message is shown and nothing is sent.
                if (!checkForm()) {
                    showTMsg("請填寫完整");
                } else {
                    saveAction();
                }
            }
            break;

            case R.id.btn_reply: {
                // Goes back without saving anything entered.
                getFragmentManager().popBackStack();
            }
            break;
            case R.id.btn_trash_o: {
                deleteMailAddressBook();
            }
            break;
            // Opens the picker only once the list is cached. Otherwise it starts a fetch, and the
            // user must tap again after it finishes, because the handler never opens the dialog
            // itself.
            case R.id.btnCountry: {
                //顯示國家列表
                if (mEntityCountry != null)
                    showCountryDialog();
                else if (mListener.hasNetwork(DO_GET_COUNTRY))
                    getCountryList();
            }
            break;
            // Same as the country button: the region list must have loaded once before the area
            // picker can open.
            case R.id.btn_mailaddressform_area: {
                if (mEntityCountryChildren != null)
                    showCountryChildrenDialog();
                else if (mListener.hasNetwork(DO_GET_ALL_CHILDREN_LIST))
                    getAllChildrenList();
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化國家清單
        mCountryList = new ArrayList<>();
        mCountryChildrenList = new ArrayList<>();
        // Loaded before onCreateView runs, so getCountryCode has JSON to parse when the first
        // country result reaches setView.
        mJsonContent = Utility.LoadJSONFile(getContext());
        // Locale country name that setView uses to preselect a country when no country id is known
        // yet.
        mDisplayCountry = Locale.getDefault().getDisplayCountry();
        mProgressDialog = new ProgressDialog(getContext());
        // Not cancelable, so it stays up while a request runs; the handler or a success path has
        // to dismiss it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.requesting));
        mActivity = (ActivityMailAddressManagement) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_mailaddressform, container, false);
        btnCountry = (Button) view.findViewById(R.id.btnCountry);
        btnCountry.setOnClickListener(this);
        view.findViewById(R.id.btn_reply).setOnClickListener(this);
        view.findViewById(R.id.btn_trash_o).setOnClickListener(this);
        view.findViewById(R.id.btn_save).setOnClickListener(this);

        tvCountryCode_mphone = (TextView) view.findViewById(R.id.tvCountryCode_mphone);
        tvCountryCode_phone = (TextView) view.findViewById(R.id.tvCountryCode_phone);
        etPhoneNum_mphone = (EditText) view.findViewById(R.id.edPhoneNum_mphone);
        etPhoneNum_phone = (EditText) view.findViewById(R.id.etPhoneNum_phone);
        et_mailaddressform_receiver = (EditText) view.findViewById(R.id.et_mailaddressform_receiver);
        btn_mailaddressform_area = (Button) view.findViewById(R.id.btn_mailaddressform_area);
        btn_mailaddressform_area.setOnClickListener(this);
        et_mailaddressform_address = (EditText) view.findViewById(R.id.et_mailaddressform_address);
        et_mailaddressform_zipcode = (EditText) view.findViewById(R.id.et_mailaddressform_zipcode);
        mailaddressform_area_layout = (RelativeLayout) view.findViewById(R.id.mailaddressform_area_layout);

        // Uses the literal values of TYPE_ADD and TYPE_EDIT. Any other TYPE leaves the title
        // unchanged but still fetches countries.
        switch (getArguments().getInt(TYPE)) {
            case 1: {
                mActivity.setPageTitle(getResources().getString(R.string.mailaddress_form_title_add).toString());
                mActivity.showAddButton(false);
                // Delete is hidden when adding, because deleteMailAddressBook reads mEditData,
                // which is set only in edit mode.
                RelativeLayout del_layout = (RelativeLayout) view.findViewById(R.id.del_layout);
                del_layout.setVisibility(View.GONE);
                // In add mode the member's own country id seeds mCountryId, so setView resolves
                // that id instead of matching by locale. A null id leaves mCountryId empty.
                mMemberDetailData = SnappyDBHelper.getMemberDetail();
                if (mMemberDetailData.getCountryid() != null) {
                    mCountryId = mMemberDetailData.getCountryid();
                }
            }
            break;
            case 2: {
                mActivity.setPageTitle(getResources().getString(R.string.mailaddress_form_title_edit).toString());
                mActivity.showAddButton(false);
                // Must run after the views above are bound, because it writes into them.
                setEditData();
            }
            break;
        }
        // Runs on every view creation in both modes; its result drives setView and the region
        // fetch.
        getCountryList();
        return view;
    }

    /**
     * Called only after checkForm passes; the TYPE argument picks create or update.
     */
    private void saveAction() {
        switch (getArguments().getInt(TYPE)) {
            case TYPE_ADD: {
                createMailAddressBook();
            }
            break;
            case TYPE_EDIT: {
                updateMailAddressBook();
            }
            break;
        }
    }


    /**
     * Callback names passed to hasNetwork. As final fields with literal values they are constant
     * expressions, which the case label in recvRefreshNoNetworkEvent requires.
     */
    private final String DO_GET_COUNTRY = "901";
    private final String DO_GET_ALL_CHILDREN_LIST = "801";
    private final String DO_CREATE_ADDRESSBOOK = "701";
    private final String DO_UPDATE_ADDRESSBOOK = "601";
    private final String DO_DELETE_ADDRESSBOOK = "501";

    private FragmentMailAddressListener mListener;

    /**
     * hasNetwork is given the callback name of the request about to run. recvRefreshNoNetworkEvent
     * reacts to events that carry such a name.
     */
    public interface FragmentMailAddressListener {
        void showMessage(String message);

        boolean hasNetwork(String callbackFuncName);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (FragmentMailAddressListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + FragmentInputPhone.class.getSimpleName());
        }
        // Paired with unregister in onDetach, so bus events reach this fragment only while it is
        // attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        //進行網路要求等待中
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        // Only the country fetch is retried here; events naming any other callback are ignored.
        switch (event.getCallbackFuncName()) {
            case DO_GET_COUNTRY: {
                getCountryList();
            }
            break;
        }
    }

    /**
     * Both fetches post the same what value of 1, so these flags tell the handler which load
     * finished. A worker thread sets each one, and the handler clears it.
     */
    private boolean isCountryLoaded = false;
    private boolean isCountrychildrenLoaded = false;

    /**
     * Without network this does nothing, so no progress dialog appears. Otherwise it fetches on a
     * new thread and reports through the handler.
     */
    private void getCountryList() {

        if (mListener.hasNetwork(DO_GET_COUNTRY)) {
            mProgressDialog.show();
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        // Requests the zh-cn list whatever the device locale is.
                        String result = UtilityAPI.GetCountryList("zh-cn");
                        // An empty response or an exception posts 9, which shows the try-later
                        // message.
                        if (!result.isEmpty()) {
                            JsonResponse = new JSONObject(result);
                            if (JsonResponse.getInt("result") == 1) {
                                // Only result 1 builds the entity, so a failed reply leaves any
                                // earlier list in place.
                                mEntityCountry = new EntityCountry(JsonResponse);
                            }
                            isCountryLoaded = true;
                            Message Msg = FragmentMailAddressFormHandler.obtainMessage();
                            // The server's result code becomes the message type. A value of 1
                            // makes the handler run setView; other values only dismiss the dialog.
                            Msg.what = JsonResponse.getInt("result");
                            FragmentMailAddressFormHandler.sendMessage(Msg);
                        } else {
                            FragmentMailAddressFormHandler.sendEmptyMessage(9);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FragmentMailAddressFormHandler.sendEmptyMessage(9);
                    }
                }
            }.start();
        }
    }

    /**
     * setCountryChildren calls this after each country load and after each close of the country
     * dialog, so the region list follows the current mCountryId.
     */
    private void getAllChildrenList() {
        if (mListener.hasNetwork(DO_GET_ALL_CHILDREN_LIST)) {
            mProgressDialog.show();
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        String result = UtilityAPI.GetAllChildrenList("zh-cn", Utility.getCurrentUTC());
                        if (!result.isEmpty()) {
                            JsonResponse = new JSONObject(result);
                            if (JsonResponse.getInt("result") == 1) {
                                // mCountryId is read here on the worker thread, so the regions
                                // belong to whatever country was current when the reply arrived.
                                mEntityCountryChildren = new EntityCountryChildren(JsonResponse, mCountryId);
                            }
                            isCountrychildrenLoaded = true;
                            Message Msg = FragmentMailAddressFormHandler.obtainMessage();
                            Msg.what = JsonResponse.getInt("result");
                            FragmentMailAddressFormHandler.sendMessage(Msg);
                            mProgressDialog.dismiss();
                        } else {
                            FragmentMailAddressFormHandler.sendEmptyMessage(9);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FragmentMailAddressFormHandler.sendEmptyMessage(9);
                    }
                }
            }.start();
        }
    }

    /**
     * The country and area button tags supply ids set by setView, setChildrenView or the picker
     * adapters. The area tag is sent in three argument positions.
     */
    private void createMailAddressBook() {
        if (mListener.hasNetwork(DO_CREATE_ADDRESSBOOK)) {
            mProgressDialog.show();
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        String result = UtilityAPI.CreateAddressBook(MySharedPreferences.getMemberId(),
                                et_mailaddressform_receiver.getText().toString(),
                                (String) btnCountry.getTag(),
                                (String) btn_mailaddressform_area.getTag(),
                                (String) btn_mailaddressform_area.getTag(),
                                (String) btn_mailaddressform_area.getTag(),
                                et_mailaddressform_address.getText().toString(),
                                et_mailaddressform_zipcode.getText().toString(),
                                etPhoneNum_mphone.getText().toString(),
                                etPhoneNum_phone.getText().toString(),
                                "0", btnCountry.getText().toString(),
                                btn_mailaddressform_area.getText().toString(),
                                Utility.getCurrentUTC());
                        // Only a response with result 1 closes the form. Any other posts 9, and
                        // the form stays open with what was entered.
                        if (!result.isEmpty() && new JSONObject(result).getInt("result") == 1) {
                            mProgressDialog.dismiss();
                            getFragmentManager().popBackStack();
                        } else {
                            FragmentMailAddressFormHandler.sendEmptyMessage(9);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FragmentMailAddressFormHandler.sendEmptyMessage(9);
                    }
                }
            }.start();
        }
    }

    /**
     * Sends the same fields as create, plus an extra "1" argument and the address_id of the edited
     * entry. It needs mEditData, so it works only in edit mode.
     */
    private void updateMailAddressBook() {
        if (mListener.hasNetwork(DO_UPDATE_ADDRESSBOOK)) {
            mProgressDialog.show();
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        String result = UtilityAPI.UpdateAddressBook(MySharedPreferences.getMemberId(),
                                et_mailaddressform_receiver.getText().toString(),
                                (String) btnCountry.getTag(),
                                (String) btn_mailaddressform_area.getTag(),
                                (String) btn_mailaddressform_area.getTag(),
                                (String) btn_mailaddressform_area.getTag(),
                                et_mailaddressform_address.getText().toString(),
                                et_mailaddressform_zipcode.getText().toString(),
                                etPhoneNum_mphone.getText().toString(),
                                etPhoneNum_phone.getText().toString(),
                                "0", btnCountry.getText().toString(),
                                btn_mailaddressform_area.getText().toString(),
                                "1",
                                Utility.getCurrentUTC(),
                                mEditData.address_id);
                        if (!result.isEmpty() && new JSONObject(result).getInt("result") == 1) {
                            mProgressDialog.dismiss();
                            getFragmentManager().popBackStack();
                        } else {
                            FragmentMailAddressFormHandler.sendEmptyMessage(9);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FragmentMailAddressFormHandler.sendEmptyMessage(9);
                    }
                }
            }.start();
        }
    }

    /**
     * Sends only the member id, the saved address_id and the current time; the fields on the form
     * are not read.
     */
    private void deleteMailAddressBook() {
        if (mListener.hasNetwork(DO_DELETE_ADDRESSBOOK)) {
            mProgressDialog.show();
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        String result = UtilityAPI.DeleteAddressBook(MySharedPreferences.getMemberId(),
                                mEditData.address_id,
                                Utility.getCurrentUTC());
                        if (!result.isEmpty() && new JSONObject(result).getInt("result") == 1) {
                            mProgressDialog.dismiss();
                            getFragmentManager().popBackStack();
                        } else {
                            FragmentMailAddressFormHandler.sendEmptyMessage(9);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FragmentMailAddressFormHandler.sendEmptyMessage(9);
                    }
                }
            }.start();
        }
    }

    /**
     * Puts the resolved country on the button: text from the display name, tag from the id that
     * the save requests send.
     */
    private void setView() {
        // With no known id, it picks the first country whose display name contains the locale's
        // country name. If none matches, the button keeps its text.
        if (mCountryId.isEmpty()) {
            for (int i = 0; i < mEntityCountry.countryList.size(); i++) {
                if (mEntityCountry.countryList.get(i).getDisplayName().contains(mDisplayCountry)) {
                    btnCountry.setText(mEntityCountry.countryList.get(i).getDisplayName());
                    btnCountry.setTag(mEntityCountry.countryList.get(i).getId());
                    // getCountryCode also fills both phone-code labels and sets mCountryId to the
                    // same id as the next line.
                    getCountryCode(mEntityCountry.countryList.get(i).getId());
                    mCountryId = mEntityCountry.countryList.get(i).getId();
                    return;
                }
            }
        } else {
            // Turns the id into the lowercase name from the bundled JSON, then compares it with
            // each entry's lowercased English name. If nothing matches, the button is left as it
            // was.
            String countryName = getCountryCode(mCountryId);
            for (int i = 0; i < mEntityCountry.countryList.size(); i++) {
                if (mEntityCountry.countryList.get(i).getEnName().toLowerCase().equals(countryName)) {
                    btnCountry.setText(mEntityCountry.countryList.get(i).getDisplayName());
                    btnCountry.setTag(mEntityCountry.countryList.get(i).getId());
                    return;
                }
            }
        }
    }

    /**
     * Called only in edit mode from the handler, after mCountryChildrenList has been refilled,
     * because getCountryChildrenName searches that list.
     */
    private void setChildrenView() {
        if (mCountryChildrenId.isEmpty()) {
            for (int i = 0; i < mEntityCountryChildren.countryList.size(); i++) {
                if (mEntityCountryChildren.countryList.get(i).getDisplayName().contains(mDisplayCountryChildren)) {
                    btn_mailaddressform_area.setText(mEntityCountryChildren.countryList.get(i).getDisplayName());
                    btn_mailaddressform_area.setTag(mEntityCountryChildren.countryList.get(i).getId());
                    mCountryChildrenId = mEntityCountryChildren.countryList.get(i).getId();
                    return;
                }
            }
        } else {
            // An unknown id yields the choose-prompt string, which matches only if an entry's
            // English name equals it. Otherwise the area button keeps its text.
            String countryChindName = getCountryChildrenName(mCountryChildrenId);
            for (int i = 0; i < mEntityCountryChildren.countryList.size(); i++) {
                // This comparison is case-sensitive, while the one in setView lowercases both
                // sides.
                if (mEntityCountryChildren.countryList.get(i).getEnName().equals(countryChindName)) {
                    btn_mailaddressform_area.setText(mEntityCountryChildren.countryList.get(i).getDisplayName());
                    btn_mailaddressform_area.setTag(mEntityCountryChildren.countryList.get(i).getId());
                    return;
                }
            }
        }
    }

    /**
     * Copies the passed address into the text fields and keeps its country and province ids.
     * setView and setChildrenView later turn those ids into button text and tags once the lists
     * load. A missing DATA argument leaves the form empty and mEditData null.
     */
    private void setEditData() {
        mEditData = (EntityMailAddress.Item) getArguments().getSerializable(DATA);
        if (mEditData != null) {
            et_mailaddressform_receiver.setText(mEditData.membername);
            mCountryId = mEditData.country;
            mCountryChildrenId = mEditData.province;
            et_mailaddressform_address.setText(mEditData.address);
            et_mailaddressform_zipcode.setText(mEditData.zipcode);
            etPhoneNum_mphone.setText(mEditData.mphone);
            etPhoneNum_phone.setText(mEditData.phone);
        }
    }

    /**
     * Bound in onCreateView; the request threads read the text fields and tags straight from these
     * views.
     */
    private Button btnCountry, btn_mailaddressform_area;
    private TextView tvCountryCode_mphone, tvCountryCode_phone;
    private EditText etPhoneNum_mphone, etPhoneNum_phone, et_mailaddressform_address, et_mailaddressform_zipcode, et_mailaddressform_receiver;
    /**
     * Loaded only in add mode to seed the country.
     */
    private ProtocolData.MemberDetailData mMemberDetailData;
    private RelativeLayout mailaddressform_area_layout;


    private void showCountryDialog() {
        // Resets the backing list so the picker opens unfiltered, even if an earlier search
        // narrowed it.
        mCountryList.clear();
        mCountryList.addAll(mEntityCountry.countryList);
        View dialogView = View.inflate(getContext(), R.layout.dialog_country, null);
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        mBuilder.setView(dialogView);
        final EditText edSearch = (EditText) dialogView.findViewById(R.id.edSearch);

        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<EntityCountry.Item> filterList = new ArrayList<>();
                // An empty query restores every entry, region rows included. A non-empty query
                // keeps only non-region entries whose display name contains it, ignoring case; for
                // example "jap" matches "Japan".
                if (s.toString().isEmpty()) {
                    filterList.addAll(mEntityCountry.countryList);
                } else {
                    for (int i = 0; i < mEntityCountry.countryList.size(); i++) {
                        if (!mEntityCountry.countryList.get(i).isRegion())
                            if (mEntityCountry.countryList.get(i).getDisplayName().toLowerCase().contains(s.toString().toLowerCase())) {
                                filterList.add(mEntityCountry.countryList.get(i));
                            }
                    }
                }
                mCountryList.clear();
                mCountryList.addAll(filterList);
                mRegionRecyclerViewAdapter.notifyDataSetChanged();

            }
        });

        // The empty listener leaves Cancel to just close the dialog, which still fires the dismiss
        // listener below.
        mBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        RecyclerView countryRecyclerView = (RecyclerView) dialogView.findViewById(R.id.countryList);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        countryRecyclerView.setLayoutManager(linearLayoutManager);

        final AlertDialog dialog = mBuilder.create();

        // Created after the dialog so the dialog can be passed in along with the country button
        // and both phone-code labels.
        mRegionRecyclerViewAdapter = new RegionRecyclerViewAdapter(getContext(), btnCountry, mCountryList, dialog, tvCountryCode_mphone, tvCountryCode_phone);
        countryRecyclerView.setAdapter(mRegionRecyclerViewAdapter);

        // Runs on every close, Cancel included. So mCountryId is worked out again from the button
        // text, and regions are fetched again even when nothing new was picked.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateCountryId();
                setCountryChildren();
            }
        });
        dialog.show();

    }

    /**
     * The same search picker as the country one, fed by the region list. It sets no dismiss
     * listener, so closing it updates no id field here; the save requests read the area button's
     * tag directly.
     */
    private void showCountryChildrenDialog() {
        mCountryChildrenList.clear();
        mCountryChildrenList.addAll(mEntityCountryChildren.countryList);
        View dialogView = View.inflate(getContext(), R.layout.dialog_country, null);
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        mBuilder.setView(dialogView);
        final EditText edSearch = (EditText) dialogView.findViewById(R.id.edSearch);

        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<EntityCountryChildren.Item> filterList = new ArrayList<>();
                if (s.toString().isEmpty()) {
                    filterList.addAll(mEntityCountryChildren.countryList);
                } else {
                    for (int i = 0; i < mEntityCountryChildren.countryList.size(); i++) {
                        if (!mEntityCountryChildren.countryList.get(i).isRegion())
                            if (mEntityCountryChildren.countryList.get(i).getDisplayName().toLowerCase().contains(s.toString().toLowerCase())) {
                                filterList.add(mEntityCountryChildren.countryList.get(i));
                            }
                    }
                }
                mCountryChildrenList.clear();
                mCountryChildrenList.addAll(filterList);
                // Refreshes the list that the adapter was built with, which was just refilled
                // above.
                mRegionChildrenRecyclerViewAdapter.notifyDataSetChanged();

            }
        });


        mBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        RecyclerView countryRecyclerView = (RecyclerView) dialogView.findViewById(R.id.countryList);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        countryRecyclerView.setLayoutManager(linearLayoutManager);

        final AlertDialog dialog = mBuilder.create();

        mRegionChildrenRecyclerViewAdapter = new RegionChildrenRecyclerViewAdapter(getContext(), btn_mailaddressform_area, mCountryChildrenList, dialog);
        countryRecyclerView.setAdapter(mRegionChildrenRecyclerViewAdapter);
        dialog.show();
    }

    /**
     * Strings start empty rather than null. setView and setChildrenView treat an empty id as not
     * yet known, and mOriCountryCode keeps only the first code getCountryCode finds.
     */
    private String mDisplayCountry = "", mCountryId = "", mCountryCode = "", mOriCountryCode = "", mDisplayCountryChildren = "", mCountryChildrenId = "";
    /**
     * Tied to the looper of the thread that builds the fragment; worker threads post here so views
     * are updated on that thread. The what value is the server result code, or 9 for failure.
     */
    private Handler FragmentMailAddressFormHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // When the fragment is not visible, the message is dropped entirely: the dialog stays
            // up and any loaded flag stays set until a later result 1.
            if (isVisible()) {
                mProgressDialog.dismiss();
                switch (msg.what) {
                    case 1: {
                        // Country load: pick the country, then set the area row and start the
                        // region fetch.
                        if (isCountryLoaded) {
                            setView();
                            setCountryChildren();
                            isCountryLoaded = false;
                        }
                        if (isCountrychildrenLoaded) {
                            // Refills the picker list from the new entity before setChildrenView,
                            // which looks ids up in it.
                            mCountryChildrenList.clear();
                            mCountryChildrenList.addAll(mEntityCountryChildren.countryList);
                            // Only edit mode restores a saved area; in add mode the area button is
                            // left for the user.
                            if (getArguments().getInt(TYPE) == TYPE_EDIT) {
                                setChildrenView();
                            }
                            isCountrychildrenLoaded = false;
                        }
                    }
                    break;
                    case 9: {
                        mListener.showMessage(getString(R.string.try_later));
                    }
                    break;
                }
            }
            return false;
        }
    });

    /**
     * Besides returning a name, it sets mCountryId to id. When the bundled JSON entry for that id
     * has a code, it writes the code to mCountryCode and both phone-code labels and returns the
     * entry's lowercased name; an entry named "Japan" returns "japan".
     */
    public String getCountryCode(String id) {
        mCountryId = id;
        try {
            JSONObject obj = new JSONObject(mJsonContent);
            if (obj.has(mCountryId)) {
                JSONObject innerJObj = obj.getJSONObject(mCountryId);
                if (innerJObj.has("code")) {
                    mCountryCode = innerJObj.getString("code");
                    tvCountryCode_mphone.setText(innerJObj.getString("code"));
                    tvCountryCode_phone.setText(innerJObj.getString("code"));
                    // Kept only from the first call that finds a code; later selections leave it
                    // unchanged.
                    if (mOriCountryCode.isEmpty()) {
                        mOriCountryCode = mCountryCode;
                    }
                    return innerJObj.get("name").toString().toLowerCase();
                } else {
                    // An entry without a code clears the mobile code label and both phone numbers,
                    // but leaves the landline code label as it was.
                    mCountryCode = "";
                    tvCountryCode_mphone.setText("");
                    etPhoneNum_mphone.setText("");
                    etPhoneNum_phone.setText("");
                    return "";
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unknown ids and JSON parse errors also return an empty string and leave the labels
        // untouched.
        return "";
    }

    /**
     * Searches the refilled picker list, not the entity, and falls back to the choose prompt when
     * no id matches.
     */
    public String getCountryChildrenName(String id) {
        for (EntityCountryChildren.Item mItem : mCountryChildrenList) {
            if (mItem.getId().equals(id))
                return mItem.getEnName();
        }
        return getResources().getString(R.string.str_choose);
    }

    private void setCountryChildren() {
        // Only the text before the first ", " decides: a button showing "Japan, X" splits to
        // "Japan" and shows the area row, and any other first part hides it.
        switch (btnCountry.getText().toString().split(", ")[0]) {
            case "United States": {
                mailaddressform_area_layout.setVisibility(View.VISIBLE);
            }
            break;
            case "Japan": {
                mailaddressform_area_layout.setVisibility(View.VISIBLE);
            }
            break;
            case "China": {
                mailaddressform_area_layout.setVisibility(View.VISIBLE);
            }
            break;
            default: {
                mailaddressform_area_layout.setVisibility(View.GONE);
                break;
            }
        }

        // Regions are fetched for every country, including those whose area row is hidden.
        getAllChildrenList();
    }

    /**
     * Sets mCountryId from the first entry whose display name contains the button's text. If none
     * does, mCountryId keeps its old value, and the phone-code labels are not touched here.
     */
    private void updateCountryId() {

        String SelectedCountry = btnCountry.getText().toString();
        for (int i = 0; i < mEntityCountry.countryList.size(); i++) {
            if (mEntityCountry.countryList.get(i).getDisplayName().contains(SelectedCountry)) {
                mCountryId = mEntityCountry.countryList.get(i).getId();
                break;
            }
        }
    }



    /**
     * Requires the receiver, the address and both phone numbers, plus a country other than the
     * choose prompt. An area text is required only while the area button is on screen: isShown is
     * false when the area row is GONE. The zip code is not checked.
     */
    private boolean checkForm() {

        return !(et_mailaddressform_receiver.getText().toString().equals("") ||
                et_mailaddressform_address.getText().toString().equals("") ||
                etPhoneNum_mphone.getText().toString().equals("") ||
                etPhoneNum_phone.getText().toString().equals("") ||
                btnCountry.getText().toString().equals(getResources().getString(R.string.str_choose)) ||
                (btn_mailaddressform_area.isShown()
                        && btn_mailaddressform_area.getText().toString().equals("")));
    }
}
