/*
 * Shows an item description in a web view with JavaScript on and sends every link the view is
 * asked to follow out as an OpenBrowserEvent on the main thread.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.OpenBrowserEvent;
import tw.com.dalbevik.buy4u.view.MyCustomWebViewClient;

/**
 * The original description tab: loads DESCRIPTION_URL, or shows the DESCRIPTION html when there is
 * no url. Links followed in it go out as an OpenBrowserEvent.
 */
public class FragmentShopItemDescriptionJapan extends BaseFragment {

    public static FragmentShopItemDescriptionJapan newInstance(Bundle args) {
        FragmentShopItemDescriptionJapan fragment = new FragmentShopItemDescriptionJapan();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_shopitem_description_page, container, false);

        WebView webview = (WebView) view.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new MyCustomWebViewClient(new MyCustomWebViewClient.OverrideUrlLoadingListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The listener returns true for every url; the event carries the link, and the
                // description itself is not replaced.
                BusProvider.postOnMain(new OpenBrowserEvent.EventBuilder().setUrl(url).build());
                return true;
            }
        }));

        // Arguments must have been set through newInstance; a null or empty DESCRIPTION_URL falls
        // back to the inline html.
        String url = getArguments().getString("DESCRIPTION_URL");
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        } else {
            // No base url is given, so the html is read as UTF-8 text/html; a missing DESCRIPTION
            // loads an empty page.
            webview.loadDataWithBaseURL(null, getArguments().getString("DESCRIPTION", ""), "text/html", "utf-8", null);
        }
        return view;
    }
}
