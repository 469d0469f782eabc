/*
 * Loads the TRANSLATE_URL page in a web view with JavaScript on; links are followed inside the
 * same view.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tw.com.dalbevik.buy4u.R;

/**
 * The translated description tab: the page at TRANSLATE_URL, browsed in place.
 */
public class FragmentShopItemDescriptionLocal extends BaseFragment {

    public static FragmentShopItemDescriptionLocal newInstance(Bundle args) {
        FragmentShopItemDescriptionLocal fragment = new FragmentShopItemDescriptionLocal();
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
        // With a plain WebViewClient set, link loads stay in this web view instead of going to
        // another app.
        webview.setWebViewClient(new WebViewClient());
        // Requires arguments from newInstance; nothing here checks for a missing url.
        webview.loadUrl(getArguments().getString("TRANSLATE_URL"));
        return view;
    }
}
