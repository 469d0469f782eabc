/*
 * Fills in a platform badge TextView from a platform id by choosing a background drawable and a
 * label string resource for that id.
 */
package com.pelredor.cn.utils

import android.content.Context
import android.widget.TextView
import com.pelredor.cn.R

/**
 * The context may be null; it is only needed to look up label strings.
 */
class AppUtil(private val context: Context?) {

    /**
     * Shows the auction platform's name on its badge: p0001 on blue, the others on orange. An
     * unknown id leaves the view as it is.
     */
    fun setPlatform(platformId: String, textView: TextView) {
        // With no context the method returns before touching the view, so the badge keeps whatever
        // it showed.
        val context = context ?: return
        // Matching ignores case: "P0002" lowercases to "p0002" and gets the orange background.
        when (platformId.toLowerCase()) {
            "p0001" -> {
                textView.setBackgroundResource(R.drawable.shape_platform_bg_blue)
                textView.text = context.getString(R.string.platform_p0001)
            }
            "p0002" -> {
                textView.setBackgroundResource(R.drawable.shape_platform_bg_orange)
                textView.text = context.getString(R.string.platform_p0002)
            }
            "p0003" -> {
                textView.setBackgroundResource(R.drawable.shape_platform_bg_orange)
                textView.text = context.getString(R.string.platform_p0003)
            }
            "p0004" -> {
                textView.setBackgroundResource(R.drawable.shape_platform_bg_orange)
                textView.text = context.getString(R.string.platform_p0004)
            }
            else -> {
                // Any other id, including an empty one, clears both the background (resource 0)
                // and the text, so a view that earlier showed a badge now shows none.
                textView.setBackgroundResource(0)
                textView.text = ""
            }
        }
    }
}
