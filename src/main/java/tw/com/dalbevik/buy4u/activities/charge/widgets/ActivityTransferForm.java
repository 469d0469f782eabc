/*
 * Collects a transfer's payer account, amount, date and time, checks that none is blank, and sends
 * them with the method label in one create-record call. The int extra FORMTYPE picks the channel:
 * 1 gives the Weixin label, title and hint, and any other value, or no extra, gives Alipay. A
 * progress dialog covers the request. On success the activity finishes; otherwise the error body,
 * the service messages or the failure are shown and the form stays open for another try.
 */
package tw.com.dalbevik.buy4u.activities.charge.widgets;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.BaseActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;

/**
 * Form for a Weixin (FORMTYPE 1) or Alipay (FORMTYPE 2) transfer: the payer's account, the amount,
 * and the date and time of the transfer, sent as a MatrixCode record for the service to audit.
 * It finishes once the record is accepted, and ActivityCharge then shows the audit page.
 */
public class ActivityTransferForm extends BaseActivity {

    /**
     * Intent extra key for the channel, read as an int.
     */
    private static final String FORMTYPE = "FORMTYPE";
    private static final int WEIXIN = 1;
    private static final int ALIPAY = 2;

    private EditText et_transfer_account;
    private EditText et_transfer_money;
    private EditText et_transfer_date;
    private EditText et_transfer_time;

    /**
     * The method label of the record; ActivityCharge matches records by these exact labels.
     */
    private String Method;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_form);

        TextView tv_transfer_title = (TextView) findViewById(R.id.tv_transfer_title);
        et_transfer_account = (EditText) findViewById(R.id.et_transfer_account);
        et_transfer_money = (EditText) findViewById(R.id.et_transfer_money);
        et_transfer_date = (EditText) findViewById(R.id.et_transfer_date);
        et_transfer_time = (EditText) findViewById(R.id.et_transfer_time);

        // Entry 3 of the audit titles names the account of this channel.
        String[] txt;
        // The default is ALIPAY, so an extra of 2, of 5 or no extra at all leads to the Alipay
        // branch; only exactly 1 picks Weixin.
        if (getIntent().getIntExtra(FORMTYPE, ALIPAY) == WEIXIN) {
            Method = "微信";
            tv_transfer_title.setText(R.string.mem_deposit_wechat);
            txt = getResources().getStringArray(R.array.mem_deposit_audit_weixin);
        } else {
            Method = "支付宝";
            tv_transfer_title.setText(R.string.mem_deposit_alipay);
            txt = getResources().getStringArray(R.array.mem_deposit_audit_alipay);
        }
        // Relies on both string arrays holding at least four entries.
        et_transfer_account.setHint(txt[3]);

        findViewById(R.id.btn_transfer_submit).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                hideKeyboard();
                submit();
            }
        });
        // The bottom bar leaves without sending, and nothing typed is kept.
        findViewById(R.id.rl_bottom_save).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                finish();
            }
        });
    }

    private void submit() {
        String account = et_transfer_account.getText().toString().trim();
        String money = et_transfer_money.getText().toString().trim();
        String date = et_transfer_date.getText().toString().trim();
        String time = et_transfer_time.getText().toString().trim();
        // Fields are trimmed first, so a value of only spaces counts as empty; the amount, date
        // and time get no format check here.
        if (account.isEmpty() || money.isEmpty() || date.isEmpty() || time.isEmpty()) {
            showTMsg(getResources().getString(R.string.transfer_form_incomplete));
            return;
        }
        apiCreateMatrixRecord(account, money, date, time);
    }

    private void apiCreateMatrixRecord(String account, String money, String date, String time) {
        // The dialog is dismissed in both onResponse and onFailure, so every outcome of the call
        // closes it.
        showProgressDialog("", getResources().getString(R.string.requesting));
        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message<ProtocolData.CreateMatrixRecord>> call =
                buy4uService.createMatrixRecord(new DataPack.CreateMatrixRecord(Method, account, money, date, time));
        call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.CreateMatrixRecord>>() {
            @Override
            public void onResponse(Call<ProtocolData.Message<ProtocolData.CreateMatrixRecord>> call, Response<ProtocolData.Message<ProtocolData.CreateMatrixRecord>> response) {
                dismissProgressDialog(0);
                // For a non-2xx status the raw error body text goes to toastErrorMessage with
                // api_fail as the fallback; an IOException while reading the body is only printed.
                if (!response.isSuccessful()) {
                    try {
                        toastErrorMessage(ActivityTransferForm.this, response.errorBody().string(), getResources().getString(R.string.api_fail));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // An HTTP success can still carry isSuccess false; only a true flag counts as
                // recorded and closes the form.
                if (response.body().isSuccess()) {
                    showTMsg(getResources().getString(R.string.alipay_done));
                    finish();
                    return;
                }
                // Each message the service returned is shown as its own toast, and the form stays
                // open.
                for (String msg : response.body().getMessage()) {
                    showAlertToast(msg);
                }
            }

            @Override
            public void onFailure(Call<ProtocolData.Message<ProtocolData.CreateMatrixRecord>> call, Throwable t) {
                // Network and conversion failures end here, and the throwable itself goes to
                // toastErrorMessage.
                dismissProgressDialog(0);
                toastErrorMessage(ActivityTransferForm.this, t, getResources().getString(R.string.api_fail));
            }
        });
    }
}
