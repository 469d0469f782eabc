/*
 * Adds nothing to the Fresco SimpleDraweeView beyond two constructors that pass straight to the
 * base class.
 */
package tw.com.dalbevik.buy4u.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The Fresco image view of the large-picture pager.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    public ZoomableDraweeView(Context context) {
        super(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
