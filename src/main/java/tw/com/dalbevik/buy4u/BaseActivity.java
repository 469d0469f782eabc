/*
 * Activity base class that bundles navigation with fade transitions, dialog and toast helpers, a
 * network check that can raise a no-network dialog, a full-screen loading dialog and fragment
 * transaction helpers. Confirm and message dialogs are forwarded to an AlertDialogImpl made in
 * onCreate, so they work only after onCreate has run, while toasts are drawn from the common_toast
 * layout. showProgressDialog and dismissProgressDialog share loadingDialog and a Handler that runs
 * delayed dismissals. The fragment helpers either replace the contents of a container or stack
 * fragments, with back-stack entries, on the top_realtabcontent container.
 */
package tw.com.dalbevik.buy4u;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import tw.com.dalbevik.buy4u.activities.WebActivity;
import tw.com.dalbevik.buy4u.busevent.BaseEvent;
import tw.com.dalbevik.buy4u.busevent.CallbackBundle;
import tw.com.dalbevik.buy4u.fragment.BaseFragment;
import tw.com.dalbevik.buy4u.fragment.DialogNoNetwork;
import tw.com.dalbevik.buy4u.view.MyCustomTextView;

public class BaseActivity extends AppCompatActivity implements OnCommonInteractionListener, AlertDialogInterface, BusyInterface {

    private static final String TAG = BaseActivity.class.getSimpleName();

    private AlertDialogInterface mAlertDialogInterface = null;

    /**
     * Non-null only while a loading dialog exists; every dismissal sets it back to null, so the
     * next show builds a fresh dialog.
     */
    private Dialog loadingDialog = null;
    /**
     * Created while the activity is constructed, so delayed dismissals run on the main thread.
     */
    private Handler loadingDialogHandler = new Handler();

