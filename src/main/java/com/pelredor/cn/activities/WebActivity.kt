/*
 * Shows a web page in a WebView with JavaScript enabled, taking the URL and title as
 * activity-starter arguments. The title decides which Baidu page label is used. The start is
 * recorded in onCreate and the end in onDestroy through two when blocks that must map titles
 * identically. The rest of setup mirrors the other activities: slide-in animation, status bar
 * colour on Lollipop and later, and a toolbar whose up arrow acts as back.
 */
package com.pelredor.cn.activities

import activitystarter.Arg

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.MenuItem
import android.view.WindowManager
import android.webkit.WebViewClient

import com.pelredor.cn.R
import com.pelredor.cn.baidu.BaiduUtil
import com.marcinmoskala.activitystarter.argExtra

import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {

    // Read from the launching intent's extras through the argExtra delegate, and @Arg lets
    // ActivityStarter generate the matching starter.
    @Arg
    var mURL: String by argExtra()

    @Arg
    var mTitle: String by argExtra()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        // Compares the title with localized strings, so matching depends on the caller passing the
        // same resource text. The three rating strings share one label, and any other title falls
        // to the else label.
        when (mTitle) {
            getString(R.string.seller_rating2) -> BaiduUtil.recordPageStart(this, "網頁：評價")
            getString(R.string.seller_goodrating) -> BaiduUtil.recordPageStart(this, "網頁：評價")
            getString(R.string.seller_badrating) -> BaiduUtil.recordPageStart(this, "網頁：評價")
            getString(R.string.shopitem_info) -> BaiduUtil.recordPageStart(this, "網頁：翻譯商品")
            getString(R.string.shopitem_qanda2) -> BaiduUtil.recordPageStart(this, "網頁：翻譯問與答")
            else -> BaiduUtil.recordPageStart(this, "網頁：原始網頁")
        }

        overridePendingTransition(R.anim.enter_from_right, R.anim.stay)
        title = ""

        // The passed title is shown in the custom toolbar view, while the activity title itself is
        // blanked just above.
        toolbar_title.text = mTitle

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val window = window
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }

        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.color_action_bar))
        }

        val webSet = webview.settings
        webSet.javaScriptEnabled = true
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing URLs to an external browser.
        webview.webViewClient = WebViewClient()
        if (mURL != null) {
            webview.loadUrl(mURL)
        }

    }

    override fun onDestroy() {
        super.onDestroy()

        // This mapping must stay identical to the one in onCreate so each recorded start gets an
        // end with the same label.
        when (mTitle) {
            getString(R.string.seller_rating2) -> BaiduUtil.recordPageEnd(this, "網頁：評價")
            getString(R.string.seller_goodrating) -> BaiduUtil.recordPageEnd(this, "網頁：評價")
            getString(R.string.seller_badrating) -> BaiduUtil.recordPageEnd(this, "網頁：評價")
            getString(R.string.shopitem_info) -> BaiduUtil.recordPageEnd(this, "網頁：翻譯商品")
            getString(R.string.shopitem_qanda2) -> BaiduUtil.recordPageEnd(this, "網頁：翻譯問與答")
            else -> BaiduUtil.recordPageEnd(this, "網頁：原始網頁")
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the exit slide replaces the default close transition.
        overridePendingTransition(R.anim.stay, R.anim.pop_exit)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow closes the page the same way the back button does.
        return if (id == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }
}
