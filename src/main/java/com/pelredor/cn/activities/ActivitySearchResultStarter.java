/*
 * Hands a search string and an int search type to ActivitySearchResult and keeps them across
 * recreation. getIntent stores both under fixed keys, and start or startWithFlags launch with that
 * intent. The screen reads the values through the isFilled and getValueOf pairs. save and fill
 * mirror the values into a state Bundle with the same keys.
 */
package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivitySearchResultStarter {

    private static final String M_SEARCH_STR_KEY = "com.pelredor.cn.activities.mSearchStrStarterKey";

    private static final String M_SEARCH_TYPE_KEY = "com.pelredor.cn.activities.mSearchTypeStarterKey";

    /**
     * The two fields are restored separately: a missing key or a null bundle leaves that field
     * unchanged. A bundle holding only M_SEARCH_TYPE_KEY = 2 sets the type and keeps the current
     * string.
     */
    public static void fill(final ActivitySearchResult target, final Bundle bundle) {
        String mSearchStrValue;
        int mSearchTypeValue;
        if (bundle != null && bundle.containsKey(M_SEARCH_STR_KEY)) {
            mSearchStrValue = bundle.getString(M_SEARCH_STR_KEY);
            target.setMSearchStr(mSearchStrValue);
        }
        if (bundle != null && bundle.containsKey(M_SEARCH_TYPE_KEY)) {
            mSearchTypeValue = bundle.getInt(M_SEARCH_TYPE_KEY);
            target.setMSearchType(mSearchTypeValue);
        }
    }

    /**
     * Both keys are always written to a non-null bundle. A null search string is stored as a null
     * entry, which fill then passes to the setter.
     */
    public static void save(final ActivitySearchResult target, final Bundle bundle) {
        bundle.putString(M_SEARCH_STR_KEY, target.getMSearchStr());
        bundle.putInt(M_SEARCH_TYPE_KEY, target.getMSearchType());
    }

    public static boolean isFilledValueOfMSearchStrFrom(final ActivitySearchResult activity) {
        final Intent intent  = activity.getIntent();
        if (intent == null) {
            return false;
        }
        return intent.hasExtra(M_SEARCH_STR_KEY);
    }

    /**
     * Returns null when the extra is absent.
     */
    public static String getValueOfMSearchStrFrom(final ActivitySearchResult activity) {
        return activity.getIntent().getStringExtra(M_SEARCH_STR_KEY);
    }

    public static boolean isFilledValueOfMSearchTypeFrom(final ActivitySearchResult activity) {
        final Intent intent  = activity.getIntent();
        if (intent == null) {
            return false;
        }
        return intent.hasExtra(M_SEARCH_TYPE_KEY);
    }

    public static int getValueOfMSearchTypeFrom(final ActivitySearchResult activity) {
        // An absent extra yields -1, so a real type of -1 cannot be told apart from a missing one
        // without isFilledValueOfMSearchTypeFrom.
        return activity.getIntent().getIntExtra(M_SEARCH_TYPE_KEY, -1);
    }

    /**
     * Both extras are always put, even a null string, so the isFilled checks for both return true
     * on the launched screen.
     */
    public static Intent getIntent(final Context context, final String mSearchStrValue, final int mSearchTypeValue) {
        final Intent mStarterIntent = new Intent(context, ActivitySearchResult.class);
        mStarterIntent.putExtra(M_SEARCH_STR_KEY, mSearchStrValue);
        mStarterIntent.putExtra(M_SEARCH_TYPE_KEY, mSearchTypeValue);
        return mStarterIntent;
    }

    public static void start(final Context context, final String mSearchStrValue, final int mSearchTypeValue) {
        context.startActivity(ActivitySearchResultStarter.getIntent(context, mSearchStrValue, mSearchTypeValue));
    }

    public static void startWithFlags(final Context context, final String mSearchStrValue, final int mSearchTypeValue, final int flags) {
        final Intent intent = ActivitySearchResultStarter.getIntent(context, mSearchStrValue, mSearchTypeValue);
        intent.addFlags(flags);
        context.startActivity(intent);
    }
}
