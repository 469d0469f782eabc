/*
 * Lists shipment-notice entries in a RecyclerView and hands a tapped entry to the fragment's
 * listener. Each row is inflated from item_noticed_ship. It shows the first space-separated part
 * of the receive time, the consolidation and packing numbers, a formatted item count and an image
 * from Image1, while the confirm button is hidden. The list is held by reference, so the row count
 * and tap lookups follow later changes to it.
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
import tw.com.dalbevik.buy4u.api.EntityNoticedShipList;
import tw.com.dalbevik.buy4u.fragment.FragmentNoticedShip;

public class NoticedShipRecyclerViewAdapter extends RecyclerView.Adapter<NoticedShipRecyclerViewAdapter.ViewHolder> {
    // 取得Main資訊
    private Context mContext;

    // 通知集運訊息List
    private ArrayList<EntityNoticedShipList.ListItem> mList;

    /**
     * The fragment is kept so that a row tap can reach its mListener at click time.
     */
    public NoticedShipRecyclerViewAdapter(Context mContext, ArrayList<EntityNoticedShipList.ListItem> mList, FragmentNoticedShip mFragmentNoticedShip){
        this.mContext = mContext;
        this.mList = mList;
        this.mFragmentNoticedShip = mFragmentNoticedShip;
    }

    private FragmentNoticedShip mFragmentNoticedShip;

    @Override
    public NoticedShipRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_noticed_ship, parent, false);
        return new NoticedShipRecyclerViewAdapter.ViewHolder(view);
    }

    /**
     * For a receive time such as "A B", only "A" is shown, since the split on a space keeps index
     * 0. The ptotal count is formatted into the deliver_noticed_product string, and the confirm
     * button is set to GONE on every bind.
     */
    @Override
    public void onBindViewHolder(NoticedShipRecyclerViewAdapter.ViewHolder holder, final int position) {
        //產生時間
        holder.tvReceiveTime.setText(mList.get(position).aucshiporder_receivetime.split(" ")[0]);
        // 集運單號
        holder.tvOocid.setText(mList.get(position).aucshiporder_oocid);
        // 出貨單號
        holder.tvShipmentno.setText(mList.get(position).aucshiporder_packingid);
        // 商品數量
        holder.tvTotal.setText(String.format(mContext.getResources().getString(R.string.deliver_noticed_product), mList.get(position).ptotal));
        // 集運狀態
        holder.btnConfirmReceived.setVisibility(View.GONE);


        // 圖片
        holder.sdvOrder.setImageURI(mList.get(position).Image1);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row views; the click listener is attached once here rather than on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llContainer;
        // 產生時間
        TextView tvReceiveTime;
        //集運單號
        TextView tvOocid;
        //出貨單號
        TextView tvShipmentno;
        //商品數量
        TextView tvTotal;
        //集運狀態按鈕
        Button btnConfirmReceived;
        //圖片
        SimpleDraweeView sdvOrder;

        public ViewHolder(View itemView) {
            super(itemView);
            llContainer = itemView.findViewById(R.id.llContainer);
            // The position is read with getAdapterPosition at tap time, so the entry passed to
            // toShipInfo matches the row's current place in the list rather than where it was
            // bound.
            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragmentNoticedShip.mListener.toShipInfo(mList.get(getAdapterPosition()));
                }
            });
            tvReceiveTime = itemView.findViewById(R.id.tvReceiveTime);
            tvOocid = itemView.findViewById(R.id.tvOocid);
            tvShipmentno = itemView.findViewById(R.id.tvShipmentno);
            tvTotal = itemView.findViewById(R.id.tvTotal);
            btnConfirmReceived = itemView.findViewById(R.id.btnConfirmReceived);
            sdvOrder = itemView.findViewById(R.id.sdvOrder);
        }
    }

}
