/*
 * Renders auction items as list rows, each with a delete button, filling in the image, title,
 * current price, buy-out price, remaining time and up to five icon tags. getView reuses row views
 * through a ViewHolder that also records which position the row shows. The delete button carries
 * that holder as its tag, so the shared click listener can find the item with getItem. A delete
 * tap opens a confirmation dialog, and a DeleteFavoriteMyAuctionEvent with the item id is posted
 * to the main thread only after the user confirms. The adapter never removes the item from its own
 * list; handling that event is left to the event's receiver.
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

import tw.com.dalbevik.buy4u.MainActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.DeleteFavoriteMyAuctionEvent;
import tw.com.dalbevik.buy4u.fragment.DialogDeleteConfirm;
import tw.com.dalbevik.buy4u.utility.MyGlide;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class FavoriteShopItemDeleteAdapter extends ArrayAdapter<ProtocolData.MyAuctionDetail.MyAuctionData> {
    /**
     * Used as the fragment tag when the confirmation dialog is shown.
     */
    private static final String TAG = FavoriteShopItemDeleteAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Price format string read once from resources; getView passes each price string into it with
     * String.format.
     */
    private String formatPrice;

    public FavoriteShopItemDeleteAdapter(Context context, List<ProtocolData.MyAuctionDetail.MyAuctionData> auctionDataList) {
        super(context, R.layout.list_favorite_shopitem_delete, auctionDataList);
        mContext = context;
        formatPrice = mContext.getResources().getString(R.string.text_yen_value);
    }

    /**
     * One listener instance is shared by every row's delete button and dispatches on view id;
     * views with any other id are ignored.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {

            switch (v.getId()) {
                case R.id.btn_delete:
                    {
                        // The holder was stored as the button's tag when the row was inflated, and
                        // its mPosition is rewritten on every bind, so it names the item the
                        // recycled row shows now, not the one it was created for.
                        ViewHolder holder = (ViewHolder)v.getTag();
                        final ProtocolData.MyAuctionDetail.MyAuctionData auctionData = getItem(holder.mPosition);
                        // A null entry in the backing list produces no dialog.
                        if (auctionData != null) {
                            doDeleteConfirmDialog(auctionData);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation, view lookups and listener wiring happen only for a new row; a recycled row
        // already has all of this.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_favorite_shopitem_delete, parent, false);
            holder = new ViewHolder();
            holder.iv_shopitem_image = (ImageView) convertView.findViewById(R.id.iv_shopitem_image);
            holder.tv_shopitem_name = (TextView) convertView.findViewById(R.id.tv_shopitem_name);
            holder.tv_shopitem_price_now = (TextView) convertView.findViewById(R.id.tv_shopitem_price_now);
            holder.tv_shopitem_price_done = (TextView) convertView.findViewById(R.id.tv_shopitem_price_done);
            holder.tv_price_day = (TextView) convertView.findViewById(R.id.tv_price_day);
            holder.tv_price_time = (TextView) convertView.findViewById(R.id.tv_price_time);
            holder.ll_price_now = convertView.findViewById(R.id.ll_price_now);
            holder.ll_price_done = convertView.findViewById(R.id.ll_price_done);
            // Five slots match the five icon checks further down, so the slot index can reach at
            // most 4.
            holder.tv_shopitem_tags = new TextView[5];
            holder.tv_shopitem_tags[0]  = (TextView) convertView.findViewById(R.id.tv_shopitem_tag1);
            holder.tv_shopitem_tags[1]  = (TextView) convertView.findViewById(R.id.tv_shopitem_tag2);
            holder.tv_shopitem_tags[2]  = (TextView) convertView.findViewById(R.id.tv_shopitem_tag3);
            holder.tv_shopitem_tags[3]  = (TextView) convertView.findViewById(R.id.tv_shopitem_tag4);
            holder.tv_shopitem_tags[4]  = (TextView) convertView.findViewById(R.id.tv_shopitem_tag5);
            holder.btn_delete = convertView.findViewById(R.id.btn_delete);
            holder.btn_delete.setOnClickListener(onOneClick);
            holder.btn_delete.setTag(holder);

            convertView.setTag(holder);
        } else {
            // A recycled row carries its holder as the view tag, set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        ProtocolData.MyAuctionDetail.MyAuctionData auctionData = getItem(position);

        // No load request is made when the item has no image set.
        if (auctionData.getImgs() != null) {
            MyGlide.loadCenterCrop(MyGlide.TYPE.SQUARE, auctionData.getImgs().getImage1(), holder.iv_shopitem_image);
        }

        Utility.setTextSafety(holder.tv_shopitem_name, auctionData.getAucOrderTitle());
        Utility.setTextSafety(holder.tv_shopitem_price_now, String.format(formatPrice, auctionData.getAucOrderCurrentPrice()));
        Utility.setTextSafety(holder.tv_shopitem_price_done, String.format(formatPrice, auctionData.getAucOrderBidOrBuy()));

        // A buy-out price of "0" counts as none; INVISIBLE rather than GONE keeps the block's
        // space, so the row layout does not shift between items.
        holder.ll_price_done.setVisibility(
                auctionData.getAucOrderBidOrBuy().equals("0") ? View.INVISIBLE : View.VISIBLE);

        {
            // The day and time texts are both derived from the same remaining millisecond count;
            // when both come back empty the item is treated as ended.
            long remianMillis = Utility.getRemainMillis(auctionData.getEndTimeLocal());
            String day = Utility.formatRemainingTimeFirstBigText(remianMillis);
            String time = Utility.formatRemainingTimeSecondText(remianMillis);

            // Ended items show the expired string in the day view and hide the time view
            // completely.
            if (day.isEmpty() && time.isEmpty()) {
                holder.tv_price_time.setVisibility(View.GONE);
                holder.tv_price_day.setVisibility(View.VISIBLE);
                Utility.setTextSafety(holder.tv_price_day, mContext.getString(R.string.time_expire));
            } else {
                holder.tv_price_time.setVisibility(View.VISIBLE);
                holder.tv_price_day.setVisibility(View.VISIBLE);
                // Three cases: day and time both present show "day" plus "+time"; only day present
                // clears the time view; only time present moves the time into the larger day view
                // and clears the time view.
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

        // icon tags
        {
            // Every slot is cleared first because a recycled row may still hold tags from the item
            // it showed before.
            for (int i = 0; i < holder.tv_shopitem_tags.length; ++i) {
                Utility.setTextSafety(holder.tv_shopitem_tags[i], "");
            }

            // i counts the filled slots, so tags are packed from slot 0 in a fixed order (store,
            // new item, buy-now, featured, free shipping). For example, an item with only new-item
            // and free-shipping icons fills slots 0 and 1 and leaves slots 2 to 4 empty.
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
                }
            }

        }
        // Stored last, so the click listener resolves the item this row now displays.
        holder.mPosition = position;
        return convertView;
    }

    /**
     * The dialog only posts an event or closes; either button dismisses it, and only OK posts.
     */
    private void doDeleteConfirmDialog(final ProtocolData.MyAuctionDetail.MyAuctionData auctionData) {
        final DialogDeleteConfirm dialogFragment = DialogDeleteConfirm.newInstance();
        dialogFragment.setDialogListener(new DialogDeleteConfirm.OnDialogDeleteConfirmListener() {
            @Override
            public void onOK() {
                // Only the item id travels in the event, posted on the main thread through the
                // bus.
                BusProvider.postOnMain(new DeleteFavoriteMyAuctionEvent.EventBuilder()
                        .setAucOrderItemId(auctionData.getAucOrderItemId())
                        .build());
                dialogFragment.dismiss();
            }

            @Override
            public void onCancel() {
                dialogFragment.dismiss();
            }
        });
        // The cast requires the adapter's context to be a MainActivity; any other context throws
        // ClassCastException here.
        dialogFragment.show(((MainActivity)mContext).getSupportFragmentManager(), TAG);
    }

    /**
     * One holder per inflated row; it is the tag of both the row and its delete button.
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
        View btn_delete;
        /**
         * Position of the item last bound to this row, read by the click listener.
         */
        public int mPosition;
    }
}
