/*
 * Shows a list of auction items the user is currently bidding on, one recycled row per item, and
 * turns row taps into bus events for the item page, the seller's other products and a new bid.
 * getView inflates a row only when no recycled view is given, caches its child views in a
 * ViewHolder kept as the view's tag, and then fills them from the item at the given position.
 * Prices go through Utility.setTextSafety with the yen format string. The end time is converted
 * from UTC and rendered as remaining time by getRemainDateTime. A tool icon on each row opens or
 * closes an action panel holding the two action buttons.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityAuctionDetail_Biding;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GetShopItemDetailEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSellerProductEvent;
import tw.com.dalbevik.buy4u.busevent.GotoShopItemDetailEvent;
import tw.com.dalbevik.buy4u.fragment.FragmentBiding;
import tw.com.dalbevik.buy4u.utility.Utility;

/**
 *
 * 得標中
 */
@SuppressWarnings("ALL")
public class BidWaitListAdapter extends ArrayAdapter<EntityAuctionDetail_Biding.ListItem> {
    /**
     * The same list is passed to the ArrayAdapter superclass, and getView reads rows from it by
     * position.
     */
    private ArrayList<EntityAuctionDetail_Biding.ListItem> mList;
    private Context mContext;
    /**
     * Stays null when the Context constructor is used, and is then passed as null inside
     * GetShopItemDetailEvent.
     */
    private FragmentBiding mFragment;

    public BidWaitListAdapter(Context mContext, ArrayList<EntityAuctionDetail_Biding.ListItem> list) {
        super(mContext, R.layout.item_biding_wait, list);
        this.mList = list;
        this.mContext = mContext;
    }

