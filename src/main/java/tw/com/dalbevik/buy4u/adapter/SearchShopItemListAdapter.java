/*
 * Binds auction search results to list rows and turns taps on a row into bus events. getView
 * inflates a row only when no recycled view is given, and caches its child views in a ViewHolder
 * stored as the row's tag. On every bind it refreshes the image, title, prices, remaining time,
 * the option tags and the wishlist icon colour, and it records the bound position in the holder
 * last. The shared click listener reads that holder back from the tapped view to find the item. A
 * tap on the favorite icon toggles the wishlist flag in the item, in SnappyDBHelper and through an
 * UpdateItemWishEvent when logged in, or posts a login request otherwise; any other tap opens the
 * item's detail.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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

public class SearchShopItemListAdapter extends ArrayAdapter<ProtocolData.YahooProduct.ItemData> {

    private Context mContext;
    /**
     * Price pattern read once from resources; each price is first run through
     * Utility.formatCurrency and then inserted into this pattern with String.format.
     */
    private String formatPrice;

    public SearchShopItemListAdapter(Context context, List<ProtocolData.YahooProduct.ItemData> auctionDataList) {

        super(context, R.layout.list_search_shopitem, auctionDataList);
        mContext = context;

        formatPrice = mContext.getResources().getString(R.string.text_yen_value);
    }

    /**
     * One listener serves both the row and its favorite icon. Both views carry the same ViewHolder
     * as tag, so v.getId() is what tells the two apart.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {

        @Override
        public void onOneClick(View v) {

            ViewHolder holder = (ViewHolder) v.getTag();
            ProtocolData.YahooProduct.ItemData itemData = getItem(holder.mPosition);

            switch (v.getId()) {
            case R.id.tv_favorite_icon:
                if (MySharedPreferences.isLogin()) {
                    // Toggle: any wishlist value other than 1 becomes 1, and 1 becomes 0. The new
                    // value is written into the item before the database and event updates, so a
                    // later getView of this row shows the same state they do.
                    boolean isUpdateToFavorite = itemData.getInWishlist() != 1 ? true : false;
                    int iWishlistValue = isUpdateToFavorite ? 1 : 0;
                    itemData.setInWishlist(iWishlistValue);
                    SnappyDBHelper.updateFavoriteInWishlist(itemData.getAuctionID(), isUpdateToFavorite);
                    BusProvider.postOnMain(new UpdateItemWishEvent.EventBuilder().setPID(itemData.getAuctionID()).setWishlistStatus(isUpdateToFavorite).build());
                    // Recolours the icon at once, since no notifyDataSetChanged is called after
                    // the toggle.
                    updateFavoriteIcon(holder.tv_favorite_icon, isUpdateToFavorite);
                } else {
                    BusProvider.postOnMain(new GotoPleaseLoginEvent.EventBuilder().build());
                }
                break;
            // Taps on any view other than the favorite icon land here; in this adapter that is the
            // row itself.
            default:

                BusProvider.postOnMain(new GotoShopItemDetailEvent.EventBuilder().setAuctionID(itemData.getAuctionID()).build());

                break;
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflation, findViewById and listener setup happen only for new rows. A recycled row
        // reuses the holder kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_search_shopitem, parent, false);
            convertView.setOnClickListener(onOneClick);

            holder = new ViewHolder();
            holder.iv_shopitem_image = (SimpleDraweeView) convertView.findViewById(R.id.iv_shopitem_image);
            holder.tv_shopitem_name = (TextView) convertView.findViewById(R.id.tv_shopitem_name);
            holder.tv_shopitem_price_now = (TextView) convertView.findViewById(R.id.tv_shopitem_price_now);
            holder.tv_shopitem_price_done = (TextView) convertView.findViewById(R.id.tv_shopitem_price_done);
            holder.tv_price_day = (TextView) convertView.findViewById(R.id.tv_price_day);
            holder.tv_price_time = (TextView) convertView.findViewById(R.id.tv_price_time);
            holder.ll_price_now = convertView.findViewById(R.id.ll_price_now);
            holder.ll_price_done = convertView.findViewById(R.id.ll_price_done);
            holder.tv_shopitem_tags = new TextView[5];
            holder.tv_shopitem_tags[0] = (TextView) convertView.findViewById(R.id.tv_shopitem_tag1);
            holder.tv_shopitem_tags[1] = (TextView) convertView.findViewById(R.id.tv_shopitem_tag2);
            holder.tv_shopitem_tags[2] = (TextView) convertView.findViewById(R.id.tv_shopitem_tag3);
            holder.tv_shopitem_tags[3] = (TextView) convertView.findViewById(R.id.tv_shopitem_tag4);
            holder.tv_shopitem_tags[4] = (TextView) convertView.findViewById(R.id.tv_shopitem_tag5);
            holder.tv_favorite_icon = (TextView) convertView.findViewById(R.id.tv_favorite_icon);
            holder.tv_favorite_icon.setOnClickListener(onOneClick);
            // The icon gets the same holder as the row, so the click handler can reach the item
            // position from either view.
            holder.tv_favorite_icon.setTag(holder);

            ViewUtility.buttonScaleEffect(holder.tv_favorite_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProtocolData.YahooProduct.ItemData itemData = getItem(position);

        ViewUtility.ShowThumb(Uri.parse(itemData.getBImageUrl()), holder.iv_shopitem_image);
        Utility.setTextSafety(holder.tv_shopitem_name, itemData.getTitle());

        // 現在自動入札價格
        Utility.setTextSafety(holder.tv_shopitem_price_now, String.format(formatPrice, Utility.formatCurrency(itemData.getCurrentPrice())));
        // 即決價格
        Utility.setTextSafety(holder.tv_shopitem_price_done, String.format(formatPrice, Utility.formatCurrency(itemData.getBidOrBuy())));
        // The buy-now block is hidden when the formatted buy-now price equals "0". INVISIBLE,
        // unlike GONE, keeps its space in the row.
        holder.ll_price_done.setVisibility(Utility.formatCurrency(itemData.getBidOrBuy()).equals("0") ? View.INVISIBLE : View.VISIBLE);

        // 剩餘時間
        long endTimeMillis = Utility.getRemainMillis(itemData.getEndTimeLocal());
        String time_day = Utility.formatRemainingTimeFirstBigText(endTimeMillis);
        String time_time = Utility.formatRemainingTimeSecondText(endTimeMillis);

        // Both parts empty means the auction has ended: only the day view shows, with the expired
        // text. Otherwise, a day text D and a time text T give D and "+T". A lone time text moves
        // into the day view, and the time view is blanked.
        if (time_day.isEmpty() && time_time.isEmpty()) {
            holder.tv_price_time.setVisibility(View.GONE);
            holder.tv_price_day.setVisibility(View.VISIBLE);
            Utility.setTextSafety(holder.tv_price_day, mContext.getString(R.string.time_expire)); // 已結束
        } else {
            holder.tv_price_time.setVisibility(View.VISIBLE);
            holder.tv_price_day.setVisibility(View.VISIBLE);

            if (!time_day.isEmpty()) {
                Utility.setTextSafety(holder.tv_price_day, time_day); // 天
                if (!time_time.isEmpty()) {
                    Utility.setTextSafety(holder.tv_price_time, "+" + time_time); // 時
                } else {
                    Utility.setTextSafety(holder.tv_price_time, "");
                }
            } else if (!time_time.isEmpty()) {
                Utility.setTextSafety(holder.tv_price_day, time_time);
                Utility.setTextSafety(holder.tv_price_time, "");
            }
        }

        // 標籤
        for (int i = 0; i < holder.tv_shopitem_tags.length; i++) {
            Utility.setTextSafety(holder.tv_shopitem_tags[i], "");
        }

        // Tags fill slots from the front in a fixed order and skip empty icons. For example, an
        // item with only a buy-now and a free-shipping icon gets them in slots 0 and 1.
        int iTagIndex = 0;
        if (itemData.getOptionText() != null) {
            ProtocolData.YahooProduct.OptionText tag = itemData.getOptionText();

            if (!TextUtils.isEmpty(tag.getStoreIcon())) { // 推薦店家
                Utility.setTextSafety(holder.tv_shopitem_tags[iTagIndex], tag.getStoreIcon());
                iTagIndex++;
            }

            if (!TextUtils.isEmpty(tag.getBuynowIcon())) { // 直接購入
                Utility.setTextSafety(holder.tv_shopitem_tags[iTagIndex], tag.getBuynowIcon());
                iTagIndex++;
            }

            if (!TextUtils.isEmpty(tag.getEasyPaymentIcon())) { // 簡単支払い
                Utility.setTextSafety(holder.tv_shopitem_tags[iTagIndex], tag.getEasyPaymentIcon());
                iTagIndex++;
            }

            if (!TextUtils.isEmpty(tag.getFreeshippingIcon())) { // 送料無料
                Utility.setTextSafety(holder.tv_shopitem_tags[iTagIndex], tag.getFreeshippingIcon());
                iTagIndex++;
            }

            if (!TextUtils.isEmpty(tag.getNewItemIcon())) { // 新着
                Utility.setTextSafety(holder.tv_shopitem_tags[iTagIndex], tag.getNewItemIcon());
                iTagIndex++;
            }

            // Only this sixth tag checks the slot count, so it is dropped when the five earlier
            // tags have taken every slot.
            if (!TextUtils.isEmpty(tag.getFeaturedIcon()) && iTagIndex < holder.tv_shopitem_tags.length) { // 注目
                Utility.setTextSafety(holder.tv_shopitem_tags[iTagIndex], tag.getFeaturedIcon());
                iTagIndex++;
            }
        }

        updateFavoriteIcon(holder.tv_favorite_icon, (itemData.getInWishlist() == 1 ? true : false));
        // Set last, so the click handler, which reads it from the holder, refers to the item now
        // bound to this recycled row.
        holder.mPosition = position;

        return convertView;
    }

    /**
     * Selected and unselected states use two different colour resources. This is called on every
     * bind and right after a toggle.
     */
    private void updateFavoriteIcon(TextView tv, boolean isSelectFavorite) {
        tv.setTextColor(mContext.getResources().getColor(isSelectFavorite ? R.color.color_f1673d : R.color.color_989898));
    }

    /**
     * Cache of a row's child views plus the position it was last bound to. It is set as tag on
     * both the row and its favorite icon.
     */
    private static class ViewHolder {

        SimpleDraweeView iv_shopitem_image;
        TextView tv_shopitem_name;
        TextView tv_shopitem_price_now;
        TextView tv_shopitem_price_done;
        TextView tv_price_day;
        TextView tv_price_time;
        View ll_price_now;
        View ll_price_done;
        TextView[] tv_shopitem_tags;
        TextView tv_favorite_icon;

        public int mPosition;
    }
}
