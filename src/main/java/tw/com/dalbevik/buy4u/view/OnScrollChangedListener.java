package tw.com.dalbevik.buy4u.view;

/**
 * Told by MyScrollView each time it scrolls: the new and the old scroll position.
 */
public interface OnScrollChangedListener {

    void onScrollChanged(int l, int t, int oldl, int oldt);
}
