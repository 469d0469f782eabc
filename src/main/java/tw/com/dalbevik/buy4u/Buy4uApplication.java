/*
 * Application subclass that sets up preferences, a SnappyDB database, two image loaders and
 * Kotpref once when the process starts, and offers a connectivity check.
 */
package tw.com.dalbevik.buy4u;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.chibatching.kotpref.Kotpref;
import com.facebook.drawee.backends.pipeline.Fresco;

import tw.com.dalbevik.buy4u.database.SnappyDBProvider;
import tw.com.dalbevik.buy4u.utility.MyGlide;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

/**
 * Sets up the stores and image loaders every screen uses before any of them starts.
 */
public class Buy4uApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MySharedPreferences.init(this);
        // Each init is given the application itself, a context that lives as long as the process.
        SnappyDBProvider.getInstance().initDatabase(this);
        MyGlide.init(this);
        Fresco.initialize(this);
        Kotpref.INSTANCE.init(this);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline; an active network that is
        // not connected also gives false.
        NetworkInfo info = (cm != null) ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
