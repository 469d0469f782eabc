/*
 * Shows a two-button confirmation dialog with no title bar and a transparent window, and forwards
 * each button tap to one registered listener as onOK or onCancel. The caller builds it with
 * newInstance, registers the listener with setDialogListener and may relabel the title and
 * buttons. The label setters reach views that exist only once onCreateView has run. Neither tap
 * dismisses the dialog here, so closing it is left to the listener.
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
import tw.com.dalbevik.buy4u.utility.Utility;

public class DialogDeleteConfirm extends DialogFragment
{
    public static final String TAG = DialogDeleteConfirm.class.getSimpleName();

    private TextView tv_title;
    private TextView btn_cancel;
    private TextView btn_ok;

    /**
     * Receives the two button taps; while no listener is set, taps do nothing.
     */
    public interface OnDialogDeleteConfirmListener {
        public void onOK();
        public void onCancel();
    }

    private OnDialogDeleteConfirmListener mDialogDeleteConfirmListener;

   // Empty constructor is required for DialogFragment
   // Make sure not to add arguments to the constructor
   // Use `newInstance` instead as shown below
   public static DialogDeleteConfirm newInstance()
   {
       DialogDeleteConfirm f = new DialogDeleteConfirm();
       return f;
   }

   OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View view) {
            // Dispatches by view id, so one listener instance serves both buttons; taps on any
            // other view id are ignored.
            switch (view.getId()) {
                case R.id.btn_cancel:
                    if (mDialogDeleteConfirmListener != null) {
                        mDialogDeleteConfirmListener.onCancel();
                    }
                    break;
                case R.id.btn_ok:
                    if (mDialogDeleteConfirmListener != null) {
                        mDialogDeleteConfirmListener.onOK();
                    }
                    break;
            }
        }
   };

   public View onCreateView(LayoutInflater inflater,
                            ViewGroup container,
                            Bundle savedInstanceState) {
       View view;
       // The title feature is removed and the window background made transparent before the layout
       // is inflated, so only the inflated layout is drawn, without the default dialog frame.
       this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
       getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

       view = inflater.inflate(R.layout.dialog_delete_confirm, container);

       tv_title      = (TextView)  view.findViewById(R.id.tv_title);
       btn_cancel    = (TextView)  view.findViewById(R.id.btn_cancel);
       btn_ok        = (TextView)  view.findViewById(R.id.btn_ok);

       btn_cancel.setOnClickListener(onOneClick);
       btn_ok.setOnClickListener(onOneClick);

       return view;
   }

   /**
    * tv_title is assigned only in onCreateView, so this must be called after the view exists; an
    * earlier call passes a null view to Utility.setTextSafety, and the same holds for the two
    * button setters below.
    */
   public void setTitle(String strTitle) {
       Utility.setTextSafety(tv_title, strTitle);
   }

   public void setButtonTextOK(String strButtonTextOK) {
       Utility.setTextSafety(btn_ok, strButtonTextOK);
   }

   public void setButtonTextCancel(String strButtonTextCancel) {
       Utility.setTextSafety(btn_cancel, strButtonTextCancel);
   }

   /**
    * The listener is read at tap time, so it can be set or replaced after the dialog is shown.
    */
   public void setDialogListener(OnDialogDeleteConfirmListener obj) {
       mDialogDeleteConfirmListener = obj;
   }
}
