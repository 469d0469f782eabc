package tw.com.dalbevik.buy4u;

import android.util.DisplayMetrics;
import android.view.View;

import tw.com.dalbevik.buy4u.busevent.BaseEvent;
import tw.com.dalbevik.buy4u.busevent.CallbackBundle;

/**
 * What fragments ask of their host activity: the network state, the soft keyboard and the tab bar.
 */
public interface OnCommonInteractionListener {

    /**
     * With displayMessage, a missing network shows the no-network dialog, which retries
     * callbackFuncName.
     */
    boolean isNetworkAvailable(boolean displayMessage, String callbackFuncName);

    boolean isNetworkAvailable(boolean displayMessage, String callbackFuncName, BaseEvent baseEvent, CallbackBundle callbackBundle);

    void hideSoftKeyboard();

    /**
     * The main tab bar, which list pages slide away while scrolling.
     */
    View getTabView();

    DisplayMetrics getDisplayMetrics();
}
