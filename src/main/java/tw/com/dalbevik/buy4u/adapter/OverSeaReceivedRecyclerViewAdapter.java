/*
 * Lists orders received at an overseas warehouse in a RecyclerView. Each row shows an image,
 * platform, currency, title, won price, local receive date, order id and an optional
 * special-service status. onCreateViewHolder inflates item_oversea_received. The ViewHolder wires
 * a row tap that sends the tapped entry to the fragment's listener. onBindViewHolder fills the row
 * from the list, which is held by reference, so getItemCount and tap lookups follow the caller's
 * changes.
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
import tw.com.dalbevik.buy4u.api.EntityShipOrderList;
import tw.com.dalbevik.buy4u.fragment.FragmentOverSeaReceived;
import tw.com.dalbevik.buy4u.utility.Utility;

public class OverSeaReceivedRecyclerViewAdapter extends RecyclerView.Adapter<OverSeaReceivedRecyclerViewAdapter.ViewHolder> {
    // 取得Main資訊
    private Context mContext;

    // 海外入庫資訊List
    private ArrayList<EntityShipOrderList.ListItem> mList;

    /**
     * The fragment is stored so that row taps can reach its mListener when clicked.
     */
    public OverSeaReceivedRecyclerViewAdapter(Context mContext, ArrayList<EntityShipOrderList.ListItem> mList, FragmentOverSeaReceived mFragmentOverSeaReceived){
        this.mContext = mContext;
        this.mList = mList;
        this.mFragmentOverSeaReceived = mFragmentOverSeaReceived;
    }

    private FragmentOverSeaReceived mFragmentOverSeaReceived;

    @Override
    public OverSeaReceivedRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_oversea_received, parent, false);
        return new OverSeaReceivedRecyclerViewAdapter.ViewHolder(view);
    }

    /**
     * The price text goes through Utility.setTextSafety with the text_yen_value string id and the
     * won price. The receive date goes through Utility.UTCToLocalTime on the
     * aucshiporder_receivetimeLocal field.
     */
    @Override
    public void onBindViewHolder(OverSeaReceivedRecyclerViewAdapter.ViewHolder holder, final int position) {
        // 圖片
        holder.sdvItem.setImageURI(mList.get(position).Image1);

        holder.tvPlatform.setText(mList.get(position).aucshiporder_platform);
        holder.tvCurrency.setText(mList.get(position).aucshiporder_currency);
        // 商品名稱
        holder.tvOrderItem.setText(mList.get(position).aucorder_title);
        // 得標價格
        Utility.setTextSafety(holder.tvWonBidPrice, mContext, R.string.text_yen_value, mList.get(position).aucshiporder_wonprice);
        // 入庫日期
        holder.tvReceivedDate.setText(Utility.UTCToLocalTime(mList.get(position).aucshiporder_receivetimeLocal));
        // 集運單號
        holder.tvShipOrderNum.setText(mList.get(position).aucshiporder_id);


        // 判斷是否有特別服務
        if(mList.get(position).hasSpeicalService){
            // With a special service the label is shown, and its text picks a status string:
            // service_type_status_1 when the service is finished, service_type_status_null
            // otherwise, each formatted into special_service_handle.
            holder.tvSpecialServiceStatus.setVisibility(View.VISIBLE);
            if(mList.get(position).hasSpecialServiceFinished){
                holder.tvSpecialServiceStatus.setText(String.format(mContext.getString(R.string.special_service_handle), mContext.getString(R.string.service_type_status_1)));
            }else{
                holder.tvSpecialServiceStatus.setText(String.format(mContext.getString(R.string.special_service_handle), mContext.getString(R.string.service_type_status_null)));
            }
        }else{
            // Hidden in this branch so that a recycled row does not keep the label from an earlier
            // order that had a special service.
            holder.tvSpecialServiceStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count reads the caller's list directly, so it changes whenever that list does.
        return mList.size();
    }

    /**
     * Views are looked up once per holder, so binding only sets their contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llContainer;
        // 圖片
        SimpleDraweeView sdvItem;
        // 交易平台
        TextView tvPlatform;
        // 商品名稱
        TextView tvOrderItem;
        // 得標價格
        TextView tvWonBidPrice;
        // 入庫日期
        TextView tvReceivedDate;
        // 集運單號
        TextView tvShipOrderNum;
        // 幣別
        TextView tvCurrency;
        // 是否有特別服務
        TextView tvSpecialServiceStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            llContainer = itemView.findViewById(R.id.llContainer);
            // The tap handler looks up the entry with getAdapterPosition at click time, so it uses
            // the row's current position rather than the one it had when bound.
            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragmentOverSeaReceived.mListener.toShipInfo(mList.get(getAdapterPosition()));
                }
            });
            sdvItem = itemView.findViewById(R.id.sdvItem);
            tvPlatform = itemView.findViewById(R.id.tvPlatform);
            tvOrderItem = itemView.findViewById(R.id.tvOrderItem);
            tvWonBidPrice = itemView.findViewById(R.id.tvWonBidPrice);
            tvReceivedDate = itemView.findViewById(R.id.tvReceivedDate);
            tvShipOrderNum = itemView.findViewById(R.id.tvShipOrderNum);
            tvCurrency = itemView.findViewById(R.id.tvCurrency);
            tvSpecialServiceStatus = itemView.findViewById(R.id.tvSpecialServiceStatus);
        }
    }

}
