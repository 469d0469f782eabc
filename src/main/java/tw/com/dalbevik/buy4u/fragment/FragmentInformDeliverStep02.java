/*
 * Shows the second step of a delivery notice. For each selected received package it builds a
 * collapsible block listing that package's ship-order items, lets the user pick a destination
 * country and an urgent flag, and then submits the notice. newInstance stores the ids and the
 * order list, onCreate restores them from the arguments and creates the id buffers, and
 * onCreateView fills those buffers while it builds the blocks and starts loading the country list.
 * Two worker threads, one for the country list and one for the submission, post result codes to a
 * single Handler, which closes the progress dialog and picks the next step. The parsed reply
 * reaches that Handler through JsonResponse, and the host activity must implement
 * OnFragmentInteractionListener.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.DeliverRegionRecyclerViewAdapter;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.EntityCountry;
import tw.com.dalbevik.buy4u.api.EntityShipOrderList;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class FragmentInformDeliverStep02 extends BaseFragment implements OnClickListener {

    /**
     * Holds every shown item's aucshiporder_id, each followed by a comma (for example "A1,A2,").
     * doInformShip sends it as is, so it must be filled exactly once per fragment instance.
     */
    private StringBuilder builder;
    /**
     * Kept apart from the country-list codes 1 and 9, so the shared Handler can tell a submission
     * result from a country-list result.
     */
    private final int Inform_ok = 1001;
    private final int Inform_failed = 1000;
    private TextView tvEnhance;
    private ProgressDialog mProgressDialog;
    private OnFragmentInteractionListener mListener;
    private View mFragmentView;
    private EditText etDeliverMemo;
    private TextView tvDestination;
    private EntityCountry mEntityCountry;
    /**
     * Backing list shared with the country adapter; the search filter clears and refills it in
     * place, so the adapter must never be given a copy.
     */
    private ArrayList<EntityCountry.Item> mCountryList;
    private DeliverRegionRecyclerViewAdapter mDeliverRegionRecyclerViewAdapter;
    /**
     * The default locale's country name, which setView matches against country display names to
     * preselect a destination.
     */
    private String mDisplayCountry;
    private ArrayList<String> mSelectedReceivedIds;
    private EntityShipOrderList mEntityShipOrderList;
    /**
     * Received ids in the same order as mSelectedReceivedIds, sent along with the ship-order id
     * string.
     */
    private JSONArray mRecIdJsonArr;
    /**
     * Last parsed server reply; each worker thread writes it before posting a message, and the
     * Handler and showDoneDialog read it afterwards.
     */
    private JSONObject JsonResponse;
    public interface OnFragmentInteractionListener {
        void finishInformDeliver();
        void toShipInfo(EntityShipOrderList.ListItem Item);
    }

    /**
     * Both lists are stored directly, and also kept in the arguments for a fragment the framework
     * re-creates. The order of selectedReceivedIds sets both the block order and the order of
     * mRecIdJsonArr.
     */
    public static FragmentInformDeliverStep02 newInstance(final ArrayList<String> selectedReceivedIds, final EntityShipOrderList entityShipOrderList) {
        final FragmentInformDeliverStep02 fragment = new FragmentInformDeliverStep02();
        fragment.mSelectedReceivedIds = selectedReceivedIds;
        fragment.mEntityShipOrderList = entityShipOrderList;
        final Bundle args = new Bundle();
        args.putStringArrayList("ids", selectedReceivedIds);
        args.putString("list", ProtocolData.getGson().toJson(entityShipOrderList));
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment re-created by the framework comes back without the direct fields, so both
        // lists are rebuilt from the arguments; a fresh instance from newInstance already has them
        // and skips this step.
        if (mEntityShipOrderList == null && getArguments() != null) {
            mSelectedReceivedIds = getArguments().getStringArrayList("ids");
            mEntityShipOrderList = ProtocolData.getGson().fromJson(getArguments().getString("list"), EntityShipOrderList.class);
        }
        // The buffers are created fresh here, and onCreateView fills them only on its first run,
        // because later runs return the kept view early; that avoids doubled ids in the request.
        builder = new StringBuilder();
        mRecIdJsonArr = new JSONArray();
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.requesting));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState) {
        // Refreshed on every call, including the early return below, so setView always compares
        // against the current locale.
        mDisplayCountry = Locale.getDefault().getDisplayCountry();
        if (mFragmentView != null) {
            return mFragmentView;
        }

        mCountryList = new ArrayList<>();
        mFragmentView = inflater.inflate(R.layout.fragment_inform_deliver_step02, container, false);
        final Button btnModifyDestination = (Button) mFragmentView.findViewById(R.id.btnModifyDestination);
        btnModifyDestination.setOnClickListener(this);

        tvDestination = (TextView)mFragmentView.findViewById(R.id.tvDestination);
        tvEnhance = (TextView)mFragmentView.findViewById(R.id.tvEnhance);
        etDeliverMemo = (EditText)mFragmentView.findViewById(R.id.etDeliverMemo);

        (mFragmentView.findViewById(R.id.rlEnhance)).setOnClickListener(this);

        final Button btnDoInform =(Button) mFragmentView.findViewById(R.id.btnDoInform);
        btnDoInform.setOnClickListener(this);
        ViewUtility.buttonScaleEffect(btnDoInform);
        // Starts the country fetch before the blocks are built; the progress dialog shown there
        // stays up until the Handler receives a result.
        getCountryList();
        final LinearLayout llBlockContainer = (LinearLayout)mFragmentView.findViewById(R.id.llBlockContainer);//第一層包裝
        for (int i = 0; i < mSelectedReceivedIds.size(); i++) {//選取包裹數
            try {
                // Index i keeps mRecIdJsonArr in the same order as the selection.
                mRecIdJsonArr.put(i,mSelectedReceivedIds.get(i));
            } catch (final JSONException e) {
                e.printStackTrace();
            }
            final ArrayList<EntityShipOrderList.ListItem> items = mEntityShipOrderList.GetItemByReceivedId(mSelectedReceivedIds.get(i));//某包裹內的所有商品
            final View blockView = View.inflate(getContext(), R.layout.item_deliver_step2_block, null);//block包下列清單
            final LinearLayout llItemContainer = (LinearLayout)blockView.findViewById(R.id.llItemContainer);
            // Tags each item container with its block index.
            llItemContainer.setTag(i);

            String totalWeight = "";
            float dAllWeight = 0;
            for (int j = 0; j < items.size(); j++) {//商品數
                final View itemView = View.inflate(getContext(), R.layout.item_oversea_received, null);
                // Every item of every selected package adds its id here, in block order and then
                // item order.
                builder.append(items.get(j).aucshiporder_id).append(",");

                final EntityShipOrderList.ListItem item = items.get(j);
                final LinearLayout llContainer = (LinearLayout) itemView.findViewById(R.id.llContainer);
                // The item is captured per iteration, so each row opens the details of its own
                // item through the host.
                llContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.toShipInfo(item);
                    }
                });

                final LinearLayout llReceivedDate = (LinearLayout)itemView.findViewById(R.id.llReceivedDate);
                llReceivedDate.setVisibility(View.GONE);
                itemView.findViewById(R.id.tvSpecialServiceStatus).setVisibility(View.GONE);

                final SimpleDraweeView sdvItem = (SimpleDraweeView) itemView.findViewById(R.id.sdvItem);
                final TextView tvOrderItem = (TextView)itemView.findViewById(R.id.tvOrderItem);
                final TextView tvPlatform = (TextView)itemView.findViewById(R.id.tvPlatform);
                final TextView tvWonBidPrice = (TextView)itemView.findViewById(R.id.tvWonBidPrice);
                final TextView tvReceivedDate = (TextView)itemView.findViewById(R.id.tvReceivedDate);
                final TextView tvShipOrderNum = (TextView)itemView.findViewById(R.id.tvShipOrderNum);
                final TextView tvCurrency = (TextView)itemView.findViewById(R.id.tvCurrency);

                tvOrderItem.setText(items.get(j).aucorder_title);

                // totalWeight is filled only while it is still empty, so the block label shows the
                // weight string of the first item, for example "1.2" for items weighing "1.2" and
                // "0.8".
                if (totalWeight.isEmpty()) {
                    totalWeight = items.get(j).aucshiporder_weight;
                    final float weight = Float.parseFloat(totalWeight);
                    dAllWeight +=weight;
                }
                sdvItem.setImageURI(items.get(j).Image1);
                tvPlatform.setText(items.get(j).aucshiporder_platform);
                tvCurrency.setText(items.get(j).aucshiporder_currency);
                Utility.setTextSafety(tvWonBidPrice, getContext(), R.string.text_yen_value, items.get(j).aucshiporder_wonprice);
                tvReceivedDate.setText(Utility.UTCToLocalTime(items.get(j).aucshiporder_receivetimeLocal));
                tvShipOrderNum.setText(items.get(j).aucshiporder_id);

                llItemContainer.addView(itemView);
            }

            final TextView tvShow = (TextView)blockView.findViewById(R.id.tvShow);
            final RelativeLayout rvDeliverBlock = (RelativeLayout)blockView.findViewById(R.id.rvDeliverBlock);
            // The block header and the plus/minus icon share the same toggle: a hidden item list
            // is shown with a minus icon, and a shown list is hidden with a plus icon.
            rvDeliverBlock.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (llItemContainer.getVisibility() == View.GONE) {
                        tvShow.setText(R.string.ic_minus_square_o);
                        llItemContainer.setVisibility(View.VISIBLE);
                    } else {
                        llItemContainer.setVisibility(View.GONE);
                        tvShow.setText(R.string.ic_plus_square_o);
                    }
                }
            });

            tvShow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (llItemContainer.getVisibility() == View.GONE) {
                        tvShow.setText(R.string.ic_minus_square_o);
                        llItemContainer.setVisibility(View.VISIBLE);
                    } else {
                        llItemContainer.setVisibility(View.GONE);
                        tvShow.setText(R.string.ic_plus_square_o);
                    }
                }
            });
            final TextView tvTotalWeight = (TextView)blockView.findViewById(R.id.tvTotalWeight);
            // Formats the block's weight string and the item count, for example 3 items give "3",
            // into the localized labels.
            tvTotalWeight.setText(String.format(getString(R.string.deliver_noticed_kg), totalWeight));
            final TextView tvItemTotal = (TextView)blockView.findViewById(R.id.tvItemTotal);
            tvItemTotal.setText(String.format(getString(R.string.deliver_noticed_product), String.valueOf(items.size())));
            llBlockContainer.addView(blockView);

        }
        return mFragmentView;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Attaching to a host without the listener fails at once rather than later, when an item
        // is clicked or the flow finishes.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes a showing progress dialog so it does not outlive the host; the listener is
        // cleared afterwards, so listener calls are only valid while attached.
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        mListener = null;
    }

    /**
     * Loads the destination countries on a worker thread and posts the reply's result value as the
     * message code. A result of 1 also builds mEntityCountry, which the Handler then uses in
     * setView, and any other result value is passed on unchanged.
     */
    private void getCountryList() {
        mProgressDialog.show();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String response="";
                    try {
                        response = UtilityAPI.GetCountryList("zh-cn");
                        // An empty response sends result 9, which closes the progress dialog shown
                        // above.
                        if (!response.isEmpty()) {
                            JsonResponse = new JSONObject(response);
                            if (JsonResponse.getInt("result") == 1) {
                                mEntityCountry = new EntityCountry(JsonResponse);
                            }

                            final Message Msg = FragmentInformDeliverStep02Handler.obtainMessage();
                            Msg.what = JsonResponse.getInt("result");
                            FragmentInformDeliverStep02Handler.sendMessage(Msg);
                        } else {
                            FragmentInformDeliverStep02Handler.sendEmptyMessage(9);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        FragmentInformDeliverStep02Handler.sendEmptyMessage(9);
                    }
                }
            }.start();
    }

    /**
     * Handles the urgent toggle, the destination button and the submit button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlEnhance:
                // The selected state of tvEnhance is the urgent flag; doInformShip reads it as "1"
                // when selected and "0" otherwise.
                if (tvEnhance.isSelected()) {
                    tvEnhance.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b0b0b0));
                    tvEnhance.setText(R.string.ic_circle_thin);
                    tvEnhance.setSelected(false);
                } else {
                    tvEnhance.setTextColor(ContextCompat.getColor(getContext(), R.color.color_f13701));
                    tvEnhance.setText(R.string.ic_checked);
                    tvEnhance.setSelected(true);
                }
                break;
            case R.id.btnModifyDestination:
                // When the list has not loaded yet, a tap fetches it again instead of opening an
                // empty picker.
                if ( mEntityCountry != null) {
                    showCountryDialog();
                } else {
                    getCountryList();
                }
                break;
            case R.id.btnDoInform:
             showConfirmDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a searchable country picker backed by mCountryList; the adapter receives tvDestination
     * and the dialog, so choosing a row happens inside the adapter.
     */
    private void showCountryDialog() {
        // Resets the shared list to the full country list, so a filter left over from an earlier
        // opening of the dialog does not carry over.
        mCountryList.clear();
        mCountryList.addAll(mEntityCountry.countryList);
        final View dialogView = View.inflate(getContext(), R.layout.dialog_country, null);
        final Builder mBuilder = new Builder(getContext());
        mBuilder.setView(dialogView);
        final EditText edSearch = (EditText)dialogView.findViewById(R.id.edSearch);
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                final ArrayList<EntityCountry.Item> filterList = new ArrayList<>();
                // An empty query restores every entry, regions included; a non-empty query keeps
                // only non-region entries whose display name contains it, ignoring case, so "an"
                // keeps "Japan" but drops any region row.
                if (editable.toString().isEmpty()) {
                    filterList.addAll(mEntityCountry.countryList);
                }  else {
                    for (int i = 0; i < mEntityCountry.countryList.size(); i++) {
                        if (!mEntityCountry.countryList.get(i).isRegion() && mEntityCountry.countryList.get(i).getDisplayName().toLowerCase().contains(editable.toString().toLowerCase()))
                        filterList.add(mEntityCountry.countryList.get(i));
                    }
                }
                mCountryList.clear();
                mCountryList.addAll(filterList);
                mDeliverRegionRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
        // The empty listener adds a Cancel button that closes the dialog through the default
        // button behaviour and changes nothing else.
        mBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
            }
        });
        final RecyclerView countryRecyclerView = (RecyclerView)dialogView.findViewById(R.id.countryList);
        final RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        countryRecyclerView.setLayoutManager(linearLayoutManager);
        final AlertDialog dialog = mBuilder.create();
        // Created after the dialog exists because the adapter needs the dialog; the TextWatcher
        // calls this field only once typing starts, by which point it is set.
        mDeliverRegionRecyclerViewAdapter = new DeliverRegionRecyclerViewAdapter(getContext(), tvDestination, mCountryList, dialog);
            countryRecyclerView.setAdapter(mDeliverRegionRecyclerViewAdapter);
            dialog.show();
    }

    /**
     * Asks for confirmation before submitting; only the positive button calls doInformShip, and
     * the negative button cancels the dialog.
     */
    private void showConfirmDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.deliver_noticed);
        builder.setMessage(R.string.deliver_noticed_step02_dialog_msg);
        builder.setPositiveButton(R.string.deliver_noticed_step02_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                doInformShip();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.page_search_condition_3, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void doInformShip() {
        // Map the destination country id to the over_sea shipping type
        final String over_sea;
        // Requires tvDestination to carry a tag, which setView sets once the country list loads.
        // Without a tag the user is asked to choose a destination first.
        if (tvDestination.getTag() == null) {
            if (mEntityCountry != null) {
                showCountryDialog();
            } else {
                getCountryList();
            }
            return;
        }
        // Maps the destination tag to the over_sea value: tag "9" gives "0", tag "234" gives "9",
        // and any other tag, for example "5", gives "10".
        if (tvDestination.getTag().toString().equals("9"))
            over_sea = "0";
        else if (tvDestination.getTag().toString().equals("234"))
            over_sea = "9";
        else
            over_sea = "10";
        // The progress dialog stays up until the Handler receives the submission result or code 9.
        mProgressDialog.show();
        new Thread() {
            public void run() {
                super.run();
                final Message Msg = FragmentInformDeliverStep02Handler.obtainMessage();
                String response = "";
                try {
                    final String strMemberId = MySharedPreferences.getMemberId();
                    // Reuses the ship-order id string built in onCreateView along with the
                    // destination, the memo and the urgent flag read from the views.
                    final String strAuc_shp_id_lst = builder.toString();
                    final String strVer = "6";
                    final String strUrgent = tvEnhance.isSelected() ? "1" : "0";
                    final String strOver_sea = over_sea;
                    final String strDestCountry = tvDestination.getTag().toString() ;
                    final String strDestCountryCname = tvDestination.getText().toString();
                    final String strRecpNote = etDeliverMemo.getText().toString();
                    final String Language = Utility.getCurrentUTC();
                    // mRecIdJsonArr goes along with the comma-separated ship-order ids, so both
                    // describe the same selection.
                    response = UtilityAPI.InformShip(strMemberId, strAuc_shp_id_lst, strVer, strUrgent, strOver_sea, strDestCountry, strDestCountryCname, strRecpNote, mRecIdJsonArr, Language);
                    if (!response.isEmpty() ) {
                        JsonResponse = new JSONObject(response);
                        // A result of 1 maps to Inform_ok and any other result maps to
                        // Inform_failed; JsonResponse is assigned before the message is posted, so
                        // the Handler can read the server message or the ship number from it.
                        if (JsonResponse.getInt("result") == 1)  {
                            Msg.what = Inform_ok;
                        } else {
                            Msg.what = Inform_failed;
                        }
                        // An empty reply or an exception sends code 9 instead, which closes the
                        // progress dialog.
                        FragmentInformDeliverStep02Handler.sendMessage(Msg);
                    } else {
                        FragmentInformDeliverStep02Handler.sendEmptyMessage(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FragmentInformDeliverStep02Handler.sendEmptyMessage(9);
                }
            }
        }.start();
    }

    /**
     * Receives the codes from both worker threads on the looper of the thread that created the
     * fragment, so the view changes in its cases run there instead of on a worker thread.
     */
    private Handler FragmentInformDeliverStep02Handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // When the fragment is not visible, the message is dropped and the progress dialog is
            // left as it is.
            if (isVisible()) {
                mProgressDialog.dismiss();
                switch (msg.what) {
                    // Code 1 comes only from a successful country-list fetch, so mEntityCountry is
                    // set when setView runs.
                    case 1:
                        setView();
                        break;
                    case Inform_ok:
                        showDoneDialog();
                        break;
                    // Shows the first entry of the reply's "message" array; when that array is
                    // missing, the JSONException is printed and nothing is shown.
                    case Inform_failed:
                        try {
                            showTMsg(JsonResponse.getJSONArray("message").get(0).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Code 9 covers an empty reply or an exception in either thread. Country-list
                    // result values other than 1 and 9 match no case and only close the dialog.
                    case 9:
                        showTMsg(getString(R.string.try_later));
                        break;
                }
            }
            return false;
        }
    });

    /**
     * Preselects the first country whose display name contains the locale's country name, for
     * example an entry named "Taiwan" for a locale whose country is Taiwan. The Chinese name
     * becomes the label, and the id becomes the tag that doInformShip needs.
     */
    private void setView() {
        for(int i = 0; i < mEntityCountry.countryList.size(); i++) {
            // The loop stops at the first match; when nothing matches, the tag stays unset and
            // submitting opens the picker instead.
            if (mEntityCountry.countryList.get(i).getDisplayName().contains(mDisplayCountry))  {
                tvDestination.setText(mEntityCountry.countryList.get(i).getCnName());
                tvDestination.setTag(mEntityCountry.countryList.get(i).getId());
                break;
            }
        }
    }

    /**
     * Reports success with the ship number taken from the first element of the reply's "data"
     * array.
     */
    private void showDoneDialog() {
        String shipNo = "";
        try {
            // A missing field leaves shipNo empty, and the dialog is still shown.
            shipNo = JsonResponse.getJSONArray("data").getJSONObject(0).getString("ready2ship_no");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.deliver_noticed_done_btn_title);
        builder.setMessage(String.format(getString(R.string.deliver_noticed_done_msg), shipNo));
        // Only this button ends the flow, through the host's finishInformDeliver.
        builder.setPositiveButton(R.string.deliver_noticed_done_btn_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mListener.finishInformDeliver();
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
