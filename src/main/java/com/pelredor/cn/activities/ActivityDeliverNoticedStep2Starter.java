/*
 * Passes three values to ActivityDeliverNoticedStep2: the serializable ship order list, a total
 * weight kept as text, and an over-weight flag. getIntent packs them, and each start variant, with
 * or without flags or a request code, goes through it. In the activity, the isFilled methods tell
 * whether each extra arrived and the getValue methods read it, while save and fill copy all three
 * into a Bundle and back through the activity's setters.
 */
package com.pelredor.cn.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelredor.cn.entities.EntityShipOrderList;

final public class ActivityDeliverNoticedStep2Starter {

	/**
	 * Same key text as the list key in ActivityDeliverNoticedStep1Starter.
	 */
	private static final String M_ENTITY_SHIP_ORDER_LIST_KEY = "com.pelredor.cn.activities.mEntityShipOrderListStarterKey";

    private static final String M_TOTAL_WEIGHT_KEY = "com.pelredor.cn.activities.mTotalWeightStarterKey";

    private static final String M_IS_OVER_WEIGHT_KEY = "com.pelredor.cn.activities.mIsOverWeightStarterKey";

	/**
	 * Injects variables from a {@link Bundle} into the fields of the specified
	 * {@link ActivityDeliverNoticedStep2} object.
	 */
	public static void fill(final ActivityDeliverNoticedStep2 target,
			final Bundle state) {
		if (state != null && state.containsKey(M_ENTITY_SHIP_ORDER_LIST_KEY)) {
				target.setMEntityShipOrderList((EntityShipOrderList) state.getSerializable(M_ENTITY_SHIP_ORDER_LIST_KEY));
		}

		if (state != null && state.containsKey(M_TOTAL_WEIGHT_KEY)) {
				target.setMTotalWeight(state.getString(M_TOTAL_WEIGHT_KEY));
		}

		if (state != null && state.containsKey(M_IS_OVER_WEIGHT_KEY)) {
				// A missing key leaves the target's flag untouched rather than resetting it to
				// false.
				target.setMIsOverWeight(state.getBoolean(M_IS_OVER_WEIGHT_KEY));
		}

	}

	/**
	 * Injects values from the specified {@link ActivityDeliverNoticedStep2} into
	 * a {@link Bundle}.
	 */
	public static void save(final ActivityDeliverNoticedStep2 source,
			final Bundle state) {
		state.putSerializable(M_ENTITY_SHIP_ORDER_LIST_KEY, source.getMEntityShipOrderList());

		state.putString(M_TOTAL_WEIGHT_KEY, source.getMTotalWeight());

		// The flag is a primitive boolean, so it always lands in the bundle, while the weight and
		// the list may be stored as null.
		state.putBoolean(M_IS_OVER_WEIGHT_KEY, source.getMIsOverWeight());
		}

	public static boolean isFilledValueOfMEntityShipOrderListFrom(final ActivityDeliverNoticedStep2 activity) {
		final Intent intent = activity.getIntent();

		if(intent == null) {
				return false;
		}

		return intent.hasExtra(M_ENTITY_SHIP_ORDER_LIST_KEY);

	}

	public static EntityShipOrderList getValueOfMEntityShipOrderListFrom(final ActivityDeliverNoticedStep2 activity) {
		return (EntityShipOrderList) activity.getIntent().getSerializableExtra(M_ENTITY_SHIP_ORDER_LIST_KEY);
	}

	public static boolean isFilledValueOfMTotalWeightFrom(final ActivityDeliverNoticedStep2 activity) {
		final Intent intent = activity.getIntent();

		if(intent == null) {
				return false;
		}

		return intent.hasExtra(M_TOTAL_WEIGHT_KEY);

	}

	public static String getValueOfMTotalWeightFrom(final ActivityDeliverNoticedStep2 activity) {
		return activity.getIntent().getStringExtra(M_TOTAL_WEIGHT_KEY);
	}

	public static boolean isFilledValueOfMIsOverWeightFrom(final ActivityDeliverNoticedStep2 activity) {
		final Intent intent = activity.getIntent();

		if(intent == null) {
				return false;
		}

		return intent.hasExtra(M_IS_OVER_WEIGHT_KEY);

	}

	/**
	 * Returns false both when the key is absent and when false was passed, so
	 * isFilledValueOfMIsOverWeightFrom is the only way to tell them apart; like the other getters
	 * it throws if the activity has no intent.
	 */
	public static boolean getValueOfMIsOverWeightFrom(final ActivityDeliverNoticedStep2 activity) {
		return activity.getIntent().getBooleanExtra(M_IS_OVER_WEIGHT_KEY,false);
	}

	/**
	 * Arguments are stored under their three keys in order; the boolean is always present, whereas
	 * a null list or weight is stored as a key with a null value.
	 */
	public static Intent getIntent(final Context context,
		final EntityShipOrderList m_entity_ship_order_list,
		final String m_total_weight,
		final boolean m_is_over_weight) {
		final Intent intent = new Intent(context, ActivityDeliverNoticedStep2.class);

		intent.putExtra(M_ENTITY_SHIP_ORDER_LIST_KEY, m_entity_ship_order_list);

		intent.putExtra(M_TOTAL_WEIGHT_KEY, m_total_weight);

		intent.putExtra(M_IS_OVER_WEIGHT_KEY, m_is_over_weight);

		return intent;
	}

	public static void start(final Context context,
		final EntityShipOrderList m_entity_ship_order_list,
		final String m_total_weight,
		final boolean m_is_over_weight) {
		context.startActivity(getIntent(context, m_entity_ship_order_list, m_total_weight, m_is_over_weight));
	}

	public static void startForResult(final Activity activity,
		final EntityShipOrderList m_entity_ship_order_list,
		final String m_total_weight,
		final boolean m_is_over_weight, int requestCode) {
		activity.startActivityForResult(getIntent(activity, m_entity_ship_order_list, m_total_weight, m_is_over_weight), requestCode);
	}

	public static void startWithFlags(final Context context,
		final EntityShipOrderList m_entity_ship_order_list,
		final String m_total_weight,
		final boolean m_is_over_weight, int flags) {
		final Intent intent = getIntent(context, m_entity_ship_order_list, m_total_weight, m_is_over_weight);
		intent.addFlags(flags);
		context.startActivity(intent);
	}

	public static void startWithFlagsForResult(final Activity activity,
		final EntityShipOrderList m_entity_ship_order_list,
		final String m_total_weight,
		final boolean m_is_over_weight, int requestCode, int flags) {
		final Intent intent = getIntent(activity, m_entity_ship_order_list, m_total_weight, m_is_over_weight);
		// Flags are OR-ed into the fresh intent before launch, and requestCode still comes back to
		// the calling activity's onActivityResult.
		intent.addFlags(flags);
		activity.startActivityForResult(intent, requestCode);
	}

}
