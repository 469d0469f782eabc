/*
 * Runs the charge flow for one payment type, chosen by the int extra CHARGE_TYPE (TAOBAO, WEIXIN
 * or ALIPAY). onCreate calls init, which sets the title, icon and step fragment for that type and
 * records the type in TYPE. On each onResume for a type other than TAOBAO, apiGetMatrixRecord
 * fetches records through Retrofit under a progress dialog. A record whose method matches TYPE
 * replaces the step fragment with an AuditFragment filled with that record's details. Every
 * fragment goes into R.id.ll_container through setFragment.
 */
package tw.com.dalbevik.buy4u.activities.charge;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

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
import tw.com.dalbevik.buy4u.utility.Utility;

public class ActivityCharge extends BaseActivity {

    /**
     * Intent extra key, read again in onResume, initLayout, gotoAuditPage and the API callback.
     */
    public static final String CHARGE_TYPE = "CHARGE_TYPE";

    public static final int TAOBAO = 1;
    public static final int WEIXIN = 2;
    public static final int ALIPAY = 3;

    public static final int GOTOAUDIT = 1;
    public static final int GOTOCHARGE = 2;

    protected Resources Res;
    protected Activity mActivity;

    protected ImageView tv_charge_title_icon;
    protected TextView tv_charge_title;
    protected RelativeLayout rl_bottom_save;
    /**
     * Payment type read from the extras in init; it stays 0 when the intent has no extras.
     */
    protected int TYPE = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        mActivity = this;
        init();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen re-queries the records and can
        // switch to the audit page; TAOBAO never queries.
        if(getIntent().getExtras().getInt(CHARGE_TYPE) != TAOBAO) {
            showProgressDialog("", "");
            apiGetMatrixRecord();
        }
    }

    protected void init() {
        Res = getResources();

        // initLayout runs before TYPE is set, so it reads the type straight from the intent.
        initLayout();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            TYPE = bundle.getInt(CHARGE_TYPE);
        }

    }

    private void initLayout() {
        tv_charge_title_icon = (ImageView) findViewById(R.id.tv_charge_title_icon);
        tv_charge_title = (TextView) findViewById(R.id.tv_charge_title);

        rl_bottom_save = (RelativeLayout) findViewById(R.id.rl_bottom_save);
        rl_bottom_save.setOnClickListener(back);

        switch (getIntent().getExtras().getInt(CHARGE_TYPE)) {
            case TAOBAO:
                tv_charge_title_icon.setImageResource(R.mipmap.taobao_icon);
                tv_charge_title.setText(R.string.mem_deposit_taobao);
                setFragment(new ChargeStepFragment_Taobao(), null);
                break;
            case WEIXIN:
                tv_charge_title_icon.setImageResource(R.mipmap.weixin_icon);
                tv_charge_title.setText(R.string.mem_deposit_wechat);
                setFragment(new ChargeStepFragment_Weixin(), null);
                break;
            case ALIPAY:
                tv_charge_title_icon.setImageResource(R.mipmap.alipay_icon);
                tv_charge_title.setText(R.string.mem_deposit_alipay);
                setFragment(new ChargeStepFragment_Alipay(), null);
                break;
        }
    }

    private void setFragment(Fragment fragment, Bundle bundle) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        if (bundle != null){
            fragment.setArguments(bundle);
        }

        // commitAllowingStateLoss lets the swap go ahead even when it comes from a network
        // callback after state is saved; the change is then lost if the activity is recreated.
        fragmentManager.beginTransaction()
                .replace(R.id.ll_container, fragment)
                .commitAllowingStateLoss();
    }

    protected OnOneClickListener back = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            finish();
        }
    };

    private void gotoAuditPage(String submittime, String account, String money, String audittime) {
        String[] txt = null;

        // Only WEIXIN and ALIPAY choose a string array, and the API callback calls this method
        // only for those two types.
        switch (getIntent().getExtras().getInt(CHARGE_TYPE)) {
            case WEIXIN:
                txt = getResources().getStringArray(R.array.mem_deposit_audit_weixin);
                break;
            case ALIPAY:
                txt = getResources().getStringArray(R.array.mem_deposit_audit_alipay);
                break;
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(txt[0]);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.color_f13701));
        // setSpan's end is exclusive, so three characters are coloured, from the fourth-last up to
        // but not including the last; in a 10-character title that is indices 6 to 8.
        sb.setSpan(fcs, sb.length() - 4, sb.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tv_charge_title.setText(sb);

        Bundle bundle = new Bundle();
        // The whole array is passed on; AuditFragment uses indices 1 to 5, while index 0 became
        // the activity title above.
        bundle.putStringArray(AuditFragment.TITLE, txt);
        // The order must match AuditFragment, which reads submit time, account, amount and audit
        // time at DATA indices 0 to 3.
        bundle.putStringArray(AuditFragment.DATA, new String[]{submittime, account, money, audittime});
        setFragment(new AuditFragment(), bundle);
    }

    /**
     * Called from onResume, which has already shown the progress dialog; each branch of the
     * callback dismisses it.
     */
    public void apiGetMatrixRecord() {
        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message<List<ProtocolData.GetMatrixRecord>>> call = buy4uService.getMatrixRecord(new DataPack.GetMatrixRecord());
        call.enqueue(new RestCallback<ProtocolData.Message<List<ProtocolData.GetMatrixRecord>>>() {
            @Override
            public void onResponse(Call<ProtocolData.Message<List<ProtocolData.GetMatrixRecord>>> call, Response<ProtocolData.Message<List<ProtocolData.GetMatrixRecord>>> response) {
                if (!response.isSuccessful()) {
                    try {
                        // A non-successful HTTP reply passes its error body and the api_fail text
                        // to toastErrorMessage; reading the body can throw IOException, which is
                        // only logged.
                        toastErrorMessage(mActivity, response.errorBody().string(), getResources().getString(R.string.api_fail));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    dismissProgressDialog(0L);
                } else {
                    // Records are examined only when the body reports success with result 1; any
                    // other outcome just closes the dialog.
                    if(response.body().isSuccess()) {
                        switch (response.body().getResult()) {
                            case 1:
                                List<ProtocolData.GetMatrixRecord> getMatrixRecordList = response.body().getBody();
                                if (getMatrixRecordList != null) {
                                    // Each record with a matching method calls gotoAuditPage and
                                    // replaces the fragment again, so the last matching record in
                                    // the list is the one shown.
                                    for (int i = 0; i < getMatrixRecordList.size(); i++) {
                                        ProtocolData.GetMatrixRecord record = getMatrixRecordList.get(i);
                                        // The method label is compared with the exact strings the
                                        // code pairs with WEIXIN and ALIPAY; records matching
                                        // neither are skipped.
                                        switch (record.getMatrixrecordMethod()) {
                                            case "微信":
                                                if (TYPE == WEIXIN) {
                                                    // Submit time is converted from UTC to local time,
                                                    // while the audit time is the record's date and time
                                                    // joined by a space.
                                                    gotoAuditPage(Utility.UTCToLocalTime(record.getMatrixrecordCreatedate()), record.getMatrixrecordName(),
                                                            record.getMatrixrecordPrice(), record.getMatrixrecordDate() + " " + record.getMatrixrecordTime());
                                                } else if (getIntent().getExtras().getInt(CHARGE_TYPE) == WEIXIN) {
                                                    setFragment(new ChargeStepFragment_Weixin(), null);
                                                }
                                                break;
                                            case "支付宝":
                                                if (TYPE == ALIPAY) {
                                                    gotoAuditPage(Utility.UTCToLocalTime(record.getMatrixrecordCreatedate()), record.getMatrixrecordName(),
                                                            record.getMatrixrecordPrice(), record.getMatrixrecordDate() + " " + record.getMatrixrecordTime());
                                                } else if (getIntent().getExtras().getInt(CHARGE_TYPE) == ALIPAY) {
                                                    setFragment(new ChargeStepFragment_Alipay(), null);
                                                }
                                                break;
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    dismissProgressDialog(0L);
                }

            }

            @Override
            public void onFailure(Call<ProtocolData.Message<List<ProtocolData.GetMatrixRecord>>> call, Throwable t) {
                // With no reply at all, the throwable and the api_fail text go to
                // toastErrorMessage before the dialog closes.
                toastErrorMessage(mActivity, t, getResources().getString(R.string.api_fail));
                dismissProgressDialog(0L);
            }
        });
    }

}
