/*
 * Shows one shop item's read-only details in eight text fields: condition, quantity, location,
 * start and end time, the return choice, highest bidder with rating, and initial price. The item
 * arrives as Gson JSON in the arguments under SHOPITEM_DETAIL. onCreateView parses it into
 * mShopItemDetail, binds the eight TextViews and calls updateView to fill them.
 * onSaveInstanceState writes the parsed object back as JSON and onCreate reads it, though
 * onCreateView parses the arguments again afterwards. The back button posts a BackFragmentEvent
 * and leaves navigation to its subscriber, and the fragment stays registered with the bus from
 * onAttach to onDetach.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.Date;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class FragmentShopItemDetailInfo extends BaseFragment {
    /**
     * Argument key whose value must be the JSON of a ProtocolData.ShopItemDetail; onCreateView
     * reads getArguments() without a null check, so newInstance needs a non-null bundle.
     */
    public static final String SHOPITEM_DETAIL = "SHOPITEM_DETAIL";
    /**
     * Set from the hosting context in onAttach; the interface declares no methods, so the cast
     * only requires that the host implements it.
     */
    private FragmentShopItemDetailInfoListener mListener;
    /**
     * Item shown by updateView; restored from saved state in onCreate, then replaced from the
     * arguments in onCreateView.
     */
    private ProtocolData.ShopItemDetail mShopItemDetail;
    private TextView tv_info_value_1;
    private TextView tv_info_value_2;
    private TextView tv_info_value_3;
    private TextView tv_info_value_4;
    private TextView tv_info_value_5;
    private TextView tv_info_value_6;
    private TextView tv_info_value_7;
    private TextView tv_info_value_8;

    public FragmentShopItemDetailInfo() {
        // Required empty public constructor
    }

    public static FragmentShopItemDetailInfo newInstance(Bundle bundle) {
        FragmentShopItemDetailInfo fragment = new FragmentShopItemDetailInfo();
        // Keeping the bundle as the fragment arguments lets the platform rebuild the fragment with
        // the same item after re-creation.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mShopItemDetail = ProtocolData.getGson().fromJson(savedInstanceState.getString("mShopItemDetail"), new TypeToken<ProtocolData.ShopItemDetail>() {
            }.getType());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Gson writes a null mShopItemDetail as the JSON text null, which parses back to null
            // in onCreate.
            outState.putString("mShopItemDetail", ProtocolData.getGson().toJson(mShopItemDetail));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Parsed on every view creation, so the arguments, not the restored state, decide what is
        // shown.
        String itemDetail = getArguments().getString(SHOPITEM_DETAIL);
        mShopItemDetail = ProtocolData.getGson().fromJson(itemDetail, new TypeToken<ProtocolData.ShopItemDetail>() {
        }.getType());

        View view = inflater.inflate(R.layout.fragment_shopitem_detail_info, container, false);

        tv_info_value_1 = (TextView) view.findViewById(R.id.tv_info_value_1);
        tv_info_value_2 = (TextView) view.findViewById(R.id.tv_info_value_2);
        tv_info_value_3 = (TextView) view.findViewById(R.id.tv_info_value_3);
        tv_info_value_4 = (TextView) view.findViewById(R.id.tv_info_value_4);
        tv_info_value_5 = (TextView) view.findViewById(R.id.tv_info_value_5);
        tv_info_value_6 = (TextView) view.findViewById(R.id.tv_info_value_6);
        tv_info_value_7 = (TextView) view.findViewById(R.id.tv_info_value_7);
        tv_info_value_8 = (TextView) view.findViewById(R.id.tv_info_value_8);

        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_back));

        // The same listener object handles every clickable view by switching on its id; only
        // btn_back is wired.
        view.findViewById(R.id.btn_back).setOnClickListener(onOneClick);

        updateView();

        return view;
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                    break;
            }
        }
    };

    /**
     * Does nothing if the fragment has no activity or is not added; otherwise the fill goes
     * through runOnUiThread, which runs at once when called on the main thread, as it is from
     * onCreateView.
     */
    private void updateView() {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With no parsed item the fields keep whatever text the layout gives them.
                    if (mShopItemDetail != null) {
                        ProtocolData.ShopItemDetail.Item item = mShopItemDetail.getItem();
                        // Each getter chain here, such as getItemStatus() and getItemReturnable(),
                        // must return non-null objects, or the fill stops with a
                        // NullPointerException.
                        Utility.setTextSafety(tv_info_value_1, item.getItemStatus().getCondition());
                        Utility.setTextSafety(tv_info_value_2, String.valueOf(item.getQuantity()));
                        Utility.setTextSafety(tv_info_value_3, item.getLocation());
                        // One Calendar, in the device's default time zone, is reused: set to the
                        // start date, then to the end date; a null date leaves it unchanged, but
                        // then its fields are not read because the text becomes empty.
                        Calendar cal = Calendar.getInstance();
                        Date startDate = Utility.getDate_FullUtcFormat(item.getStartTime());
                        if (startDate != null) {
                            cal.setTime(startDate);
                        }
                        // page_detail_19 receives month, day, 24-hour hour and minute; Calendar
                        // months count from zero, hence the +1. For example, March 5 at 14:07
                        // passes 3, 5, 14, 7.
                        String startTimeFormat = startDate == null ? "" : String.format(getResources().getString(R.string.page_detail_19),
                                cal.get(Calendar.MONTH) + 1,
                                cal.get(Calendar.DAY_OF_MONTH),
                                cal.get(Calendar.HOUR_OF_DAY),
                                cal.get(Calendar.MINUTE)
                        );
                        Utility.setTextSafety(tv_info_value_4, startTimeFormat);

                        // Formatted the same way as the start time; a null result from the date
                        // helper leaves the field empty.
                        Date endDate = Utility.getDate_FullUtcFormat(item.getEndTimeLocal());
                        if (endDate != null) {
                            cal.setTime(endDate);
                        }
                        String endTimeFormat = endDate == null ? "" : String.format(getResources().getString(R.string.page_detail_19),
                                cal.get(Calendar.MONTH) + 1,
                                cal.get(Calendar.DAY_OF_MONTH),
                                cal.get(Calendar.HOUR_OF_DAY),
                                cal.get(Calendar.MINUTE)
                        );
                        Utility.setTextSafety(tv_info_value_5, endTimeFormat);
                        // Picks one of two fixed strings from the returnable flag.
                        String allowed = getResources().getString(item.getItemReturnable().getAllowedBoolean()
                                ? R.string.page_shopitem_detail_info_10 : R.string.page_shopitem_detail_info_11);
                        Utility.setTextSafety(tv_info_value_6, allowed);
                        ProtocolData.ShopItemDetail.HighestBidders highestBidders = item.getHighestBidders();
                        // "-" is shown when there is no highest bidder, when the bidder has no
                        // rating, or when the rating point is empty or contains non-digits; only a
                        // digit-only point produces the id-and-point text.
                        if (highestBidders != null && highestBidders.getBidder() != null) {
                            ProtocolData.ShopItemDetail.Bidder bidder = highestBidders.getBidder();
                            String highestBidder = "-";
                            if (bidder.getRating() != null) {
                                String strPoint = bidder.getRating().getPoint();
                                if (!TextUtils.isEmpty(strPoint) && TextUtils.isDigitsOnly(strPoint)) {
                                    highestBidder = String.format(getResources().getString(R.string.page_shopitem_detail_info_12),
                                            bidder.getId(),
                                            bidder.getRating().getPoint());
                                }
                            }
                            Utility.setTextSafety(tv_info_value_7, highestBidder);
                        } else {
                            Utility.setTextSafety(tv_info_value_7, "-");
                        }
                        // The initial price is passed to the text_yen_value format string.
                        Utility.setTextSafety(tv_info_value_8, String.format(getResources().getString(R.string.text_yen_value), item.getInitPrice()));
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails here with a message naming the
            // interface.
            mListener = (FragmentShopItemDetailInfoListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + FragmentShopItemDetailInfoListener.class.getSimpleName());
        }
        // Paired with the unregister in onDetach, so the registration covers the whole time the
        // fragment is attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    /**
     * Marker interface with no methods; the host activity must implement it or onAttach throws.
     */
    public interface FragmentShopItemDetailInfoListener {
    }
}
