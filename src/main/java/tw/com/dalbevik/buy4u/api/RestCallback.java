/*
 * Leaves Retrofit's onResponse and onFailure to subclasses and adds two helpers. Each helper shows
 * a long toast made of the prefix, a full-width colon, then the error text.
 */
package tw.com.dalbevik.buy4u.api;

import android.content.Context;
import android.widget.Toast;

import retrofit2.Callback;

public abstract class RestCallback<T> implements Callback<T> {

    public void toastErrorMessage(Context context, Throwable error, String prefixMessage) {
        Toast.makeText(context, prefixMessage + "：" + error.getMessage(), Toast.LENGTH_LONG).show();
    }

    public void toastErrorMessage(Context context, String error, String prefixMessage) {
        Toast.makeText(context, prefixMessage + "：" + error, Toast.LENGTH_LONG).show();
    }

}
