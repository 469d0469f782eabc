/*
 * Carries nine String values for ActivityContactSellerDetail between the launching Intent, a
 * saved-state Bundle and the activity's fields, with one private key per value. getIntent packs
 * all nine as extras and the start variants launch it. On the receiving side, each value has an
 * isFilled check and a getValue reader, while fill copies entries back from a Bundle and save
 * writes them out. The key set is shared by all these paths, so adding a value means a new key
 * plus matching lines in fill, save, getIntent, a check/reader pair and both start signatures.
 */
package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityContactSellerDetailStarter {

    /**
     * Every key below serves both as an Intent extra name and as a Bundle key, so a change here
     * affects launching and state restore together.
     */
    private static final String AUCORDER_ID_KEY = "com.pelredor.cn.activities.aucorder_idStarterKey";
    private static final String AUCORDER_ITEMID_KEY = "com.pelredor.cn.activities.aucorder_itemidStarterKey";
    private static final String AUCORDER_TITLE_KEY = "com.pelredor.cn.activities.aucorder_titleStarterKey";
    private static final String AUCORDER_PLATFORM_ID_KEY = "com.pelredor.cn.activities.aucorder_platform_idStarterKey";
    private static final String AUCORDER_MAXBID_KEY = "com.pelredor.cn.activities.aucorder_maxbidStarterKey";
    private static final String WONPRICE_LOCAL_KEY = "com.pelredor.cn.activities.wonpriceLocalStarterKey";
    private static final String AUCORDER_WONTIME_LOCAL_KEY = "com.pelredor.cn.activities.aucorder_wontimeLocalStarterKey";
    private static final String IMAGE1_KEY = "com.pelredor.cn.activities.image1StarterKey";
    private static final String AUCSHIPORDER_PACKINGID_KEY = "com.pelredor.cn.activities.aucshiporder_packingidStarterKey";


    /**
     * Each value is restored only when its key is present, and a null Bundle restores nothing.
     * Because save stores nulls too, a field that was null when saved is set back to null here,
     * not skipped.
     */
    public static void fill(ActivityContactSellerDetail instance, Bundle savedInstanceState) {
        // The null test repeats in every branch, so reordering or removing one branch does not
        // affect the others.
        if (savedInstanceState != null && savedInstanceState.containsKey(AUCORDER_ID_KEY)) {
            instance.setAucorder_id(savedInstanceState.getString(AUCORDER_ID_KEY));
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(AUCORDER_ITEMID_KEY)) {
            instance.setAucorder_itemid(savedInstanceState.getString(AUCORDER_ITEMID_KEY));
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(AUCORDER_TITLE_KEY)) {
            instance.setAucorder_title(savedInstanceState.getString(AUCORDER_TITLE_KEY));
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(AUCORDER_PLATFORM_ID_KEY)) {
            instance.setAucorder_platform_id(savedInstanceState.getString(AUCORDER_PLATFORM_ID_KEY));
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(AUCORDER_MAXBID_KEY)) {
            instance.setAucorder_maxbid(savedInstanceState.getString(AUCORDER_MAXBID_KEY));
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(WONPRICE_LOCAL_KEY)) {
            instance.setWonpriceLocal(savedInstanceState.getString(WONPRICE_LOCAL_KEY));
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(AUCORDER_WONTIME_LOCAL_KEY)) {
            instance.setAucorder_wontimeLocal(savedInstanceState.getString(AUCORDER_WONTIME_LOCAL_KEY));
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(IMAGE1_KEY)) {
            instance.setImage1(savedInstanceState.getString(IMAGE1_KEY));
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(AUCSHIPORDER_PACKINGID_KEY)) {
            instance.setAucshiporder_packingid(savedInstanceState.getString(AUCSHIPORDER_PACKINGID_KEY));
        }
    }

    /**
     * All nine keys are written even when a getter returns null, since putString accepts null, so
     * containsKey in fill is true for each one afterwards.
     */
    public static void save(ActivityContactSellerDetail instance, Bundle outState) {
        outState.putString(AUCORDER_ID_KEY, instance.getAucorder_id());
        outState.putString(AUCORDER_ITEMID_KEY, instance.getAucorder_itemid());
        outState.putString(AUCORDER_TITLE_KEY, instance.getAucorder_title());
        outState.putString(AUCORDER_PLATFORM_ID_KEY, instance.getAucorder_platform_id());
        outState.putString(AUCORDER_MAXBID_KEY, instance.getAucorder_maxbid());
        outState.putString(WONPRICE_LOCAL_KEY, instance.getWonpriceLocal());
        outState.putString(AUCORDER_WONTIME_LOCAL_KEY, instance.getAucorder_wontimeLocal());
        outState.putString(IMAGE1_KEY, instance.getImage1());
        outState.putString(AUCSHIPORDER_PACKINGID_KEY, instance.getAucshiporder_packingid());
    }


    /**
     * Returns false for a missing Intent or a missing extra, and true for an extra put with a null
     * value, because getIntent always puts every key.
     */
    public static boolean isFilledValueOfAucorder_idFrom(ActivityContactSellerDetail instance) {
        Intent intent = instance.getIntent();
        return intent != null && intent.hasExtra(AUCORDER_ID_KEY);
    }

    /**
     * getStringExtra yields null both for an absent extra and for one stored as null, so only the
     * matching isFilled check tells those cases apart.
     */
    public static String getValueOfAucorder_idFrom(ActivityContactSellerDetail instance) {
        return instance.getIntent().getStringExtra(AUCORDER_ID_KEY);
    }

    public static boolean isFilledValueOfAucorder_itemidFrom(ActivityContactSellerDetail instance) {
        Intent intent = instance.getIntent();
        return intent != null && intent.hasExtra(AUCORDER_ITEMID_KEY);
    }

    public static String getValueOfAucorder_itemidFrom(ActivityContactSellerDetail instance) {
        return instance.getIntent().getStringExtra(AUCORDER_ITEMID_KEY);
    }

    public static boolean isFilledValueOfAucorder_titleFrom(ActivityContactSellerDetail instance) {
        Intent intent = instance.getIntent();
        return intent != null && intent.hasExtra(AUCORDER_TITLE_KEY);
    }

    public static String getValueOfAucorder_titleFrom(ActivityContactSellerDetail instance) {
        return instance.getIntent().getStringExtra(AUCORDER_TITLE_KEY);
    }

    public static boolean isFilledValueOfAucorder_platform_idFrom(ActivityContactSellerDetail instance) {
        Intent intent = instance.getIntent();
        return intent != null && intent.hasExtra(AUCORDER_PLATFORM_ID_KEY);
    }

    public static String getValueOfAucorder_platform_idFrom(ActivityContactSellerDetail instance) {
        return instance.getIntent().getStringExtra(AUCORDER_PLATFORM_ID_KEY);
    }

    public static boolean isFilledValueOfAucorder_maxbidFrom(ActivityContactSellerDetail instance) {
        Intent intent = instance.getIntent();
        return intent != null && intent.hasExtra(AUCORDER_MAXBID_KEY);
    }

    public static String getValueOfAucorder_maxbidFrom(ActivityContactSellerDetail instance) {
        return instance.getIntent().getStringExtra(AUCORDER_MAXBID_KEY);
    }

    /**
     * Same pattern as the other checks, keyed by WONPRICE_LOCAL_KEY.
     */
    public static boolean isFilledValueOfWonpriceLocalFrom(ActivityContactSellerDetail instance) {
        Intent intent = instance.getIntent();
        return intent != null && intent.hasExtra(WONPRICE_LOCAL_KEY);
    }

    public static String getValueOfWonpriceLocalFrom(ActivityContactSellerDetail instance) {
        return instance.getIntent().getStringExtra(WONPRICE_LOCAL_KEY);
    }

    public static boolean isFilledValueOfAucorder_wontimeLocalFrom(ActivityContactSellerDetail instance) {
        Intent intent = instance.getIntent();
        return intent != null && intent.hasExtra(AUCORDER_WONTIME_LOCAL_KEY);
    }

    /**
     * Returns whatever String the launcher passed in, unconverted, or null when it was absent or
     * passed as null.
     */
    public static String getValueOfAucorder_wontimeLocalFrom(ActivityContactSellerDetail instance) {
        return instance.getIntent().getStringExtra(AUCORDER_WONTIME_LOCAL_KEY);
    }

    public static boolean isFilledValueOfImage1From(ActivityContactSellerDetail instance) {
        Intent intent = instance.getIntent();
        return intent != null && intent.hasExtra(IMAGE1_KEY);
    }

    public static String getValueOfImage1From(ActivityContactSellerDetail instance) {
        return instance.getIntent().getStringExtra(IMAGE1_KEY);
    }

    public static boolean isFilledValueOfAucshiporder_packingidFrom(ActivityContactSellerDetail instance) {
        Intent intent = instance.getIntent();
        return intent != null && intent.hasExtra(AUCSHIPORDER_PACKINGID_KEY);
    }

    /**
     * Last of the nine reader pairs, and it follows the same null rules as the rest.
     */
    public static String getValueOfAucshiporder_packingidFrom(ActivityContactSellerDetail instance) {
        return instance.getIntent().getStringExtra(AUCSHIPORDER_PACKINGID_KEY);
    }


    /**
     * Argument order must match the key order below. Swapping two String arguments still compiles
     * but stores each value under the other's key, for example a title read back as the item id.
     */
    public static Intent getIntent(Context context, String aucorder_id, String aucorder_itemid, String aucorder_title, String aucorder_platform_id, String aucorder_maxbid, String wonpriceLocal, String aucorder_wontimeLocal, String image1, String aucshiporder_packingid) {
        // The Intent is explicit, naming the activity class directly, so no intent filter is
        // involved in resolving it.
        Intent intent = new Intent(context, ActivityContactSellerDetail.class);
        {{
                intent.putExtra(AUCORDER_ID_KEY, aucorder_id);
                intent.putExtra(AUCORDER_ITEMID_KEY, aucorder_itemid);
                intent.putExtra(AUCORDER_TITLE_KEY, aucorder_title);
                intent.putExtra(AUCORDER_PLATFORM_ID_KEY, aucorder_platform_id);
                intent.putExtra(AUCORDER_MAXBID_KEY, aucorder_maxbid);
                intent.putExtra(WONPRICE_LOCAL_KEY, wonpriceLocal);
                intent.putExtra(AUCORDER_WONTIME_LOCAL_KEY, aucorder_wontimeLocal);
                intent.putExtra(IMAGE1_KEY, image1);
                intent.putExtra(AUCSHIPORDER_PACKINGID_KEY, aucshiporder_packingid);
        }}

        return intent;
    }

    public static void start(Context context, String aucorder_id, String aucorder_itemid, String aucorder_title, String aucorder_platform_id, String aucorder_maxbid, String wonpriceLocal, String aucorder_wontimeLocal, String image1, String aucshiporder_packingid) {
        // Each start variant builds its Intent through getIntent, so the nine extras are always
        // present on the launched activity.
        context.startActivity(getIntent(context, aucorder_id, aucorder_itemid, aucorder_title, aucorder_platform_id, aucorder_maxbid, wonpriceLocal, aucorder_wontimeLocal, image1, aucshiporder_packingid));
    }

    public static void startWithFlags(Context context,
                                      String aucorder_id, String aucorder_itemid, String aucorder_title, String aucorder_platform_id, String aucorder_maxbid, String wonpriceLocal, String aucorder_wontimeLocal, String image1, String aucshiporder_packingid, int flags) {
        Intent intent = getIntent(context, aucorder_id, aucorder_itemid, aucorder_title, aucorder_platform_id, aucorder_maxbid, wonpriceLocal, aucorder_wontimeLocal, image1, aucshiporder_packingid);
        // The given flags are ORed onto the Intent, so callers can combine several with bitwise OR
        // before passing them. A non-Activity Context usually needs FLAG_ACTIVITY_NEW_TASK here.
        intent.addFlags(flags);
        context.startActivity(intent);
    }

}
