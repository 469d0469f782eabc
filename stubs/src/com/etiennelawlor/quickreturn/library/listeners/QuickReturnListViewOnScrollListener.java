// Stand-in for QuickReturn's QuickReturnListViewOnScrollListener (the library is not served): a
// list scroll listener that hides its footer (or header) on scrolling down and brings it back on
// scrolling up, snapping to either end when the list stops if it is snappable.
package com.etiennelawlor.quickreturn.library.listeners;

import android.view.View;
import android.widget.AbsListView;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;

public class QuickReturnListViewOnScrollListener implements AbsListView.OnScrollListener {
    final QuickReturnMover mMover;
    private int mPrevFirst = -1;
    private int mPrevTop;
    private int mPrevHeight;

    QuickReturnListViewOnScrollListener(QuickReturnMover mover) {
        mMover = mover;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            mMover.settle();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        if (first == null) {
            return;
        }
        int top = first.getTop();
        if (mPrevFirst >= 0) {
            // How far the rows moved up since the last call, measured on a row seen both times.
            if (firstVisibleItem == mPrevFirst) {
                mMover.scrollBy(mPrevTop - top);
            } else if (firstVisibleItem > mPrevFirst) {
                mMover.scrollBy(mPrevTop + mPrevHeight - top);
            } else {
                mMover.scrollBy(mPrevTop - (top + first.getHeight()));
            }
        }
        mPrevFirst = firstVisibleItem;
        mPrevTop = top;
        mPrevHeight = first.getHeight();
    }

    /** Forgets the last position, so the next onScroll starts measuring afresh. */
    void forgetPosition() {
        mPrevFirst = -1;
    }

    public static class Builder {
        private final QuickReturnViewType mType;
        private View mFooter;
        private int mMinFooterTranslation;
        private boolean mSnappable;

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

        public Builder isSnappable(boolean snappable) {
            mSnappable = snappable;
            return this;
        }

        public QuickReturnListViewOnScrollListener build() {
            return new QuickReturnListViewOnScrollListener(
                    new QuickReturnMover(mType, null, 0, mFooter, mMinFooterTranslation, mSnappable));
        }
    }
}
