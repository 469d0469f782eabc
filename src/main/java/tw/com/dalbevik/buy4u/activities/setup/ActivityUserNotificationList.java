/*
 * Screen that shows the user's notification list. It sets the title from page_user_3, makes the
 * bottom bar close the screen, and puts FragmentUserNotificationListV2 into the fragment
 * container. The fragment is added only on a fresh start; after recreation the restored one is
 * kept. Both the bottom bar and the back key finish the activity rather than popping the fragment
 * back stack.
 */
package tw.com.dalbevik.buy4u.activities.setup;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tw.com.dalbevik.buy4u.BaseActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.fragment.FragmentUserNotificationListV2;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;

public class ActivityUserNotificationList extends BaseActivity
        implements FragmentUserNotificationListV2.FragmentUserNotificationListListener{
    private RelativeLayout rl_bottom_save;
    private TextView tvDepositTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notification);
        initLayout();

    }

    private void initLayout() {
        tvDepositTitle = (TextView) findViewById(R.id.tv_deposit_title);
        tvDepositTitle.setText(getResources().getString(R.string.page_user_3));
        rl_bottom_save = (RelativeLayout) findViewById(R.id.rl_bottom_save);
        rl_bottom_save.setOnClickListener(back);
        // A fragment already in the container means it was restored from saved state, and adding
        // another would stack a second copy over it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_layout) != null) {
            return;
        }
        android.support.v4.app.FragmentTransaction
                fragmenttransaction = getSupportFragmentManager().beginTransaction();
        fragmenttransaction.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The tag is the back-stack entry count as text, for example "0" when nothing has been
        // pushed yet.
        fragmenttransaction.add(R.id.fragment_layout, new FragmentUserNotificationListV2(), Integer.toString(getSupportFragmentManager().getBackStackEntryCount()));
        fragmenttransaction.addToBackStack(null);
        fragmenttransaction.commit();
    }
    protected OnOneClickListener back = new OnOneClickListener(){
        @Override
        public void onOneClick(View v) {
            finish();
        }
    };
    /**
     * The back key finishes the activity; false reports the event as not consumed. Other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return false;
    }
}
