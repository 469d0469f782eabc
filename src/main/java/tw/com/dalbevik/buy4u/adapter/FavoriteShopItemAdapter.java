/*
 * Fills a ListView of favorite auction items, each row showing an image, a title, the current and
 * bid-or-buy prices, a remaining-time display and up to five tag labels. getView reuses rows
 * through a ViewHolder in the row's tag and writes the row's position and an expired flag into the
 * holder on every bind. One shared click listener reads those back: the bid-or-buy button posts
 * GetShopItemDetailEvent only while not expired, the detail area posts GotoShopItemDetailEvent and
 * the seller button posts GotoSellerProductEvent, all through BusProvider.postOnMain. Remaining
 * time comes from Utility helpers applied to the item's local end time.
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

public class FavoriteShopItemAdapter extends ArrayAdapter<ProtocolData.MyAuctionDetail.MyAuctionData> {

    /**
     * All three clickable views share this listener and carry the row's ViewHolder as tag, so the
     * item lookup happens before the switch on view id.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            ProtocolData.MyAuctionDetail.MyAuctionData item = getItem(viewHolder.mPosition);
            switch (v.getId()) {
                case R.id.btn_bidorbuy:
                    // mIsExpired was set at bind time, so an item that runs out while its row
                    // stays on screen still counts as live until the row is bound again.
                    if (!viewHolder.mIsExpired)
                        BusProvider.postOnMain(
                                new GetShopItemDetailEvent.EventBuilder()
                                        .setAuctionID(item.getAucOrderItemId())
                                        .build());
                    break;
                case R.id.ll_shopitem_detail:
                    BusProvider.postOnMain(new GotoShopItemDetailEvent.EventBuilder()
                            .setAuctionID(item.getAucOrderItemId())
                            .build());
                    break;
                case R.id.btn_seller_product:
                    BusProvider.postOnMain(new GotoSellerProductEvent.EventBuilder()
                            .setSellerId(item.getAucOrderSellerId())
                            .build());
                    break;
            }
        }
    };
    private Context mContext;
    /**
     * Format from text_yen_value, filled with the price strings of both price lines.
     */
    private String formatPrice;

    /**
     * One per inflated row; the view references stay fixed while mPosition and mIsExpired change
     * on every bind.
     */
    private static class ViewHolder {
        public int mPosition;
        ImageView iv_shopitem_image;
        TextView tv_shopitem_name;
        View ll_price_now;
        View ll_price_done;
        TextView tv_shopitem_price_now;
        TextView tv_shopitem_price_done;
        TextView[] tv_shopitem_tags;
        View btn_bidorbuy;
        View ll_shopitem_detail;
        View btn_seller_product;
        TextView tv_price_day;
        TextView tv_price_time;
        public boolean mIsExpired = false;
    }

    public FavoriteShopItemAdapter(Context context, List<ProtocolData.MyAuctionDetail.MyAuctionData> managedUserDataList) {
        super(context, R.layout.list_favorite_shopitem, managedUserDataList);
        this.mContext = context;
        formatPrice = mContext.getResources().getString(R.string.text_yen_value);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder; // view lookup cache stored in tag
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_favorite_shopitem, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_shopitem_image = (ImageView) convertView.findViewById(R.id.iv_shopitem_image);
            viewHolder.tv_shopitem_name = (TextView) convertView.findViewById(R.id.tv_shopitem_name);
            viewHolder.tv_shopitem_price_now = (TextView) convertView.findViewById(R.id.tv_shopitem_price_now);
            viewHolder.tv_shopitem_price_done = (TextView) convertView.findViewById(R.id.tv_shopitem_price_done);
            viewHolder.tv_price_day = (TextView) convertView.findViewById(R.id.tv_price_day);
            viewHolder.tv_price_time = (TextView) convertView.findViewById(R.id.tv_price_time);
            viewHolder.ll_price_now = convertView.findViewById(R.id.ll_price_now);
            viewHolder.ll_price_done = convertView.findViewById(R.id.ll_price_done);
            // Five slots for tag labels; all are cleared on each bind before the item's icons are
            // written.
            viewHolder.tv_shopitem_tags = new TextView[5];
            viewHolder.tv_shopitem_tags[0] = (TextView) convertView.findViewById(R.id.tv_shopitem_tag1);
            viewHolder.tv_shopitem_tags[1] = (TextView) convertView.findViewById(R.id.tv_shopitem_tag2);
            viewHolder.tv_shopitem_tags[2] = (TextView) convertView.findViewById(R.id.tv_shopitem_tag3);
            viewHolder.tv_shopitem_tags[3] = (TextView) convertView.findViewById(R.id.tv_shopitem_tag4);
            viewHolder.tv_shopitem_tags[4] = (TextView) convertView.findViewById(R.id.tv_shopitem_tag5);
            viewHolder.btn_seller_product = convertView.findViewById(R.id.btn_seller_product);
            viewHolder.btn_bidorbuy = convertView.findViewById(R.id.btn_bidorbuy);
            viewHolder.ll_shopitem_detail = convertView.findViewById(R.id.ll_shopitem_detail);
            viewHolder.btn_seller_product.setOnClickListener(onOneClick);
            viewHolder.btn_bidorbuy.setOnClickListener(onOneClick);
            viewHolder.ll_shopitem_detail.setOnClickListener(onOneClick);

            // The tags hold the holder rather than the item, so the listener sees the position of
            // the latest bind.
            viewHolder.btn_seller_product.setTag(viewHolder);
            viewHolder.btn_bidorbuy.setTag(viewHolder);
            viewHolder.ll_shopitem_detail.setTag(viewHolder);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProtocolData.MyAuctionDetail.MyAuctionData item = getItem(position);

        // With no image set the image view is not reloaded during this bind.
        if (item.getImgs() != null) {
            MyGlide.loadCenterCrop(MyGlide.TYPE.SQUARE, item.getImgs().getImage1(), viewHolder.iv_shopitem_image);
        }

        Utility.setTextSafety(viewHolder.tv_shopitem_name, item.getAucOrderTitle());

        Utility.setTextSafety(viewHolder.tv_shopitem_price_now, String.format(formatPrice, item.getAucOrderCurrentPrice()));

        Utility.setTextSafety(viewHolder.tv_shopitem_price_done, String.format(formatPrice, item.getAucOrderBidOrBuy()));

        // INVISIBLE hides the bid-or-buy line but keeps its space when the value is the string
        // "0".
        viewHolder.ll_price_done.setVisibility(item.getAucOrderBidOrBuy().equals("0") ? View.INVISIBLE : View.VISIBLE);

        // Milliseconds left until the item's local end time, as returned by
        // Utility.getRemainMillis.
        long remianMillis = Utility.getRemainMillis(item.getEndTimeLocal());
        // Anything under one second counts as expired: the button gets the other background and
        // mIsExpired stops the bid-or-buy event.
        if (remianMillis < 1000L) {
            viewHolder.mIsExpired = true;
            viewHolder.btn_bidorbuy.setBackgroundResource(R.drawable.selector_button_rect_cacaca);
        } else {
            viewHolder.mIsExpired = false;
            viewHolder.btn_bidorbuy.setBackgroundResource(R.drawable.selector_button_rect_f13701);
        }
        // Two texts, a larger first part and a second part; either may be empty.
        String day = Utility.formatRemainingTimeFirstBigText(remianMillis);
        String time = Utility.formatRemainingTimeSecondText(remianMillis);
        // When both are empty only the time_expire string appears, in the day view.
        if (day.isEmpty() && time.isEmpty()) {
            viewHolder.tv_price_time.setVisibility(View.GONE);
            viewHolder.tv_price_day.setVisibility(View.VISIBLE);
            Utility.setTextSafety(viewHolder.tv_price_day, mContext.getString(R.string.time_expire));
        } else {
            // Without a day part, the time text moves into the day view.
            viewHolder.tv_price_time.setVisibility(View.VISIBLE);
            viewHolder.tv_price_day.setVisibility(View.VISIBLE);
            // With a day part, the time part follows with a leading "+", so day "D" and time "T"
            // show as "D" and "+T"; with no time part the second view is emptied.
            if (day.isEmpty() == false) {
                Utility.setTextSafety(viewHolder.tv_price_day, day);
                if (time.isEmpty() == false) {
                    Utility.setTextSafety(viewHolder.tv_price_time, "+" + time);
                } else {
                    Utility.setTextSafety(viewHolder.tv_price_time, "");
                }
            } else {
                // With only a time part, it is shown in the day view and the time view is emptied.
                if (time.isEmpty() == false) {
                    Utility.setTextSafety(viewHolder.tv_price_day, time);
                    Utility.setTextSafety(viewHolder.tv_price_time, "");
                }
            }
        }

        // Clearing first means labels from a previously bound item never stay in unused slots.
        for (TextView textView : viewHolder.tv_shopitem_tags) {
            Utility.setTextSafety(textView, "");
        }
        // Next free label slot; icons fill slots in a fixed order and empty ones are skipped, so
        // an item with only the store and free-shipping icons fills slots 0 and 1.
        int tagIdx = 0;
        if (item.getImgs() != null) {
            ProtocolData.MyAuctionDetail.Icon iconText = item.getImgs().getIconText();
            if (iconText != null) {
                String text = iconText.getStoreIcon();
                if (!TextUtils.isEmpty(text)) {
                    Utility.setTextSafety(viewHolder.tv_shopitem_tags[tagIdx++], text);
                }
                text = iconText.getNewItemIcon();
                if (!TextUtils.isEmpty(text)) {
                    Utility.setTextSafety(viewHolder.tv_shopitem_tags[tagIdx++], text);
                }
                text = iconText.getBuynowIcon();
                if (!TextUtils.isEmpty(text)) {
                    Utility.setTextSafety(viewHolder.tv_shopitem_tags[tagIdx++], text);
                }
                text = iconText.getFeaturedIcon();
                if (!TextUtils.isEmpty(text)) {
                    Utility.setTextSafety(viewHolder.tv_shopitem_tags[tagIdx++], text);
                }
                text = iconText.getFreeshippingIcon();
                if (!TextUtils.isEmpty(text)) {
                    Utility.setTextSafety(viewHolder.tv_shopitem_tags[tagIdx++], text);
                }
                text = iconText.getEasyPaymentIcon();
                // Only this sixth icon checks the bound, since the five before it can already fill
                // all five slots; when all six are present the last is dropped.
                if (!TextUtils.isEmpty(text) && tagIdx < viewHolder.tv_shopitem_tags.length) {
                    Utility.setTextSafety(viewHolder.tv_shopitem_tags[tagIdx++], text);
                }
            }
        }

        // Written last; the click listener uses it to find this row's item.
        viewHolder.mPosition = position;
        return convertView;
    }
}
