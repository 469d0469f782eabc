// Part of the QuickReturn stand-in (the library is not served): slides one header or footer view
// out of sight as content scrolls down and back as it scrolls up. It works from the view's own
// translation, so a translation the caller sets itself is taken up.
package com.etiennelawlor.quickreturn.library.listeners;

import android.view.View;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;

class QuickReturnMover {
    private final View mView;
    /** Translation at which the view is fully out of sight: below 0 for a header, above for a footer. */
    private final int mHiddenTranslation;
    private final boolean mSnappable;

    QuickReturnMover(QuickReturnViewType type, View header, int minHeaderTranslation,
                     View footer, int minFooterTranslation, boolean snappable) {
        mView = type == QuickReturnViewType.HEADER ? header : footer;
        mHiddenTranslation = type == QuickReturnViewType.HEADER ? minHeaderTranslation : minFooterTranslation;
        mSnappable = snappable;
    }

    /** dy > 0: the content moved up (scrolling down), so the view slides away. */
    void scrollBy(int dy) {
        if (mView == null || dy == 0) {
            return;
        }
        mView.animate().cancel();
        float current = mView.getTranslationY();
        float moved = mHiddenTranslation < 0 ? current - dy : current + dy;
        mView.setTranslationY(Math.max(Math.min(moved, Math.max(0, mHiddenTranslation)), Math.min(0, mHiddenTranslation)));
    }

    /** When scrolling stops, a snappable view goes all the way to the nearer end. */
    void settle() {
        if (!mSnappable || mView == null) {
            return;
        }
        boolean nearerShown = Math.abs(mView.getTranslationY()) * 2 < Math.abs(mHiddenTranslation);
        mView.animate().translationY(nearerShown ? 0 : mHiddenTranslation).setDuration(100);
    }

    /** Shows the view again. */
    void show() {
        if (mView != null) {
            mView.animate().cancel();
            mView.setTranslationY(0);
        }
    }
}
