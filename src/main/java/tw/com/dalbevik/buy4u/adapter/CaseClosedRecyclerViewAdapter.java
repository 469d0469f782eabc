/*
 * Binds EntityCaseClosed.ListItem entries into item_case_closed rows that show an image, a
 * shipment time, an id and a box count. A tapped entry is forwarded to
 * mFragmentCaseClosed.mListener.toDeliverReadyInfo. The ViewHolder constructor finds the views and
 * sets the rlRoot click listener once, and onBindViewHolder refills the views for each position
 * the holder is reused at. The list is held by reference, so its size at any moment is the row
 * count.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityCaseClosed;
import tw.com.dalbevik.buy4u.fragment.FragmentCaseClosed;

public class CaseClosedRecyclerViewAdapter extends RecyclerView.Adapter<CaseClosedRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<EntityCaseClosed.ListItem> mList;
    private FragmentCaseClosed mFragmentCaseClosed;

    public CaseClosedRecyclerViewAdapter(Context context, ArrayList<EntityCaseClosed.ListItem> list, FragmentCaseClosed fragment)
    {
        mContext = context;
        mList = list;
        mFragmentCaseClosed  = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_case_closed, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        holder.sdvItem.setImageURI(mList.get(position).Image1);
        // The shipment time string is shown exactly as received, with no time-zone conversion.
        holder.tvShipmentDate.setText(mList.get(position).aucshippackage_shipmenttime);
        holder.tvPackingId.setText(mList.get(position).aucshiporder_oocid);
        // packagecnt is substituted into the second_payment_box_count format string by
        // String.format. The placeholder in that resource must accept packagecnt's type, or the
        // call throws an IllegalFormatException.
        holder.tvBoxCount.setText(String.format(mContext.getString(R.string.second_payment_box_count), mList.get(position).packagecnt));
    }

    @Override
    public int getItemCount()
    {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        SimpleDraweeView sdvItem;
        TextView tvShipmentDate;
        TextView tvPackingId;
        TextView tvBoxCount;
        RelativeLayout rlRoot;


        public ViewHolder(View itemView) {
            super(itemView);
            sdvItem = (SimpleDraweeView)itemView.findViewById(R.id.sdvItem);
            tvShipmentDate = (TextView)itemView.findViewById(R.id.tvShipmentDate);
            tvPackingId = (TextView)itemView.findViewById(R.id.tvPackingId);
            tvBoxCount = (TextView)itemView.findViewById(R.id.tvBoxCount);
            rlRoot = (RelativeLayout)itemView.findViewById(R.id.rlRoot);
            // The position is looked up at click time because holders are rebound to other
            // positions as the list scrolls.
            rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragmentCaseClosed.mListener.toDeliverReadyInfo(mList.get(getAdapterPosition()));
                }
            });
        }
    }
}
