/*
 * Hosts the phone-number verification fragment and acts as its listener. The fragment reports
 * messages, asks about the network and signals the end of verification through these callbacks.
 * The activity answers with toasts, the base network check and a closing dialog.
 */
package tw.com.dalbevik.buy4u;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import tw.com.dalbevik.buy4u.fragment.FragmentInputPhone;

/**
 * Hosts FragmentInputPhone: the member changes the phone number and verifies it with the SMS code.
 */
public class MemberVerifyActivity extends BaseActivity implements FragmentInputPhone.FragmentInputPhoneListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_verify);
        // This runs only on a fresh start; after a restore the fragment manager brings the
        // fragment back, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.verify_contentlayout, FragmentInputPhone.newInstance())
                    .commit();
        }
    }

    @Override
    public void finishVerify(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(msg);
        // Closing the dialog also closes the activity.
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
    public void showMessage(int resId) {
        showAlertToast(resId);
    }

    @Override
    public void showMessage(String msg) {
        showAlertToast(msg);
    }

    @Override
    public boolean hasNetwork(String who) {
        // Passing true asks the base check to show its message when there is no network, with who
        // passed along as the callback name.
        return isNetworkAvailable(true, who);
    }
}
