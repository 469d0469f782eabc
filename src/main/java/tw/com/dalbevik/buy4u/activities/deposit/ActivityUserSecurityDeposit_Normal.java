/*
 * Deposit-option screen for the general list. It shows the NORMAL title, wires the save button and
 * fetches options of type "general", then marks the member's stored level as current. Saving sends
 * the checked option's id as the new member level. On success it posts events that refresh member
 * details and calls updateMsg to move the message marker to the new choice.
 */
package tw.com.dalbevik.buy4u.activities.deposit;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GetMemberDetailEvent;
import tw.com.dalbevik.buy4u.busevent.SlienceUpdateUserDetailEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;

public class ActivityUserSecurityDeposit_Normal extends ActivityUserSecurityDeposit {
    private static final String TAG = ActivityUserSecurityDeposit_Normal.class.getSimpleName();

    /**
     * Holds this activity so the anonymous callbacks can pass it to toastErrorMessage.
     */
    private Context mContext;

    OnOneClickListener saveState = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            doSaveDepositLevel();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The base onCreate must run first, because it binds btn_save and tv_deposit_title, which
        // initType and initLayout use.
        super.onCreate(savedInstanceState);
        mContext = this;
        initType(NORMAL);
        initLayout();

        getDepositList("general");
    }

    /**
     * Being private, this does not replace the base class initLayout; both run, and this one only
     * adds the save handler.
     */
    private void initLayout() {
        btn_save.setOnClickListener(saveState);
    }

    @Override
    protected int getCurrentDeposit() {
        // The level comes from the locally stored member detail and is matched against the option
        // ids from the server.
        return SnappyDBHelper.getMemberDetail().getLevel();
    }

    @Override
    protected void doSaveDepositLevel() {
        if (isNetworkAvailable(true, TAG + "doSaveDepositLevel") == true) {
            showProgressDialog("", getResources().getString(R.string.requesting));

            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();

            // getNewDeposit is read when the request is built, so the choice at click time is
            // sent, or 0 if no row is checked.
            final Call<ProtocolData.Message> call = buy4uService.updateMemberLevel(new DataPack.UpdateMemberLevel(getNewDeposit()));
            call.enqueue(new RestCallback<ProtocolData.Message>() {
                @Override
                public void onResponse(Call<ProtocolData.Message> call, Response<ProtocolData.Message> response) {
                    if (!response.isSuccessful()) {
                        dismissProgressDialog(0);

                        try {
                            toastErrorMessage(mContext, response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        dismissProgressDialog(0);
                        if(response.body().isSuccess()) {
                            showAlertToast(R.string.page_user_25);
                            // Posted after success so member detail is reloaded, which keeps
                            // getCurrentDeposit in step with the saved level.
                            BusProvider.postOnMain(new GetMemberDetailEvent.EventBuilder().build());
                            BusProvider.postOnMain(new SlienceUpdateUserDetailEvent.EventBuilder().build()); //呼叫getMemberDetail時，不顯示"載入中"
                            // Moves the message marker to the row just saved; the selection and
                            // tip already followed the click.
                            updateMsg();
                        }
                        else {
                            List<String> msgList = response.body().getMessage();
                            for (String msg : msgList ) {
                                showAlertToast(msg);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProtocolData.Message> call, Throwable t) {
                    // On a network or conversion failure the error is shown first, then the dialog
                    // is dismissed.
                    toastErrorMessage(mContext, t, getResources().getString(R.string.api_fail));
                    dismissProgressDialog(0);
                }
            });
        }
    }
}
