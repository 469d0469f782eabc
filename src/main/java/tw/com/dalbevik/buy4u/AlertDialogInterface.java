/*
 * Declares the dialog and toast calls that AlertDialogImpl and BaseActivity provide: confirm
 * dialogs with a positive-button listener, plain message dialogs, and short or long toasts, each
 * taking either text or a string resource id.
 */
package tw.com.dalbevik.buy4u;

import android.content.DialogInterface;

public interface AlertDialogInterface {

    void showAlertDialog(CharSequence title, CharSequence message, DialogInterface.OnClickListener positiveClickListener);

    void showAlertDialog(int titleId, int messageId, DialogInterface.OnClickListener positiveClickListener);

    void showAlertDialog(CharSequence message, DialogInterface.OnClickListener positiveClickListener);

    void showAlertDialog(int messageId, DialogInterface.OnClickListener positiveClickListener);

    void showAlertDialog(CharSequence message);

    void showAlertDialog(int messageId);

    void showAlertToast(CharSequence message);

    void showAlertToast(int messageId);

    void showAlertToastLong(CharSequence message);

    void showAlertToastLong(int messageId);
}
