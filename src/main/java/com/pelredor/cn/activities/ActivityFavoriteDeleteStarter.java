/*
 * Carries three launch values for ActivityFavoriteDelete: an int delete type and two strings for
 * item sort type and bidding type. getIntent builds the explicit intent that start and
 * startWithFlags send; the activity reads the extras through the isFilled and getValue pairs and
 * saves or restores the same three values through save and fill.
 */
package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final public class ActivityFavoriteDeleteStarter {

	private static final String M_DELETE_TYPE_KEY = "com.pelredor.cn.activities.mDeleteTypeStarterKey";

    private static final String M_ITEM_SORT_TYPE_KEY = "com.pelredor.cn.activities.mItemSortTypeStarterKey";

    private static final String M_ITEM_BIDING_TYPE_KEY = "com.pelredor.cn.activities.mItemBidingTypeStarterKey";

	/**
	 * Injects variables from a {@link Bundle} into the fields of the specified
	 * {@link ActivityFavoriteDelete} object.
	 */
	public static void fill(final ActivityFavoriteDelete target,
			final Bundle state) {
		// Each of the three keys is checked on its own, so a partial bundle restores only the keys
		// it has and leaves the other fields as they were.
		if (state != null && state.containsKey(M_DELETE_TYPE_KEY)) {
				target.setMDeleteType(state.getInt(M_DELETE_TYPE_KEY));
		}

		if (state != null && state.containsKey(M_ITEM_SORT_TYPE_KEY)) {
				target.setMItemSortType(state.getString(M_ITEM_SORT_TYPE_KEY));
		}

		if (state != null && state.containsKey(M_ITEM_BIDING_TYPE_KEY)) {
				target.setMItemBidingType(state.getString(M_ITEM_BIDING_TYPE_KEY));
		}

	}

	/**
	 * Injects values from the specified {@link ActivityFavoriteDelete} into
	 * a {@link Bundle}.
	 */
	public static void save(final ActivityFavoriteDelete source,
			final Bundle state) {
		// The int is always written, while the two strings may be written as null; after this call
		// all three keys exist in the bundle.
		state.putInt(M_DELETE_TYPE_KEY, source.getMDeleteType());

		state.putString(M_ITEM_SORT_TYPE_KEY, source.getMItemSortType());

		state.putString(M_ITEM_BIDING_TYPE_KEY, source.getMItemBidingType());
		}


	public static boolean isFilledValueOfMDeleteTypeFrom(final ActivityFavoriteDelete activity) {
		final Intent intent = activity.getIntent();

		if(intent == null) {
				return false;
		}

		return intent.hasExtra(M_DELETE_TYPE_KEY);

	}

	public static int getValueOfMDeleteTypeFrom(final ActivityFavoriteDelete activity) {
		// -1 is returned when the extra is missing, so a launch that really passed -1 looks the
		// same unless isFilledValueOfMDeleteTypeFrom is checked.
		return activity.getIntent().getIntExtra(M_DELETE_TYPE_KEY,-1);
	}

	public static boolean isFilledValueOfMItemSortTypeFrom(final ActivityFavoriteDelete activity) {
		final Intent intent = activity.getIntent();

		if(intent == null) {
				return false;
		}

		return intent.hasExtra(M_ITEM_SORT_TYPE_KEY);

	}

	public static String getValueOfMItemSortTypeFrom(final ActivityFavoriteDelete activity) {
		// Returns null both for a missing key and for a null passed to getIntent; no intent at all
		// makes this throw.
		return activity.getIntent().getStringExtra(M_ITEM_SORT_TYPE_KEY);
	}

	public static boolean isFilledValueOfMItemBidingTypeFrom(final ActivityFavoriteDelete activity) {
		final Intent intent = activity.getIntent();

		if(intent == null) {
				return false;
		}

		return intent.hasExtra(M_ITEM_BIDING_TYPE_KEY);

	}

	public static String getValueOfMItemBidingTypeFrom(final ActivityFavoriteDelete activity) {
		return activity.getIntent().getStringExtra(M_ITEM_BIDING_TYPE_KEY);
	}

	/**
	 * m_item_sort_type and m_item_biding_type are both strings, so swapping them at the call site
	 * compiles but stores each under the other's key.
	 */
	public static Intent getIntent(final Context context,
		final int m_delete_type,
		final String m_item_sort_type,
		final String m_item_biding_type) {
		final Intent intent = new Intent(context, ActivityFavoriteDelete.class);

		intent.putExtra(M_DELETE_TYPE_KEY, m_delete_type);

		intent.putExtra(M_ITEM_SORT_TYPE_KEY, m_item_sort_type);

		intent.putExtra(M_ITEM_BIDING_TYPE_KEY, m_item_biding_type);

		return intent;
	}

	public static void start(final Context context,
		final int m_delete_type,
		final String m_item_sort_type,
		final String m_item_biding_type) {
		context.startActivity(getIntent(context, m_delete_type, m_item_sort_type, m_item_biding_type));
	}

	public static void startWithFlags(final Context context,
		final int m_delete_type,
		final String m_item_sort_type,
		final String m_item_biding_type, int flags) {
		final Intent intent = getIntent(context, m_delete_type, m_item_sort_type, m_item_biding_type);
		intent.addFlags(flags);
		context.startActivity(intent);
	}

}
