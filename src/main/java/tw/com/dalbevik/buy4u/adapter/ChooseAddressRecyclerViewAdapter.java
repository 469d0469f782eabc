/*
 * Lists mail addresses from an EntityMailAddress in item_choose_address rows, each showing
 * receiver, joined address, mobile and contact phone. A tap records the chosen address on
 * FragmentSecondPayStep01 and then calls that fragment's GetShipment with either the province or
 * the country field, plus provinceName. Rows come only from the mailaddressList taken in the
 * constructor.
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
import tw.com.dalbevik.buy4u.api.EntityMailAddress;
import tw.com.dalbevik.buy4u.fragment.FragmentSecondPayStep01;

public class ChooseAddressRecyclerViewAdapter extends RecyclerView.Adapter<ChooseAddressRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<EntityMailAddress.Item> mList;
    private FragmentSecondPayStep01 mFragmentSecondPayStep01;

    public ChooseAddressRecyclerViewAdapter(Context context, EntityMailAddress mailAddress, FragmentSecondPayStep01 fragment)
    {
        mContext = context;
        // Only the mailaddressList inside mailAddress is kept, by reference, so mailAddress must
        // be non-null when the adapter is built.
        mList = mailAddress.mailaddressList;
        mFragmentSecondPayStep01 = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        holder.tvReceiver.setText(mList.get(position).membername);
        // The four parts are joined with no separators. For example, zipcode "100", countryName
        // "A", provinceName "B" and address "C" show as "100ABC". A null part appears as the text
        // "null" through Java string concatenation.
        holder.tvReceiveAddress.setText(mList.get(position).zipcode + mList.get(position).countryName + mList.get(position).provinceName +mList.get(position).address);
        holder.tvMobileNum.setText(mList.get(position).mphone);
        holder.tvContactPhone.setText(mList.get(position).phone);
    }

    @Override
    public int getItemCount()
    {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvReceiver;
        TextView tvReceiveAddress;
        TextView tvMobileNum;
        TextView tvContactPhone;
        LinearLayout llAddressRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            tvReceiver = (TextView)itemView.findViewById(R.id.tvReceiver);
            tvReceiveAddress = (TextView)itemView.findViewById(R.id.tvReceiveAddress);
            tvMobileNum = (TextView)itemView.findViewById(R.id.tvMobileNum);
            tvContactPhone = (TextView)itemView.findViewById(R.id.tvContactPhone);
            llAddressRoot = (LinearLayout)itemView.findViewById(R.id.llAddressRoot);
            llAddressRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // mSelectedAddress is set before GetShipment is called, so it already holds
                    // the tapped address during that call.
                    mFragmentSecondPayStep01.mSelectedAddress = mList.get(getAdapterPosition());
                    // When province is empty, the country field is passed in its place; the second
                    // argument is provinceName either way. province must be non-null, since
                    // isEmpty is called on it.
                    if (mList.get(getAdapterPosition()).province.isEmpty())
                        mFragmentSecondPayStep01.GetShipment(mList.get(getAdapterPosition()).country,mList.get(getAdapterPosition()).provinceName);
                    else
                        mFragmentSecondPayStep01.GetShipment(mList.get(getAdapterPosition()).province,mList.get(getAdapterPosition()).provinceName);
                }
            });
        }
    }
}
