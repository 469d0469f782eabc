/*
 * Hosts the mail address screens in one content container, starting with the address list and
 * swapping in the form for a new address when the add text is tapped. It implements the listener
 * interfaces of both fragments, so they reach it for result dialogs, toasts and network checks;
 * they also call its title and add-button methods directly. finishVerify shows a dialog whose
 * close button ends the activity.
 */
package tw.com.dalbevik.buy4u.activities.mailaddress;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import tw.com.dalbevik.buy4u.BaseActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;

public class ActivityMailAddressManagement extends BaseActivity implements FragmentMailAddressForm.FragmentMailAddressListener, FragmentMailAddressList.FragmentMailAddressListener {

    //===    Widget    ===
    private TextView tvMailAddressTitle;
    private TextView tvMailAddressNew;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailaddressmanagement);
        init();
    }

    private void init() {
        initLayout();
        loadFragment(new FragmentMailAddressList(), R.id.mailaddress_contentlayout, null);
    }

    private void initLayout() {
        tvMailAddressTitle = (TextView) findViewById(R.id.tv_mailaddress_title);
        tvMailAddressNew = (TextView) findViewById(R.id.tv_mailaddress_new);
        tvMailAddressNew.setOnClickListener(newAddressListener);
    }

    OnOneClickListener newAddressListener = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("TYPE", 1);
            // The new-address form is opened with TYPE 1, while the list opens the same form with
            // TYPE 2 and the clicked entry under DATA.
            loadFragment(new FragmentMailAddressForm(), R.id.mailaddress_contentlayout, intent);
        }
    };

    public String getPageTitle() {
        return tvMailAddressTitle.getText().toString();
    }

    public void setPageTitle(String title) {
        // The title is parsed as HTML, so markup in it is rendered and a literal & or < must be
        // escaped.
        tvMailAddressTitle.setText(Html.fromHtml(title));
    }

    public void showAddButton(boolean show) {
        if (show) {
            tvMailAddressNew.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the add button's space in the layout.
            tvMailAddressNew.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void finishVerify(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.push_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /*
         * 偵測使用者按下實體上的"返回"按鍵
         */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back ends the activity whichever fragment is showing; the default key handling still
            // runs afterwards.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showMessage(int resId) {
        showAlertToast(resId);
    }

    @Override
    public void showMessage(String msg) {
        showAlertToast(msg);
    }

    @Override
    public boolean hasNetwork(String who) {
        // Delegates to the base activity's network check, tagged with the caller's request code.
        return isNetworkAvailable(true, who);
    }

}
