/*
 * Edit text that applies the font named by its first TextFont attribute when inflated. setFont
 * looks the typeface up in Utility.FONT_CACHE under fonts/<name> and loads it from the app assets
 * and caches it only on a miss.
 */
package tw.com.dalbevik.buy4u.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.Utility;

public class MyCustomEditText extends EditText {

    public MyCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resolved through the theme, so a font set by a style also applies.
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
