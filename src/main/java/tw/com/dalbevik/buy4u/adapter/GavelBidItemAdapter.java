/*
 * Renders rows for auction items with the user's bids, filling in the image, title, prices,
 * remaining time, a leader badge, a "my bid" line with the maximum bid and an optional status, and
 * up to five icon tags. One listener serves three targets. The seller button posts
 * GotoSellerProductEvent with the seller id. The re-bid button posts GetShopItemDetailEvent with
 * the item id and previous maximum bid, but only while the item has not expired. Any other tapped
 * view, which is the row itself, posts GotoShopItemDetailEvent. The row and both buttons all carry
 * the row's ViewHolder as their tag, and getView refreshes the holder's mPosition and mIsExpired
 * on every bind for the listener to read.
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

import java.util.List;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GetShopItemDetailEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSellerProductEvent;
import tw.com.dalbevik.buy4u.busevent.GotoShopItemDetailEvent;
import tw.com.dalbevik.buy4u.utility.MyGlide;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class GavelBidItemAdapter extends ArrayAdapter<ProtocolData.MyAuctionDetail.MyAuctionData> {
    private Context mContext;
    /**
     * Price format string read once; each price string is substituted into it with String.format
     * in getView.
     */
    private String formatPrice;

    public GavelBidItemAdapter(Context context,
                               List<ProtocolData.MyAuctionDetail.MyAuctionData> auctionDataList) {
        super(context, R.layout.list_gavel_bid_item, auctionDataList);
        mContext = context;
        formatPrice = mContext.getResources().getString(R.string.text_yen_value);
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            // The cast is unconditional because every view given this listener (the row and its
            // two buttons) has the holder as its tag.
            ViewHolder holder = (ViewHolder)v.getTag();
            final ProtocolData.MyAuctionDetail.MyAuctionData auctionData = getItem(holder.mPosition);

            switch (v.getId()) {
                case R.id.tv_seller_product:
                    BusProvider.postOnMain(new GotoSellerProductEvent.EventBuilder()
                            .setSellerId(auctionData.getAucOrderSellerId())
                            .build());
                    break;
                case R.id.tv_re_bid:
                    // mIsExpired comes from the last bind; on an expired row the button stays
                    // visible with its grey background, but a tap does nothing.
                    if (!holder.mIsExpired) {
                        BusProvider.postOnMain(new GetShopItemDetailEvent.EventBuilder()
                                .setAuctionID(auctionData.getAucOrderItemId())
                                .setOldBidPrice(auctionData.getAucOrderMaxBid())
                                .build());
                    }
                    break;
                // Reached by taps on the row view itself, because the row is given this same
                // listener.
                default:
                    BusProvider.postOnMain(new GotoShopItemDetailEvent.EventBuilder()
                            .setAuctionID(auctionData.getAucOrderItemId())
                            .build());
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_gavel_bid_item, parent, false);
            // Row taps land in the listener's default branch and open the item detail.
            convertView.setOnClickListener(onOneClick);

            holder = new ViewHolder();
            holder.iv_shopitem_image = (ImageView) convertView.findViewById(R.id.iv_shopitem_image);
            holder.tv_shopitem_name = (TextView) convertView.findViewById(R.id.tv_shopitem_name);
            holder.tv_shopitem_price_now = (TextView) convertView.findViewById(R.id.tv_shopitem_price_now);
            holder.tv_shopitem_price_done = (TextView) convertView.findViewById(R.id.tv_shopitem_price_done);
            holder.tv_price_day = (TextView) convertView.findViewById(R.id.tv_price_day);
            holder.tv_price_time = (TextView) convertView.findViewById(R.id.tv_price_time);
            holder.ll_price_now = convertView.findViewById(R.id.ll_price_now);
            holder.ll_price_done = convertView.findViewById(R.id.ll_price_done);
            holder.tv_my_bid = (TextView) convertView.findViewById(R.id.tv_my_bid);
            // Five slots for six icon kinds; the tag section below bounds the sixth.
            holder.tv_shopitem_tags = new TextView[5];
            holder.tv_shopitem_tags[0]  = (TextView) convertView.findViewById(R.id.tv_shopitem_tag1);
            holder.tv_shopitem_tags[1]  = (TextView) convertView.findViewById(R.id.tv_shopitem_tag2);
            holder.tv_shopitem_tags[2]  = (TextView) convertView.findViewById(R.id.tv_shopitem_tag3);
            holder.tv_shopitem_tags[3]  = (TextView) convertView.findViewById(R.id.tv_shopitem_tag4);
            holder.tv_shopitem_tags[4]  = (TextView) convertView.findViewById(R.id.tv_shopitem_tag5);
            holder.tv_seller_product = (TextView) convertView.findViewById(R.id.tv_seller_product);
            holder.tv_seller_product.setOnClickListener(onOneClick);
            holder.tv_seller_product.setTag(holder);
            holder.tv_re_bid = (TextView) convertView.findViewById(R.id.tv_re_bid);
            holder.tv_re_bid.setOnClickListener(onOneClick);
            holder.tv_re_bid.setTag(holder);
            holder.tv_leader = convertView.findViewById(R.id.tv_leader);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProtocolData.MyAuctionDetail.MyAuctionData auctionData = getItem(position);

        // Both branches issue a load, so a recycled row's image view always receives a new
        // request, even for an item without images.
        if (auctionData.getImgs() != null) {
            MyGlide.loadCenterCrop(MyGlide.TYPE.SQUARE, auctionData.getImgs().getImage1(), holder.iv_shopitem_image);
        } else {
            MyGlide.loadCenterCrop(MyGlide.TYPE.SQUARE, "httpoooooooooo", holder.iv_shopitem_image);
        }

        Utility.setTextSafety(holder.tv_shopitem_name, auctionData.getAucOrderTitle());
        Utility.setTextSafety(holder.tv_shopitem_price_now, String.format(formatPrice, auctionData.getAucOrderCurrentPrice()));
        Utility.setTextSafety(holder.tv_shopitem_price_done, String.format(formatPrice, auctionData.getAucOrderBidOrBuy()));

        // A buy-out value of "0" hides the block but keeps its layout space.
        holder.ll_price_done.setVisibility(
                auctionData.getAucOrderBidOrBuy().equals("0") ? View.INVISIBLE : View.VISIBLE);

        {
            long remianMillis = Utility.getRemainMillis(auctionData.getEndTimeLocal());
            String day = Utility.formatRemainingTimeFirstBigText(remianMillis);
            String time = Utility.formatRemainingTimeSecondText(remianMillis);

            // Expiry uses the raw millisecond count with a one-second threshold: 999 ms left
            // counts as expired (grey selector_button_rect_cacaca, re-bid ignored), while 1000 ms
            // stays active with selector_button_rect_f13701.
            if (remianMillis < 1000) {
                holder.mIsExpired = true;
                holder.tv_re_bid.setBackgroundResource(R.drawable.selector_button_rect_cacaca);
            } else {
                holder.mIsExpired = false;
                holder.tv_re_bid.setBackgroundResource(R.drawable.selector_button_rect_f13701);
            }

            // Both texts empty shows the expired string in the day view and hides the time view.
            // Day present shows "day" and "+time". Only time present moves the time into the day
            // view and clears the time view.
            if (day.isEmpty() && time.isEmpty()) {
                holder.tv_price_time.setVisibility(View.GONE);
                holder.tv_price_day.setVisibility(View.VISIBLE);
                Utility.setTextSafety(holder.tv_price_day, mContext.getString(R.string.time_expire));
            } else {
                holder.tv_price_time.setVisibility(View.VISIBLE);
                holder.tv_price_day.setVisibility(View.VISIBLE);
                if (!day.isEmpty()) {
                    Utility.setTextSafety(holder.tv_price_day, day);
                    if (!time.isEmpty()) {
                        Utility.setTextSafety(holder.tv_price_time, "+" + time);
                    } else {
                        Utility.setTextSafety(holder.tv_price_time, "");
                    }
                } else if (!time.isEmpty()) {
                    Utility.setTextSafety(holder.tv_price_day, time);
                    Utility.setTextSafety(holder.tv_price_time, "");
                }
            }
        }

        // Is leader
        if (auctionData.isBidLeader()) {
            holder.tv_leader.setVisibility(View.VISIBLE);
        } else {
            holder.tv_leader.setVisibility(View.GONE);
        }

        // The line is built as label, a space, the max bid and the yen suffix. A non-empty status
        // adds " (#status)": a max bid of 1500 with status S gives "<label> 1500<suffix> (#S)".
        if (getContext() != null) {
            if (TextUtils.isEmpty(auctionData.getAppStatusText())) {
                Utility.setTextSafety(holder.tv_my_bid,
                        getContext().getString(R.string.page_gavel_my_bid) + " " + auctionData.getAucOrderMaxBid() + getContext().getString(R.string.text_yen));
            } else {
                Utility.setTextSafety(holder.tv_my_bid,
                        getContext().getString(R.string.page_gavel_my_bid) + " " + auctionData.getAucOrderMaxBid() + getContext().getString(R.string.text_yen) + " (#" + auctionData.getAppStatusText() + ")");
            }
        } else {
            // Without a context the line is cleared, so a recycled row does not keep the previous
            // item's bid.
            Utility.setTextSafety(holder.tv_my_bid, "");
        }
        // icon tags
        {
            // Clears tags left over from the item this recycled row showed before.
            for (int i = 0; i < holder.tv_shopitem_tags.length; ++i) {
                Utility.setTextSafety(holder.tv_shopitem_tags[i], "");
            }

            // The first five icon kinds can fill at most the five slots, so they index without a
            // bound check. The sixth is written only while a slot is free. If all six icons are
            // present, easy-payment is dropped, and it appears only when at least one earlier icon
            // is missing.
            int i = 0;
            if (auctionData.getImgs() != null) {
                ProtocolData.MyAuctionDetail.Icon iconText = auctionData.getImgs().getIconText();
                if (iconText != null) {
                    String text = iconText.getStoreIcon();
                    if (text != null && !text.isEmpty()) {
                        Utility.setTextSafety(holder.tv_shopitem_tags[i++], text);
                    }

                    text = iconText.getNewItemIcon();
                    if (text != null && !text.isEmpty()) {
                        Utility.setTextSafety(holder.tv_shopitem_tags[i++], text);
                    }

                    text = iconText.getBuynowIcon();
                    if (text != null && !text.isEmpty()) {
                        Utility.setTextSafety(holder.tv_shopitem_tags[i++], text);
                    }

                    text = iconText.getFeaturedIcon();
                    if (text != null && !text.isEmpty()) {
                        Utility.setTextSafety(holder.tv_shopitem_tags[i++], text);
                    }

                    text = iconText.getFreeshippingIcon();
                    if (text != null && !text.isEmpty()) {
                        Utility.setTextSafety(holder.tv_shopitem_tags[i++], text);
                    }

                    text = iconText.getEasyPaymentIcon();
                    if (text != null && !text.isEmpty() && i < holder.tv_shopitem_tags.length) {
                        Utility.setTextSafety(holder.tv_shopitem_tags[i++], text);
                    }
                }
            }

        }
        // Stored last so that all three click targets resolve the item this row currently
        // displays.
        holder.mPosition = position;
        return convertView;
    }


    /**
     * One holder per inflated row; it is the tag of the row, the seller button and the re-bid
     * button.
     */
    private static class ViewHolder {
        ImageView iv_shopitem_image;
        TextView tv_shopitem_name;
        TextView tv_shopitem_price_now;
        TextView tv_shopitem_price_done;
        TextView tv_price_day;
        TextView tv_price_time;
        View ll_price_now;
        View ll_price_done;
        TextView[] tv_shopitem_tags;
        TextView tv_my_bid;
        TextView tv_re_bid;
        TextView tv_seller_product;
        View tv_leader;
        /**
         * Set on every bind from the remaining time and read by the re-bid branch of the click
         * listener.
         */
        public boolean mIsExpired = false;
        public int mPosition;
    }
}
