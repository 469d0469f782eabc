/*
 * Dialog with two radio-like rows, "now" and "last": the selected row shows a check-circle icon
 * string and the other a thin circle. mBidTimeChoose holds the choice, 1 for now and 0 for last.
 * setBidTimeChoose may be called before the view exists, and onCreateView then applies the stored
 * choice through updateView. Tapping a row updates the choice and the icons, then notifies the
 * listener set by setDialogListener, if any.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;

public class DialogBidTime extends DialogFragment {
    public static final String TAG = DialogBidTime.class.getSimpleName();

    private TextView tv_now_check;
    private TextView tv_last_check;

    /**
     * Only 0 and 1 have icons; any other value leaves both rows unchecked.
     */
    private int mBidTimeChoose = 0;
    public interface OnDialogBidTimeListener {
        void onNowChoose();
        void onLastChoose();
    }

    private OnDialogBidTimeListener mDialogBidTimeListener;

    public DialogBidTime() {
        // Required empty public constructor
    }

    public static DialogBidTime newInstance() {
        return new DialogBidTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar and makes the window background transparent, so only the layout's
        // own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_bid_time, container);

        tv_last_check = (TextView) view.findViewById(R.id.tv_last_check);
        tv_now_check = (TextView) view.findViewById(R.id.tv_now_check);

        view.findViewById(R.id.rl_last_choose).setOnClickListener(onOneClick);
        view.findViewById(R.id.rl_now_choose).setOnClickListener(onOneClick);

        updateView();
        return view;
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {

        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.rl_now_choose:
                    // The choice and icons update before the listener runs, so the callback sees
                    // the dialog already showing the new choice.
                    mBidTimeChoose = 1;
                    updateView();
                    if (mDialogBidTimeListener != null) {
                        mDialogBidTimeListener.onNowChoose();
                    }
                    break;

                case R.id.rl_last_choose:
                    mBidTimeChoose = 0;
                    updateView();
                    if (mDialogBidTimeListener != null) {
                        mDialogBidTimeListener.onLastChoose();
                    }
                    break;
            }
        }
    };

    private void updateView() {
        // Both views are null until onCreateView, so earlier calls only store the choice.
        if (tv_last_check != null && tv_now_check != null) {
            // Both icons are reset first, and then only the chosen row is checked.
            tv_last_check.setText(getResources().getString(R.string.ic_circle_thin));
            tv_now_check.setText(getResources().getString(R.string.ic_circle_thin));

            switch (mBidTimeChoose) {
                case 1:
                    tv_now_check.setText(getResources().getString(R.string.ic_check_circle));
                    break;

                case 0:
                    tv_last_check.setText(getResources().getString(R.string.ic_check_circle));
                    break;
            }
        }
    }

    /**
     * Takes the same 0/1 codes the clicks use but does not call the listener.
     */
    public void setBidTimeChoose(int msnChoose) {
        mBidTimeChoose = msnChoose;
        updateView();
    }

    public void setDialogListener(OnDialogBidTimeListener listener) {
        mDialogBidTimeListener = listener;
    }
}
