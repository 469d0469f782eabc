package tw.com.dalbevik.buy4u.busevent;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * The one event bus of the app. Subscribers are called on the main thread.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }

    /**
     * Posts at once when called on the main thread, otherwise hands the event to the main thread.
     */
    public static void postOnMain(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BUS.post(event);
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    BUS.post(event);
                }
            });
        }
    }
}
