/*
 * Carries one account list entry into ActivityBalanceRecordInfo and keeps it across state
 * restores. getIntent stores the entry as a Serializable extra, and start and startWithFlags
 * launch the activity with that Intent. Inside the activity, the isFilled check and the getter
 * read the entry back. save and fill copy the same value to and from a saved-state Bundle under
 * the same key.
 */
package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityBalanceRecordInfoStarter {

    private static final String M_INFO_ITEM_KEY = "com.pelredor.cn.activities.mInfoItemStarterKey";

    /**
     * A null Bundle, as on a first creation, or a Bundle without the key leaves the activity's
     * current item untouched.
     */
    public static void fill(ActivityBalanceRecordInfo activityBalanceRecordInfo, Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        if (!savedInstanceState.containsKey(M_INFO_ITEM_KEY)) return;

        // If save stored a null item, the key is still present, so this restores null rather than
        // skipping.
        activityBalanceRecordInfo.setMInfoItem((com.pelredor.cn.entities.EntityGetAccount.ListItem) savedInstanceState.getSerializable(M_INFO_ITEM_KEY));
    }

    public static void save(ActivityBalanceRecordInfo activityBalanceRecordInfo, Bundle savedInstanceState) {
        savedInstanceState.putSerializable(M_INFO_ITEM_KEY, activityBalanceRecordInfo.getMInfoItem());
    }

    public static boolean isFilledValueOfMInfoItemFrom(ActivityBalanceRecordInfo activityBalanceRecordInfo) {
        android.content.Intent intent = activityBalanceRecordInfo.getIntent();
        // Returns true whenever the extra exists, even holding null, and also guards against a
        // missing Intent.
        return intent != null && intent.hasExtra(M_INFO_ITEM_KEY);
    }

    public static com.pelredor.cn.entities.EntityGetAccount.ListItem getValueOfMInfoItemFrom(ActivityBalanceRecordInfo activityBalanceRecordInfo) {
        // Call isFilledValueOfMInfoItemFrom first. This does not check for a null Intent, and the
        // cast throws ClassCastException if a different Serializable type sits under the key.
        return (com.pelredor.cn.entities.EntityGetAccount.ListItem) activityBalanceRecordInfo.getIntent().getSerializableExtra(M_INFO_ITEM_KEY);
    }

    public static Intent getIntent(Context context, com.pelredor.cn.entities.EntityGetAccount.ListItem mInfoItem) {
        Intent intent = new Intent(context, ActivityBalanceRecordInfo.class);
        // Resolves to putExtra(String, Serializable), which matches the cast used when reading the
        // extra back.
        intent.putExtra(M_INFO_ITEM_KEY, mInfoItem);
        return intent;
    }

    public static void start(Context context, com.pelredor.cn.entities.EntityGetAccount.ListItem mInfoItem) {
        Intent intent = getIntent(context, mInfoItem);
        context.startActivity(intent);
    }

    public static void startWithFlags(Context context, com.pelredor.cn.entities.EntityGetAccount.ListItem mInfoItem, int flag) {
        Intent intent = getIntent(context, mInfoItem);
        intent.addFlags(flag);
        context.startActivity(intent);
    }
}
