/*
 * Card view that shows one mail address entry. It inflates its item layout into itself, fills in
 * the receiver and address, and tags itself with the entry so the entry can be looked up later.
 */
package tw.com.dalbevik.buy4u.activities.mailaddress.widgets;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.widget.TextView;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityMailAddress;

public class MailAddressItem extends CardView {
    public EntityMailAddress.Item entity;
    public Widget widget;
    public Context mContext;
    /**
     * The field initializers call findViewById when a Widget is constructed, so a Widget must be
     * created only after the layout has been inflated into the card.
     */
    public class Widget {
        TextView Receiver = (TextView)findViewById(R.id.mailaddress_receiver);
        TextView Address = (TextView)findViewById(R.id.mailaddress_address);
    }
    public MailAddressItem(Context context, EntityMailAddress.Item entity){
        super(context);
        this.mContext = context;
        this.entity = entity;
        initLayout();
    }
    private void initLayout(){
        LayoutInflater.from(this.mContext).inflate(R.layout.view_item_mailaddress, this);
        this.widget = new Widget();
        // With a null entry the card is inflated but stays empty and untagged.
        if(entity != null){
            widget.Receiver.setText(entity.membername);
            widget.Address.setText(entity.address);
            setTag(entity);
        }
    }
}
