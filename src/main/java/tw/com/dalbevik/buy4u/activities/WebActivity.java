/*
 * Shows a web page inside the app under a toolbar whose up arrow closes the activity. When GUIDE
 * is true the title view is set once to the guide text; otherwise it takes each page title the
 * WebChromeClient reports.
 */
package tw.com.dalbevik.buy4u.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import tw.com.dalbevik.buy4u.R;

/**
 * Shows the page of the extra "URL" inside the app. With the extra "GUIDE" set, the page is a guide
 * and keeps the guide title; otherwise the title follows the page.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Empties the built-in title so that only the custom toolbar_title view shows text.
        setTitle("");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final TextView title = (TextView) findViewById(R.id.toolbar_title);
        // guide is final so that the anonymous client below can read it.
        final boolean guide = getIntent().getBooleanExtra("GUIDE", false);
        if (guide) {
            title.setText(R.string.web_guide);
        }
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (!guide) {
                    title.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("URL");
        // Without a URL extra the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled above; it finishes this activity instead of going to a
        // parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
