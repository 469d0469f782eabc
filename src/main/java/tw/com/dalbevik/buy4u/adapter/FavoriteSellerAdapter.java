/*
 * Fills a ListView of favorite sellers, each row showing the seller id, an item-count line and up
 * to four product thumbnails. getView builds or reuses a row through a ViewHolder kept in the
 * row's tag, then records the row's position in the holder so the one shared click listener can
 * find the item later. Tapping a thumbnail posts a GotoShopItemDetailEvent with the product pid
 * stored in that thumbnail's tag, and tapping the seller name posts a GotoSellerProductEvent with
 * the seller id, both through BusProvider.postOnMain.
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
import tw.com.dalbevik.buy4u.busevent.GotoSellerProductEvent;
import tw.com.dalbevik.buy4u.busevent.GotoShopItemDetailEvent;
import tw.com.dalbevik.buy4u.utility.MyGlide;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class FavoriteSellerAdapter extends ArrayAdapter<ProtocolData.FavoriteSellerData> {

    /**
     * Shared by every row and told apart by view id: thumbnail containers carry the pid as their
     * tag, while the name view carries the ViewHolder.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.rl_seller_item1:
                case R.id.rl_seller_item2:
                case R.id.rl_seller_item3:
                case R.id.rl_seller_item4:
                    // The tag was set to getPid() during binding, so toString yields the id that
                    // is passed on as the auction id.
                    goTargetView(v.getTag().toString());
                    break;
                case R.id.tv_seller_name: {
                    // mPosition holds the last position bound to this recycled row, so getItem
                    // returns the seller the row currently shows.
                    ViewHolder viewHolder = (ViewHolder) v.getTag();
                    ProtocolData.FavoriteSellerData item = getItem(viewHolder.mPosition);
                    BusProvider.postOnMain(new GotoSellerProductEvent.EventBuilder()
                            .setSellerId(item.getSellerListSellerId())
                            .build());
                    break;
                }
            }
        }
    };
    /**
     * Format string from page_favorite_11, filled with the seller's total in getView.
     */
    private String formatRecord;

    /**
     * Caches the looked-up views of one row; mPosition is overwritten on every bind.
     */
    private static class ViewHolder {
        public int mPosition;
        ImageView[] iv_seller_items;
        View[] rl_seller_items;
        TextView tv_seller_name;
        TextView tv_seller_item_num;
    }

    /**
     * Number of thumbnail slots in the row layout; both holder arrays are sized to it.
     */
    private static final int MAX_ITEMS = 4;

    public FavoriteSellerAdapter(Context context, List<ProtocolData.FavoriteSellerData> sellerDataList) {
        super(context, R.layout.list_favorite_seller, sellerDataList);
        formatRecord = context.getResources().getString(R.string.page_favorite_11);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder; // view lookup cache stored in tag
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_favorite_seller, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_seller_name = (TextView) convertView.findViewById(R.id.tv_seller_name);
            viewHolder.tv_seller_item_num = (TextView) convertView.findViewById(R.id.tv_seller_item_num);
            viewHolder.iv_seller_items = new ImageView[MAX_ITEMS];
            viewHolder.rl_seller_items = new View[MAX_ITEMS];
            viewHolder.iv_seller_items[0] = (ImageView) convertView.findViewById(R.id.iv_seller_item1);
            viewHolder.iv_seller_items[1] = (ImageView) convertView.findViewById(R.id.iv_seller_item2);
            viewHolder.iv_seller_items[2] = (ImageView) convertView.findViewById(R.id.iv_seller_item3);
            viewHolder.iv_seller_items[3] = (ImageView) convertView.findViewById(R.id.iv_seller_item4);
            viewHolder.rl_seller_items[0] = convertView.findViewById(R.id.rl_seller_item1);
            viewHolder.rl_seller_items[1] = convertView.findViewById(R.id.rl_seller_item2);
            viewHolder.rl_seller_items[2] = convertView.findViewById(R.id.rl_seller_item3);
            viewHolder.rl_seller_items[3] = convertView.findViewById(R.id.rl_seller_item4);

            // The holder itself is the tag so the click handler can reach mPosition.
            viewHolder.tv_seller_name.setTag(viewHolder);
            // Attached once per inflated row; it needs no rebinding because it reads the position
            // from the holder.
            viewHolder.tv_seller_name.setOnClickListener(onOneClick);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProtocolData.FavoriteSellerData item = getItem(position);

        // Populate the data into the template view using the data object

        Utility.setTextSafety(viewHolder.tv_seller_name, item.getSellerListSellerId());

        // Counts filled thumbnail slots; slots from this index onward are hidden afterwards.
        int iv_seller_items_idx = 0;
        ProtocolData.FavoriteSellerData.Detail detail = item.getDetail();
        if (detail != null) {
            Utility.setTextSafety(viewHolder.tv_seller_item_num, String.format(formatRecord, detail.getTotal()));
            List<ProtocolData.FavoriteSellerData.Item> itemList = detail.getItemList();
            // A null or empty list fills no slot, leaving all four to the hiding loop.
            if (itemList != null && !itemList.isEmpty()) {
                for (ProtocolData.FavoriteSellerData.Item newItem : itemList) {
                    MyGlide.load(MyGlide.TYPE.RECT, newItem.getImg(), viewHolder.iv_seller_items[iv_seller_items_idx]);
                    viewHolder.iv_seller_items[iv_seller_items_idx].setVisibility(View.VISIBLE);
                    viewHolder.rl_seller_items[iv_seller_items_idx].setTag(newItem.getPid());
                    // Thumbnail listeners are set on every bind because the number of filled slots
                    // varies from seller to seller.
                    viewHolder.rl_seller_items[iv_seller_items_idx].setOnClickListener(onOneClick);
                    iv_seller_items_idx++;
                }
            }
        } else {
            // With no detail the count line shows 0 instead of keeping the text of the seller this
            // row last showed.
            Utility.setTextSafety(viewHolder.tv_seller_item_num, String.format(formatRecord, 0));
        }
        // A reused row may have shown more thumbnails before; hiding the rest and removing their
        // listeners keeps earlier products from showing or reacting to taps. With two items, slots
        // 2 and 3 go GONE.
        for (int i = iv_seller_items_idx; i < MAX_ITEMS; ++i) {
            viewHolder.iv_seller_items[i].setVisibility(View.GONE);
            viewHolder.rl_seller_items[i].setOnClickListener(null);
        }
        // Set after binding; the name click handler depends on it to resolve the current seller.
        viewHolder.mPosition = position;
        // Return the completed view to render on screen
        return convertView;
    }

    private void goTargetView(String auctionId) {
        BusProvider.postOnMain(new GotoShopItemDetailEvent.EventBuilder().setAuctionID(auctionId).build());
    }
}
