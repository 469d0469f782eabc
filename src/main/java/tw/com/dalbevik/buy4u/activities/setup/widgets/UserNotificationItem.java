/*
 * Card view for one selectable option row. It inflates the deposit item layout, and callers drive
 * it through select for the checkbox state, setMsg for the message visibility, and setContent for
 * the checkbox label.
 */
package tw.com.dalbevik.buy4u.activities.setup.widgets;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.TextView;

import tw.com.dalbevik.buy4u.R;

public class UserNotificationItem extends CardView {
    public Widget widget;

    public class Widget {
        public CheckBox Selected = (CheckBox) findViewById(R.id.view_item_deposit_selected);
        public TextView Msg = (TextView) findViewById(R.id.view_item_deposit_msg);
    }

    public UserNotificationItem(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_item_deposit, this);
        this.widget = new Widget();
    }

    public void select(boolean sel) {
        widget.Selected.setChecked(sel);
    }

    public void setMsg(boolean show) {
        if (show) {
            widget.Msg.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the hidden message keeps its space and the card
            // height does not change.
            widget.Msg.setVisibility(INVISIBLE);
        }
    }

    public void setContent(String str) {
        this.widget.Selected.setText(str);
    }
}
