/*
 * Shows a waiting dialog that the user cannot cancel. It counts down from 15 seconds, rewriting
 * its message with the seconds left and advancing a progress bar, then runs the caller's Action
 * and cancels itself. onStart posts the ticking Runnable to a main-thread Handler, the Runnable
 * reposts itself every 1000 ms while time is above zero, and onStop removes it. The shared counter
 * time is never reset in onStart, so a restarted dialog continues from the remaining count.
 */
package tw.com.dalbevik.buy4u.view;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import tw.com.dalbevik.buy4u.R;

/**
 * 等待中的彈跳視窗，進度條隨著時間計時
 */

public class WaitingDialog extends AlertDialog {
    /** 執行與活動相關的功能*/
    public interface Action {
        /**
         * Invoked once, when the countdown reaches zero, just before the dialog cancels itself.
         */
        public void run();
    }

    private Context mContext;
    private View dialogView;
    private TextView tvTitle, tvContent;
    private ImageView ivIcon;
    private ProgressBar pbWaitingBar;
    private Action action;

    /** 限制等待時間15秒*/
    private final int timelimit = 15;
    private int time = timelimit;
    private String Msg;
    private Handler handler = new Handler(Looper.getMainLooper());

    /** 計時重新寫入內容並計算進度*/
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Ticks with time from 15 down to 1 update the display. The next tick, about 15
            // seconds after the first, finds time at 0 and ends the dialog.
            if (time <= 0) {
                action.run();
                THIS.cancel();
            } else {
                THIS.setMessage(String.format(Msg, time));
                // Progress grows by 7 per elapsed second: time 15 gives 0 and time 1 gives 98. The
                // clamps therefore only keep the value within 0 to 100, and the bar never reaches
                // 100 before the action runs.
                int value = (timelimit - time) * 7;
                if (value <= 0) {
                    value = 0;
                }
                if (value >= 100) {
                    value = 100;
                }
                initAnimation(pbWaitingBar, value);
                pbWaitingBar.setProgress(value);
                time--;
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Lets the anonymous Runnable reach the dialog, because this inside the Runnable refers to the
     * Runnable itself.
     */
    private WaitingDialog THIS;


    public WaitingDialog(Context context, String title, String msg, Action action) {
        super(context);
        mContext = context;
        dialogView = View.inflate(getContext(), R.layout.dialog_waiting, null);
        pbWaitingBar = (ProgressBar) dialogView.findViewById(R.id.dialog_waiting_progress);
        this.setView(dialogView);
        // The back key and outside touches cannot dismiss the dialog. Msg is kept as a format
        // string that takes the seconds left as its one argument, and the unformatted text stays
        // on screen until the first tick.
        this.setCancelable(false);
        this.THIS = this;
        this.Msg = msg;
        this.setTitle(title);
        this.setMessage(msg);
        this.action = action;
    }

    // 進度條動畫
    private void initAnimation(ProgressBar progress, int value) {
        ObjectAnimator animation = ObjectAnimator.ofInt(progress, "progress", value);
        // At 1500 ms, each animation outlasts the 1000 ms tick, so it is still running when the
        // next tick starts another.
        animation.setDuration(1500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle = (TextView) dialogView.findViewById(R.id.dialog_waiting_title);
        tvTitle.setText(title);
    }

    @Override
    public void setMessage(CharSequence message) {
        tvContent = (TextView) dialogView.findViewById(R.id.dialog_waiting_content);
        tvContent.setText(message);
    }

    @Override
    public void setIcon(@DrawableRes int icon) {
        ivIcon = (ImageView) dialogView.findViewById(R.id.dialog_waiting_icon);
        ivIcon.setImageDrawable(mContext.getResources().getDrawable(icon));
    }

    @Override
    public void onStart() {
        super.onStart();
        handler.post(runnable);
        pbWaitingBar.setProgress(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
    }
}
