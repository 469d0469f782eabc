/*
 * Shows ship-order rows in a RecyclerView. Each row prints the weight of its own list entry and
 * the total entry count, and it holds a collapsible panel with one EntityShipOrderView for every
 * entry of the whole list. Tapping a panel view hands its entry to the fragment's listener, and
 * the show-more text toggles the panel.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityProductContentList;
import tw.com.dalbevik.buy4u.fragment.FragmentProductContent;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.ViewUtility;
import tw.com.dalbevik.buy4u.view.EntityShipOrderView;
import tw.com.dalbevik.buy4u.view.MyCustomTextView;

public class ProductContentAdapter extends RecyclerView.Adapter<ProductContentAdapter.ViewHolder> {

    /**
     * Shared with the caller; the weights and the count in every row are read from it at bind
     * time.
     */
    private ArrayList<EntityProductContentList.ListItem> mList;
    private Context mContext;
    private FragmentProductContent mFragmentProductContent;


    public ProductContentAdapter(Context context,ArrayList<EntityProductContentList.ListItem> list,FragmentProductContent fragment) {
        this.mContext = context;
        this.mList = list;
        this.mFragmentProductContent=fragment;
    }

    @Override
    public ProductContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
       holder.tvBoticeShipWeight.setText(String.format( mContext.getResources().
               getString(R.string.deliver_noticed_kg), mList.get(position).aucshiporder_weight));
          // Every row gets a view for every list entry, not only for its own.
          setProductContentDetail(holder);
          holder.tvSection1PaymentTotal.setText(String.format(mContext.getResources().
                  getString(R.string.second_payment_item_count),""+mList.size()));
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }



    public void setProductContentDetail(ViewHolder holder) {
       // Cleared first because a recycled holder still contains the views added at its previous
       // bind; without this they would pile up.
       holder.llSubLayout.removeAllViews();
        for (final EntityProductContentList.ListItem item : mList) {

            EntityShipOrderView view = new EntityShipOrderView(mContext,item);
            view.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // mListener is read from the fragment at click time, so whichever listener is
                    // set then is the one called.
                    mFragmentProductContent.mListener.showShipOrder(item);
                }
            });
            holder.llSubLayout.addView(view);
        }
    }



    class ViewHolder extends RecyclerView.ViewHolder {
        MyCustomTextView tvShowMore;
        TextView tvBoticeShipWeight, tvSection1PaymentTotal;
        LinearLayout llSubLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvShowMore = (MyCustomTextView) itemView.findViewById(R.id.tvShowMore);
            tvShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // llSubLayout is assigned later in this constructor, but a click can only
                    // happen after construction, so the field is set by then.
                    ViewUtility.HideOrShowView(llSubLayout, tvShowMore);
                }
            });

            tvBoticeShipWeight = (TextView) itemView.findViewById(R.id.tvBoticeShipWeight);
            tvSection1PaymentTotal = (TextView) itemView.findViewById(R.id.tvSection1PaymentTotal);
            llSubLayout = (LinearLayout) itemView.findViewById(R.id.llSubLayout);
        }
    }
}
