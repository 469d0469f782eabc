/*
 * Carries a single boolean into ActivityFilter and keeps it across recreation. Callers build or
 * launch the screen through getIntent and the start methods, which put the flag under one key. The
 * screen reads it back with the isFilled and getValueOf pair, and round-trips it through its state
 * Bundle with save and fill. All methods are static and share only the key constant.
 */
package com.pelredor.cn.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityFilterStarter {

    /**
     * One key serves both the intent extra and the saved-state entry, so fill accepts either a
     * restored state Bundle or the intent's extras Bundle.
     */
    private static final String M_IS_FILTER_CATEGORY_KEY = "com.pelredor.cn.activities.mIsFilterCategoryStarterKey";

    /**
     * A null bundle, or one lacking the key, leaves the target's current flag untouched; the
     * setter runs only when the key is present.
     */
    public static void fill(final ActivityFilter target, final Bundle bundle) {
        boolean mIsFilterCategoryValue;
        if (bundle != null && bundle.containsKey(M_IS_FILTER_CATEGORY_KEY)) {
            mIsFilterCategoryValue = bundle.getBoolean(M_IS_FILTER_CATEGORY_KEY);
            target.setMIsFilterCategory(mIsFilterCategoryValue);
        }
    }

    /**
     * The bundle must be non-null, and the flag is written every time.
     */
    public static void save(final ActivityFilter target, final Bundle bundle) {
        bundle.putBoolean(M_IS_FILTER_CATEGORY_KEY, target.getMIsFilterCategory());
    }

    public static boolean isFilledValueOfMIsFilterCategoryFrom(final ActivityFilter activity) {
        final Intent intent  = activity.getIntent();
        if (intent == null) {
            return false;
        }
        return intent.hasExtra(M_IS_FILTER_CATEGORY_KEY);
    }

    /**
     * An absent extra yields false, which looks the same as a passed false. Check
     * isFilledValueOfMIsFilterCategoryFrom first, which also covers a null intent.
     */
    public static boolean getValueOfMIsFilterCategoryFrom(final ActivityFilter activity) {
        return activity.getIntent().getBooleanExtra(M_IS_FILTER_CATEGORY_KEY, false);
    }

    public static Intent getIntent(final Context context, final boolean mIsFilterCategoryValue) {
        final Intent mStarterIntent = new Intent(context, ActivityFilter.class);
        mStarterIntent.putExtra(M_IS_FILTER_CATEGORY_KEY, mIsFilterCategoryValue);
        return mStarterIntent;
    }

    public static void start(final Context context, final boolean mIsFilterCategoryValue) {
        context.startActivity(ActivityFilterStarter.getIntent(context, mIsFilterCategoryValue));
    }

    public static void startWithFlags(final Context context, final boolean mIsFilterCategoryValue, final int flags) {
        final Intent intent = ActivityFilterStarter.getIntent(context, mIsFilterCategoryValue);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    /**
     * The result comes back to the calling activity's onActivityResult tagged with requestCode.
     */
    public static void startForResult(final Activity activity, final boolean mIsFilterCategoryValue, final int requestCode) {
        final Intent intent  = ActivityFilterStarter.getIntent(activity, mIsFilterCategoryValue);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithFlagsForResult(final Activity activity, final boolean mIsFilterCategoryValue, final int requestCode, final int flags) {
        final Intent intent = ActivityFilterStarter.getIntent(activity, mIsFilterCategoryValue);
        intent.addFlags(flags);
        activity.startActivityForResult(intent, requestCode);
    }
}
