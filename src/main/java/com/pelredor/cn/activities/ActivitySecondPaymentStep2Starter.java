/*
 * Hands a Serializable EntityShipOrder and a boolean into ActivitySecondPaymentStep2, optionally
 * for a result. getIntent stores both under fixed keys, and the start variants add flags or a
 * request code. The receiving screen reads the values with the isFilled and getValueOf pairs, and
 * keeps them with save and fill through its state Bundle. The order key string matches
 * ActivitySecondPaymentStep3Starter's.
 */
package com.pelredor.cn.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelredor.cn.entities.EntityShipOrder;

public final class ActivitySecondPaymentStep2Starter {

    /**
     * This key string is shared with ActivitySecondPaymentStep3Starter, so both screens find the
     * order under the same extra name.
     */
    private static final String M_ENTITY_SHIP_ORDER_KEY = "com.pelredor.cn.activities.mEntityShipOrderStarterKey";

    private static final String M_IS_TYPE7_KEY = "com.pelredor.cn.activities.mIsType7StarterKey";

    /**
     * Each field is restored only if its key is present in a non-null bundle. The stored object is
     * cast to EntityShipOrder, so a value of another type under this key throws
     * ClassCastException.
     */
    public static void fill(final ActivitySecondPaymentStep2 target, final Bundle bundle) {
        EntityShipOrder mEntityShipOrderValue;
        if (bundle != null && bundle.containsKey(M_ENTITY_SHIP_ORDER_KEY)) {
            mEntityShipOrderValue = (EntityShipOrder) bundle.getSerializable(M_ENTITY_SHIP_ORDER_KEY);
            target.setMEntityShipOrder(mEntityShipOrderValue);
        }
        // The boolean is handled separately from the order, so a bundle holding only the order
        // leaves the flag as it was.
        boolean mIsType7Value;
        if (bundle != null && bundle.containsKey(M_IS_TYPE7_KEY)) {
            mIsType7Value = bundle.getBoolean(M_IS_TYPE7_KEY);
            target.setMIsType7(mIsType7Value);
        }
    }

    /**
     * Both entries are written on every call to a non-null bundle. A null order is stored as a
     * null entry, which fill then passes to setMEntityShipOrder.
     */
    public static void save(final ActivitySecondPaymentStep2 target, final Bundle bundle) {
        bundle.putSerializable(M_ENTITY_SHIP_ORDER_KEY, target.getMEntityShipOrder());
        bundle.putBoolean(M_IS_TYPE7_KEY, target.getMIsType7());
    }

    public static boolean isFilledValueOfMEntityShipOrderFrom(final ActivitySecondPaymentStep2 activity) {
        final Intent intent  = activity.getIntent();
        if (intent == null) {
            return false;
        }
        return intent.hasExtra(M_ENTITY_SHIP_ORDER_KEY);
    }

    public static EntityShipOrder getValueOfMEntityShipOrderFrom(final ActivitySecondPaymentStep2 activity) {
        // Returns null when the extra is missing; the cast fails if another type was stored.
        return (EntityShipOrder) activity.getIntent().getSerializableExtra(M_ENTITY_SHIP_ORDER_KEY);
    }

    public static boolean isFilledValueOfMIsType7From(final ActivitySecondPaymentStep2 activity) {
        final Intent intent  = activity.getIntent();
        if (intent == null) {
            return false;
        }
        return intent.hasExtra(M_IS_TYPE7_KEY);
    }

    public static boolean getValueOfMIsType7From(final ActivitySecondPaymentStep2 activity) {
        // An absent extra yields false, the same as a passed false, so check
        // isFilledValueOfMIsType7From first.
        return activity.getIntent().getBooleanExtra(M_IS_TYPE7_KEY, false);
    }

    public static Intent getIntent(final Context context, final EntityShipOrder mEntityShipOrderValue, final boolean mIsType7Value) {
        final Intent mStarterIntent = new Intent(context, ActivitySecondPaymentStep2.class);
        mStarterIntent.putExtra(M_ENTITY_SHIP_ORDER_KEY, mEntityShipOrderValue);
        mStarterIntent.putExtra(M_IS_TYPE7_KEY, mIsType7Value);
        return mStarterIntent;
    }

    public static void start(final Context context, final EntityShipOrder mEntityShipOrderValue, final boolean mIsType7Value) {
        context.startActivity(ActivitySecondPaymentStep2Starter.getIntent(context, mEntityShipOrderValue, mIsType7Value));
    }

    public static void startWithFlags(final Context context, final EntityShipOrder mEntityShipOrderValue, final boolean mIsType7Value, final int flags) {
        final Intent intent = ActivitySecondPaymentStep2Starter.getIntent(context, mEntityShipOrderValue, mIsType7Value);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    /**
     * The launched screen's result arrives in this activity's onActivityResult with requestCode.
     */
    public static void startForResult(final Activity activity, final EntityShipOrder mEntityShipOrderValue, final boolean mIsType7Value, final int requestCode) {
        final Intent intent  = ActivitySecondPaymentStep2Starter.getIntent(activity, mEntityShipOrderValue, mIsType7Value);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The flags are added before launch, and the request code is handled as in startForResult.
     */
    public static void startWithFlagsForResult(final Activity activity, final EntityShipOrder mEntityShipOrderValue, final boolean mIsType7Value, final int requestCode, final int flags) {
        final Intent intent = ActivitySecondPaymentStep2Starter.getIntent(activity, mEntityShipOrderValue, mIsType7Value);
        intent.addFlags(flags);
        activity.startActivityForResult(intent, requestCode);
    }
}
