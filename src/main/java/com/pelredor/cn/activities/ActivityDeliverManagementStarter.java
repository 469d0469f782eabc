/*
 * Passes a single int, deliver, to ActivityDeliverManagement through a launch intent and keeps it
 * across state saves. getIntent, start and startWithFlags build or send the launch intent, the
 * isFilled and getValue pair reads it back inside the activity, and save and fill copy it to and
 * from a Bundle.
 */
package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final public class ActivityDeliverManagementStarter {

	private static final String DELIVER_KEY = "com.pelredor.cn.activities.deliverStarterKey";

	/**
	 * Injects variables from a {@link Bundle} into the fields of the specified
	 * {@link ActivityDeliverManagement} object.
	 */
	public static void fill(final ActivityDeliverManagement target,
			final Bundle state) {
		if (state != null && state.containsKey(DELIVER_KEY)) {
				target.setDeliver(state.getInt(DELIVER_KEY));
		}

	}

	/**
	 * Injects values from the specified {@link ActivityDeliverManagement} into
	 * a {@link Bundle}.
	 */
	public static void save(final ActivityDeliverManagement source,
			final Bundle state) {
		state.putInt(DELIVER_KEY, source.getDeliver());
		}

	public static boolean isFilledValueOfDeliverFrom(final ActivityDeliverManagement activity) {
		final Intent intent = activity.getIntent();

		if(intent == null) {
				return false;
		}

		return intent.hasExtra(DELIVER_KEY);

	}

	public static int getValueOfDeliverFrom(final ActivityDeliverManagement activity) {
		// A missing key returns -1, which cannot be told apart from a caller who passed -1, so
		// check isFilledValueOfDeliverFrom when that matters; with no intent at all this call
		// throws.
		return activity.getIntent().getIntExtra(DELIVER_KEY,-1);
	}

	public static Intent getIntent(final Context context,
		final int deliver) {
		final Intent intent = new Intent(context, ActivityDeliverManagement.class);

		intent.putExtra(DELIVER_KEY, deliver);

		return intent;
	}

	public static void start(final Context context,
		final int deliver) {
		context.startActivity(getIntent(context, deliver));
	}

	public static void startWithFlags(final Context context,
		final int deliver, int flags) {
		final Intent intent = getIntent(context, deliver);
		intent.addFlags(flags);
		context.startActivity(intent);
	}

}
