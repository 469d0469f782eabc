/*
 * Fills a home-page grid of product cards and handles clicks on them. getView reuses a ViewHolder
 * stored as each cell's tag. It shows the title, the formatted current price, the remaining time,
 * a thumbnail and a wishlist icon coloured by the item's flag. onOneClick tells the favourite icon
 * from the cell by view id. The icon toggles the wishlist for logged-in users, updating the item,
 * the local database and bus listeners, while the cell opens the item's detail page.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoPleaseLoginEvent;
import tw.com.dalbevik.buy4u.busevent.GotoShopItemDetailEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateItemWishEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class HomeShopItemAdapter extends ArrayAdapter<ProtocolData.YahooProduct.ItemData> {
    private Context mContext;

    public HomeShopItemAdapter(Context context, List<ProtocolData.YahooProduct.ItemData> shopItemList) {
        super(context, R.layout.grid_home_shopitem, shopItemList);
        mContext = context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder holder; // view lookup cache stored in tag

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_home_shopitem, parent, false);
            // The cell and its favourite icon share this listener, and each holds the holder as
            // its tag.
            convertView.setOnClickListener(onOneClick);

            holder = new ViewHolder();
            holder.iv_shopitem_image = (SimpleDraweeView) convertView.findViewById(R.id.iv_shopitem_image);
            holder.iv_shopitem_image_mask = (ImageView) convertView.findViewById(R.id.iv_shopitem_image_mask);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_day_value = (TextView) convertView.findViewById(R.id.tv_day_value);
            holder.tv_favorite_icon = (TextView) convertView.findViewById(R.id.tv_favorite_icon);
            holder.tv_favorite_icon.setOnClickListener(onOneClick);
            holder.tv_favorite_icon.setTag(holder);

            // The scale effect is attached once at inflation, so reused cells keep it.
            ViewUtility.buttonScaleEffect(holder.tv_favorite_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Populate the data into the template view using the data object
        ProtocolData.YahooProduct.ItemData itemData = getItem(position);

        Utility.setTextSafety(holder.tv_title, itemData.getTitle());


        String currPrice = itemData.getCurrentPrice();
        // An empty or null price shows a plain "0". A real price goes through the currency
        // formatter instead.
        if(TextUtils.isEmpty(currPrice)) {
            currPrice = "0";
        } else {
            currPrice = Utility.formatCurrency(currPrice);
        }
        Utility.setTextSafety(holder.tv_price, currPrice);

        // The remaining time is computed from the item's local end time in milliseconds, then
        // formatted for display.
        String remainTime = Utility.formatRemainingTimeFirstBigText(Utility.getRemainMillis(itemData.getEndTimeLocal()));
        Utility.setTextSafety(holder.tv_day_value, remainTime);

        // Only a flag of exactly 1 counts as wishlisted; any other value shows the not-wishlisted
        // colour.
        updateFavoriteIcon(holder.tv_favorite_icon, itemData.getInWishlist() == 1);

        ViewUtility.ShowThumb(Uri.parse(itemData.getBImageUrl()), holder.iv_shopitem_image);

        // Return the completed view to render on screen
        holder.mPosition = position;

        return convertView;
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {

            ViewHolder holder = (ViewHolder) v.getTag();
            final ProtocolData.YahooProduct.ItemData itemData = getItem(holder.mPosition);

            switch (v.getId()) {

                case R.id.tv_favorite_icon: {
                    if(MySharedPreferences.isLogin()) {

                        // Flips the stored flag. For example, 1 becomes false (remove), and 0 or
                        // any other value becomes true (add).
                        boolean wishlist_status = !(itemData.getInWishlist() == 1);

                        // wishlist_status == true -> add to wishlist
                        // wishlist_status == false -> remove from wishlist
                        itemData.setInWishlist(wishlist_status ? 1 : 0);
                        // The in-memory item, the local database and the bus listeners are updated
                        // in this order, so later binds and other screens see the same state.
                        SnappyDBHelper.updateFavoriteInWishlist(itemData.getAuctionID(), wishlist_status);

                        BusProvider.postOnMain(
                                new UpdateItemWishEvent.EventBuilder()
                                        .setPID(itemData.getAuctionID())
                                        .setWishlistStatus(wishlist_status)
                                        .build()
                        );

                        // Recolours the icon in place instead of rebinding the whole grid.
                        updateFavoriteIcon(holder.tv_favorite_icon, wishlist_status);

                    } else {
                        // A logged-out user gets a login prompt event, and the wishlist flag stays
                        // unchanged.
                        BusProvider.postOnMain(
                                new GotoPleaseLoginEvent.EventBuilder().build()
                        );
                        break;
                    }

                    break;
                }
                default: {
                    // A click anywhere else on the cell opens the detail page for the item's
                    // auction id.
                    BusProvider.postOnMain(
                            new GotoShopItemDetailEvent.EventBuilder()
                                    .setAuctionID(itemData.getAuctionID())
                                    .build()
                    );
                    break;
                }
            }
        }
    };

    private void updateFavoriteIcon(TextView tvIcon, boolean inWishlist) {
        // Chooses one of two colour resources, depending on whether the item is in the wishlist.
        tvIcon.setTextColor(ContextCompat.getColor(mContext,
                        inWishlist ? R.color.color_f1673d : R.color.color_989898
                ));
    }

    //    view holder design pattern
    public static class ViewHolder {
        SimpleDraweeView iv_shopitem_image;
        ImageView iv_shopitem_image_mask;
        TextView tv_title;
        TextView tv_price;
        TextView tv_day_value;
        TextView tv_favorite_icon;

        /**
         * Adapter position of the item this cell last showed, read by the click listener.
         */
        public int mPosition;
    }
}
