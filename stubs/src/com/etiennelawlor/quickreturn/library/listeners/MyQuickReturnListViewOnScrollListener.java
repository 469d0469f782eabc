// Stand-in for MyQuickReturnListViewOnScrollListener, which the code takes from the QuickReturn
// package (not served): the list listener with a header option and a way to start over.
package com.etiennelawlor.quickreturn.library.listeners;

import android.view.View;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;

public class MyQuickReturnListViewOnScrollListener extends QuickReturnListViewOnScrollListener {

    MyQuickReturnListViewOnScrollListener(QuickReturnMover mover) {
        super(mover);
    }

    /** Back to the start: the view is to be shown and scrolling is measured afresh. */
    public void resetScrolling() {
        forgetPosition();
        mMover.show();
    }

    public static class Builder {
        private final QuickReturnViewType mType;
        private View mHeader;
        private int mMinHeaderTranslation;
        private View mFooter;
        private int mMinFooterTranslation;
        private boolean mSnappable;

        public Builder(QuickReturnViewType type) {
            mType = type;
        }

        public Builder header(View header) {
            mHeader = header;
            return this;
        }

        public Builder minHeaderTranslation(int minHeaderTranslation) {
            mMinHeaderTranslation = minHeaderTranslation;
            return this;
        }

        public Builder footer(View footer) {
            mFooter = footer;
            return this;
        }

        public Builder minFooterTranslation(int minFooterTranslation) {
            mMinFooterTranslation = minFooterTranslation;
            return this;
        }

        public Builder isSnappable(boolean snappable) {
            mSnappable = snappable;
            return this;
        }

        public MyQuickReturnListViewOnScrollListener build() {
            return new MyQuickReturnListViewOnScrollListener(new QuickReturnMover(
                    mType, mHeader, mMinHeaderTranslation, mFooter, mMinFooterTranslation, mSnappable));
        }
    }
}
