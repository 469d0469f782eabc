/*
 * Binds won-auction records into list rows, using the same row layout as the shipping list but
 * with no expandable detail. getView inflates or reuses a row with its ViewHolder tag, then loads
 * the image, title and status text. It blanks the fold icon and greys out rows whose order status
 * is 21. Clicks on the row or on its status area both reach onOneClick, which only posts an event
 * that opens the item's detail page.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoShopItemDetailEvent;
import tw.com.dalbevik.buy4u.utility.MyGlide;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class GavelWinItemAdapter extends ArrayAdapter<ProtocolData.MyAuctionDetail.MyAuctionData> {



    public GavelWinItemAdapter(Context context, List<ProtocolData.MyAuctionDetail.MyAuctionData> auctionDataList) {
        super(context, R.layout.list_gavel_win_item, auctionDataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder holder; // view lookup cache stored in tag

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_gavel_win_item, parent, false);
            // The root view's tag is set to the holder below, which the listener casts back to
            // find the item.
            convertView.setOnClickListener(onOneClick);

            holder = new ViewHolder();
            holder.ll_bg = convertView.findViewById(R.id.ll_bg);
            holder.iv_shopitem_image = (ImageView) convertView.findViewById(R.id.iv_shopitem_image);
            holder.tv_shopitem_name = (TextView) convertView.findViewById(R.id.tv_shopitem_name);
            holder.tv_shopitem_price_now = (TextView) convertView.findViewById(R.id.tv_shopitem_price_now);
            holder.tv_shopitem_price_done = (TextView) convertView.findViewById(R.id.tv_shopitem_price_done);
            holder.tv_shopitem_status = (TextView) convertView.findViewById(R.id.tv_shopitem_status);
            holder.ll_status = convertView.findViewById(R.id.ll_status);
            // The status area gets the same listener with the holder as its tag, so a click there
            // also opens the detail page.
            holder.ll_status.setOnClickListener(onOneClick);
            holder.ll_status.setTag(holder);
            holder.tv_fold = (TextView) convertView.findViewById(R.id.tv_fold);
            holder.ll_more_info = convertView.findViewById(R.id.ll_more_info);
            // The panel is hidden once at inflation, and no code in this adapter shows it.
            holder.ll_more_info.setVisibility(View.GONE);
            holder.tv_shipment_id = (TextView) convertView.findViewById(R.id.tv_shipment_id);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Populate the data into the template view using the data object
        ProtocolData.MyAuctionDetail.MyAuctionData auctionData = getItem(position);

        if(auctionData.getImgs() != null) {
            MyGlide.loadCenterCrop(MyGlide.TYPE.SQUARE, auctionData.getImgs().getImage1(), holder.iv_shopitem_image);
        } else {
            MyGlide.loadCenterCrop(MyGlide.TYPE.SQUARE, "httpoooooooooo", holder.iv_shopitem_image);
        }
        Utility.setTextSafety(holder.tv_shopitem_name, auctionData.getAucOrderTitle());

        // The fold icon is cleared because rows here have nothing to expand.
        Utility.setTextSafety(holder.tv_fold, "");
        Utility.setTextSafety(holder.tv_shopitem_status, auctionData.getAppStatusText());

        int text_primary_color = getContext().getResources().getColor(R.color.color_505050);
        // An integer comparison: status 21 gives a grey background with white text, and any other
        // value gives white with the default text colour. Both branches set the background, so a
        // recycled row never keeps the previous item's colour.
        if (auctionData.getAucOrderStatus() == 21) {
            holder.ll_bg.setBackgroundColor(getContext().getResources().getColor(R.color.color_7c7c7c));
            text_primary_color = getContext().getResources().getColor(R.color.color_white);
        } else {
            holder.ll_bg.setBackgroundColor(getContext().getResources().getColor(R.color.color_white));
        }

        holder.tv_shopitem_name.setTextColor(text_primary_color);
        holder.tv_fold.setTextColor(text_primary_color);
        holder.tv_shopitem_status.setTextColor(text_primary_color);
        holder.tv_shipment_id.setTextColor(text_primary_color);

        // Set on every bind so the shared listener resolves the item a reused row currently shows.
        holder.mPosition = position;

        // Return the completed view to render on screen
        return convertView;
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {

            ViewHolder holder = (ViewHolder) v.getTag();
            // The holder comes from either clicked view's tag, and its stored position picks the
            // current item.
            final ProtocolData.MyAuctionDetail.MyAuctionData auctionData = getItem(holder.mPosition);

            // Only the default branch exists, so row clicks and status clicks behave the same:
            // each posts a detail event with the order item id.
            switch (v.getId()) {
                default: {
                    BusProvider.postOnMain(
                            new GotoShopItemDetailEvent.EventBuilder()
                                    .setAuctionID(auctionData.getAucOrderItemId())
                                    .build()
                    );
                    break;
                }
            }
        }
    };

    //    view holder design pattern
    private static class ViewHolder {
        View ll_bg;
        ImageView iv_shopitem_image;
        TextView tv_shopitem_name;
        TextView tv_shopitem_price_now;
        TextView tv_shopitem_price_done;
        TextView tv_shopitem_status;

        View ll_status;

        TextView tv_fold;
        View ll_more_info;
        TextView tv_shipment_id;

        public int mPosition;
    }
}
