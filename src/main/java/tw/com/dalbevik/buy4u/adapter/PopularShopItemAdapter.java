/*
 * Fills a grid of popular auction items, where each cell shows a title, price, remaining time, a
 * wishlist heart and a square thumbnail. getView recycles cells through a ViewHolder that is
 * stored as the tag of both the cell and its heart, so one shared click listener can reach the
 * bound item from either view. The thumbnail size comes from a grid width kept in
 * MySharedPreferences: while that width is 0, the first layout pass of a cell measures and stores
 * it, and later cells use the stored value directly. A click either toggles the wishlist, which is
 * saved locally and announced on the bus, or opens the item's detail page.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.ProtocolData.HomeWebPageData;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoPleaseLoginEvent;
import tw.com.dalbevik.buy4u.busevent.GotoShopItemDetailEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateItemWishEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyGlide;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class PopularShopItemAdapter extends ArrayAdapter<HomeWebPageData.PopularItem> {
    /**
     * Used for inflation and for resolving the heart colors; it is the same context handed to the
     * superclass.
     */
    private Context mContext;

    public PopularShopItemAdapter(Context context, List<HomeWebPageData.PopularItem> popularItemList) {
        super(context, R.layout.grid_popular_shopitem, popularItemList);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
    
        // Views and listeners are created only when no recycled cell is given; a recycled cell
        // keeps its holder and only has its data rebound below.
        if (null == rowView) {

            rowView = LayoutInflater.from(mContext).inflate(R.layout.grid_popular_shopitem, parent, false);
            // The cell itself and its heart share one listener, which tells them apart by view id
            // in onOneClick.
            rowView.setOnClickListener(onOneClick);

            holder = new ViewHolder();

            holder.iv_shopitem_image = rowView.findViewById(R.id.iv_shopitem_image);
            holder.iv_shopitem_image_mask = rowView.findViewById(R.id.iv_shopitem_image_mask);

            holder.tv_title = rowView.findViewById(R.id.tv_title);
            holder.tv_price = rowView.findViewById(R.id.tv_price);
            holder.tv_day_value = rowView.findViewById(R.id.tv_day_value);
            holder.tv_favorite_icon = rowView.findViewById(R.id.tv_favorite_icon);
            holder.tv_favorite_icon.setOnClickListener(onOneClick);
            // The heart carries the same holder as the cell, so the click handler can cast either
            // view's tag to ViewHolder.
            holder.tv_favorite_icon.setTag(holder);
            ViewUtility.buttonScaleEffect(holder.tv_favorite_icon);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        HomeWebPageData.PopularItem itemData = getItem(position);

        Utility.setTextSafety(holder.tv_title, itemData.getTitle());
        Utility.setTextSafety(holder.tv_price, Utility.formatCurrency(itemData.getCurrentPrice()));
        String remainTime = Utility.formatRemainingTimeOne(Utility.getRemainMillis(itemData.getEndTimeLocal()));
        Utility.setTextSafety(holder.tv_day_value, remainTime);

        // Only an inWishlist value of exactly 1 counts as wished; any other value shows the
        // not-wished color.
        updateFavoriteIcon(holder.tv_favorite_icon, itemData.getInWishlist() == 1);

        // for ImageView Item
        if (MySharedPreferences.getGridViewWidth() == 0) {
            // No width is known yet, so loading waits until this view has been laid out; every
            // cell bound before that first layout registers its own one-shot listener. A negative
            // stored width matches neither branch, so no image is loaded.
            holder.iv_shopitem_image.getViewTreeObserver().addOnGlobalLayoutListener(new MyOnGlobalLayoutListener(holder));
        } else if (MySharedPreferences.getGridViewWidth() > 0) {
            int width = MySharedPreferences.getGridViewWidth();

            // The width is already known, so the thumbnail loads at once and the mask is forced to
            // a square of that width; for example, 360 gives a 360 by 360 mask.
            ViewUtility.ShowThumb(Uri.parse(itemData.getImage()),
                    holder.iv_shopitem_image);

            ViewGroup.LayoutParams layoutParams = holder.iv_shopitem_image_mask.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            holder.iv_shopitem_image_mask.setLayoutParams(layoutParams);
        }

        // Updated on every bind so that clicks and the deferred layout listener read the item a
        // recycled cell shows now, not the one it was created for.
        holder.mPosition = position;

        return rowView;
    }

    /**
     * Sets the heart glyph's text to one color resource when the item is in the wishlist and to
     * another otherwise.
     */
    private void updateFavoriteIcon(TextView tv_favorite_icon, boolean isInWishList) {
        if (isInWishList) {
            tv_favorite_icon.setTextColor(mContext.getResources().getColor(R.color.color_f1673d));
        } else {
            tv_favorite_icon.setTextColor(mContext.getResources().getColor(R.color.color_989898));
        }
    }

    public static class ViewHolder {
        SimpleDraweeView iv_shopitem_image;

        ImageView iv_shopitem_image_mask;

        TextView tv_title;
        TextView tv_price;
        TextView tv_day_value;
        TextView tv_favorite_icon;

        public int mPosition;
    }

    /**
     * Shared by every cell and heart; it relies on each clicked view's tag being the ViewHolder
     * set in getView.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {

            ViewHolder holder = (ViewHolder) v.getTag();

            HomeWebPageData.PopularItem itemData = getItem(holder.mPosition);

            switch (v.getId()) {

                case R.id.tv_favorite_icon:

                    // A guest is sent to the login prompt, and the wishlist state is left
                    // unchanged.
                    if (!MySharedPreferences.isLogin()) {
                        BusProvider.postOnMain(new GotoPleaseLoginEvent.EventBuilder().build());
                        return;
                    }

                    // The new state is the opposite of the current one: 1 becomes 0, and any other
                    // value becomes 1.
                    boolean isInWishList = itemData.getInWishlist() != 1;

                    // The item is updated in place so that a later rebind of this cell shows the
                    // new color; the change is then saved in the local database and announced on
                    // the bus.
                    itemData.setInWishlist(isInWishList?1:0);

                    SnappyDBHelper.updateFavoriteInWishlist(itemData.getAuctionID(), isInWishList);

                    BusProvider.postOnMain(
                            new UpdateItemWishEvent.EventBuilder()
                            .setPID(itemData.getAuctionID())
                            .setWishlistStatus(isInWishList)
                            .build());

                    updateFavoriteIcon(holder.tv_favorite_icon, isInWishList);

                    break;

                // Any other view id, in practice the cell itself, opens the detail page for the
                // item's auction id.
                default:

                    BusProvider.postOnMain(new GotoShopItemDetailEvent.EventBuilder().setAuctionID(itemData.getAuctionID()).build());

                    break;
            }
        }
    };

    /**
     * One-shot listener that measures the thumbnail after its first layout, records the width for
     * later cells, then sizes this cell's image and mask.
     */
    private class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final ViewHolder mHolder;

        MyOnGlobalLayoutListener(ViewHolder holder) {
            mHolder = holder;
        }

        @Override
        public void onGlobalLayout() {
            ViewTreeObserver obs = mHolder.iv_shopitem_image.getViewTreeObserver();
            // Removed first so the measuring and image load run only once per registration,
            // although global layout fires repeatedly.
            obs.removeOnGlobalLayoutListener(this);

            int width = mHolder.iv_shopitem_image.getWidth();

            MySharedPreferences.setGridViewWidth(width);

            // Reads the holder's position at layout time, so the image loaded belongs to the item
            // the cell shows now.
            HomeWebPageData.PopularItem itemData = getItem(mHolder.mPosition);

            // Loaded center-cropped as a square with the measured width on both sides.
            MyGlide.loadCenterCrop(MyGlide.TYPE.SQUARE, itemData.getImage(), mHolder.iv_shopitem_image, width, width);

            ViewGroup.LayoutParams layoutParams = mHolder.iv_shopitem_image_mask.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            mHolder.iv_shopitem_image_mask.setLayoutParams(layoutParams);
        }
    }
}
