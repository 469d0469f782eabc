/*
 * Hands each link the WebView is about to follow to the listener given at construction, and
 * returns its answer.
 */
package tw.com.dalbevik.buy4u.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebViewClient that asks a listener what to do with each link.
 */
public class MyCustomWebViewClient extends WebViewClient {

    public interface OverrideUrlLoadingListener {
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    private final OverrideUrlLoadingListener mListener;

    public MyCustomWebViewClient(OverrideUrlLoadingListener listener) {
        mListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True means the listener handled the URL and the WebView does not load it; false lets the
        // WebView load it.
        return mListener.shouldOverrideUrlLoading(view, url);
    }
}
