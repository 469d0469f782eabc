/*
 * Small helpers that load a Fresco image from a URL string, flag an empty input field, show a
 * one-button message dialog, and hide or toggle views. The object keeps no state, and each helper
 * acts only on what is passed in.
 */
package com.pelredor.cn.utils

import android.content.Context
import android.net.Uri
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.facebook.drawee.view.SimpleDraweeView

object ViewUtil {

    /**
     * The string is parsed into a Uri and handed to the drawee, which does the loading itself.
     */
    fun showThumb(draweeView: SimpleDraweeView, url: String) {
        draweeView.setImageURI(Uri.parse(url))
    }

    /**
     * While the field is empty its layout shows the error; typing clears it.
     */
    fun setTextWatchers(editText: EditText, textInputLayout: TextInputLayout, errorMsg: String) {
        // The watcher is added alongside any others, so calling this twice on one field attaches
        // two watchers that set the same error.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // This check runs only after an edit, so a field that starts empty shows no error
                // until the user types and then deletes.
                textInputLayout.error = if (s.isNullOrEmpty()) errorMsg else null
            }
        })
    }

    fun showMsgDialog(context: Context?, titleId: Int, message: String) {
        // A null context ends the call with no dialog shown.
        AlertDialog.Builder(context ?: return)
                .setTitle(titleId)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    fun collapseView(view: View) {
        // GONE also gives up the view's layout space, unlike INVISIBLE.
        view.visibility = View.GONE
    }

    /** Hides a shown view and shows a hidden one. */
    fun hideOrShowView(view: View) {
        // INVISIBLE counts as not shown here, so an invisible view becomes VISIBLE.
        view.visibility = if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}
