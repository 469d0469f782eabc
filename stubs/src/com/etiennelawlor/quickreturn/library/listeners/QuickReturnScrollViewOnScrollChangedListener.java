// Stand-in for QuickReturn's QuickReturnScrollViewOnScrollChangedListener (the library is not
// served): hides its footer as a scroll view scrolls down and brings it back on scrolling up.
package com.etiennelawlor.quickreturn.library.listeners;

import android.view.View;
import android.widget.ScrollView;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;

/**
 * Each scroll delta goes to a mover that never snaps and holds only a footer, so the type HEADER
 * moves nothing, unlike QuickReturn, which also moves headers.
 */
public class QuickReturnScrollViewOnScrollChangedListener {
    private final QuickReturnMover mMover;

    QuickReturnScrollViewOnScrollChangedListener(QuickReturnMover mover) {
        mMover = mover;
    }

    public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
        mMover.scrollBy(t - oldt);
    }

    public static class Builder {
        private final QuickReturnViewType mType;
        private View mFooter;
        private int mMinFooterTranslation;

        public Builder(QuickReturnViewType type) {
            mType = type;
        }

        public Builder footer(View footer) {
            mFooter = footer;
            return this;
        }

        public Builder minFooterTranslation(int minFooterTranslation) {
            mMinFooterTranslation = minFooterTranslation;
            return this;
        }

        public QuickReturnScrollViewOnScrollChangedListener build() {
            return new QuickReturnScrollViewOnScrollChangedListener(
                    new QuickReturnMover(mType, null, 0, mFooter, mMinFooterTranslation, false));
        }
    }
}
