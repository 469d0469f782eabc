/*
 * Builds the Taobao recharge guide as four step rows and runs the two server calls behind them.
 * Steps 1 and 3 open configured web pages. Steps 2 and 4 each hold a text bar whose submit button
 * checks the input length: step 2 then sends the text through apiRequestStep1, and step 4 shows a
 * waiting dialog built to run apiRequestStep2. Both requests use Retrofit's enqueue, and their
 * error paths check isAdded before touching resources. The reply to each call picks the dialog
 * shown next: either a prompt leading back to step 3's page, or a success or failure summary of
 * the charge.
 */
package tw.com.dalbevik.buy4u.activities.charge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.activities.balance.BalanceRecordActivity;
import tw.com.dalbevik.buy4u.activities.charge.widgets.StepItem;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.view.ResultDialog;
import tw.com.dalbevik.buy4u.view.WaitingDialog;

public class ChargeStepFragment_Taobao extends BaseChargeStepFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        setDescription(R.string.taobao_description);
        loadSteps();
        return view;
    }

    @Override
    protected void loadSteps() {
        // The calls run in order, so the rows appear as steps 1 to 4.
        setStep1();
        setStep2();
        setStep3();
        setStep4();
    }

    StepItem.Action step1 = new StepItem.Action() {
        @Override
        public void run() {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The URL is read from the stored app config when the row is tapped, not when the step
            // is built.
            i.setData(Uri.parse(MySharedPreferences.getAppConfigData().getTaobaoRechargeStep1Url()));
            startActivity(i);
        }
    };

    private void setStep1() {
        addStepView(R.array.taobao_chargestep1,step1)
                .addActionText(getResources().getStringArray(R.array.guides_type)[0],new int[]{R.mipmap.taobao_guide_1});
    }

    private void setStep2() {
        // The bar is inflated with a null parent so addStepView can place it inside the row. Each
        // call inflates its own bar, so steps 2 and 4 keep separate inputs.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_edittext_bar,null);
        final EditText etInput = view.findViewById(R.id.editbar_input);
        Button btnSubmit = view.findViewById(R.id.editbar_submit);
        btnSubmit.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                hideKeyboard(getActivity());
                // A non-null result is an error text to toast. A null result means the input
                // passed and is sent as the order to apiRequestStep1.
                String check = checkForm(etInput.getText().toString());
                if(check!=null)
                    showTMsg(check);
                else
                    apiRequestStep1(etInput.getText().toString());
            }
        });
        // No action is passed because the row is used through its embedded submit bar.
        addStepView(R.array.taobao_chargestep2,null,new View[]{view});
    }

    StepItem.Action step3 = new StepItem.Action() {
        @Override
        public void run() {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(MySharedPreferences.getAppConfigData().getTaobaoRechargeStep3Url()));
            startActivity(i);
        }
    };

    private void setStep3() {
        addStepView(R.array.taobao_chargestep3,step3)
                .addActionText(getResources().getStringArray(R.array.guides_type)[0],new int[]{R.mipmap.taobao_guide_2});
    }

    private void setStep4() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_edittext_bar,null);
        final EditText etInput = view.findViewById(R.id.editbar_input);
        Button btnSubmit = view.findViewById(R.id.editbar_submit);
        btnSubmit.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                hideKeyboard(getActivity());
                // This is the same check as in step 2, but valid text opens the waiting dialog
                // instead of being sent directly.
                String check = checkForm(etInput.getText().toString());
                if(check!=null)
                    showTMsg(check);
                else
                    showChargeLoadingDialog(etInput.getText().toString());
            }
        });
        addStepView(R.array.taobao_chargestep4,null,new View[]{view});
    }

    /**
     * Returns an error text or null, testing length only. An empty string passes, 20 characters
     * pass, and 21 characters return the first form_checkerror_message entry.
     */
    private String checkForm(String input) {
        String[] txt = getResources().getStringArray(R.array.form_checkerror_message);
        //input longer than 20 characters
        if(input.length()>20)
            return txt[0];

        return null;
    }

    private void showSubmitResultDialog() {
        // The buttons read their labels out of order: txt[3] labels the positive button, which
        // opens step 3's configured page, and txt[2] labels the negative button, which only closes
        // the dialog.
        String[] txt = getResources().getStringArray(R.array.submitresult_dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(txt[0])
                .setMessage(txt[1])
                .setPositiveButton(txt[3], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoWeb(MySharedPreferences.getAppConfigData().getTaobaoRechargeStep3Url());
                    }
                }).setNegativeButton(txt[2], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        }).show();
    }

    /**
     * The second chargesuccessful_dialog string is a format filled with the order id, amount,
     * balance before and balance after, in that order, and then rendered as HTML. The first button
     * finishes the host activity. The second opens the balance record screen on top of it.
     */
    private void showChargeSuccessfulDialog(String orderid, String money, String before, String after) {
        String[] txt = getResources().getStringArray(R.array.chargesuccessful_dialog);
        final ResultDialog dialog = new ResultDialog(getContext());
        dialog.setTitle(txt[0]);
        dialog.setMessage(Html.fromHtml(String.format(txt[1],orderid,money,before,after)));
        dialog.addButton(txt[2], new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                getActivity().finish();
            }
        });
        dialog.addButton(txt[3], new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                Intent intent = new Intent(getContext(), BalanceRecordActivity.class);
                startActivity(intent);
            }
        });

        dialog.show();
    }
    private void showChargeFailDialog(String order) {
        String[] txt = getResources().getStringArray(R.array.chargefail_dialog);
        final ResultDialog dialog = new ResultDialog(getContext());
        dialog.setTitle(txt[0]);
        // The failure text is a format with one slot, filled with the order entered in step 4. The
        // single button only cancels this dialog.
        dialog.setMessage(String.format(txt[1],order));
        dialog.addButton(txt[2], new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void showChargeLoadingDialog(final String order){
        String[] txt = getResources().getStringArray(R.array.chargeprogress_dialog);
        // order is final so this action can pass it to apiRequestStep2. When the action runs is
        // decided by WaitingDialog.
        WaitingDialog dialog = new WaitingDialog(getContext(), txt[0], txt[1], new WaitingDialog.Action() {
            @Override
            public void run() {
                apiRequestStep2(order);
            }
        });
        dialog.show();
    }
    /**
     * Sends the step 2 text to the service. A successful HTTP reply whose body reports isSuccess
     * opens showSubmitResultDialog. Any other successful reply toasts each server message in turn.
     */
    private void apiRequestStep1(String order) {
        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message<ProtocolData.RequestStep1>> call =
                buy4uService.requestStep1(new DataPack.RequestStep1(order));
        call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.RequestStep1>>() {
            @Override
            public void onResponse(Call<ProtocolData.Message<ProtocolData.RequestStep1>> call, Response<ProtocolData.Message<ProtocolData.RequestStep1>> response) {
                // On an HTTP error, the error body is shown through toastErrorMessage while the
                // fragment is attached. If reading the body throws IOException, only the stack
                // trace is printed and the user sees nothing.
                if (!response.isSuccessful()) {
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        toastErrorMessage(getContext(),response.errorBody().string(),getResources().getString(R.string.api_fail));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                if (response.body().isSuccess()){
                    showSubmitResultDialog();
                    return;
                }

                // An empty message list shows nothing at all.
                List<String> msgList = response.body().getMessage();
                for (String msg : msgList){
                    Toast.makeText(getContext(), msg,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProtocolData.Message<ProtocolData.RequestStep1>> call, Throwable t) {
                // Network and conversion failures arrive here. The toast is skipped once the
                // fragment is detached, because getResources on a detached fragment throws.
                if (isAdded()) {
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
            }
        });
    }
    /**
     * Sends the step 4 order and turns the server's result code into a result dialog.
     */
    private void apiRequestStep2(final String order) {
        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message<ProtocolData.RequestStep2>> call =
                buy4uService.requestStep2(new DataPack.RequestStep2(order));
        call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.RequestStep2>>() {
            @Override
            public void onResponse(Call<ProtocolData.Message<ProtocolData.RequestStep2>> call, Response<ProtocolData.Message<ProtocolData.RequestStep2>> response) {
                if (!response.isSuccessful()) {
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        toastErrorMessage(getContext(),response.errorBody().string(),getResources().getString(R.string.api_fail));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // Result 1 shows the success dialog, using the order price and the balances before
                // and after from the reply body. Result 0 shows the failure dialog. Any other code
                // shows nothing.
                switch (response.body().getResult()){
                    case 1:
                        showChargeSuccessfulDialog(order,response.body().getBody().getOrderPrice(),response.body().getBody().getMemberBalanceBefore(),response.body().getBody().getMemberBalanceAfter());
                        break;
                    case 0:
                        showChargeFailDialog(order);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ProtocolData.Message<ProtocolData.RequestStep2>> call, Throwable t) {
                if (isAdded()) {
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
            }
        });
    }


    /**
     * A progress dialog that counts down. update writes the seconds left into the message and
     * posts itself again one second later on the main looper, then cancels the dialog once the
     * count reaches zero. With timelimit 15, the message shows 15 down to 1, and the tick about 15
     * seconds after start cancels the dialog.
     */
    public class ChargeLoadingDialog extends ProgressDialog {

        private final int timelimit = 15;
        private int time = timelimit;
        private Handler handler = new Handler(Looper.getMainLooper());
        /**
         * A single Runnable instance is kept so that onStop can remove exactly what onStart and
         * update posted.
         */
        private Runnable runnable = this::update;
        private ChargeLoadingDialog dialog;//for call cancel
        /**
         * msg must be a format string with one slot for the seconds left.
         */
        private String Msg;
        public ChargeLoadingDialog(Context context, String title, String msg) {
            super(context);
            dialog = this;
            Msg = msg;
            // The user cannot cancel it, so it closes only when the countdown ends.
            setCancelable(false);
            setTitle(title);
            setMessage(msg);
        }

        private void initLayout(){

        }

        @Override
        public void onStart() {
            super.onStart();
            handler.post(runnable);
        }

        @Override
        protected void onStop() {
            super.onStop();
            // Stopping removes the pending tick. time is not reset, so showing the dialog again
            // resumes from the remaining count.
            handler.removeCallbacks(runnable);
        }

        private void update(){
            // This check comes before formatting, so zero is never displayed.
            if(time<=0) {
                dialog.cancel();
                return;
            }
            setMessage(String.format(Msg,time));
            time--;

            handler.postDelayed(runnable, 1 * 1000);
        }
    }

}
