/*
 * Binds won-auction shipping records into list rows and lets each row expand to show shipment
 * identifiers. getView inflates or reuses a row and caches its views in a ViewHolder stored as the
 * row's tag. It then fills the image, title, status text, a shipment text built from the order
 * status, and the colours. One onOneClick listener serves both the row and its status area. A
 * status click toggles the extra panel, records the item in mExpandedItems and calls
 * notifyDataSetChanged so bound rows reapply their state from that set; any other click posts a
 * detail event.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoShopItemDetailEvent;
import tw.com.dalbevik.buy4u.utility.MyGlide;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class GavelShippingItemAdapter extends ArrayAdapter<ProtocolData.MyAuctionShipDetail.MyAuctionShipData> {
    private static final String TAG = GavelShippingItemAdapter.class.getSimpleName();
    private Context mContext;
    private String formatPrice;
    /**
     * Items whose detail panel is open. getView reads this set on every bind, so a recycled row
     * never keeps another item's expanded state. Membership depends on the items' equals and
     * hashCode.
     */
    private final Set<ProtocolData.MyAuctionShipDetail.MyAuctionShipData> mExpandedItems = new HashSet<>();




    public GavelShippingItemAdapter(Context context, List<ProtocolData.MyAuctionShipDetail.MyAuctionShipData> auctionDataList) {
        super(context, R.layout.list_gavel_win_item, auctionDataList);

        mContext = context;
        formatPrice = mContext.getResources().getString(R.string.text_yen_value);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder holder; // view lookup cache stored in tag

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_gavel_win_item, parent, false);
            // The row and its status area share one listener. onOneClick tells them apart by view
            // id and reaches the holder through each view's tag.
            convertView.setOnClickListener(onOneClick);

            holder = new ViewHolder();
            holder.ll_bg = convertView.findViewById(R.id.ll_bg);
            holder.iv_shopitem_image = (ImageView) convertView.findViewById(R.id.iv_shopitem_image);
            holder.tv_shopitem_name = (TextView) convertView.findViewById(R.id.tv_shopitem_name);
            holder.tv_shopitem_price_now = (TextView) convertView.findViewById(R.id.tv_shopitem_price_now);
            holder.tv_shopitem_price_done = (TextView) convertView.findViewById(R.id.tv_shopitem_price_done);
            holder.tv_shopitem_status = (TextView) convertView.findViewById(R.id.tv_shopitem_status);
            holder.ll_status = convertView.findViewById(R.id.ll_status);
            holder.ll_status.setOnClickListener(onOneClick);
            // The status area carries the holder as its tag, so the listener can reach the fold
            // icon and the panel without searching the row.
            holder.ll_status.setTag(holder);
            holder.tv_fold = (TextView) convertView.findViewById(R.id.tv_fold);
            holder.ll_more_info = convertView.findViewById(R.id.ll_more_info);
            // New rows start collapsed. On each bind, the expanded state is restored from the item.
            holder.ll_more_info.setVisibility(View.GONE);
            holder.tv_shipment_id = (TextView) convertView.findViewById(R.id.tv_shipment_id);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Populate the data into the template view using the data object
        ProtocolData.MyAuctionShipDetail.MyAuctionShipData auctionData = getItem(position);
        // Restores this item's panel state, replacing whatever the reused view showed for its
        // previous item.
        holder.ll_more_info.setVisibility(mExpandedItems.contains(auctionData) ? View.VISIBLE : View.GONE);

        if(auctionData.getImgs() != null) {
            MyGlide.loadCenterCrop(MyGlide.TYPE.SQUARE, auctionData.getImgs().getImage1(), holder.iv_shopitem_image);
        } else {
            MyGlide.loadCenterCrop(MyGlide.TYPE.SQUARE, "httpoooooooooo", holder.iv_shopitem_image);
        }
        Utility.setTextSafety(holder.tv_shopitem_name, auctionData.getAucOrderTitle());

        // The plus icon is set first and swapped for minus when the panel is open. This check must
        // follow the visibility set above, because it reads that visibility.
        Utility.setTextSafety(holder.tv_fold, mContext.getResources().getText(R.string.ic_plus_square_o));
        if(holder.ll_more_info.getVisibility() == View.VISIBLE) {
            Utility.setTextSafety(holder.tv_fold, mContext.getResources().getText(R.string.ic_minus_square_o));
        }

        Utility.setTextSafety(holder.tv_shopitem_status, auctionData.getAppStatusText());


        String shipment_id = "";
        // The value stays here when the status string does not parse. It passes both thresholds
        // below, so every non-empty identifier is listed.
        int ship_order_status = 99999999;
        try {
            ship_order_status = Integer.parseInt(auctionData.getAucShipOrderStatus());
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e(TAG, "auction ship ID " + auctionData.getAucShipOrderId() + " status not parsable!");
        }
        // Worked example: status "8" parses to 8, so the OOC id and ship id lines are added when
        // present. The two lines gated on 10 are left out.
        if (ship_order_status >= 7) {
            if(!TextUtils.isEmpty(auctionData.getAucShipOrderOocId())) {
                shipment_id = shipment_id.concat(mContext.getResources().getString(R.string.page_gavel_ship_oocid, auctionData.getAucShipOrderOocId())).concat("\n");
            }
        }

        if (ship_order_status >= 7) {
            if(!TextUtils.isEmpty(auctionData.getAucShipPackageShipId())) {
                shipment_id = shipment_id.concat(mContext.getResources().getString(R.string.page_gavel_ship_shipid, auctionData.getAucShipPackageShipId())).concat("\n");
            }
        }

        if (ship_order_status >= 10) {
            if(!TextUtils.isEmpty(auctionData.getAucShipPackageTransportLocal())) {
                shipment_id = shipment_id.concat(mContext.getResources().getString(R.string.page_gavel_ship_transportlocal, auctionData.getAucShipPackageTransportLocal())).concat("\n");
            }
        }

        if (ship_order_status >= 10) {
            if(!TextUtils.isEmpty(auctionData.getAucShipPackageShipmentNo())) {
                shipment_id = shipment_id.concat(mContext.getResources().getString(R.string.page_gavel_ship_shipmentno, auctionData.getAucShipPackageShipmentNo())).concat("\n");
            }
        }

        // Every appended line ends in a newline, so cutting the last character turns "A\nB\n" into
        // "A\nB". With no identifiers, the fold icon is blanked and the status click is removed,
        // so the row cannot be toggled. The tag is reset in both branches.
        if(!TextUtils.isEmpty(shipment_id)) {
            // drop the trailing line break
            shipment_id = shipment_id.substring(0, shipment_id.length() - 1);
            holder.ll_status.setOnClickListener(onOneClick);
            holder.ll_status.setTag(holder);
        } else {
            Utility.setTextSafety(holder.tv_fold, "");
            holder.ll_status.setOnClickListener(null);
            holder.ll_status.setTag(holder);
        }
        Utility.setTextSafety(holder.tv_shipment_id, shipment_id);

        int text_primary_color = getContext().getResources().getColor(R.color.color_505050);
        // Compares the raw strings, so only exactly "6" or "8" get the grey background with white
        // text. Every other status gets a white background and the default text colour, and both
        // branches reset the background of a recycled row.
        if (TextUtils.equals(auctionData.getAucShipOrderStatus(), "6") || TextUtils.equals(auctionData.getAucShipOrderStatus(), "8")) {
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

            // Both listened views carry the same holder as their tag, so this cast works for a row
            // click and for a status click.
            ViewHolder holder = (ViewHolder) v.getTag();
            final ProtocolData.MyAuctionShipDetail.MyAuctionShipData auctionData = getItem(holder.mPosition);

            switch (v.getId()) {
                case R.id.ll_status: {

                    if (holder != null && holder.ll_more_info != null) {
                        // Toggles the panel and keeps mExpandedItems in step with it, so the next
                        // bind of this item shows the same state.
                        if (holder.ll_more_info.getVisibility() == View.VISIBLE) {
                            holder.ll_more_info.setVisibility(View.GONE);
                            mExpandedItems.remove(auctionData);
                            if(mContext != null) {
                                holder.tv_fold.setText(mContext.getResources().getText(R.string.ic_plus_square_o));
                            }
                        } else {
                            holder.ll_more_info.setVisibility(View.VISIBLE);
                            mExpandedItems.add(auctionData);
                            if(mContext != null) {
                                holder.tv_fold.setText(mContext.getResources().getText(R.string.ic_minus_square_o));
                            }
                        }
                    }

                    // Rebinds the visible rows, and getView then reapplies panel and icon state
                    // from mExpandedItems.
                    GavelShippingItemAdapter.this.notifyDataSetChanged();

                    break;
                }
                default: {
                    // A row click opens the item's detail page through the event bus, using its
                    // order item id.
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

        /**
         * The tappable status area. Its click listener is set or removed on each bind, depending
         * on whether there is shipment text.
         */
        View ll_status;

        TextView tv_fold;
        View ll_more_info;
        TextView tv_shipment_id;

        /**
         * Adapter position of the item this row last showed.
         */
        public int mPosition;
    }
}
