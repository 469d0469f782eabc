/*
 * Moves two boolean options for ActivityChooseCategory between the launching Intent, a saved-state
 * Bundle and the activity's own fields, using one private key per option for both. getIntent
 * builds the Intent, and the start variants pass it to a Context or Activity. On the receiving
 * side, the isFilled/getValue pairs read the extras, and fill and save restore and store the same
 * fields across recreation.
 */
package com.pelredor.cn.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityChooseCategoryStarter {

    /**
     * Each key string names both an Intent extra and a Bundle entry, so changing it changes both
     * at once.
     */
    private static final String M_IS_CREATE_CUSTOM_CATEGORY_KEY = "com.pelredor.cn.activities.mIsCreateCustomCategoryStarterKey";
    private static final String M_IS_FILTER_KEY = "com.pelredor.cn.activities.mIsFilterStarterKey";


    /**
     * A null Bundle, or one missing a key, leaves that field as it was, so the first creation
     * keeps whatever values the activity already holds.
     */
    public static void fill(ActivityChooseCategory instance, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(M_IS_CREATE_CUSTOM_CATEGORY_KEY)) {
            instance.setMIsCreateCustomCategory(savedInstanceState.getBoolean(M_IS_CREATE_CUSTOM_CATEGORY_KEY));
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(M_IS_FILTER_KEY)) {
            instance.setMIsFilter(savedInstanceState.getBoolean(M_IS_FILTER_KEY));
        }
    }

    /**
     * Both keys are written every time, so a Bundle filled here always makes fill set both fields.
     */
    public static void save(ActivityChooseCategory instance, Bundle outState) {
        outState.putBoolean(M_IS_CREATE_CUSTOM_CATEGORY_KEY, instance.getMIsCreateCustomCategory());
        outState.putBoolean(M_IS_FILTER_KEY, instance.getMIsFilter());
    }


    /**
     * Returns false when there is no Intent or no such extra, which lets a caller tell a missing
     * extra apart from an explicit false.
     */
    public static boolean isFilledValueOfMIsCreateCustomCategoryFrom(ActivityChooseCategory instance) {
        Intent intent = instance.getIntent();
        return intent != null && intent.hasExtra(M_IS_CREATE_CUSTOM_CATEGORY_KEY);
    }

    /**
     * A missing extra reads as false, the same as an explicit false, so check
     * isFilledValueOfMIsCreateCustomCategoryFrom first when the two must differ.
     */
    public static boolean getValueOfMIsCreateCustomCategoryFrom(ActivityChooseCategory instance) {
        return instance.getIntent().getBooleanExtra(M_IS_CREATE_CUSTOM_CATEGORY_KEY, false);
    }

    public static boolean isFilledValueOfMIsFilterFrom(ActivityChooseCategory instance) {
        Intent intent = instance.getIntent();
        return intent != null && intent.hasExtra(M_IS_FILTER_KEY);
    }

    public static boolean getValueOfMIsFilterFrom(ActivityChooseCategory instance) {
        return instance.getIntent().getBooleanExtra(M_IS_FILTER_KEY, false);
    }


    /**
     * The doubled braces are plain nested blocks with no effect, and every extra is always put, so
     * the receiver sees both keys.
     */
    public static Intent getIntent(Context context, boolean mIsCreateCustomCategory, boolean mIsFilter) {
        Intent intent = new Intent(context, ActivityChooseCategory.class);
        {{
                intent.putExtra(M_IS_CREATE_CUSTOM_CATEGORY_KEY, mIsCreateCustomCategory);
                intent.putExtra(M_IS_FILTER_KEY, mIsFilter);
        }}

        return intent;
    }

    public static void start(Context context, boolean mIsCreateCustomCategory, boolean mIsFilter) {
        context.startActivity(getIntent(context, mIsCreateCustomCategory, mIsFilter));
    }

    public static void startWithFlags(Context context,
                                      boolean mIsCreateCustomCategory, boolean mIsFilter, int flags) {
        Intent intent = getIntent(context, mIsCreateCustomCategory, mIsFilter);
        // addFlags ORs the flags onto the Intent's existing flags rather than replacing them.
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, boolean mIsCreateCustomCategory,
                                      boolean mIsFilter, int requestCode) {
        // The requestCode comes back to the calling activity's onActivityResult, which is how the
        // result is matched to this launch.
        activity.startActivityForResult(
                getIntent(
                        activity,
                        mIsCreateCustomCategory, mIsFilter)
                , requestCode);
    }

    public static void startWithFlagsForResult(Activity activity,
                                               boolean mIsCreateCustomCategory, boolean mIsFilter, int requestCode, int flags) {
        Intent intent = getIntent(activity, mIsCreateCustomCategory, mIsFilter);
        intent.addFlags(flags);
        activity.startActivityForResult(intent, requestCode);
    }
}
