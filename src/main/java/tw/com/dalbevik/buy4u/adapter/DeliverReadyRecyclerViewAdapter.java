/*
 * Binds a list of deliver-ready entries to RecyclerView rows, each showing a receive date, an id,
 * a box count and an image. A tapped row's entry is handed to the fragment's mListener through
 * toShipInfo. The adapter keeps the very list object it is given and reads it on every bind, so
 * the owner must notify the adapter after changing that list.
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
import tw.com.dalbevik.buy4u.api.EntityDeliverReadyList;
import tw.com.dalbevik.buy4u.fragment.FragmentDeliverReady;

public class DeliverReadyRecyclerViewAdapter extends RecyclerView.Adapter<DeliverReadyRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The same list object the caller passed in; getItemCount, binding and the click handler all
     * read it directly.
     */
    private ArrayList<EntityDeliverReadyList.ListItem> mList;
    private FragmentDeliverReady mFragmentDeliverReady;

    public DeliverReadyRecyclerViewAdapter(Context context, ArrayList<EntityDeliverReadyList.ListItem> list, FragmentDeliverReady fragmentDeliverReady) {
        mContext = context;
        mList = list;
        mFragmentDeliverReady = fragmentDeliverReady;
    }

    @Override
    public DeliverReadyRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_deliver_ready, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the text before the first space is shown, so a value "A B" displays as "A"; a value
        // without a space is shown whole.
        holder.tvReceiveTime.setText(mList.get(position).aucshiporder_receivetime.split(" ")[0]);
        holder.tvReceiveId.setText(mList.get(position).aucshiporder_oocid);
        // The packagecnt value fills the placeholder of the second_payment_box_count resource
        // string.
        holder.tvTotal.setText(String.format(mContext.getResources().getString(R.string.second_payment_box_count), mList.get(position).packagecnt));
        holder.sdvOrder.setImageURI(mList.get(position).Image1);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llContainer;
        TextView tvReceiveTime;
        TextView tvReceiveId;
        TextView tvTotal;
        SimpleDraweeView sdvOrder;

        public ViewHolder(View itemView) {
            super(itemView);
            llContainer = (LinearLayout) itemView.findViewById(R.id.llContainer);
            // One listener per holder, attached once when the holder is created; it looks up the
            // row when tapped instead of capturing a position, so a recycled holder reports the
            // entry it currently shows.
            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the holder's position at tap time, which selects
                    // the entry passed to toShipInfo.
                    mFragmentDeliverReady.mListener.toShipInfo(mList.get(getAdapterPosition()));
                }
            });
            tvReceiveTime = (TextView) itemView.findViewById(R.id.tvReceiveTime);
            tvReceiveId = (TextView) itemView.findViewById(R.id.tvReceiveId);
            tvTotal = (TextView) itemView.findViewById(R.id.tvTotal);
            sdvOrder = (SimpleDraweeView) itemView.findViewById(R.id.sdvOrder);
        }
    }
}
