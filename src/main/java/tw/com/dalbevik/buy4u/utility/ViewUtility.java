package tw.com.dalbevik.buy4u.utility;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Small view chores shared by the pages and adapters.
 */
public class ViewUtility {

    public static void ExpandView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void CollapseView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Shows a hidden view and hides a shown one.
     */
    public static void HideOrShowView(View view) {
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Toggles the view; its toggle label is selected while the view shows.
     */
    public static void HideOrShowView(View view, TextView label) {
        HideOrShowView(view);
        label.setSelected(view.getVisibility() == View.VISIBLE);
    }

    /**
     * The two texts one after the other, the second in the given colour.
     */
    public static CharSequence SetCombinedTextColor(Context context, String first, String second, int colorResId) {
        SpannableString text = new SpannableString(first + second);
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorResId)),
                first.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static void ShowThumb(Uri uri, SimpleDraweeView view) {
        view.setImageURI(uri);
    }

    /**
     * The view shrinks a little while pressed. Clicks still reach its click listener.
     */
    public static void buttonScaleEffect(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                        break;
                }
                return false;
            }
        });
    }
}
