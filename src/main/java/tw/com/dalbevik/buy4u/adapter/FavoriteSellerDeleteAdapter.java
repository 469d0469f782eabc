/*
 * Shows favorite sellers in a ListView with a delete button on each row, plus the seller id, a
 * count line and up to four thumbnails. getView builds or reuses rows through a ViewHolder stored
 * in the row's tag and writes the row's position into that holder. Pressing delete looks up the
 * item by that position and opens a DialogDeleteConfirm; only OK posts a
 * DeleteFavoriteSellerEvent, and both buttons dismiss the dialog. The context given to the
 * constructor must be a MainActivity, because the dialog is shown on its support fragment manager.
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
import tw.com.dalbevik.buy4u.busevent.DeleteFavoriteSellerEvent;
import tw.com.dalbevik.buy4u.fragment.DialogDeleteConfirm;
import tw.com.dalbevik.buy4u.utility.MyGlide;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class FavoriteSellerDeleteAdapter extends ArrayAdapter<ProtocolData.FavoriteSellerData> {

    /**
     * Only btn_delete is wired to this listener; its tag is the row's ViewHolder.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.btn_delete: {
                    ViewHolder viewHolder = (ViewHolder) v.getTag();
                    // mPosition is the latest position bound to this recycled row; a null item
                    // opens no dialog.
                    ProtocolData.FavoriteSellerData item = getItem(viewHolder.mPosition);
                    if (item != null)
                        doDeleteConfirmDialog(item);
                    break;
                }
            }
        }
    };
    /**
     * Used as the fragment tag when the confirm dialog is shown.
     */
    private static final String TAG = FavoriteSellerDeleteAdapter.class.getSimpleName();
    private String formatRecord;

    private static class ViewHolder {
        public int mPosition;
        ImageView[] iv_seller_items;
        View[] rl_seller_items;
        TextView tv_seller_name;
        TextView tv_seller_item_num;
        View btn_delete;
    }

    private static final int MAX_ITEMS = 4;
    /**
     * Kept for the cast to MainActivity in doDeleteConfirmDialog.
     */
    private Context mContext;

    public FavoriteSellerDeleteAdapter(Context context, List<ProtocolData.FavoriteSellerData> sellerDataList) {
        super(context, R.layout.list_favorite_seller_delete, sellerDataList);
        mContext = context;
        formatRecord = mContext.getResources().getString(R.string.page_favorite_11);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder; // view lookup cache stored in tag
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_favorite_seller_delete, parent, false);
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
            viewHolder.btn_delete = convertView.findViewById(R.id.btn_delete);
            // Wired once per inflated row; because the tag is the holder, the same listener serves
            // whichever seller the row shows now.
            viewHolder.btn_delete.setOnClickListener(onOneClick);
            viewHolder.btn_delete.setTag(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProtocolData.FavoriteSellerData item = getItem(position);

        // Populate the data into the template view using the data object

        Utility.setTextSafety(viewHolder.tv_seller_name, item.getSellerListSellerId());

        // Number of thumbnail slots filled; the loop below hides the remaining ones.
        int iv_seller_items_idx = 0;
        ProtocolData.FavoriteSellerData.Detail detail = item.getDetail();
        if (detail != null) {
            Utility.setTextSafety(viewHolder.tv_seller_item_num, String.format(formatRecord, detail.getTotal()));
            List<ProtocolData.FavoriteSellerData.Item> itemList = detail.getItemList();
            if (itemList != null && !itemList.isEmpty()) {
                for (ProtocolData.FavoriteSellerData.Item newItem : itemList) {
                    MyGlide.load(MyGlide.TYPE.RECT, newItem.getImg(), viewHolder.iv_seller_items[iv_seller_items_idx]);
                    viewHolder.iv_seller_items[iv_seller_items_idx].setVisibility(View.VISIBLE);
                    viewHolder.rl_seller_items[iv_seller_items_idx].setTag(newItem.getPid());
                    iv_seller_items_idx++;
                }
            }
        } else {
            // The count falls back to 0 so a recycled row does not keep the previous seller's
            // count.
            Utility.setTextSafety(viewHolder.tv_seller_item_num, String.format(formatRecord, 0));
        }
        // Slots from the filled count up to MAX_ITEMS are hidden, so one item hides slots 1 to 3
        // and a recycled row drops thumbnails left from an earlier seller.
        for (int i = iv_seller_items_idx; i < MAX_ITEMS; ++i) {
            viewHolder.iv_seller_items[i].setVisibility(View.GONE);
        }
        // Updated last so the delete listener resolves the seller currently shown.
        viewHolder.mPosition = position;
        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Builds a new dialog on each press; the listener captures the item, so the event names the
     * seller that was pressed even if the row is rebound while the dialog is open.
     */
    private void doDeleteConfirmDialog(final ProtocolData.FavoriteSellerData favoriteShopItemData) {
        final DialogDeleteConfirm dialogFragment = DialogDeleteConfirm.newInstance();
        dialogFragment.setDialogListener(new DialogDeleteConfirm.OnDialogDeleteConfirmListener() {

            @Override
            public void onOK() {

                // getSellerListId goes in as the seller id, and getSellerListSellerId, the value
                // shown as the row's name, goes in as the second id.
                BusProvider.postOnMain(
                        new DeleteFavoriteSellerEvent.EventBuilder()
                                .setSellerId(favoriteShopItemData.getSellerListId())
                                .setSellerYahooId(favoriteShopItemData.getSellerListSellerId())
                                .build());

                dialogFragment.dismiss();
            }

            @Override
            public void onCancel() {
                dialogFragment.dismiss();
            }
        });
        // A context that is not a MainActivity makes this cast throw ClassCastException.
        dialogFragment.show(((MainActivity) mContext).getSupportFragmentManager(), TAG);
    }
}
