/*
 * Shows a list of EntitySecondPayStep01.Info records as rows inflated from item_oversea_received.
 * A tapped row's record goes to mFragmentShowBoxItems.mListener.showShipOrder. onCreateViewHolder
 * inflates a row, and the ViewHolder constructor looks up its views and attaches the click
 * listener once per holder. onBindViewHolder then refills those views for whatever position the
 * holder is reused at. The caller's list is kept by reference, so changes the caller makes appear
 * only after the caller notifies the adapter.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntitySecondPayStep01;
import tw.com.dalbevik.buy4u.fragment.FragmentShowBoxItems;
import tw.com.dalbevik.buy4u.utility.Utility;

public class BoxItemRecyclerViewAdapter extends RecyclerView.Adapter<BoxItemRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    /**
     * This is the same list object the constructor received, not a copy; getItemCount, every bind
     * and every click index into it directly.
     */
    private ArrayList<EntitySecondPayStep01.Info> mList;
    private FragmentShowBoxItems mFragmentShowBoxItems;

    public BoxItemRecyclerViewAdapter(Context context, ArrayList<EntitySecondPayStep01.Info> list, FragmentShowBoxItems fragment)
    {
        mContext = context;
        mList = list;
        mFragmentShowBoxItems = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_oversea_received, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Every field is written on each bind because a holder recycled from another position
        // still shows that position's values. The price goes through Utility.setTextSafety with
        // the text_yen_value format, and the create date goes through Utility.UTCToLocalTime
        // before display.
        holder.sdvItem.setImageURI(mList.get(position).aucshippackageinfo_img);
        holder.tvPlatform.setText(mList.get(position).platform);
        holder.tvCurrency.setText(mList.get(position).currency);
        holder.tvOrderItem.setText(mList.get(position).aucshippackageinfo_title);
        Utility.setTextSafety(holder.tvWonBidPrice, mContext, R.string.text_yen_value, mList.get(position).aucshippackageinfo_price);
        holder.tvReceivedDate.setText(Utility.UTCToLocalTime(mList.get(position).aucshippackageinfo_createdate));
        holder.tvShipOrderNum.setText(mList.get(position).aucshippackageinfo_shiporderid);
        // Hidden on every bind, so this adapter never shows the special-service line, even in a
        // recycled holder.
        holder.tvSpecialServiceStatus.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount()
    {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        SimpleDraweeView sdvItem;
        TextView tvPlatform;
        TextView tvOrderItem;
        TextView tvWonBidPrice;
        TextView tvReceivedDate;
        TextView tvShipOrderNum;
        TextView tvCurrency;
        TextView tvSpecialServiceStatus;//特殊服務下敘
        LinearLayout llContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            llContainer = (LinearLayout)itemView.findViewById(R.id.llContainer);
            // The position is read with getAdapterPosition at tap time rather than captured here,
            // since the same holder is rebound to different positions as the list scrolls.
            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragmentShowBoxItems.mListener.showShipOrder(mList.get(getAdapterPosition()));
                }
            });
            sdvItem = (SimpleDraweeView)itemView.findViewById(R.id.sdvItem);
            tvPlatform = (TextView)itemView.findViewById(R.id.tvPlatform);
            tvOrderItem = (TextView)itemView.findViewById(R.id.tvOrderItem);
            tvWonBidPrice = (TextView)itemView.findViewById(R.id.tvWonBidPrice);
            tvReceivedDate = (TextView)itemView.findViewById(R.id.tvReceivedDate);
            tvShipOrderNum = (TextView)itemView.findViewById(R.id.tvShipOrderNum);
            tvCurrency = (TextView)itemView.findViewById(R.id.tvCurrency);
            tvSpecialServiceStatus = (TextView)itemView.findViewById(R.id.tvSpecialServiceStatus);
        }
    }

}
