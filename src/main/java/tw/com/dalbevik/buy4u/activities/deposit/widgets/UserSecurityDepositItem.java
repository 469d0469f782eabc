/*
 * Renders a card that inflates the deposit item layout into itself and exposes its checkbox and
 * message through a Widget holder. The holder looks up its views in its constructor, so it must be
 * created after inflation, as initLayout does. select, setMsg and setContent then change only the
 * checkbox state, the message visibility and the checkbox label.
 */
package tw.com.dalbevik.buy4u.activities.deposit.widgets;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import tw.com.dalbevik.buy4u.R;

public class UserSecurityDepositItem extends CardView {

    public class Widget {
        public CheckBox Selected;
        public TextView Msg;

        Widget() {
            Selected = (CheckBox) findViewById(R.id.view_item_deposit_selected);
            Msg = (TextView) findViewById(R.id.view_item_deposit_msg);
        }
    }

    public Widget widget;

    public UserSecurityDepositItem(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_item_deposit, this);
        widget = new Widget();
    }

    public void select(boolean select) {
        widget.Selected.setChecked(select);
    }

    public void setMsg(boolean select) {
        if (select) {
            widget.Msg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the message's space in the layout, so hiding it does not shift the
            // rest of the card.
            widget.Msg.setVisibility(View.INVISIBLE);
        }
    }

    public void setContent(String content) {
        widget.Selected.setText(content);
    }
}
