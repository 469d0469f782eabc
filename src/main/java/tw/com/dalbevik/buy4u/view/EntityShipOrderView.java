/*
 * Builds one row of the pending-shipment list from an EntityProductContentList.ListItem. The
 * constructor inflates the row layout into this LinearLayout, Widget then looks up its child
 * views, and setContent copies the item's image, platform, currency, title, won price and packing
 * id into them. setContent can be called again to show another item in the same row, though mItem
 * keeps the constructor's item.
 */
package tw.com.dalbevik.buy4u.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityProductContentList;

/**
 * 待出貨清單 列表項目
 */
public class EntityShipOrderView extends LinearLayout {

    public EntityProductContentList.ListItem mItem;
    public Widget widget;

    public EntityShipOrderView(Context context, EntityProductContentList.ListItem item) {
        super(context);
        mItem = item;
        initLayout();
        setContent(item);
    }

    private void initLayout() {
        // Inflates with this as root and attaches, so the children become part of this view;
        // Widget must be built afterwards because its lookups search this view's tree.
        LayoutInflater.from(getContext()).inflate(R.layout.item_product_order, this);

        widget = new Widget();
    }

    public void setContent(EntityProductContentList.ListItem item) {
        widget.sdvItem.setImageURI(item.Image1);
        widget.tvPlatform.setText(item.aucshiporder_platform);
        widget.tvCurrency.setText(item.aucshiporder_currency);
        widget.tvOrderItem.setText(item.aucorder_title);
        // The won price is placed into the text_yen_value format string resource.
        widget.tvWonBidPrice.setText(String.format(getContext().getResources().getString(R.string.text_yen_value), item.aucshiporder_wonprice));
        widget.tvShipOrderNum.setText(item.aucshiporder_packingid);
    }

    /*======UI widget=================*/
    public class Widget {

        private LinearLayout llContainer;
        private SimpleDraweeView sdvItem;//商品圖像
        private TextView tvPlatform, tvCurrency, tvOrderItem, tvWonBidPrice, tvShipOrderNum;

        /**
         * findViewById here is the enclosing row view's method, so lookups only succeed after the
         * layout is inflated.
         */
        Widget() {
            llContainer = (LinearLayout) findViewById(R.id.llContainer);
            sdvItem = (SimpleDraweeView) findViewById(R.id.sdvItem);
            tvPlatform = (TextView) findViewById(R.id.tvPlatform);
            tvCurrency = (TextView) findViewById(R.id.tvCurrency);
            tvOrderItem = (TextView) findViewById(R.id.tvOrderItem);
            tvWonBidPrice = (TextView) findViewById(R.id.tvWonBidPrice);
            tvShipOrderNum = (TextView) findViewById(R.id.tvShipOrderNum);
        }
    }
}
