/*
 * Radio button that, when its first TextFont attribute names a font file, loads that file from the
 * fonts/ asset folder and uses it as its typeface. It does not use the shared font cache, so each
 * view creates its own Typeface.
 */
package tw.com.dalbevik.buy4u.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import tw.com.dalbevik.buy4u.R;

public class MyCustomRadioButton extends RadioButton {

    public MyCustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextFont, 0, 0);
        try {
            String font = a.getString(0);
            // A missing attribute gives null, and the default typeface is kept.
            if (font != null) setFont(font);
        } finally {
            a.recycle();
        }
    }

    public void setFont(String font) {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/"+ font);
        setTypeface(tf);
    }
}
