/*
 * Builds one captioned slide for the image slider in the same way as the plain slide, but from
 * render_type_text. It fills the description with the slide's text and hides it, spins the loading
 * indicator until it becomes invisible or gone, then passes the view to bindEventAndShow.
 */
package tw.com.dalbevik.buy4u.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.TextSliderView;

import tw.com.dalbevik.buy4u.R;

/**
 * 輪播上方功能顯示項目
 */

public class WrapTextSliderView extends TextSliderView {
    MyCustomTextView viewProgress;

    public WrapTextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        int paddingLeftRight = getContext().getResources().getDimensionPixelSize(R.dimen.home_header_padding_left_right);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text, null);
        ImageView target = (ImageView) v.findViewById(R.id.daimajia_slider_image);
        target.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
        TextView description = (TextView) v.findViewById(R.id.description);
        description.setText(getDescription());
        // INVISIBLE rather than GONE keeps the caption's space in the layout while its text is not
        // shown.
        description.setVisibility(View.INVISIBLE);

        viewProgress = (MyCustomTextView) v.findViewById(R.id.loading_bar);
        if(viewProgress != null){
            // A final local is captured because each getView call overwrites the viewProgress
            // field.
            final MyCustomTextView progress = viewProgress;
            Animation animRotate = AnimationUtils.loadAnimation(getContext(),R.anim.rotate);
            viewProgress.startAnimation(animRotate);

            viewProgress.setOnVisibilityChangedListener(new MyCustomTextView.OnVisibilityChangedListener() {
                @Override
                public void onVisibilityChanged(View changedView, int visibility) {
                    // Both hidden states stop the rotation, but becoming visible again does not
                    // restart it.
                    if(visibility == View.INVISIBLE || visibility == View.GONE){
                        progress.clearAnimation();
                    }
                }
            });
        }

        bindEventAndShow(v, target);

        return v;
    }
}
