/*
 * ArrayAdapter for auctions the user bid on and lost. Each row shows the item image, platform,
 * currency, title, maximum bid, end time and current price. Tapping the row posts a
 * GotoShopItemDetailEvent on the main-thread bus with the item's ID. Rows are recycled through a
 * ViewHolder kept in the view's tag, and the container's tag holds the row's position for the
 * click listener, which is created once per inflated row.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityAuctionDetail_Biding;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoShopItemDetailEvent;
import tw.com.dalbevik.buy4u.utility.Utility;

public class BidLoseListAdapter extends ArrayAdapter<EntityAuctionDetail_Biding.ListItem> {
    private ArrayList<EntityAuctionDetail_Biding.ListItem> mList;
    private Context mContext;

    public BidLoseListAdapter(Context context, ArrayList<EntityAuctionDetail_Biding.ListItem> list) {
        super(context, R.layout.item_biding_lose, list);
        mList = list;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_biding_lose, parent, false);
            holder = new ViewHolder();
            holder.llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's current position is kept in the tag, since rows are recycled
                    BusProvider.postOnMain(new GotoShopItemDetailEvent.EventBuilder()
                            .setAuctionID(mList.get((Integer) v.getTag()).aucorder_itemid)
                            .build()
                    );
                }
            });
            holder.llShipOrder = (LinearLayout) convertView.findViewById(R.id.llShipOrder);
            holder.sdvOrder = (SimpleDraweeView) convertView.findViewById(R.id.sdvOrder);
            holder.tvPlatform = (TextView) convertView.findViewById(R.id.tvPlatform);
            holder.tvCurrency = (TextView) convertView.findViewById(R.id.tvCurrency);
            holder.tvOrderItem = (TextView) convertView.findViewById(R.id.tvOrderItem);
            holder.tvBidPrice = (TextView) convertView.findViewById(R.id.tvBidPrice);
            holder.tvItemEndTime = (TextView) convertView.findViewById(R.id.tvItemEndTime);
            holder.tvMaxBid = (TextView) convertView.findViewById(R.id.tvMaxBid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is rewritten on every bind, recycled rows included, so a click resolves the entry
        // now shown. If the tag were never set, the click would fail when the null tag is unboxed
        // to an Integer.
        holder.llContainer.setTag(position);

        if (mList != null) {
            // The image is loaded by the Fresco drawee view from the entry's Image1 URL.
            holder.sdvOrder.setImageURI(mList.get(position).Image1);
            holder.tvPlatform.setText(mList.get(position).aucorder_platform);
            holder.tvCurrency.setText(mList.get(position).aucorder_currency);
            holder.tvOrderItem.setText(mList.get(position).aucorder_title);
            // A null value is shown as "0" through the text_yen_value format. Note that tvBidPrice
            // shows aucorder_maxbid, while tvMaxBid shows aucorder_currentprice.
            Utility.setTextSafety(holder.tvBidPrice, mContext, R.string.text_yen_value, mList.get(position).aucorder_maxbid == null ? "0" : mList.get(position).aucorder_maxbid);
            holder.tvItemEndTime.setText(mList.get(position).aucorder_itemendtime);
            Utility.setTextSafety(holder.tvMaxBid, mContext, R.string.text_yen_value, mList.get(position).aucorder_currentprice == null ? "0" : mList.get(position).aucorder_currentprice);
        }
        return convertView;
    }

    private String getRemainDateTime(String endTime) {
        long remianMillis = Utility.getRemainMillis(endTime);
        String date = Utility.formatRemainingDay(remianMillis);
        String time = Utility.formatRemainingTimeWithoutDayCountDown(remianMillis);
        return date + "+" + time;
    }

    /**
     * Caches the row's container, image and text views so that recycling skips the lookups.
     */
    private static class ViewHolder {
        LinearLayout llShipOrder;
        LinearLayout llContainer;
        SimpleDraweeView sdvOrder;
        TextView tvPlatform;
        TextView tvCurrency;
        TextView tvOrderItem;
        TextView tvBidPrice;
        TextView tvItemEndTime;
        TextView tvMaxBid;
    }
}
