/*
 * Carries an order's oocid and receivertransportoversea strings into ActivitySecondPaymentStep1.
 * getIntent packs both strings, and start or startWithFlags launch the screen with them. The
 * screen reads them via the isFilled and getValueOf pairs, and save and fill round-trip them
 * through its state Bundle. The key strings match those of ActivityOrderDetailStarter, so both
 * screens read the same extra names.
 */
package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivitySecondPaymentStep1Starter {

    /**
     * Both keys are the same strings used by ActivityOrderDetailStarter. Changing one here without
     * the other breaks any reading of one screen's extras by the other.
     */
    private static final String AUCSHIPORDER_OOCID_KEY = "com.pelredor.cn.activities.aucshiporder_oocidStarterKey";

    private static final String AUCSHIPORDER_RECEIVERTRANSPORTOVERSEA_KEY = "com.pelredor.cn.activities.aucshiporder_receivertransportoverseaStarterKey";

    /**
     * Each string is restored only when its key is present in a non-null bundle; otherwise the
     * target keeps its value. A stored null still counts as present and is passed to the setter.
     */
    public static void fill(final ActivitySecondPaymentStep1 target, final Bundle bundle) {
        String aucshiporder_oocidValue;
        String aucshiporder_receivertransportoverseaValue;
        if (bundle != null && bundle.containsKey(AUCSHIPORDER_OOCID_KEY)) {
            aucshiporder_oocidValue = bundle.getString(AUCSHIPORDER_OOCID_KEY);
            target.setAucshiporder_oocid(aucshiporder_oocidValue);
        }
        if (bundle != null && bundle.containsKey(AUCSHIPORDER_RECEIVERTRANSPORTOVERSEA_KEY)) {
            aucshiporder_receivertransportoverseaValue = bundle.getString(AUCSHIPORDER_RECEIVERTRANSPORTOVERSEA_KEY);
            target.setAucshiporder_receivertransportoversea(aucshiporder_receivertransportoverseaValue);
        }
    }

    /**
     * Both keys are written every time, and the bundle must be non-null.
     */
    public static void save(final ActivitySecondPaymentStep1 target, final Bundle bundle) {
        bundle.putString(AUCSHIPORDER_OOCID_KEY, target.getAucshiporder_oocid());
        bundle.putString(AUCSHIPORDER_RECEIVERTRANSPORTOVERSEA_KEY, target.getAucshiporder_receivertransportoversea());
    }

    /**
     * Returns false for a null intent before testing for the extra.
     */
    public static boolean isFilledValueOfAucshiporder_oocidFrom(final ActivitySecondPaymentStep1 activity) {
        final Intent intent  = activity.getIntent();
        if (intent == null) {
            return false;
        }
        return intent.hasExtra(AUCSHIPORDER_OOCID_KEY);
    }

    /**
     * Yields null when the extra is missing, as does
     * getValueOfAucshiporder_receivertransportoverseaFrom.
     */
    public static String getValueOfAucshiporder_oocidFrom(final ActivitySecondPaymentStep1 activity) {
        return activity.getIntent().getStringExtra(AUCSHIPORDER_OOCID_KEY);
    }

    public static boolean isFilledValueOfAucshiporder_receivertransportoverseaFrom(final ActivitySecondPaymentStep1 activity) {
        final Intent intent  = activity.getIntent();
        if (intent == null) {
            return false;
        }
        return intent.hasExtra(AUCSHIPORDER_RECEIVERTRANSPORTOVERSEA_KEY);
    }

    public static String getValueOfAucshiporder_receivertransportoverseaFrom(final ActivitySecondPaymentStep1 activity) {
        return activity.getIntent().getStringExtra(AUCSHIPORDER_RECEIVERTRANSPORTOVERSEA_KEY);
    }

    /**
     * Both strings are stored even when null, so hasExtra is true for both on the launched screen.
     */
    public static Intent getIntent(final Context context, final String aucshiporder_oocidValue, final String aucshiporder_receivertransportoverseaValue) {
        final Intent mStarterIntent = new Intent(context, ActivitySecondPaymentStep1.class);
        mStarterIntent.putExtra(AUCSHIPORDER_OOCID_KEY, aucshiporder_oocidValue);
        mStarterIntent.putExtra(AUCSHIPORDER_RECEIVERTRANSPORTOVERSEA_KEY, aucshiporder_receivertransportoverseaValue);
        return mStarterIntent;
    }

    /**
     * No flags are set; a caller holding a non-Activity Context needs startWithFlags with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(final Context context, final String aucshiporder_oocidValue, final String aucshiporder_receivertransportoverseaValue) {
        context.startActivity(ActivitySecondPaymentStep1Starter.getIntent(context, aucshiporder_oocidValue, aucshiporder_receivertransportoverseaValue));
    }

    /**
     * The flags are ORed onto the fresh intent before it is launched.
     */
    public static void startWithFlags(final Context context, final String aucshiporder_oocidValue, final String aucshiporder_receivertransportoverseaValue, final int flags) {
        final Intent intent = ActivitySecondPaymentStep1Starter.getIntent(context, aucshiporder_oocidValue, aucshiporder_receivertransportoverseaValue);
        intent.addFlags(flags);
        context.startActivity(intent);
    }
}
