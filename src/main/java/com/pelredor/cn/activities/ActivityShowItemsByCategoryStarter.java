/*
 * Packs a category's id, name and platform into an Intent that launches
 * ActivityShowItemsByCategory, and lets that activity read them back and keep them when it is
 * recreated. Callers launch it through getIntent, start or startWithFlags. The activity reads each
 * value with its isFilledValueOf…From and getValueOf…From pair, and passes its state Bundle to
 * save and fill. One private key per value serves as both the extra name and the saved-state key.
 */
package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class ActivityShowItemsByCategoryStarter {

    /**
     * Each key names both an Intent extra and a saved-state entry, so renaming one loses any value
     * written under the old name.
     */
    private static final String M_CATEGORY_ID_KEY = "com.pelredor.cn.activities.mCategoryIdStarterKey";

    private static final String M_CATEGORY_NAME_KEY = "com.pelredor.cn.activities.mCategoryNameStarterKey";

    private static final String M_CATEGORY_PLATFORM_KEY = "com.pelredor.cn.activities.mCategoryPlatformStarterKey";

    /**
     * Copies back only the values whose key is present, so a null Bundle, as on a first launch,
     * leaves all three fields unchanged. A key that was saved with a null value is still present,
     * so its setter receives null.
     */
    public static void fill(@NonNull final ActivityShowItemsByCategory target, @Nullable final Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(ActivityShowItemsByCategoryStarter.M_CATEGORY_ID_KEY)) {
            target.setMCategoryId(savedInstanceState.getString(ActivityShowItemsByCategoryStarter.M_CATEGORY_ID_KEY));
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(ActivityShowItemsByCategoryStarter.M_CATEGORY_NAME_KEY)) {
            target.setMCategoryName(savedInstanceState.getString(ActivityShowItemsByCategoryStarter.M_CATEGORY_NAME_KEY));
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(ActivityShowItemsByCategoryStarter.M_CATEGORY_PLATFORM_KEY)) {
            target.setMCategoryPlatform(savedInstanceState.getString(ActivityShowItemsByCategoryStarter.M_CATEGORY_PLATFORM_KEY));
        }
    }

    /**
     * Writes all three values unconditionally: a null category name is stored under its key and
     * comes back from fill as null rather than being skipped.
     */
    public static void save(@NonNull final ActivityShowItemsByCategory target, @NonNull final Bundle savedInstanceState) {
        savedInstanceState.putString(ActivityShowItemsByCategoryStarter.M_CATEGORY_ID_KEY, target.getMCategoryId());
        savedInstanceState.putString(ActivityShowItemsByCategoryStarter.M_CATEGORY_NAME_KEY, target.getMCategoryName());
        savedInstanceState.putString(ActivityShowItemsByCategoryStarter.M_CATEGORY_PLATFORM_KEY, target.getMCategoryPlatform());
    }

    /**
     * Returns true whenever the key was put, even with a null value: start(ctx, null, "Shoes",
     * "web") makes this true while getValueOfMCategoryIdFrom returns null.
     */
    public static boolean isFilledValueOfMCategoryIdFrom(@NonNull final ActivityShowItemsByCategory target) {
        if (target.getIntent() != null && target.getIntent().hasExtra(ActivityShowItemsByCategoryStarter.M_CATEGORY_ID_KEY)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the intent without the null check that isFilledValueOfMCategoryIdFrom makes, so
     * callers check that first.
     */
    public static String getValueOfMCategoryIdFrom(@NonNull final ActivityShowItemsByCategory target) {
        return target.getIntent().getStringExtra(ActivityShowItemsByCategoryStarter.M_CATEGORY_ID_KEY);
    }

    public static boolean isFilledValueOfMCategoryNameFrom(@NonNull final ActivityShowItemsByCategory target) {
        if (target.getIntent() != null && target.getIntent().hasExtra(ActivityShowItemsByCategoryStarter.M_CATEGORY_NAME_KEY)) {
            return true;
        }
        return false;
    }

    public static String getValueOfMCategoryNameFrom(@NonNull final ActivityShowItemsByCategory target) {
        return target.getIntent().getStringExtra(ActivityShowItemsByCategoryStarter.M_CATEGORY_NAME_KEY);
    }

    public static boolean isFilledValueOfMCategoryPlatformFrom(@NonNull final ActivityShowItemsByCategory target) {
        if (target.getIntent() != null && target.getIntent().hasExtra(ActivityShowItemsByCategoryStarter.M_CATEGORY_PLATFORM_KEY)) {
            return true;
        }
        return false;
    }

    public static String getValueOfMCategoryPlatformFrom(@NonNull final ActivityShowItemsByCategory target) {
        return target.getIntent().getStringExtra(ActivityShowItemsByCategoryStarter.M_CATEGORY_PLATFORM_KEY);
    }

    /**
     * Every value is put even when null, so the built Intent always holds all three keys.
     */
    public static Intent getIntent(@NonNull final Context source, final String mCategoryId, final String mCategoryName, final String mCategoryPlatform) {
        final Intent intent = new Intent(source, ActivityShowItemsByCategory.class);
        intent.putExtra(ActivityShowItemsByCategoryStarter.M_CATEGORY_ID_KEY, mCategoryId);
        intent.putExtra(ActivityShowItemsByCategoryStarter.M_CATEGORY_NAME_KEY, mCategoryName);
        intent.putExtra(ActivityShowItemsByCategoryStarter.M_CATEGORY_PLATFORM_KEY, mCategoryPlatform);
        return intent;
    }

    public static void start(@NonNull final Context source, final String mCategoryId, final String mCategoryName, final String mCategoryPlatform) {
        source.startActivity(getIntent(source, mCategoryId, mCategoryName, mCategoryPlatform));
    }

    /**
     * addFlags ORs the flags into the intent; passing Intent.FLAG_ACTIVITY_NEW_TASK, for example,
     * is what lets a non-activity Context start the screen.
     */
    public static void startWithFlags(@NonNull final Context source, final String mCategoryId, final String mCategoryName, final String mCategoryPlatform, final int flags) {
        final Intent intent = getIntent(source, mCategoryId, mCategoryName, mCategoryPlatform);
        intent.addFlags(flags);
        source.startActivity(intent);
    }

}
