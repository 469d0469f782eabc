/*
 * Hands an EntityShipOrderList to ActivityDeliverNoticedStep1 as a serializable extra and keeps it
 * in saved state. Every start variant builds its intent through getIntent; the ForResult variants
 * need an Activity so the result comes back to it under the given request code. Inside the screen,
 * isFilled and getValue read the extra, while save and fill round-trip it through a Bundle.
 */
package com.pelredor.cn.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelredor.cn.entities.EntityShipOrderList;

final public class ActivityDeliverNoticedStep1Starter {

	/**
	 * This key text is identical to the list key in ActivityDeliverNoticedStep2Starter, so an
	 * intent or bundle built for one screen carries the list under the key the other reads.
	 */
	private static final String M_ENTITY_SHIP_ORDER_LIST_KEY = "com.pelredor.cn.activities.mEntityShipOrderListStarterKey";

	/**
	 * Injects variables from a {@link Bundle} into the fields of the specified
	 * {@link ActivityDeliverNoticedStep1} object.
	 */
	public static void fill(final ActivityDeliverNoticedStep1 target,
			final Bundle state) {
		if (state != null && state.containsKey(M_ENTITY_SHIP_ORDER_LIST_KEY)) {
				// The cast assumes the stored object is an EntityShipOrderList; anything else
				// under this key throws ClassCastException, while a stored null passes the cast.
				target.setMEntityShipOrderList((EntityShipOrderList) state.getSerializable(M_ENTITY_SHIP_ORDER_LIST_KEY));
		}

	}

	/**
	 * Injects values from the specified {@link ActivityDeliverNoticedStep1} into
	 * a {@link Bundle}.
	 */
	public static void save(final ActivityDeliverNoticedStep1 source,
			final Bundle state) {
		state.putSerializable(M_ENTITY_SHIP_ORDER_LIST_KEY, source.getMEntityShipOrderList());
		}

	public static boolean isFilledValueOfMEntityShipOrderListFrom(final ActivityDeliverNoticedStep1 activity) {
		final Intent intent = activity.getIntent();

		if(intent == null) {
				return false;
		}

		return intent.hasExtra(M_ENTITY_SHIP_ORDER_LIST_KEY);

	}

	public static EntityShipOrderList getValueOfMEntityShipOrderListFrom(final ActivityDeliverNoticedStep1 activity) {
		return (EntityShipOrderList) activity.getIntent().getSerializableExtra(M_ENTITY_SHIP_ORDER_LIST_KEY);
	}

	public static Intent getIntent(final Context context,
		final EntityShipOrderList m_entity_ship_order_list) {
		final Intent intent = new Intent(context, ActivityDeliverNoticedStep1.class);

		intent.putExtra(M_ENTITY_SHIP_ORDER_LIST_KEY, m_entity_ship_order_list);

		return intent;
	}

	public static void start(final Context context,
		final EntityShipOrderList m_entity_ship_order_list) {
		context.startActivity(getIntent(context, m_entity_ship_order_list));
	}

	public static void startForResult(final Activity activity,
		final EntityShipOrderList m_entity_ship_order_list, int requestCode) {
		// requestCode is handed to startActivityForResult, and the launching activity gets it back
		// in onActivityResult to tell this screen's result apart from others.
		activity.startActivityForResult(getIntent(activity, m_entity_ship_order_list), requestCode);
	}

	public static void startWithFlags(final Context context,
		final EntityShipOrderList m_entity_ship_order_list, int flags) {
		final Intent intent = getIntent(context, m_entity_ship_order_list);
		intent.addFlags(flags);
		context.startActivity(intent);
	}

	public static void startWithFlagsForResult(final Activity activity,
		final EntityShipOrderList m_entity_ship_order_list, int requestCode, int flags) {
		final Intent intent = getIntent(activity, m_entity_ship_order_list);
		intent.addFlags(flags);
		activity.startActivityForResult(intent, requestCode);
	}

}
