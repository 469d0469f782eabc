/*
 * Autofit text view whose typeface comes from the font file named by its first TextFont attribute.
 * setFont loads the asset under fonts/ and keeps it in the shared Utility.FONT_CACHE, so a file is
 * read from assets once and then reused by every view that names it.
 */
package tw.com.dalbevik.buy4u.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import me.grantland.widget.AutofitTextView;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.Utility;

public class MyCustomAutofitTextView extends AutofitTextView {

    public MyCustomAutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextFont, 0, 0);
        // The try/finally recycles the attribute array even if loading the font throws.
        try {
            setFont(a.getString(0));
        } finally {
            a.recycle();
        }
    }

    public void setFont(String font) {
        Typeface tf = Utility.FONT_CACHE.get("fonts/" + font);
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/"+ font);
            Utility.FONT_CACHE.put("fonts/"+font, tf);
        }
        setTypeface(tf);
    }
}
