/*
 * Fills four text views with one shipping order's fields: the enhance charge, the destination, the
 * memo and the status text. Like its parent tab fragment, it keeps the item both in a field and as
 * JSON arguments, and restores it in onCreate after re-creation. setView_NoticedShip runs right
 * after the views are looked up, and turns coded values into display text through two switch
 * helpers.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityNoticedShipList;
import tw.com.dalbevik.buy4u.api.ProtocolData;

public class FragmentOrderDetail extends BaseFragment {

    /**
     * Despite its name, it holds a single list item, not a list.
     */
    private EntityNoticedShipList.ListItem mEntityNoticedShipList;

    private TextView tvNoticedEnhance;
    private TextView tvDeliverNoticedDestination;
    private TextView tvDeliverNoticedMemo;
    private TextView tvAppstatusText;

    /**
     * Fragments need a public no-arg constructor so the framework can re-create them.
     */
    public FragmentOrderDetail() {
    }

    /**
     * The item is also kept in the arguments, as JSON, for a fragment the framework re-creates.
     */
    public static FragmentOrderDetail newInstance(EntityNoticedShipList.ListItem item) {
        FragmentOrderDetail fragment = new FragmentOrderDetail();
        fragment.mEntityNoticedShipList = item;
        Bundle args = new Bundle();
        args.putString("item", ProtocolData.getGson().toJson(item));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation only the arguments survive, so the item is rebuilt from the JSON
        // string.
        if (mEntityNoticedShipList == null && getArguments() != null) {
            mEntityNoticedShipList = ProtocolData.getGson().fromJson(getArguments().getString("item"), EntityNoticedShipList.ListItem.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_detail, container, false);

        tvNoticedEnhance = (TextView) view.findViewById(R.id.tvNoticedEnhance);
        tvDeliverNoticedDestination = (TextView) view.findViewById(R.id.tvDeliverNoticedDestination);
        tvDeliverNoticedMemo = (TextView) view.findViewById(R.id.tvDeliverNoticedMemo);
        tvAppstatusText = (TextView) view.findViewById(R.id.tvAppstatusText);


        // Needs a non-null item, either from newInstance or restored in onCreate.
        setView_NoticedShip();
        return view;
    }

    private void setView_NoticedShip() {
        // The raw charge string is shown first; setEnhanceCheck replaces it only for "0.00" or
        // "1.00", so any other value stays as raw text with default styling.
        tvNoticedEnhance.setText(mEntityNoticedShipList.aucshiporder_enhancecharge);
        setEnhanceCheck(mEntityNoticedShipList.aucshiporder_enhancecharge);
        tvDeliverNoticedDestination.setText(
                getReceivertransportoversea(mEntityNoticedShipList.aucshiporder_receivertransportoversea)
        );

        // An empty memo shows a placeholder string resource instead of blank text.
        tvDeliverNoticedMemo.setText(mEntityNoticedShipList.aucshiporder_mmsmemo.equals("") ?
                getResources().getString(R.string.deliver_noticed_memo) : mEntityNoticedShipList.aucshiporder_mmsmemo);
        tvAppstatusText.setText(mEntityNoticedShipList.appstatusText);
    }

    //0.00(否) 1.00(是)
    private void setEnhanceCheck(String selected) {
        // Only the "0.00" branch sets a text size. The "1.00" branch shows the checked-icon string
        // and marks the view selected.
        switch (selected) {
            case "0.00":
                tvNoticedEnhance.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b0b0b0));
                tvNoticedEnhance.setTextSize(14);
                tvNoticedEnhance.setText("否");
                tvNoticedEnhance.setSelected(false);
                break;
            case "1.00":
                tvNoticedEnhance.setTextColor(ContextCompat.getColor(getContext(), R.color.color_f13701));
                tvNoticedEnhance.setText(R.string.ic_checked);
                tvNoticedEnhance.setSelected(true);
                break;
        }
    }

    /**
     * Maps the codes "0", "9" and "10" to fixed Chinese place names; any other code gives an empty
     * string.
     */
    private String getReceivertransportoversea(String country) {
        switch (country) {
            case "0":
                country = "中國";
                break;
            case "9":
                country = "台灣";
                break;
            case "10":
                country = "其他國家";
                break;
            default:
                country = "";
                break;
        }
        return country;
    }
}
