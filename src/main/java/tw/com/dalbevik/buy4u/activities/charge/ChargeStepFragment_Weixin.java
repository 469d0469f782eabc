/*
 * Builds the Weixin recharge guide as three step rows on the base charge-step fragment: download
 * the app, open it with picture guides, then fill in a transfer form. onCreateView lets the base
 * class build its view, sets the description from the stored app config, then calls loadSteps to
 * add the rows in order. Each row's tap behavior is a StepItem.Action field. The download and
 * fallback URLs are read from MySharedPreferences when tapped.
 */
package tw.com.dalbevik.buy4u.activities.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.activities.charge.widgets.ActivityTransferForm;
import tw.com.dalbevik.buy4u.activities.charge.widgets.StepItem;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

public class ChargeStepFragment_Weixin extends BaseChargeStepFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        // Unlike the Alipay and Taobao fragments, the description text comes from the stored
        // config rather than a string resource.
        setDescription(MySharedPreferences.getAppConfigData().getWeixinInfo());
        loadSteps();
        return view;
    }

    @Override
    protected void loadSteps() {
        // The order of these calls is the order the step rows are added in.
        setStep1();
        setStep2();
        setStep3();
    }

    StepItem.Action step1 = new StepItem.Action() {
        @Override
        public void run() {
            showDownloadDialog();
        }
    };

    private void setStep1(){
        addStepView(R.array.weixin_chargestep1,step1);
    }

    StepItem.Action step2 = new StepItem.Action() {
        @Override
        public void run() {
            String packageName = "com.tencent.mm";
            // getLaunchIntentForPackage returns null when no app with this package name is
            // installed or it has no launcher entry. In that case the configured not-installed URL
            // is opened instead.
            final Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                startActivity(intent);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(MySharedPreferences.getAppConfigData().getWeixinTransferStep2().getAndroidStep2().getNotInstalled()));
                startActivity(i);
            }
        }
    };
    private void setStep2() {
        // This row carries the app icon and a guide action labeled with the second guides_type
        // entry, which shows the four guide images in the listed order.
        addStepView(R.array.weixin_chargestep2,step2, R.mipmap.weixin_app_icon)
                .addActionText(getResources().getStringArray(R.array.guides_type)[1],new int[]{
                        R.mipmap.weixin_guide_1,
                        R.mipmap.weixin_guide_2,
                        R.mipmap.weixin_guide_3,
                        R.mipmap.weixin_guide_4
                });

    }

    StepItem.Action step3 = new StepItem.Action() {
        @Override
        public void run() {
            Intent intent = new Intent(getContext(),ActivityTransferForm.class);
            // FORMTYPE is 1 here, while the Alipay fragment passes 2 to the same form activity.
            intent.putExtra("FORMTYPE",1);
            startActivity(intent);
        }
    };
    private void setStep3() {
        addStepView(R.array.weixin_chargestep3,step3,null);
    }

    private void showDownloadDialog () {
        // chargedownload_dialog must hold at least four strings, read by index 0 to 3 as title,
        // message, confirm label and cancel label.
        String[] txt = getResources().getStringArray(R.array.chargedownload_dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(txt[0])
                .setMessage(txt[1])
                .setPositiveButton(txt[2], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming opens the configured Weixin download URL and then toasts the
                        // first system_message entry. Cancelling only closes the dialog.
                        gotoWeb(MySharedPreferences.getAppConfigData().getWeixinTransferStep1Url());
                        showTMsg(getResources().getStringArray(R.array.system_message)[0]);
                    }
                }).setNegativeButton(txt[3], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        }).show();
    }



}
