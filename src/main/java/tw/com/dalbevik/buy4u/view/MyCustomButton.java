/*
 * Borderless button whose typeface comes from the font file named in its first TextFont attribute.
 * setFont builds the key fonts/<name>, takes the Typeface from Utility.FONT_CACHE when present,
 * and otherwise loads it from assets and stores it there for later views.
 */
package tw.com.dalbevik.buy4u.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.Utility;

public class MyCustomButton extends Button {

    public MyCustomButton(Context context, AttributeSet attrs) {
        // The third argument passes the platform borderless button style as the default style
        // attribute.
        super(context, attrs, android.R.attr.borderlessButtonStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextFont, 0, 0);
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
