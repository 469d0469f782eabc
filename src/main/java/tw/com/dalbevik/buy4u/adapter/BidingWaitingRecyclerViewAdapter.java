/*
 * Binds the user's in-progress bid items into a RecyclerView, using the same row layout as the
 * list-view adapter. onCreateViewHolder inflates a row and the ViewHolder looks up its children
 * once. onBindViewHolder fills them from the item at the bound position and attaches fresh button
 * listeners. Those listeners post bus events for the seller's other products and for bidding
 * again. The tool icon opens or closes the row's action panel.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import tw.com.dalbevik.buy4u.fragment.FragmentBidingWait;
import tw.com.dalbevik.buy4u.utility.Utility;

/**
 * RecyclerView適配器 得標中
 */
public class BidingWaitingRecyclerViewAdapter extends RecyclerView.Adapter<BidingWaitingRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<EntityAuctionDetail_Biding.ListItem> mList;
    private FragmentBidingWait mFragmentGavelWaiting;

    public BidingWaitingRecyclerViewAdapter(Context mContext, ArrayList<EntityAuctionDetail_Biding.ListItem> mList, FragmentBidingWait fragmentGavelWaiting) {
        this.mContext = mContext;
        this.mList = mList;
        this.mFragmentGavelWaiting = fragmentGavelWaiting;
    }

    @Override
    public BidingWaitingRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_biding_wait, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BidingWaitingRecyclerViewAdapter.ViewHolder holder, final int position) {
        // Every field is read from mList by position on each bind; unlike the list-view adapter
        // there is no null check on the list.
        holder.sdvOrder.setImageURI(mList.get(position).Image1);
        holder.tvPlatform.setText(mList.get(position).aucorder_platform);
        holder.tvOrderItem.setText(mList.get(position).aucorder_title);
        Utility.setTextSafety(holder.tvBidPrice, mContext, R.string.text_yen_value, mList.get(position).aucorder_maxbid);

        holder.tvItemEndTime.setText(getRemainDateTime(Utility.UTCToLocalTime(mList.get(position).aucorder_itemendtime)));
        // The current price is shown as received, without the yen format used for the max bid.
        holder.tvCurrentPrice.setText(mList.get(position).aucorder_currentprice);

        holder.tvAppstatusText.setText(mList.get(position).appstatusText);

        // The literal text "null" for a missing buy-it-now price is shown as "0"; any other value
        // is shown raw.
        holder.tvBidOrBuy.setText(mList.get(position).aucorder_bidorbuy.equals("null") ? "0" : mList.get(position).aucorder_bidorbuy);

        // Listeners are recreated on each bind and capture the position of that bind.
        holder.btnActionOtherProduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //其他商品
                BusProvider.postOnMain(new GotoSellerProductEvent.EventBuilder()
                        .setSellerId(mList.get(position).aucorder_sellerid)
                        .build());
            }
        });

        // The event carries the item id and the old max bid but no fragment reference.
        holder.btnActionBidAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 搶標
                BusProvider.postOnMain(new GetShopItemDetailEvent.EventBuilder()
                        .setAuctionID(mList.get(position).aucorder_itemid)
                        .setOldBidPrice(mList.get(position).aucorder_maxbid)
                        .build());
            }
        });

    }

    @Override
    public int getItemCount() {
        // Requires mList to be non-null, because the count is read directly from it.
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llContainer;
        LinearLayout llShipOrder;
        SimpleDraweeView sdvOrder;    // 商品圖片
        TextView tvPlatform;    // 拍賣平台
        TextView tvOrderItem; // 商品名稱
        TextView tvBidPrice;   // 出價
        TextView tvItemEndTime; // 剩餘時間
        TextView tvBidOrBuy;  // 直購價
        TextView tvAppstatusText;  // 商品狀態
        TextView tvCurrentPrice;  // 目前價格

        LinearLayout llActionLayout;
        ImageView ivAction;
        Button btnActionOtherProduction;
        Button btnActionBidAgain;

        public ViewHolder(View itemView) {
            super(itemView);

            llContainer = (LinearLayout) itemView.findViewById(R.id.llContainer);
            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            llShipOrder = (LinearLayout) itemView.findViewById(R.id.llShipOrder);
            sdvOrder = (SimpleDraweeView) itemView.findViewById(R.id.sdvOrder);
            tvPlatform = (TextView) itemView.findViewById(R.id.tvPlatform);
            tvOrderItem = (TextView) itemView.findViewById(R.id.tvOrderItem);
            tvBidPrice = (TextView) itemView.findViewById(R.id.tvBidPrice);
            tvItemEndTime = (TextView) itemView.findViewById(R.id.tvItemEndTime);
            tvBidOrBuy = (TextView) itemView.findViewById(R.id.tvBidOrBuy);
            tvAppstatusText = (TextView) itemView.findViewById(R.id.tvAppstatusText);
            tvCurrentPrice = (TextView) itemView.findViewById(R.id.tvCurrentPrice);

            llActionLayout = (LinearLayout) itemView.findViewById(R.id.llActionLayout);
            ivAction = (ImageView) itemView.findViewById(R.id.ivAction);
            // isShown() is true only when the panel and its ancestors are visible, so each tap
            // flips the panel between open and closed.
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llActionLayout.setVisibility(llActionLayout.isShown() ? View.GONE : View.VISIBLE);
                }
            });
            btnActionOtherProduction = (Button) itemView.findViewById(R.id.btnActionOtherProduction);
            btnActionBidAgain = (Button) itemView.findViewById(R.id.btnActionBidAgain);
        }
    }

    /**
     * 計算商品競標剩餘時間
     * @param time end time in local time
     */
    private String getRemainDateTime(String time) {

        // The end time passed in is already local, converted from UTC by the caller.
        long remianMillis = Utility.getRemainMillis(time);

        //計算剩餘時間
        String strDay = Utility.formatRemainingDay(remianMillis);
        String strTime = Utility.formatRemainingTimeWithoutDayCountDown(remianMillis);
        // Always joins the two parts with "+", even when one is empty: a day part "1" and time
        // part "03:20" give "1+03:20", and two empty parts give just "+".
        return strDay+"+"+strTime;
    }
}
