package tw.com.dalbevik.buy4u.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;

/**
 * A web page under a title bar: WEB_URL is loaded, VIEW_TITLE is shown. MainActivity,
 * AuctionActivity and ActivityDelivery host it.
 */
public class FragmentAuctionWebview extends BaseFragment {
    public final static String WEB_URL = "WEB_URL";
    public final static String VIEW_TITLE = "VIEW_TITLE";

    public static FragmentAuctionWebview newInstance(Bundle arguments) {
        FragmentAuctionWebview fragment = new FragmentAuctionWebview();
        fragment.setArguments(arguments);
        return fragment;
    }

    public FragmentAuctionWebview() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_auction_webview, container, false);

        view.findViewById(R.id.btn_back).setOnClickListener(onOneClick);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(getArguments().getString(VIEW_TITLE));

        WebView webview = (WebView) view.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this page instead of an outside browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getArguments().getString(WEB_URL));

        return view;
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    // Each host pops this page on its own back press.
                    getActivity().onBackPressed();
                    break;
            }
        }
    };
}