    /**
     * Kept between calls so the no-network dialog is not stacked twice; the two isNetworkAvailable
     * variants reuse it in different ways.
     */
    DialogNoNetwork mNoNetworkDialogFragment = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlertDialogInterface = new AlertDialogImpl(this);
    }

    @Override
    public void finish() {
        super.finish();
        // The fade applies to every finish, including the one gotoActivityForTop makes.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void gotoActivity(Class c) {
        Intent intent = new Intent(this, c);
        this.startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void gotoActivityForTop(Class c) {
        Intent intent = new Intent(this, c);
        // SINGLE_TOP reuses the target if it is already at the top of the task, and this activity
        // then finishes, so back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    public void gotoWeb(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        // WebActivity gets the address in the URL extra; the overload below also sets GUIDE.
        intent.putExtra("URL", url);
        this.startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void gotoWeb(String url, boolean isguide) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("GUIDE", isguide);
        this.startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void gotoBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity throws ActivityNotFoundException when no installed app can view the parsed
        // URI.
        this.startActivity(it);
    }

    public void showTMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view; with nothing focused there is no keyboard
        // to hide, and the call is skipped.
        if (this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }


    public Buy4uApplication getBuy4uApplication() {
        return (Buy4uApplication) getApplication();
    }

    @Override
    public boolean isNetworkAvailable(boolean displayMessage, String callbackFuncName) {
        // The application's answer is returned either way; the dialog appears only when offline
        // and displayMessage is true.
        boolean isAvailable = getBuy4uApplication().isNetworkAvailable();

        if (!isAvailable && displayMessage) {
            // Locks on the application context, a lock shared by every activity, so two threads
            // checking at once cannot both create the dialog.
            synchronized (getApplicationContext()) {
                // The instance is built once, with the first callback name; later calls reuse it,
                // and their callbackFuncName is not applied.
                if (mNoNetworkDialogFragment == null) {
                    mNoNetworkDialogFragment = DialogNoNetwork.newInstance(callbackFuncName);
                }
                // Shown again only when it is not already added, so repeated offline checks leave
                // a single dialog on screen.
                if (!mNoNetworkDialogFragment.isAdded()) {
                    mNoNetworkDialogFragment.show(getSupportFragmentManager(), TAG);
                }
            }
        }

        return isAvailable;
    }

    @Override
    public boolean isNetworkAvailable(boolean displayMessage, String callbackFuncName, BaseEvent baseEvent, CallbackBundle callbackBundle) {
        boolean isAvailable = getBuy4uApplication().isNetworkAvailable();

        if (!isAvailable && displayMessage) {
            synchronized (getApplicationContext()) {
                // A dialog that was dismissed (its fragment manager is gone) is replaced by a new one
                // built with this call's callback; one still shown or pending is left alone.
                if (mNoNetworkDialogFragment == null || mNoNetworkDialogFragment.getFragmentManager() == null) {
                    mNoNetworkDialogFragment = DialogNoNetwork.newInstance(callbackFuncName, baseEvent, callbackBundle);
                    mNoNetworkDialogFragment.show(getSupportFragmentManager(), TAG);
                }
            }
        }

        return isAvailable;
    }


    @Override
    public void hideSoftKeyboard() {
        // Same check as hideKeyboard; this is the form the fragment helpers call before each
        // transaction.
        if(getCurrentFocus()!=null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public View getTabView() {
        return null;
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        return null;
    }

    @Override
    public void showAlertDialog(CharSequence title, CharSequence message, DialogInterface.OnClickListener positiveClickListener) {
        mAlertDialogInterface.showAlertDialog(title, message, positiveClickListener);
    }

    @Override
    public void showAlertDialog(int titleId, int messageId, DialogInterface.OnClickListener positiveClickListener) {
        mAlertDialogInterface.showAlertDialog(titleId, messageId, positiveClickListener);
    }

    @Override
    public void showAlertDialog(CharSequence message, DialogInterface.OnClickListener positiveClickListener) {
        mAlertDialogInterface.showAlertDialog(message, positiveClickListener);
    }

    @Override
    public void showAlertDialog(int messageId, DialogInterface.OnClickListener positiveClickListener) {
        mAlertDialogInterface.showAlertDialog(messageId, positiveClickListener);
    }

    @Override
    public void showAlertDialog(CharSequence message) {
        mAlertDialogInterface.showAlertDialog(message);
    }

    @Override
    public void showAlertDialog(int messageId) {
        mAlertDialogInterface.showAlertDialog(messageId);
    }

    @Override
    public void showAlertToast(CharSequence message) {
        // Custom toast: the common_toast layout, with its tv_text view holding the message, unlike
        // the plain toasts of AlertDialogImpl.
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.common_toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        MyCustomTextView text = (MyCustomTextView) layout
                .findViewById(R.id.tv_text);
        text.setText(message);

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public void showAlertToast(int messageId) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.common_toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        MyCustomTextView text = (MyCustomTextView) layout
                .findViewById(R.id.tv_text);
        // The resource id is resolved to text here; the four toast methods differ only in where
        // the text comes from and in duration.
        text.setText(getResources().getText(messageId));

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public void showAlertToastLong(int messageId) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.common_toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        MyCustomTextView text = (MyCustomTextView) layout
                .findViewById(R.id.tv_text);
        text.setText(getResources().getText(messageId));

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public void showAlertToastLong(CharSequence message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.common_toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        MyCustomTextView text = (MyCustomTextView) layout
                .findViewById(R.id.tv_text);
        text.setText(message);

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public synchronized void showProgressDialog(String title, String message) {
        // A show while a dialog is up cancels any pending delayed dismiss, so the dialog stays for
        // the new work instead of closing under it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialogHandler.removeCallbacks(loadingDismissRunnable);
        }
        // A dialog is built only when none is showing; a call while one is showing keeps the
        // existing dialog and its animation.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            // Translucent full-screen theme with no title; it is not cancelable, so back cannot
            // close it and only dismissProgressDialog removes it.
            loadingDialog = new Dialog(this, android.R.style.Theme_Translucent);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            Animation animRotate = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.rotate);
            // The rotate animation runs on tv_progress if the loaded layout has it; without that
            // view the dialog shows unanimated.
            View viewProgress = loadingDialog.findViewById(R.id.tv_progress);
            if (viewProgress != null) {
                viewProgress.startAnimation(animRotate);
            }
        }
    }

    @Override
    public synchronized void dismissProgressDialog(long delayDismiss) {
        // Each call cancels any earlier pending dismiss, so the last requested delay wins.
        loadingDialogHandler.removeCallbacks(loadingDismissRunnable);
        // With no dialog there is nothing to do, and no dismissal is left pending.
        if (loadingDialog != null) {
            // Zero dismisses at once; any other value waits at least 10 ms, e.g. 3 becomes 10 and
            // 500 stays 500, and a negative value also becomes 10.
            if (delayDismiss == 0) {
                loadingDialog.dismiss();
                loadingDialog = null;
            } else {
                delayDismiss = Math.max(delayDismiss, 10);
                loadingDialogHandler.postDelayed(loadingDismissRunnable, delayDismiss);
            }
        }
    }

    Runnable loadingDismissRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (this) {
                loadingDialogHandler.removeCallbacks(loadingDismissRunnable);
                // Runs on the main thread after the delay; clearing the field lets the next
                // showProgressDialog create a new dialog.
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    };


    protected void replaceFragment(Fragment fragment, Const.FRAGMENT_ANIM_MODE animMode) {

        hideSoftKeyboard();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The custom animations are enter, exit, pop-enter and pop-exit; any other mode leaves
        // only the fade transition.
        if (animMode == Const.FRAGMENT_ANIM_MODE.ANIM_LEFT_RIGHT) {
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (animMode == Const.FRAGMENT_ANIM_MODE.ANIM_TOP_BOTTOM) {
            ft.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_top);
        }

        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Not added to the back stack, so back does not bring the replaced fragment back.
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    protected void addDialogFragment(DialogFragment dialogFragment) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Added with no container and no tag, so the dialog fragment shows in its own window.
        ft.add(dialogFragment, null);
        ft.commit();
    }

    protected void addTopFragment(Fragment fragment, Const.FRAGMENT_ANIM_MODE animMode) {
        // Defaults to hiding the main content behind the new fragment.
        addTopFragment(fragment, animMode, true);
    }



    public void addTopFragment(Fragment fragment, Const.FRAGMENT_ANIM_MODE animMode, final boolean hideBackground) {

        hideSoftKeyboard();

        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setOnTop(true);
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (animMode == Const.FRAGMENT_ANIM_MODE.ANIM_LEFT_RIGHT) {
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (animMode == Const.FRAGMENT_ANIM_MODE.ANIM_TOP_BOTTOM) {
            ft.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_top);
        }

        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The tag is the back-stack count at call time, e.g. the first top fragment gets "0" and
        // the next "1"; the entry added below lets back pop it.
        ft.add(R.id.top_realtabcontent, fragment, Integer.toString(getSupportFragmentManager().getBackStackEntryCount()));
        ft.addToBackStack(null);
        ft.commit();
        // commit only schedules the transaction; the visibility switch is posted to the main
        // looper, so it runs in a later message rather than during this call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (hideBackground) {
                    // fragment_main is hidden only when asked, while top_realtabcontent is always
                    // made visible.
                    findViewById(R.id.fragment_main).setVisibility(View.GONE);
                }
                findViewById(R.id.top_realtabcontent).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Like the animated addTopFragment, but into a caller-chosen container, with no custom
     * animation and no visibility change.
     */
    public void addTopFragment(Fragment fragment, int layout) {

        hideSoftKeyboard();

        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setOnTop(true);
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.add(layout, fragment, Integer.toString(getSupportFragmentManager().getBackStackEntryCount()));
        ft.addToBackStack(null);
        ft.commit();
    }

    protected void loadFragment(Fragment fragment, int layout,Intent intent)
    {

        hideSoftKeyboard();

        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setOnTop(true);
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // With an intent, its extras become the fragment's arguments; with none, the arguments are
        // left as they are.
        if (intent != null)
        {
            fragment.setArguments(intent.getExtras());
        }

        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Replaces whatever is in the layout container but, unlike replaceFragment, adds a
        // back-stack entry, so back restores the previous fragment; the tag follows the same
        // back-stack-count rule.
        ft.replace(layout,fragment,Integer.toString(getSupportFragmentManager().getBackStackEntryCount()));
        ft.addToBackStack(null);
        ft.commit();
    }

}
