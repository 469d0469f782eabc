/*
 * Sets its typeface at inflation from the first attribute of the TextFont styleable, loading the
 * font file from assets through the shared Utility.FONT_CACHE, and forwards visibility changes to
 * an optional listener.
 */
package tw.com.dalbevik.buy4u.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.Utility;

/**
 * TextView whose typeface comes from the first TextFont attribute, read from assets/fonts. It
 * also tells a listener when its visibility changes.
 */
public class MyCustomTextView extends TextView {

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(View changedView, int visibility);
    }

    private OnVisibilityChangedListener mOnVisibilityChangedListener;

    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the first attribute declared in the TextFont styleable.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextFont, 0, 0);
        try {
            setFont(a.getString(0));
        } finally {
            a.recycle();
        }
    }

    /**
     * Typefaces are cached in Utility.FONT_CACHE under "fonts/" + name.
     */
    public void setFont(String font) {
        Typeface tf = Utility.FONT_CACHE.get("fonts/" + font);
        if (tf == null) {
            // Each asset path is loaded once; later views with the same font reuse the cached
            // Typeface.
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
            Utility.FONT_CACHE.put("fonts/" + font, tf);
        }
        setTypeface(tf);
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        mOnVisibilityChangedListener = listener;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The listener is called after the base class and can receive an ancestor as changedView,
        // since this callback also fires when an ancestor's visibility changes.
        if (mOnVisibilityChangedListener != null) {
            mOnVisibilityChangedListener.onVisibilityChanged(changedView, visibility);
        }
    }
}
