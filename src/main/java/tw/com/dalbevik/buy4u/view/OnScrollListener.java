package tw.com.dalbevik.buy4u.view;

import android.support.v4.app.Fragment;

/**
 * A parent fragment told how far a child page has scrolled, so it can move its header with it.
 */
public interface OnScrollListener {

    void onFragmentScroll(Fragment child, int offset);
}
