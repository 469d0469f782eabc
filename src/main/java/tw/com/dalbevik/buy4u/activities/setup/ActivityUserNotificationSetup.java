/*
 * Screen for the user's notification settings, laid out with the same activity_user_notification
 * layout as the list screen. It titles itself from page_user_4 and hosts
 * FragmentUserNotificationSetupV2 in the fragment container. The fragment is added only when the
 * container is empty, so recreation keeps the restored instance. The bottom bar and the back key
 * both end the activity directly.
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
import tw.com.dalbevik.buy4u.fragment.FragmentUserNotificationSetupV2;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;

public class ActivityUserNotificationSetup extends BaseActivity
        implements FragmentUserNotificationSetupV2.FragmentUserNotificationSetupListener{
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
        tvDepositTitle.setText(getResources().getString(R.string.page_user_4));
        rl_bottom_save = (RelativeLayout) findViewById(R.id.rl_bottom_save);
        rl_bottom_save.setOnClickListener(back);
        // Non-null here means the fragment came back from saved state, and adding it again would
        // put a duplicate on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_layout) != null) {
            return;
        }
        android.support.v4.app.FragmentTransaction
                fragmenttransaction = getSupportFragmentManager().beginTransaction();
        fragmenttransaction.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Tagged with the current back-stack count as a string; on a fresh start this is "0".
        fragmenttransaction.add(R.id.fragment_layout, new FragmentUserNotificationSetupV2(), Integer.toString(getSupportFragmentManager().getBackStackEntryCount()));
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
