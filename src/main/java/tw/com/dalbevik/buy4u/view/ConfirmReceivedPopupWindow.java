/*
 * Shows a dialog where the user picks a satisfaction level from five icons, may type a remark, and
 * sends both for the order id given at construction. Icon clicks go through levelListener and
 * calLevelPoint, which store the level in POINT and redraw all five icons. The confirm button
 * sends the rating from a background thread in doCustomerPoint, whose outcome comes back as a
 * message code to ConfirmReceivedHandler. On success setView relabels the button, and the next
 * press calls the listener and dismisses the dialog.
 */
package tw.com.dalbevik.buy4u.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class ConfirmReceivedPopupWindow extends AlertDialog {

    private Context mcontext;
    private TextView confirm_received_msg;
    /**
     * Five icons in display order; an icon's index plus one is the level calLevelPoint returns for
     * a click on it.
     */
    private ImageView[] confirm_received_lv = new ImageView[5];
    private EditText confirm_received_edit;
    private TextView confirm_received_successful_msg;
    private Button confirm_received_confirm;
    /**
     * Parsed server reply, written by the sending thread and read by the handler to show the error
     * message.
     */
    private JSONObject JsonResponse;
    private String mOocid;
    private EventListener listener;
    /**
     * Set while a request is in flight so repeated presses don't send twice; cleared when the
     * handler receives any result code.
     */
    private boolean mSending;
    /**
     * Chosen level from 1 to 5; 0 means nothing has been picked yet, which checkForm rejects.
     */
    private int POINT = 0;
    /**
     * One label per level, read at index POINT - 1.
     */
    private String[] levelMsg = {"非常不滿意", "不滿意", "普通", "滿意", "非常滿意"};
    /**
     * Icon sets per level: entry i is the image for icon i, and setPoint applies all five
     * together.
     */
    private int[] level1 = {R.drawable.sad, R.drawable.unsad, R.drawable.unsad, R.drawable.unsad, R.drawable.unsad};
    private int[] level2 = {R.drawable.sad, R.drawable.sad, R.drawable.unsad, R.drawable.unsad, R.drawable.unsad};
    private int[] level3 = {R.drawable.smile, R.drawable.smile, R.drawable.smile, R.drawable.unsmile, R.drawable.unsmile};
    private int[] level4 = {R.drawable.sohappy, R.drawable.sohappy, R.drawable.sohappy, R.drawable.sohappy, R.drawable.dishappy};
    private int[] level5 = {R.drawable.sohappy, R.drawable.sohappy, R.drawable.sohappy, R.drawable.sohappy, R.drawable.sohappy};

    public ConfirmReceivedPopupWindow(Context context, String oocid,EventListener listener) {
        super(context);
        mcontext = context;
        mOocid = oocid;
        this.listener = listener;
        initLayout();
    }

    private void initLayout() {
            // Inflated without a parent and handed to setView, so the dialog supplies the window.
            View view = ((LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.confirm_received_popupwindow, null);
        setView(view);

        confirm_received_msg = (TextView) view.findViewById(R.id.confirm_received_msg);

        confirm_received_lv[0] = (ImageView) view.findViewById(R.id.confirm_received_lv1);
        confirm_received_lv[1] = (ImageView) view.findViewById(R.id.confirm_received_lv2);
        confirm_received_lv[2] = (ImageView) view.findViewById(R.id.confirm_received_lv3);
        confirm_received_lv[3] = (ImageView) view.findViewById(R.id.confirm_received_lv4);
        confirm_received_lv[4] = (ImageView) view.findViewById(R.id.confirm_received_lv5);


        confirm_received_edit = (EditText) view.findViewById(R.id.confirm_received_edit);
        confirm_received_successful_msg = (TextView) view.findViewById(R.id.confirm_received_successful_msg);
        confirm_received_confirm = (Button) view.findViewById(R.id.confirm_received_confirm);
        confirm_received_confirm.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The button label doubles as the dialog state: once setView has put this text on
                // it, the rating has been accepted and a press only closes the dialog.
                String txt = mcontext.getResources().getString(R.string.confirm_received_leavel);
                if (confirm_received_confirm.getText().toString().equals(txt)) {
                    //評分已送出，關閉視窗
                    listener.up();
                    dismiss();
                } else {
                    //送出評分
                    if (!checkForm()) {
                        Toast.makeText(mcontext, mcontext.getResources().getString(R.string.confirm_received_clickmessage), Toast.LENGTH_SHORT).show();
                    } else if (!mSending) {
                        mSending = true;
                        doCustomerPoint();
                    }
                }
            }
        });


        for (ImageView iv : confirm_received_lv) {
            iv.setOnClickListener(levelListener);
        }

    }

    private void doCustomerPoint() {
        // Network work runs off the UI thread; the remark and POINT are read on that thread when
        // the request is built, and the outcome goes back as Msg.what.
        new Thread() {
            public void run() {
                super.run();
                Message Msg = ConfirmReceivedHandler.obtainMessage();
                String result;
                try {
                    // Sends member id, order id, remark, the level as text and the current UTC
                    // time.
                    result = UtilityAPI.CustomerPoint(MySharedPreferences.getMemberId(), mOocid, confirm_received_edit.getText().toString(), String.valueOf(POINT),Utility.getCurrentUTC());
                    if (!result.isEmpty()) {
                        JsonResponse = new JSONObject(result);
                        // The reply's result field becomes the message code: 0 and 1 are handled
                        // below, and any other value only clears mSending.
                        Msg.what = JsonResponse.getInt("result");
                    } else {
                        // 9 marks an empty reply or any exception, and the handler shows it as a
                        // try-later toast.
                        Msg.what = 9;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Msg.what = 9;
                }
                ConfirmReceivedHandler.sendMessage(Msg);
            }
        }.start();
    }


    /**
     * Created during construction with no Looper given, so it runs on the constructing thread's
     * looper, where it can touch views and show toasts.
     */
    private Handler ConfirmReceivedHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            mSending = false;
            switch (msg.what) {
                case 0://API error
                    String errorCode = "";
                    try {
                        // Shows the first entry of the reply's message array; a reply without that
                        // array is only logged.
                        errorCode = JsonResponse.getJSONArray("message").get(0).toString();
                        Toast.makeText(mcontext, errorCode, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    setView();
                    break;
                case 9://没訊號
                    Toast.makeText(mcontext, mcontext.getResources().getString(R.string.try_later), Toast.LENGTH_SHORT).show();
                    break;
            }

            return false;
        }
    });


    private View.OnClickListener levelListener = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            // Example: a click on the third icon gives POINT 3, redraws the icons with level3 and
            // shows levelMsg[2].
            POINT = calLevelPoint(v);
            confirm_received_msg.setText(levelMsg[POINT - 1]);

        }
    };

    private int calLevelPoint(View view) {
        int level = 0;
        for (ImageView iv : confirm_received_lv) {
            // Counts up while walking the icons, so it equals the clicked icon's 1-based position
            // when the loop breaks.
            level += 1;
            if (view.equals(iv)) {
                if (level == 1) setPoint(level1);
                if (level == 2) setPoint(level2);
                if (level == 3) setPoint(level3);
                if (level == 4) setPoint(level4);
                if (level == 5) setPoint(level5);

                break;
            }
        }
        return level;
    }

    /**
     * res must hold at least as many ids as there are icons.
     */
    private void setPoint(int[] res) {
        int size = confirm_received_lv.length;
        for (int i = 0; i < size; i++) {
            confirm_received_lv[i].setImageResource(res[i]);
        }
    }

    /**
     * Switches to the finished state: hides the remark box, shows the success text and puts the
     * close label on the button, which the click handler checks.
     */
    private void setView() {
        String txt = mcontext.getResources().getString(R.string.confirm_received_leavel);
        confirm_received_edit.setVisibility(View.GONE);
        confirm_received_successful_msg.setVisibility(View.VISIBLE);
        confirm_received_confirm.setText(txt);
    }

    private boolean checkForm() {
        if (POINT <= 0) return false;
        return true;
    }

    /**
     * Callback run when the user closes the dialog after a successful rating.
     */
    public interface EventListener {
        public void up();
    }
}
