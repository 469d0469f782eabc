/*
 * Passes a Serializable EntityShipOrder into ActivitySecondPaymentStep3, with or without a request
 * for a result. getIntent puts the order under one key, and the start variants add flags or a
 * request code. The screen reads the order via isFilledValueOfMEntityShipOrderFrom and
 * getValueOfMEntityShipOrderFrom, and preserves it with save and fill.
 */
package com.pelredor.cn.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelredor.cn.entities.EntityShipOrder;

public final class ActivitySecondPaymentStep3Starter {

    /**
     * Same string as the order key in ActivitySecondPaymentStep2Starter.
     */
    private static final String M_ENTITY_SHIP_ORDER_KEY = "com.pelredor.cn.activities.mEntityShipOrderStarterKey";

    /**
     * A null bundle or a missing key leaves the current order untouched. A present key holding a
     * non-EntityShipOrder value throws ClassCastException on the cast.
     */
    public static void fill(final ActivitySecondPaymentStep3 target, final Bundle bundle) {
        EntityShipOrder mEntityShipOrderValue;
        if (bundle != null && bundle.containsKey(M_ENTITY_SHIP_ORDER_KEY)) {
            mEntityShipOrderValue = (EntityShipOrder) bundle.getSerializable(M_ENTITY_SHIP_ORDER_KEY);
            target.setMEntityShipOrder(mEntityShipOrderValue);
        }
    }

    /**
     * The bundle must be non-null, and a null order is still written under the key.
     */
    public static void save(final ActivitySecondPaymentStep3 target, final Bundle bundle) {
        bundle.putSerializable(M_ENTITY_SHIP_ORDER_KEY, target.getMEntityShipOrder());
    }

    public static boolean isFilledValueOfMEntityShipOrderFrom(final ActivitySecondPaymentStep3 activity) {
        final Intent intent  = activity.getIntent();
        if (intent == null) {
            return false;
        }
        return intent.hasExtra(M_ENTITY_SHIP_ORDER_KEY);
    }

    public static EntityShipOrder getValueOfMEntityShipOrderFrom(final ActivitySecondPaymentStep3 activity) {
        // Returns null when no order extra exists.
        return (EntityShipOrder) activity.getIntent().getSerializableExtra(M_ENTITY_SHIP_ORDER_KEY);
    }

    /**
     * The order is stored even when null, so the launched screen's isFilled check still returns
     * true.
     */
    public static Intent getIntent(final Context context, final EntityShipOrder mEntityShipOrderValue) {
        final Intent mStarterIntent = new Intent(context, ActivitySecondPaymentStep3.class);
        mStarterIntent.putExtra(M_ENTITY_SHIP_ORDER_KEY, mEntityShipOrderValue);
        return mStarterIntent;
    }

    public static void start(final Context context, final EntityShipOrder mEntityShipOrderValue) {
        context.startActivity(ActivitySecondPaymentStep3Starter.getIntent(context, mEntityShipOrderValue));
    }

    public static void startWithFlags(final Context context, final EntityShipOrder mEntityShipOrderValue, final int flags) {
        final Intent intent = ActivitySecondPaymentStep3Starter.getIntent(context, mEntityShipOrderValue);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    /**
     * The result returns to this activity's onActivityResult under requestCode.
     */
    public static void startForResult(final Activity activity, final EntityShipOrder mEntityShipOrderValue, final int requestCode) {
        final Intent intent  = ActivitySecondPaymentStep3Starter.getIntent(activity, mEntityShipOrderValue);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithFlagsForResult(final Activity activity, final EntityShipOrder mEntityShipOrderValue, final int requestCode, final int flags) {
        final Intent intent = ActivitySecondPaymentStep3Starter.getIntent(activity, mEntityShipOrderValue);
        intent.addFlags(flags);
        activity.startActivityForResult(intent, requestCode);
    }
}
