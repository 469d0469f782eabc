/*
 * Shows platform AlertDialogs and Toasts on the context passed at construction, with a string
 * overload and a resource-id overload of each form. Dialogs given a listener get yes and no
 * buttons: only yes runs the listener, and no, having a null listener, just closes the dialog.
 * Dialogs without a listener get a single OK button that closes them. Each call builds and shows a
 * new dialog or toast, and nothing is kept between calls.
 */
package tw.com.dalbevik.buy4u;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class AlertDialogImpl implements AlertDialogInterface {

    /**
     * Used by every builder and toast; an AlertDialog can only be shown from an Activity context,
     * while toasts accept any context.
     */
    private Context mContext;

    public AlertDialogImpl(Context context) {
        mContext = context;
    }

    @Override
    public void showAlertDialog(CharSequence title, CharSequence message, DialogInterface.OnClickListener positiveClickListener) {
        // Title and message come straight from the arguments; a null listener passed for yes also
        // just dismisses.
        new AlertDialog.Builder(mContext)
                .setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.yes, positiveClickListener)
                .setNegativeButton(android.R.string.no, null)
                .create().show();
    }

    @Override
    public void showAlertDialog(int titleId, int messageId, DialogInterface.OnClickListener positiveClickListener) {
        new AlertDialog.Builder(mContext)
                .setTitle(titleId).setMessage(messageId)
                .setPositiveButton(android.R.string.yes, positiveClickListener)
                .setNegativeButton(android.R.string.no, null)
                .create().show();
    }

    @Override
    public void showAlertDialog(CharSequence message, DialogInterface.OnClickListener positiveClickListener) {
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, positiveClickListener)
                .setNegativeButton(android.R.string.no, null)
                .create().show();
    }

    @Override
    public void showAlertDialog(int messageId, DialogInterface.OnClickListener positiveClickListener) {
        new AlertDialog.Builder(mContext)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.yes, positiveClickListener)
                .setNegativeButton(android.R.string.no, null)
                .create().show();
    }

    @Override
    public void showAlertDialog(CharSequence message) {
        // Informational form: a lone OK button with no listener, so tapping it only closes the
        // dialog.
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    @Override
    public void showAlertDialog(int messageId) {
        new AlertDialog.Builder(mContext)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    @Override
    public void showAlertToast(CharSequence message) {
        // LENGTH_SHORT here and LENGTH_LONG in the showAlertToastLong pair; the text is passed
        // through unchanged.
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAlertToast(int messageId) {
        Toast.makeText(mContext, messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAlertToastLong(CharSequence message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showAlertToastLong(int messageId) {
        Toast.makeText(mContext, messageId, Toast.LENGTH_LONG).show();
    }
}
