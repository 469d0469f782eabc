/*
 * Binds won auction items into a RecyclerView and routes taps to the hosting fragment's listener,
 * which opens shipping information. Each bind shows the picture, platform, currency, title, won
 * price in yen format and won time. It then uses the packing id to show either the existing
 * ship-order number or a button to create one. Both click paths pass the item at
 * getAdapterPosition() to toShipInfo, along with a boolean.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityAuctionDetail;
import tw.com.dalbevik.buy4u.fragment.FragmentBidingWon;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

/**
 * RecyclerView適配器 已得標
 */
public class BidingWonRecyclerViewAdapter extends RecyclerView.Adapter<BidingWonRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<EntityAuctionDetail.ListItem> mList;
    private FragmentBidingWon mFragmentBidingWon;
    /**
     * Set once in the constructor for the whole adapter, not per item. A tap on a row passes its
     * negation to toShipInfo.
     */
    private boolean HasCreateShipOrder;

    public BidingWonRecyclerViewAdapter(Context mContext, ArrayList<EntityAuctionDetail.ListItem> mList, FragmentBidingWon fragmentBidingWon, boolean hasCreatedShipOrder) {
        this.mContext = mContext;
        this.mList = mList;
        this.mFragmentBidingWon = fragmentBidingWon;
        this.HasCreateShipOrder = hasCreatedShipOrder;
    }

    @Override
    public BidingWonRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_biding_won, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BidingWonRecyclerViewAdapter.ViewHolder holder, final int position) {

        holder.sdvOrder.setImageURI(mList.get(position).Image1);
        holder.tvPlatform.setText(mList.get(position).aucorder_platform);

        holder.tvCurrency.setText(mList.get(position).aucorder_currency);
        holder.tvOrderItem.setText(mList.get(position).aucorder_title);
        Utility.setTextSafety(holder.tvWonBidPrice, mContext, R.string.text_yen_value, mList.get(position).wonprice);

        holder.tvWonDate.setText(mList.get(position).aucorder_wontime);

        // An empty packing id means the item has no ship order yet, so the number row is hidden
        // and the create button is shown. Otherwise the packing id is shown and the button is
        // hidden; both branches set both views because holders are reused.
        if (mList.get(position).aucshiporder_packingid.isEmpty()){
            holder.llShipOrder.setVisibility(View.GONE);
            holder.btnCreateShipOrder.setVisibility(View.VISIBLE);
        }else {
            holder.llShipOrder.setVisibility(View.VISIBLE);
            holder.tvShipOrderNum.setText(mList.get(position).aucshiporder_packingid);
            holder.btnCreateShipOrder.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llContainer;
        LinearLayout llShipOrder;
        SimpleDraweeView sdvOrder;    // 得標商品圖片
        TextView tvPlatform;    // 拍賣平台
        TextView tvOrderItem; // 商品名稱
        TextView tvWonBidPrice;   // 得標價格
        TextView tvWonDate; // 得標日
        TextView tvShipOrderNum;  // 出貨單號
        TextView tvCurrency;  // 貨幣
        Button btnCreateShipOrder;

        public ViewHolder(View itemView) {
            super(itemView);

            llContainer = (LinearLayout) itemView.findViewById(R.id.llContainer);
            // Listeners are attached once per holder, so they read getAdapterPosition() at click
            // time rather than a position captured at bind.
            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the flag true, toShipInfo gets false, and with it false, toShipInfo
                    // gets true.
                    if(HasCreateShipOrder){
                        //已有建立出貨單
                        mFragmentBidingWon.mListener.toShipInfo(mList.get(getAdapterPosition()), false);
                    }else {
                        mFragmentBidingWon.mListener.toShipInfo(mList.get(getAdapterPosition()), true);
                    }

                }
            });

            llShipOrder = (LinearLayout) itemView.findViewById(R.id.llShipOrder);
            sdvOrder = (SimpleDraweeView) itemView.findViewById(R.id.sdvOrder);
            tvPlatform = (TextView) itemView.findViewById(R.id.tvPlatform);
            tvOrderItem = (TextView) itemView.findViewById(R.id.tvOrderItem);
            tvWonBidPrice = (TextView) itemView.findViewById(R.id.tvWonBidPrice);
            tvWonDate = (TextView) itemView.findViewById(R.id.tvWonDate);
            tvShipOrderNum = (TextView) itemView.findViewById(R.id.tvShipOrderNum);
            tvCurrency = (TextView) itemView.findViewById(R.id.tvCurrency);

            btnCreateShipOrder = (Button) itemView.findViewById(R.id.btnCreateShipOrder);
            ViewUtility.buttonScaleEffect(btnCreateShipOrder);
            btnCreateShipOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The create button always passes true, whatever the adapter-wide flag is.
                    mFragmentBidingWon.mListener.toShipInfo(mList.get(getAdapterPosition()), true);
                }
            });
        }
    }

}
