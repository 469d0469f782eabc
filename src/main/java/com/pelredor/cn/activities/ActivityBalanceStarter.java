/*
 * Carries one boolean flag into ActivityBalance and preserves it across state restores. getIntent
 * stores the flag as an extra that start and startWithFlags launch with, and the activity reads it
 * back through the isFilled check and the getter. save and fill copy the same value to and from a
 * saved-state Bundle under one shared key.
 */
package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityBalanceStarter {

    private static final String M_IS_GO_DEPOSIT_KEY = "com.pelredor.cn.activities.mIsGoDepositStarterKey";

    /**
     * Returns early when nothing was saved, keeping the activity's current value rather than
     * resetting it to false.
     */
    public static void fill(ActivityBalance activityBalance, Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        if (!savedInstanceState.containsKey(M_IS_GO_DEPOSIT_KEY)) return;

        activityBalance.setMIsGoDeposit(savedInstanceState.getBoolean(M_IS_GO_DEPOSIT_KEY));
    }

    public static void save(ActivityBalance activityBalance, Bundle savedInstanceState) {
        // A primitive boolean is always written, so after any save, fill restores a definite
        // value.
        savedInstanceState.putBoolean(M_IS_GO_DEPOSIT_KEY, activityBalance.getMIsGoDeposit());
    }

    public static boolean isFilledValueOfMIsGoDepositFrom(ActivityBalance activityBalance) {
        android.content.Intent intent = activityBalance.getIntent();
        return intent != null && intent.hasExtra(M_IS_GO_DEPOSIT_KEY);
    }

    public static boolean getValueOfMIsGoDepositFrom(ActivityBalance activityBalance) {
        // A missing extra yields false, just like an explicit false. For example, start(context,
        // true) makes this return true, while an Intent without the extra returns false, so use
        // the isFilled check to tell the two apart.
        return activityBalance.getIntent().getBooleanExtra(M_IS_GO_DEPOSIT_KEY, false);
    }

    public static Intent getIntent(Context context, boolean mIsGoDeposit) {
        Intent intent = new Intent(context, ActivityBalance.class);
        intent.putExtra(M_IS_GO_DEPOSIT_KEY, mIsGoDeposit);
        return intent;
    }

    public static void start(Context context, boolean mIsGoDeposit) {
        Intent intent = getIntent(context, mIsGoDeposit);
        context.startActivity(intent);
    }

    public static void startWithFlags(Context context, boolean mIsGoDeposit, int flag) {
        Intent intent = getIntent(context, mIsGoDeposit);
        // addFlags ORs the given bits into the Intent; FLAG_ACTIVITY_NEW_TASK is needed when
        // context is not an Activity.
        intent.addFlags(flag);
        context.startActivity(intent);
    }
}
