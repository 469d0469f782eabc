/*
 * Shows a two-option picker between QQ and Wangwang, marking the current choice with a
 * check-circle icon string and the other option with a thin circle. mMsnChoose holds the
 * selection. A tap on either row sets it, redraws both marks through updateView and then notifies
 * the listener. setMsnChoose can preselect a value before or after the view exists, because
 * onCreateView redraws from the stored value. Choosing does not dismiss the dialog.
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

public class DialogMsnChoose extends DialogFragment
{
    public static final String TAG = DialogMsnChoose.class.getSimpleName();

    public interface OnDialogMsnChooseListener {
        void onQQChoose();
        void onWangwangChoose();
    }

    /**
     * 0 means nothing is selected; any value other than 1 or 2 also leaves both marks unchecked.
     */
    private int      mMsnChoose = 0; // 1:qq , 2:wangwang
    private TextView tv_qq_check;
    private TextView tv_wangwang_check;

    private OnDialogMsnChooseListener mDialogMsnChooseListener;

   // Empty constructor is required for DialogFragment
   // Make sure not to add arguments to the constructor
   // Use `newInstance` instead as shown below
   public static DialogMsnChoose newInstance()
   {
       DialogMsnChoose f = new DialogMsnChoose();
       return f;
   }

   OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View view) {
             switch (view.getId()) {
                 case R.id.rl_qq_choose:
                     // State is stored and redrawn before the listener runs, so the mark is
                     // already current when the listener is called.
                     mMsnChoose = 1;
                     updateView();
                     if (mDialogMsnChooseListener != null) {
                         mDialogMsnChooseListener.onQQChoose();
                     }
                     break;
                 case R.id.rl_wangwang_choose:
                     mMsnChoose = 2;
                    updateView();
                     if (mDialogMsnChooseListener != null) {
                         mDialogMsnChooseListener.onWangwangChoose();
                     }
                     break;
             }
        }
   };

   public View onCreateView(LayoutInflater inflater,
                            ViewGroup container,
                            Bundle savedInstanceState) {
       View view;
       this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
       getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

       view = inflater.inflate(R.layout.dialog_msn_choose, container);

        tv_qq_check       = (TextView)  view.findViewById(R.id.tv_qq_check);
        tv_wangwang_check = (TextView)  view.findViewById(R.id.tv_wangwang_check);

        view.findViewById(R.id.rl_qq_choose).setOnClickListener(onOneClick);
        view.findViewById(R.id.rl_wangwang_choose).setOnClickListener(onOneClick);

        // Applies any choice set through setMsnChoose before the views existed.
        updateView();

        return view;
   }

   /**
    * Both marks are reset to the thin circle first and then only the selected one is switched, so
    * at most one row is checked. Before onCreateView both views are null and nothing is drawn; for
    * example, setMsnChoose(2) on a fresh dialog only stores 2, and the Wangwang row shows checked
    * once the view is created.
    */
   private void updateView() {
        if (tv_qq_check != null && tv_wangwang_check != null) {
            tv_qq_check.setText(getResources().getString(R.string.ic_circle_thin));
            tv_wangwang_check.setText(getResources().getString(R.string.ic_circle_thin));
            switch (mMsnChoose) {
                case 1:
                    tv_qq_check.setText(getResources().getString(R.string.ic_check_circle));
                    break;
                case 2:
                    tv_wangwang_check.setText(getResources().getString(R.string.ic_check_circle));
                    break;
            }
        }
   }

   public void setMsnChoose(int value) {
       mMsnChoose = value;
       updateView();
   }

   public void setDialogListener(OnDialogMsnChooseListener obj) {
       mDialogMsnChooseListener = obj;
   }
}