    /**
     * Takes its Context from the fragment, so the fragment must already be attached when the
     * adapter is built.
     */
    public BidWaitListAdapter(FragmentBiding fragment, ArrayList<EntityAuctionDetail_Biding.ListItem> list) {
        super(fragment.getContext(), R.layout.item_biding_wait, list);
        this.mFragment = fragment;
        this.mList = list;
        this.mContext = fragment.getContext();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // Child lookups and the listeners that do not depend on the row are set up once per
        // inflated view; a recycled view gets its holder back from the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_biding_wait, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);
            viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusProvider.postOnMain(new GotoShopItemDetailEvent.EventBuilder()
                            .setAuctionID(mList.get(viewHolder.boundPosition).aucorder_itemid)
                            .build());
                }
            });

            viewHolder.llShipOrder = (LinearLayout) convertView.findViewById(R.id.llShipOrder);
            viewHolder.sdvOrder = (SimpleDraweeView) convertView.findViewById(R.id.sdvOrder);
            viewHolder.tvPlatform = (TextView) convertView.findViewById(R.id.tvPlatform);
            viewHolder.tvCurrency = (TextView) convertView.findViewById(R.id.tvCurrency);
            viewHolder.tvOrderItem = (TextView) convertView.findViewById(R.id.tvOrderItem);
            viewHolder.tvBidPrice = (TextView) convertView.findViewById(R.id.tvBidPrice);
            viewHolder.tvItemEndTime = (TextView) convertView.findViewById(R.id.tvItemEndTime);
            viewHolder.tvBidOrBuy = (TextView) convertView.findViewById(R.id.tvBidOrBuy);
            viewHolder.tvBidOrBuy_layout = (LinearLayout) convertView.findViewById(R.id.tvBidOrBuy_layout);
            viewHolder.tvAppstatusText = (TextView) convertView.findViewById(R.id.tvAppstatusText);
            viewHolder.tvCurrentPrice = (TextView) convertView.findViewById(R.id.tvCurrentPrice);

            viewHolder.llActionLayout = (LinearLayout) convertView.findViewById(R.id.llActionLayout);
            viewHolder.ivAction = (ImageView) convertView.findViewById(R.id.ivAction);
            viewHolder.ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShown() is true only when the panel and all of its ancestors are visible,
                    // so each tap flips the panel between open and closed.
                    viewHolder.llActionLayout.setVisibility(viewHolder.llActionLayout.isShown() ? View.GONE : View.VISIBLE);
                }
            });
            // Gives the icon a pressed look and restores it on release or cancel. Returning false
            // leaves the event unconsumed, so the click listener above still fires.
            viewHolder.ivAction.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            viewHolder.ivAction.setBackgroundColor(Color.parseColor("#9a9a9a"));
                            viewHolder.ivAction.setImageResource(R.drawable.toolunder);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            viewHolder.ivAction.setBackgroundColor(Color.parseColor("#ffffff"));
                            viewHolder.ivAction.setImageResource(R.drawable.tool);
                            break;
                    }
                    return false;
                }
            });
            viewHolder.btnActionOtherProduction = (Button) convertView.findViewById(R.id.btnActionOtherProduction);
            viewHolder.btnActionBidAgain = (Button) convertView.findViewById(R.id.btnActionBidAgain);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The container listener is created once per view, so it reads the currently bound row
        viewHolder.boundPosition = position;
        // The panel is closed on every bind so that a recycled view does not show a panel that was
        // opened on another row.
        viewHolder.llActionLayout.setVisibility(View.GONE);

        // With a null list the row keeps whatever content the recycled view last showed.
        if (mList != null) {
            viewHolder.sdvOrder.setImageURI(mList.get(position).Image1);
            viewHolder.tvPlatform.setText(mList.get(position).aucorder_platform);

            viewHolder.tvCurrency.setText(mList.get(position).aucorder_currency);
            viewHolder.tvOrderItem.setText(mList.get(position).aucorder_title);
            Utility.setTextSafety(viewHolder.tvBidPrice, mContext, R.string.text_yen_value, mList.get(position).aucorder_maxbid);

            // The server end time is in UTC, so it is converted to local time before the remaining
            // time is worked out.
            viewHolder.tvItemEndTime.setText(getRemainDateTime(Utility.UTCToLocalTime(mList.get(position).aucorder_itemendtime)));

            String price = "";
            // The backend can send the literal text "null" for a missing price, so that case is
            // shown as 0.
            if(mList.get(position).aucorder_currentprice.equals("null")) {
                price = "0";
            }else {
                price = mList.get(position).aucorder_currentprice;
            }
            Utility.setTextSafety(viewHolder.tvCurrentPrice, mContext, R.string.text_yen_value, price);

            viewHolder.tvAppstatusText.setText(mList.get(position).appstatusText);

            // The buy-it-now row is hidden when the value is "0" or the text "null", and shown
            // with yen formatting otherwise.
            if(mList.get(position).aucorder_bidorbuy.equals("0") || mList.get(position).aucorder_bidorbuy.equals("null")) {
                viewHolder.tvBidOrBuy_layout.setVisibility(View.GONE);
            }else {
                viewHolder.tvBidOrBuy_layout.setVisibility(View.VISIBLE);
                Utility.setTextSafety(viewHolder.tvBidOrBuy, mContext, R.string.text_yen_value, mList.get(position).aucorder_bidorbuy);
            }

            // Unlike the container listener, these listeners are replaced on every bind, so
            // capturing this bind's position is enough.
            viewHolder.btnActionOtherProduction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //其他商品
                    BusProvider.postOnMain(new GotoSellerProductEvent.EventBuilder()
                            .setSellerId(mList.get(position).aucorder_sellerid)
                            .build());
                }
            });

            // Sends the item id and the user's current max bid so the detail request can start
            // from the old bid.
            viewHolder.btnActionBidAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 搶標
                    BusProvider.postOnMain(new GetShopItemDetailEvent.EventBuilder()
                            .setAuctionID(mList.get(position).aucorder_itemid)
                            .setOldBidPrice(mList.get(position).aucorder_maxbid)
                            .setFragmentBiding(mFragment)
                            .build());
                }
            });

            /*** 搶標鈕顏色跟文字調整判斷 ***/
            if (mList.get(position).aucorder_status.equals("2")) {
                // Status "2" greys the button out and disables it. setClickable(false) has to come
                // after setOnClickListener, because setting a listener makes the view clickable
                // again.
                viewHolder.btnActionBidAgain.setBackgroundColor(Color.parseColor("#7d7d7d"));
                viewHolder.btnActionBidAgain.setText(mContext.getResources().getString(R.string.page_gavel_price));
                viewHolder.btnActionBidAgain.setClickable(false);
            } else {
                // Any other status restores the active colour, label and clickability, which a
                // recycled row may have lost when it last held a status "2" item.
                viewHolder.btnActionBidAgain.setBackgroundColor(Color.parseColor("#f13800"));
                viewHolder.btnActionBidAgain.setText(mContext.getResources().getString(R.string.page_gavel_button_change));
                viewHolder.btnActionBidAgain.setClickable(true);
            }

        }
        return convertView;
    }

    /**
     * 計算商品競標剩餘時間
     * @param time end time in local time
     */
    private String getRemainDateTime(String time) {

        // Remaining time is split into a day part and a time-of-day part, and each part may come
        // back empty.
        long remianMillis = Utility.getRemainMillis(time);

        StringBuffer remainingTimeStr = new StringBuffer("");

        //計算剩餘時間
        String strDay = Utility.formatRemainingDay(remianMillis);
        String strTime = Utility.formatRemainingTimeWithoutDayCountDown(remianMillis);

        // When both parts are empty, a fixed resource string is shown instead of a time.
        if (strDay.equals("") && strTime.equals("")) {
            return mContext.getResources().getString(R.string.page_favorite_3);
        } else {
            if (!strDay.equals("")) {
                // A day part is followed by "+"; for example, a day part "2" and a time part
                // "05:10" give "2+05:10", and a day part "2" with an empty time part gives "2+".
                remainingTimeStr.append(strDay+"+");
            }
            if (!strTime.equals("")) {
                remainingTimeStr.append(strTime);
            }
            return remainingTimeStr.toString();
        }
    }

    /**
     * Kept in each row view's tag so later binds skip findViewById. boundPosition is rewritten on
     * every bind so the container's single click listener reads the row shown now.
     */
    private static class ViewHolder {
        LinearLayout llContainer;
        LinearLayout llShipOrder;
        SimpleDraweeView sdvOrder;
        TextView tvPlatform;
        TextView tvOrderItem;
        TextView tvBidPrice;
        TextView tvItemEndTime;
        TextView tvBidOrBuy;
        LinearLayout tvBidOrBuy_layout;
        TextView tvAppstatusText;
        TextView tvCurrentPrice;
        TextView tvCurrency;

        LinearLayout llActionLayout;
        ImageView ivAction;
        Button btnActionOtherProduction;
        Button btnActionBidAgain;

        int boundPosition;
    }

}
