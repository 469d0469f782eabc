/*
 * Binds second-payment entries to RecyclerView cards and hands a chosen entry to the owning
 * fragment's listener. The adapter keeps the list object it is given and fills each card from
 * mList.get(position). CanDoPayment decides whether the card shows the waiting-for-quotation text
 * or the pay button. Each ViewHolder wires its button once, when it is created, and looks up its
 * entry by getAdapterPosition at click time, so a recycled card acts on the entry it currently
 * shows.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntitySecondPaymentList;
import tw.com.dalbevik.buy4u.fragment.FragmentSecondPaymentList;

public class SecondPaymentRecyclerViewAdapter extends RecyclerView.Adapter<SecondPaymentRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The same list object the caller passed in. The RecyclerView shows changes to it only after a
     * notify call.
     */
    private ArrayList<EntitySecondPaymentList.ListItem> mList;
    /**
     * Used only through its mListener, whose toSecondPayStep01 receives the tapped entry.
     */
    private FragmentSecondPaymentList mFragmentSecondPaymentList;

    public SecondPaymentRecyclerViewAdapter(Context context, ArrayList<EntitySecondPaymentList.ListItem> list, FragmentSecondPaymentList fragmentSecondPaymentList) {
        mContext = context;
        mList = list;
        mFragmentSecondPaymentList = fragmentSecondPaymentList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_second_payment, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.sdvItem.setImageURI(mList.get(position).Image1);
        holder.tvReceivedDate.setText(mList.get(position).aucshiporder_receivetimeLocal);
        holder.tvPackingId.setText(mList.get(position).aucshiporder_oocid);
        // The package count is formatted into a resource pattern; for example, a packagecnt of 3
        // fills the placeholder with 3.
        holder.tvBoxCount.setText(String.format(mContext.getString(R.string.second_payment_box_count), mList.get(position).packagecnt));

        // Exactly one of the two views shows. Both branches set both views because holders are
        // recycled and may keep the other state from an earlier bind.
        if (mList.get(position).CanDoPayment) {
            holder.tvWaitQuotation.setVisibility(View.GONE);
            holder.btnDoSecondPayment.setVisibility(View.VISIBLE);
        } else {
            holder.tvWaitQuotation.setVisibility(View.VISIBLE);
            holder.btnDoSecondPayment.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdvItem;
        TextView tvReceivedDate;
        TextView tvPackingId;
        TextView tvBoxCount;
        TextView tvWaitQuotation;
        Button btnDoSecondPayment;

        public ViewHolder(View itemView) {
            super(itemView);
            sdvItem = (SimpleDraweeView) itemView.findViewById(R.id.sdvItem);
            tvReceivedDate = (TextView) itemView.findViewById(R.id.tvReceivedDate);
            tvPackingId = (TextView) itemView.findViewById(R.id.tvPackingId);
            tvBoxCount = (TextView) itemView.findViewById(R.id.tvBoxCount);
            tvWaitQuotation = (TextView) itemView.findViewById(R.id.tvWaitQuotation);
            btnDoSecondPayment = (Button) itemView.findViewById(R.id.btnDoSecondPayment);

            // The listener is set once per holder rather than in onBindViewHolder, and the entry's
            // position is read only when the button is clicked.
            btnDoSecondPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragmentSecondPaymentList.mListener.toSecondPayStep01(mList.get(getAdapterPosition()));
                }
            });
        }
    }

}
