/*
 * Binds each shipping package to a RecyclerView row: a Chinese ordinal label, the id, size and
 * weight, the receiver details, the customs amount and the insurance flag. The shipment-number
 * field decides which of two sections is shown. One holds the expected ship date; the other holds
 * the ship time and a tappable shipment number that opens the package's transport URL. Tapping the
 * product detail area passes the package's info list to the fragment's listener, and the show-more
 * text toggles a sub-panel.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityProductContentList2;
import tw.com.dalbevik.buy4u.fragment.FragmentProductContent2;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;
import tw.com.dalbevik.buy4u.view.MyCustomTextView;

public class ProductContentAdapter2 extends RecyclerView.Adapter<ProductContentAdapter2.ViewHolder> {

    /**
     * Package list supplied by the caller; the row at index i is labelled as package i + 1, and
     * the row count is the list's size.
     */
    private ArrayList<EntityProductContentList2.PackageItem> mPackage;

    private Context mContext;
    private FragmentProductContent2 mFragmentProductContent;


    public ProductContentAdapter2(Context context, ArrayList<EntityProductContentList2.PackageItem> pack, FragmentProductContent2 fragment) {
        mContext = context;
        this.mPackage = pack;
        this.mFragmentProductContent=fragment;
    }

    @Override
    public ProductContentAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_content2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final EntityProductContentList2.PackageItem data = mPackage.get(position);
        // Positions start at 0, so the first row is labelled with 1.
        holder.tvPackageNumber.setText(getCNText(position+1));
        holder.tvPackageId.setText(data.aucshippackage_packageid);
        holder.tvPackageWeight.setText(String.format(mContext.getResources()
                .getString(R.string.second_payment_box_size), data.aucshippackage_volume, data.aucshippackage_weight));

        // Matches only the literal text "null"; that case shows the expected-ship-date section and
        // hides the shipped section.
        if (data.aucshippackage_shipmentno.equals("null")) {
            holder.lllayout1.setVisibility(View.VISIBLE);
            holder.lllayout2.setVisibility(View.GONE);

            holder.tvAucshippackagehopeshipdate.setText(data.aucshippackage_hopeshipdate);
        } else {
            holder.lllayout1.setVisibility(View.GONE);
            holder.lllayout2.setVisibility(View.VISIBLE);

            holder.tvReceiveDate.setText(data.aucshippackage_shipmenttime);
            holder.tvAucshippackageShipmentno.setText(data.aucshippackage_shipmentno);

            // Set only in the shipped branch, and it captures this bind's data, so the URL opened
            // is the one for the package bound here.
            holder.rlAucshippackageShipmentno.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    Utility.gotoWeb(mContext, data.transportoverseaUrl);
                }
            });

        }

        holder.tvProductDetail.setText(String.format(mContext.getResources().
                getString(R.string.second_payment_item_count), String.valueOf(mPackage.get(position).itemCount)));
        // The click reads the list again at the position captured when this row was bound.
        holder.rlProductDetail.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                mFragmentProductContent.mListener.toShowItemList2(mPackage.get(position).infoList);
            }
        });
        holder.tvTotalMoney.setText(data.aucshippackage_customs);
        holder.tvAddress.setText(data.address_membername+"/"+data.aucshippackage_transportlocal);
        holder.tvReceiver.setText(data.address_membername);
        holder.tvReceiveAddress.setText(data.address_address);
        holder.tvMobileNum.setText(data.address_mphone);
        holder.tvContactPhone.setText(data.address_phone);
        holder.tvDeliverWay.setText(data.aucshippackage_transportlocal);

        // Only the exact text "1" counts as insured.
        if(data.aucshippackage_isinsurance.equals("1")){
            holder.tvInsurance.setTextColor(ContextCompat.getColor(mContext, R.color.color_f13701));
            // Restores the size read from the layout, in pixels, because the other branch may have
            // set this recycled view to 16 sp.
            holder.tvInsurance.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.insuranceTextSize);
            holder.tvInsurance.setText(R.string.ic_checked);}
                
        else{
            holder.tvInsurance.setTextColor(ContextCompat.getColor(mContext, R.color.color_9a9a9a));
            // The single-argument setTextSize takes scaled pixels, so this is 16 sp whatever size
            // the layout gave.
            holder.tvInsurance.setTextSize(16);
            holder.tvInsurance.setText("否");
            }


        holder.tvDeliverDate.setText(data.aucshippackage_hopeshipdate);

    }


    @Override
    public int getItemCount() {
        return mPackage.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        MyCustomTextView tvShowMore;
        LinearLayout llSubLayout;
        LinearLayout lllayout1;
        LinearLayout lllayout2;
        TextView tvPackageNumber,tvPackageId,tvPackageWeight,tvAucshippackageShipmentno;
        RelativeLayout rlAucshippackageShipmentno;
        TextView tvAucshippackagehopeshipdate,tvReceiveDate;
        TextView tvProductDetail;
        RelativeLayout rlProductDetail;
        TextView tvTotalMoney,tvAddress,tvReceiver,tvReceiveAddress,tvMobileNum,tvContactPhone,tvDeliverWay,tvInsurance,tvDeliverDate;
        /**
         * Text size of tvInsurance as inflated, in pixels, captured once so that the insured
         * branch can undo the 16 sp set for uninsured rows.
         */
        float insuranceTextSize;
        public ViewHolder(View itemView) {
            super(itemView);
            tvShowMore = (MyCustomTextView) itemView.findViewById(R.id.tvShowMore);
            tvShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtility.HideOrShowView(llSubLayout, tvShowMore);
                }
            });
            llSubLayout = (LinearLayout) itemView.findViewById(R.id.llSubLayout);
            lllayout1=(LinearLayout) itemView.findViewById(R.id.lllayout1);
            lllayout2=(LinearLayout) itemView.findViewById(R.id.lllayout2);
            tvPackageNumber=itemView.findViewById(R.id.tvPackageNumber);
            tvPackageId=itemView.findViewById(R.id.tvPackageId);
            tvPackageWeight=itemView.findViewById(R.id.tvPackageWeight);
            tvAucshippackageShipmentno=itemView.findViewById(R.id.tvAucshippackageShipmentno);
            rlAucshippackageShipmentno=itemView.findViewById(R.id.rlAucshippackageShipmentno);
            tvAucshippackagehopeshipdate=itemView.findViewById(R.id.tvAucshippackagehopeshipdate);
            tvReceiveDate=itemView.findViewById(R.id.tvReceiveDate);
            tvProductDetail=itemView.findViewById(R.id.tvProductDetail);
            rlProductDetail=itemView.findViewById(R.id.rlProductDetail);
            tvTotalMoney=itemView.findViewById(R.id.tvTotalMoney);
            tvAddress=itemView.findViewById(R.id.tvAddress);
            tvReceiver=itemView.findViewById(R.id.tvReceiver);
            tvReceiveAddress=itemView.findViewById(R.id.tvReceiveAddress);
            tvMobileNum=itemView.findViewById(R.id.tvMobileNum);
            tvContactPhone=itemView.findViewById(R.id.tvContactPhone);
            tvDeliverWay=itemView.findViewById(R.id.tvDeliverWay);
            tvInsurance=itemView.findViewById(R.id.tvInsurance);
            insuranceTextSize=tvInsurance.getTextSize();
            tvDeliverDate=itemView.findViewById(R.id.tvDeliverDate);

        }
    }

    // Builds the Chinese ordinal label of a package
    private String getCNText(int number){
        // Each range gives its digit from getCNNum followed by its unit; skipped zeros between
        // digits give 零. Example: 3 gives 第三箱, 10 gives 第十箱, 101 gives 第一百零一箱.
        StringBuilder CNText = new StringBuilder();
        // Place values from ten thousand down to one. number / range % 10 picks one decimal digit,
        // so only the lowest five digits take part; for example, 123456 is read as 23456.
        int[] ranges = {10000, 1000, 100, 10, 1};
        // Set when a zero digit follows text already written, and cleared once the next nonzero
        // digit has written its 零. Leading zeros never set it, because the builder is still empty
        // then.
        boolean zero = false;
        for(int range : ranges){
            int digit = number / range % 10;
            if(digit == 0){
                // Trailing zeros also set the flag, but with no later nonzero digit nothing is
                // appended; for example, 20 gives 二十.
                if(CNText.length() > 0) zero = true;
            } else {
                if(zero) CNText.append("零");
                zero = false;
                // Drops the 一 before 十 for 10 to 19, so 15 gives 十五. From 20 up the 一 stays, so
                // 110 gives 一百一十.
                if(!(digit == 1 && range == 10 && number < 20)) CNText.append(getCNNum(digit));
                // For the ones place getCNNum2 returns an empty unit, so only the digit is
                // written.
                CNText.append(getCNNum2(range));
            }
        }
        // A number whose lowest five digits are all zero, such as 0, leaves the builder empty and
        // yields 第箱.
        return "第" + CNText.toString() + "箱";
    }
    /**
     * Maps a single digit from 1 to 9 to its Chinese numeral; 0 and any value outside 0 to 9 give
     * an empty string.
     */
    private String getCNNum(int number){
        String CNNum = "";
        switch (number){
            case 1:
                CNNum = "一";
                break;
            case 2:
                CNNum = "二";
                break;
            case 3:
                CNNum = "三";
                break;
            case 4:
                CNNum = "四";
                break;
            case 5:
                CNNum = "五";
                break;
            case 6:
                CNNum = "六";
                break;
            case 7:
                CNNum = "七";
                break;
            case 8:
                CNNum = "八";
                break;
            case 9:
                CNNum = "九";
                break;
            case 0:
                CNNum = "";
                break;
        }
        return CNNum;
    }

    /**
     * Returns the unit for a place value. The checks run in ascending order, so the last threshold
     * passed wins: 1000 passes 10, 100 and 1000 and gives 千, while 1 passes none and gives an
     * empty string.
     */
    private String getCNNum2(int number){
        String CNNum2 = "";
        if(number >= 10)
            CNNum2 = "十";
        if(number >= 100)
            CNNum2 = "百";
        if(number >= 1000)
            CNNum2 = "千";
        if(number >= 10000)
            CNNum2 = "萬";
        return CNNum2;
    }
}
