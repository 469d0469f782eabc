/*
 * Passes a URL and a title to WebActivity as Intent extras, and carries them in a saved-state
 * Bundle when the activity is recreated. getIntent builds the launch Intent that start and
 * startWithFlags send. The activity reads each value back with its isFilledValueOf…From and
 * getValueOf…From pair, and save and fill write and restore the same two keys.
 */
package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class WebActivityStarter {

    private static final String M_U_R_L_KEY = "com.pelredor.cn.activities.mURLStarterKey";

    private static final String M_TITLE_KEY = "com.pelredor.cn.activities.mTitleStarterKey";

    /**
     * Because save always writes both keys, present keys are copied even when their values are
     * null; a null Bundle leaves mURL and mTitle unchanged.
     */
    public static void fill(@NonNull final WebActivity target, @Nullable final Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(WebActivityStarter.M_U_R_L_KEY)) {
            target.setMURL(savedInstanceState.getString(WebActivityStarter.M_U_R_L_KEY));
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(WebActivityStarter.M_TITLE_KEY)) {
            target.setMTitle(savedInstanceState.getString(WebActivityStarter.M_TITLE_KEY));
        }
    }

    public static void save(@NonNull final WebActivity target, @NonNull final Bundle savedInstanceState) {
        savedInstanceState.putString(WebActivityStarter.M_U_R_L_KEY, target.getMURL());
        savedInstanceState.putString(WebActivityStarter.M_TITLE_KEY, target.getMTitle());
    }

    /**
     * True as soon as the extra exists, so start(ctx, null, "Help") gives true here but null from
     * getValueOfMURLFrom.
     */
    public static boolean isFilledValueOfMURLFrom(@NonNull final WebActivity target) {
        if (target.getIntent() != null && target.getIntent().hasExtra(WebActivityStarter.M_U_R_L_KEY)) {
            return true;
        }
        return false;
    }

    /**
     * Calls getIntent without a null check, so use isFilledValueOfMURLFrom first.
     */
    public static String getValueOfMURLFrom(@NonNull final WebActivity target) {
        return target.getIntent().getStringExtra(WebActivityStarter.M_U_R_L_KEY);
    }

    public static boolean isFilledValueOfMTitleFrom(@NonNull final WebActivity target) {
        if (target.getIntent() != null && target.getIntent().hasExtra(WebActivityStarter.M_TITLE_KEY)) {
            return true;
        }
        return false;
    }

    public static String getValueOfMTitleFrom(@NonNull final WebActivity target) {
        return target.getIntent().getStringExtra(WebActivityStarter.M_TITLE_KEY);
    }

    public static Intent getIntent(@NonNull final Context source, final String mURL, final String mTitle) {
        final Intent intent = new Intent(source, WebActivity.class);
        intent.putExtra(WebActivityStarter.M_U_R_L_KEY, mURL);
        intent.putExtra(WebActivityStarter.M_TITLE_KEY, mTitle);
        return intent;
    }

    public static void start(@NonNull final Context source, final String mURL, final String mTitle) {
        source.startActivity(getIntent(source, mURL, mTitle));
    }

    /**
     * The flags are ORed onto the Intent from getIntent before it is sent, so any flags it already
     * carries are kept.
     */
    public static void startWithFlags(@NonNull final Context source, final String mURL, final String mTitle, final int flags) {
        final Intent intent = getIntent(source, mURL, mTitle);
        intent.addFlags(flags);
        source.startActivity(intent);
    }

}
