/*
 * Passes an order screen's six values, one int and five strings, into ActivityOrderDetail and
 * preserves them across recreation. getIntent packs every value under its own key, and start or
 * startWithFlags launch the screen with it. On the receiving side, each value has an isFilled
 * check and a getValueOf reader over the intent. save and fill copy all six fields to and from a
 * state Bundle using the same keys. The methods share only the key constants, so each key string
 * must stay identical between writer and reader.
 */
package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityOrderDetailStarter {

    /**
     * Each key doubles as intent extra name and saved-state entry.
     */
    private static final String TYPE_KEY = "com.pelredor.cn.activities.typeStarterKey";

    /**
     * This string and the receivertransportoversea key equal those in
     * ActivitySecondPaymentStep1Starter, so an extra written by one starter is readable by the
     * other.
     */
    private static final String AUCSHIPORDER_OOCID_KEY = "com.pelredor.cn.activities.aucshiporder_oocidStarterKey";

    private static final String AUCSHIPORDER_PACKINGID_KEY = "com.pelredor.cn.activities.aucshiporder_packingidStarterKey";

    private static final String AUCSHIPORDER_ENHANCECHARGE_KEY = "com.pelredor.cn.activities.aucshiporder_enhancechargeStarterKey";

    private static final String AUCSHIPORDER_RECEIVERTRANSPORTOVERSEA_KEY = "com.pelredor.cn.activities.aucshiporder_receivertransportoverseaStarterKey";

    private static final String AUCSHIPORDER_MMSMEMO_KEY = "com.pelredor.cn.activities.aucshiporder_mmsmemoStarterKey";

    /**
     * Each of the six fields is restored independently: a missing key skips only that setter, and
     * a null bundle skips all. For example, a bundle holding only TYPE_KEY = 3 sets type to 3 and
     * leaves the five strings as they were.
     */
    public static void fill(final ActivityOrderDetail target, final Bundle bundle) {
        int typeValue;
        String aucshiporder_oocidValue;
        String aucshiporder_packingidValue;
        String aucshiporder_enhancechargeValue;
        String aucshiporder_receivertransportoverseaValue;
        String aucshiporder_mmsmemoValue;
        // getInt is reached only when the key exists, so its 0 fallback never reaches setType.
        if (bundle != null && bundle.containsKey(TYPE_KEY)) {
            typeValue = bundle.getInt(TYPE_KEY);
            target.setType(typeValue);
        }
        if (bundle != null && bundle.containsKey(AUCSHIPORDER_OOCID_KEY)) {
            aucshiporder_oocidValue = bundle.getString(AUCSHIPORDER_OOCID_KEY);
            target.setAucshiporder_oocid(aucshiporder_oocidValue);
        }
        if (bundle != null && bundle.containsKey(AUCSHIPORDER_PACKINGID_KEY)) {
            aucshiporder_packingidValue = bundle.getString(AUCSHIPORDER_PACKINGID_KEY);
            target.setAucshiporder_packingid(aucshiporder_packingidValue);
        }
        if (bundle != null && bundle.containsKey(AUCSHIPORDER_ENHANCECHARGE_KEY)) {
            aucshiporder_enhancechargeValue = bundle.getString(AUCSHIPORDER_ENHANCECHARGE_KEY);
            target.setAucshiporder_enhancecharge(aucshiporder_enhancechargeValue);
        }
        if (bundle != null && bundle.containsKey(AUCSHIPORDER_RECEIVERTRANSPORTOVERSEA_KEY)) {
            aucshiporder_receivertransportoverseaValue = bundle.getString(AUCSHIPORDER_RECEIVERTRANSPORTOVERSEA_KEY);
            target.setAucshiporder_receivertransportoversea(aucshiporder_receivertransportoverseaValue);
        }
        if (bundle != null && bundle.containsKey(AUCSHIPORDER_MMSMEMO_KEY)) {
            aucshiporder_mmsmemoValue = bundle.getString(AUCSHIPORDER_MMSMEMO_KEY);
            target.setAucshiporder_mmsmemo(aucshiporder_mmsmemoValue);
        }
    }

    /**
     * All six entries are written unconditionally, and the bundle must be non-null. A string
     * getter that returns null still writes its key, so a later fill finds the key and calls the
     * setter with null instead of skipping it.
     */
    public static void save(final ActivityOrderDetail target, final Bundle bundle) {
        bundle.putInt(TYPE_KEY, target.getType());
        bundle.putString(AUCSHIPORDER_OOCID_KEY, target.getAucshiporder_oocid());
        bundle.putString(AUCSHIPORDER_PACKINGID_KEY, target.getAucshiporder_packingid());
        bundle.putString(AUCSHIPORDER_ENHANCECHARGE_KEY, target.getAucshiporder_enhancecharge());
        bundle.putString(AUCSHIPORDER_RECEIVERTRANSPORTOVERSEA_KEY, target.getAucshiporder_receivertransportoversea());
        bundle.putString(AUCSHIPORDER_MMSMEMO_KEY, target.getAucshiporder_mmsmemo());
    }

    /**
     * Each isFilled method returns false for a null intent; otherwise it reports hasExtra for its
     * key. The receiving screen calls it before the matching getValueOf reader.
     */
    public static boolean isFilledValueOfTypeFrom(final ActivityOrderDetail activity) {
        final Intent intent  = activity.getIntent();
        if (intent == null) {
            return false;
        }
        return intent.hasExtra(TYPE_KEY);
    }

    /**
     * An absent extra yields -1, so a caller that really passed -1 looks the same as a missing
     * one; only isFilledValueOfTypeFrom tells them apart.
     */
    public static int getValueOfTypeFrom(final ActivityOrderDetail activity) {
        return activity.getIntent().getIntExtra(TYPE_KEY, -1);
    }

    public static boolean isFilledValueOfAucshiporder_oocidFrom(final ActivityOrderDetail activity) {
        final Intent intent  = activity.getIntent();
        if (intent == null) {
            return false;
        }
        return intent.hasExtra(AUCSHIPORDER_OOCID_KEY);
    }

    /**
     * getStringExtra returns null both when the key is missing and when null was stored. This
     * holds for every string reader below.
     */
    public static String getValueOfAucshiporder_oocidFrom(final ActivityOrderDetail activity) {
        return activity.getIntent().getStringExtra(AUCSHIPORDER_OOCID_KEY);
    }

    public static boolean isFilledValueOfAucshiporder_packingidFrom(final ActivityOrderDetail activity) {
        final Intent intent  = activity.getIntent();
        if (intent == null) {
            return false;
        }
        return intent.hasExtra(AUCSHIPORDER_PACKINGID_KEY);
    }

    public static String getValueOfAucshiporder_packingidFrom(final ActivityOrderDetail activity) {
        return activity.getIntent().getStringExtra(AUCSHIPORDER_PACKINGID_KEY);
    }

    public static boolean isFilledValueOfAucshiporder_enhancechargeFrom(final ActivityOrderDetail activity) {
        final Intent intent  = activity.getIntent();
        if (intent == null) {
            return false;
        }
        return intent.hasExtra(AUCSHIPORDER_ENHANCECHARGE_KEY);
    }

    public static String getValueOfAucshiporder_enhancechargeFrom(final ActivityOrderDetail activity) {
        return activity.getIntent().getStringExtra(AUCSHIPORDER_ENHANCECHARGE_KEY);
    }

    public static boolean isFilledValueOfAucshiporder_receivertransportoverseaFrom(final ActivityOrderDetail activity) {
        final Intent intent  = activity.getIntent();
        if (intent == null) {
            return false;
        }
        return intent.hasExtra(AUCSHIPORDER_RECEIVERTRANSPORTOVERSEA_KEY);
    }

    public static String getValueOfAucshiporder_receivertransportoverseaFrom(final ActivityOrderDetail activity) {
        return activity.getIntent().getStringExtra(AUCSHIPORDER_RECEIVERTRANSPORTOVERSEA_KEY);
    }

    public static boolean isFilledValueOfAucshiporder_mmsmemoFrom(final ActivityOrderDetail activity) {
        final Intent intent  = activity.getIntent();
        if (intent == null) {
            return false;
        }
        return intent.hasExtra(AUCSHIPORDER_MMSMEMO_KEY);
    }

    public static String getValueOfAucshiporder_mmsmemoFrom(final ActivityOrderDetail activity) {
        return activity.getIntent().getStringExtra(AUCSHIPORDER_MMSMEMO_KEY);
    }

    /**
     * Every parameter is stored, including null strings. As a result, each isFilled check on the
     * launched screen returns true even for a value passed as null.
     */
    public static Intent getIntent(final Context context, final int typeValue, final String aucshiporder_oocidValue, final String aucshiporder_packingidValue, final String aucshiporder_enhancechargeValue, final String aucshiporder_receivertransportoverseaValue, final String aucshiporder_mmsmemoValue) {
        final Intent mStarterIntent = new Intent(context, ActivityOrderDetail.class);
        mStarterIntent.putExtra(TYPE_KEY, typeValue);
        mStarterIntent.putExtra(AUCSHIPORDER_OOCID_KEY, aucshiporder_oocidValue);
        mStarterIntent.putExtra(AUCSHIPORDER_PACKINGID_KEY, aucshiporder_packingidValue);
        mStarterIntent.putExtra(AUCSHIPORDER_ENHANCECHARGE_KEY, aucshiporder_enhancechargeValue);
        mStarterIntent.putExtra(AUCSHIPORDER_RECEIVERTRANSPORTOVERSEA_KEY, aucshiporder_receivertransportoverseaValue);
        mStarterIntent.putExtra(AUCSHIPORDER_MMSMEMO_KEY, aucshiporder_mmsmemoValue);
        return mStarterIntent;
    }

    /**
     * The intent carries no flags. Starting from a Context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK, which only startWithFlags can add.
     */
    public static void start(final Context context, final int typeValue, final String aucshiporder_oocidValue, final String aucshiporder_packingidValue, final String aucshiporder_enhancechargeValue, final String aucshiporder_receivertransportoverseaValue, final String aucshiporder_mmsmemoValue) {
        context.startActivity(ActivityOrderDetailStarter.getIntent(context, typeValue, aucshiporder_oocidValue, aucshiporder_packingidValue, aucshiporder_enhancechargeValue, aucshiporder_receivertransportoverseaValue, aucshiporder_mmsmemoValue));
    }

    /**
     * addFlags ORs the given bits into the fresh intent, which starts with none.
     */
    public static void startWithFlags(final Context context, final int typeValue, final String aucshiporder_oocidValue, final String aucshiporder_packingidValue, final String aucshiporder_enhancechargeValue, final String aucshiporder_receivertransportoverseaValue, final String aucshiporder_mmsmemoValue, final int flags) {
        final Intent intent = ActivityOrderDetailStarter.getIntent(context, typeValue, aucshiporder_oocidValue, aucshiporder_packingidValue, aucshiporder_enhancechargeValue, aucshiporder_receivertransportoverseaValue, aucshiporder_mmsmemoValue);
        intent.addFlags(flags);
        context.startActivity(intent);
    }
}
