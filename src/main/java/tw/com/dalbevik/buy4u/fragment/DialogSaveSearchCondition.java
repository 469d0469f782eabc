/*
 * Shows a dialog that asks for a name under which to save a search condition, with the field
 * prefilled from default_text. Save passes the typed text to the listener and closes the dialog.
 * An empty field instead shows an alert toast through the hosting activity and keeps the dialog
 * open. Cancel closes the dialog without calling the listener.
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
import android.widget.EditText;

import tw.com.dalbevik.buy4u.AlertDialogInterface;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class DialogSaveSearchCondition extends DialogFragment
{
    public static final String TAG = DialogSaveSearchCondition.class.getSimpleName();

    public interface OnDialogSaveSearchConditionListener {
        void onNameChoose(String name);
    }

    /**
     * Prefill text that is copied into the field in onCreateView; it is held only in this field,
     * not in the fragment arguments.
     */
    public String default_text = "";
    private EditText et_search_condition;

    private OnDialogSaveSearchConditionListener mDialogSaveSearchConditionListener;

   // Empty constructor is required for DialogFragment
   // Make sure not to add arguments to the constructor
   // Use `newInstance` instead as shown below
   public static DialogSaveSearchCondition newInstance()
   {
       DialogSaveSearchCondition f = new DialogSaveSearchCondition();
       return f;
   }

    public static DialogSaveSearchCondition newInstance(String default_text)
    {
        DialogSaveSearchCondition f = new DialogSaveSearchCondition();
        f.default_text = default_text;
        return f;
    }

   OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View view) {
            switch (view.getId()) {
                case R.id.tv_button_cancel:
                    dismiss();
                    break;
                case R.id.tv_button_save:
                    // isEmpty checks length only, so a name made of spaces passes. The host
                    // activity must implement AlertDialogInterface, or the cast throws.
                    if (et_search_condition == null || et_search_condition.getText().toString().isEmpty()) {
                        ((AlertDialogInterface)getActivity()).showAlertToast(getString(R.string.page_search_template_error_no_name));
                    } else {
                        // The listener gets the same text that passed the check above; the dialog
                        // closes only on this branch.
                        if (mDialogSaveSearchConditionListener != null) {
                            mDialogSaveSearchConditionListener.onNameChoose(et_search_condition.getText().toString());
                        }
                        dismiss();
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

       view = inflater.inflate(R.layout.dialog_save_search_condition, container);

        et_search_condition       = (EditText)  view.findViewById(R.id.et_search_condition);
        // Runs once the field is found, so text given to newInstance(String) appears in it; with
        // newInstance() the field starts from the initial default_text.
        Utility.setTextSafety(et_search_condition, default_text);

        view.findViewById(R.id.tv_button_cancel).setOnClickListener(onOneClick);
        view.findViewById(R.id.tv_button_save).setOnClickListener(onOneClick);

        updateView();

        return view;
   }


   private void updateView() {
   }

   /**
    * The listener is read at tap time, so it can be set after the dialog is shown.
    */
   public void setDialogListener(OnDialogSaveSearchConditionListener obj) {
       mDialogSaveSearchConditionListener = obj;
   }
}
