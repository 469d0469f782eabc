/*
 * Carries nine string values for ActivityCreateShipOrderDetail between screens and across state
 * saves, each under its own constant key. A caller builds an explicit launch intent with
 * getIntent, or launches at once through start or startWithFlags, which both delegate to getIntent
 * so the extras always use the same keys. Inside the activity, the isFilledValueOf...From checks
 * tell whether a key came with the launch intent, and the getValueOf...From methods read it. save
 * and fill mirror each other, writing the same nine values into a Bundle and reading them back
 * through the activity's setters.
 */
package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final public class ActivityCreateShipOrderDetailStarter {

	/**
	 * Each key carries the package name as a prefix, and the same constant serves writing and
	 * reading, so changing a string here changes both sides together; any intent or bundle built
	 * elsewhere with the old text will no longer be read.
	 */
	private static final String AUCORDER_ID_KEY = "com.pelredor.cn.activities.aucorder_idStarterKey";

    private static final String AUCORDER_ITEMID_KEY = "com.pelredor.cn.activities.aucorder_itemidStarterKey";

    private static final String AUCORDER_TITLE_KEY = "com.pelredor.cn.activities.aucorder_titleStarterKey";

    private static final String AUCORDER_PLATFORM_KEY = "com.pelredor.cn.activities.aucorder_platformStarterKey";

    private static final String AUCORDER_MAXBID_KEY = "com.pelredor.cn.activities.aucorder_maxbidStarterKey";

    private static final String WONPRICE_LOCAL_KEY = "com.pelredor.cn.activities.wonpriceLocalStarterKey";

    private static final String AUCORDER_WONTIME_LOCAL_KEY = "com.pelredor.cn.activities.aucorder_wontimeLocalStarterKey";

    private static final String IMAGE1_KEY = "com.pelredor.cn.activities.image1StarterKey";

    private static final String AUCSHIPORDER_PACKINGID_KEY = "com.pelredor.cn.activities.aucshiporder_packingidStarterKey";

	/**
	 * Injects variables from a {@link Bundle} into the fields of the specified
	 * {@link ActivityCreateShipOrderDetail} object.
	 */
	public static void fill(final ActivityCreateShipOrderDetail target,
			final Bundle state) {
		// Each value is restored only when the bundle is non-null and holds its key, otherwise the
		// target's current field is left as it is; a null bundle makes every branch skip, so the
		// whole method does nothing.
		if (state != null && state.containsKey(AUCORDER_ID_KEY)) {
				// A key saved with a null value still passes containsKey, so the setter can
				// receive null here.
				target.setAucorder_id(state.getString(AUCORDER_ID_KEY));
		}

		if (state != null && state.containsKey(AUCORDER_ITEMID_KEY)) {
				target.setAucorder_itemid(state.getString(AUCORDER_ITEMID_KEY));
		}

		if (state != null && state.containsKey(AUCORDER_TITLE_KEY)) {
				target.setAucorder_title(state.getString(AUCORDER_TITLE_KEY));
		}

		if (state != null && state.containsKey(AUCORDER_PLATFORM_KEY)) {
				target.setAucorder_platform(state.getString(AUCORDER_PLATFORM_KEY));
		}

		if (state != null && state.containsKey(AUCORDER_MAXBID_KEY)) {
				target.setAucorder_maxbid(state.getString(AUCORDER_MAXBID_KEY));
		}

		if (state != null && state.containsKey(WONPRICE_LOCAL_KEY)) {
				target.setWonpriceLocal(state.getString(WONPRICE_LOCAL_KEY));
		}

		if (state != null && state.containsKey(AUCORDER_WONTIME_LOCAL_KEY)) {
				target.setAucorder_wontimeLocal(state.getString(AUCORDER_WONTIME_LOCAL_KEY));
		}

		if (state != null && state.containsKey(IMAGE1_KEY)) {
				target.setImage1(state.getString(IMAGE1_KEY));
		}

		if (state != null && state.containsKey(AUCSHIPORDER_PACKINGID_KEY)) {
				target.setAucshiporder_packingid(state.getString(AUCSHIPORDER_PACKINGID_KEY));
		}

	}

	/**
	 * Injects values from the specified {@link ActivityCreateShipOrderDetail} into
	 * a {@link Bundle}.
	 */
	public static void save(final ActivityCreateShipOrderDetail source,
			final Bundle state) {
		// Every getter result is written, null included, so after save all nine keys are present;
		// the bundle must not be null, since putString is called on it directly.
		state.putString(AUCORDER_ID_KEY, source.getAucorder_id());

		state.putString(AUCORDER_ITEMID_KEY, source.getAucorder_itemid());

		state.putString(AUCORDER_TITLE_KEY, source.getAucorder_title());

		state.putString(AUCORDER_PLATFORM_KEY, source.getAucorder_platform());

		state.putString(AUCORDER_MAXBID_KEY, source.getAucorder_maxbid());

		state.putString(WONPRICE_LOCAL_KEY, source.getWonpriceLocal());

		state.putString(AUCORDER_WONTIME_LOCAL_KEY, source.getAucorder_wontimeLocal());

		state.putString(IMAGE1_KEY, source.getImage1());

		state.putString(AUCSHIPORDER_PACKINGID_KEY, source.getAucshiporder_packingid());
		}

	/**
	 * Returns false rather than throwing when the activity has no intent; otherwise true whenever
	 * the key exists, even if getIntent stored null for it because a caller passed a null string.
	 */
	public static boolean isFilledValueOfAucorder_idFrom(final ActivityCreateShipOrderDetail activity) {
		final Intent intent = activity.getIntent();

		if(intent == null) {
				return false;
		}

		return intent.hasExtra(AUCORDER_ID_KEY);

	}

	/**
	 * There is no null check on getIntent, so this throws if the activity has no intent; call the
	 * matching isFilled check first. A missing key yields null.
	 */
	public static String getValueOfAucorder_idFrom(final ActivityCreateShipOrderDetail activity) {
		return activity.getIntent().getStringExtra(AUCORDER_ID_KEY);
	}

	public static boolean isFilledValueOfAucorder_itemidFrom(final ActivityCreateShipOrderDetail activity) {
		final Intent intent = activity.getIntent();

		if(intent == null) {
				return false;
		}

		return intent.hasExtra(AUCORDER_ITEMID_KEY);

	}

	public static String getValueOfAucorder_itemidFrom(final ActivityCreateShipOrderDetail activity) {
		return activity.getIntent().getStringExtra(AUCORDER_ITEMID_KEY);
	}

	public static boolean isFilledValueOfAucorder_titleFrom(final ActivityCreateShipOrderDetail activity) {
		final Intent intent = activity.getIntent();

		if(intent == null) {
				return false;
		}

		return intent.hasExtra(AUCORDER_TITLE_KEY);

	}

	public static String getValueOfAucorder_titleFrom(final ActivityCreateShipOrderDetail activity) {
		return activity.getIntent().getStringExtra(AUCORDER_TITLE_KEY);
	}

	public static boolean isFilledValueOfAucorder_platformFrom(final ActivityCreateShipOrderDetail activity) {
		final Intent intent = activity.getIntent();

		if(intent == null) {
				return false;
		}

		return intent.hasExtra(AUCORDER_PLATFORM_KEY);

	}

	public static String getValueOfAucorder_platformFrom(final ActivityCreateShipOrderDetail activity) {
		return activity.getIntent().getStringExtra(AUCORDER_PLATFORM_KEY);
	}

	public static boolean isFilledValueOfAucorder_maxbidFrom(final ActivityCreateShipOrderDetail activity) {
		final Intent intent = activity.getIntent();

		if(intent == null) {
				return false;
		}

		return intent.hasExtra(AUCORDER_MAXBID_KEY);

	}

	public static String getValueOfAucorder_maxbidFrom(final ActivityCreateShipOrderDetail activity) {
		return activity.getIntent().getStringExtra(AUCORDER_MAXBID_KEY);
	}

	/**
	 * The price is carried as text, like every other value here; no number conversion happens in
	 * this class.
	 */
	public static boolean isFilledValueOfWonpriceLocalFrom(final ActivityCreateShipOrderDetail activity) {
		final Intent intent = activity.getIntent();

		if(intent == null) {
				return false;
		}

		return intent.hasExtra(WONPRICE_LOCAL_KEY);

	}

	public static String getValueOfWonpriceLocalFrom(final ActivityCreateShipOrderDetail activity) {
		return activity.getIntent().getStringExtra(WONPRICE_LOCAL_KEY);
	}

	public static boolean isFilledValueOfAucorder_wontimeLocalFrom(final ActivityCreateShipOrderDetail activity) {
		final Intent intent = activity.getIntent();

		if(intent == null) {
				return false;
		}

		return intent.hasExtra(AUCORDER_WONTIME_LOCAL_KEY);

	}

	public static String getValueOfAucorder_wontimeLocalFrom(final ActivityCreateShipOrderDetail activity) {
		return activity.getIntent().getStringExtra(AUCORDER_WONTIME_LOCAL_KEY);
	}

	public static boolean isFilledValueOfImage1From(final ActivityCreateShipOrderDetail activity) {
		final Intent intent = activity.getIntent();

		if(intent == null) {
				return false;
		}

		return intent.hasExtra(IMAGE1_KEY);

	}

	public static String getValueOfImage1From(final ActivityCreateShipOrderDetail activity) {
		return activity.getIntent().getStringExtra(IMAGE1_KEY);
	}

	public static boolean isFilledValueOfAucshiporder_packingidFrom(final ActivityCreateShipOrderDetail activity) {
		final Intent intent = activity.getIntent();

		if(intent == null) {
				return false;
		}

		return intent.hasExtra(AUCSHIPORDER_PACKINGID_KEY);

	}

	public static String getValueOfAucshiporder_packingidFrom(final ActivityCreateShipOrderDetail activity) {
		return activity.getIntent().getStringExtra(AUCSHIPORDER_PACKINGID_KEY);
	}

	/**
	 * Builds an explicit intent naming ActivityCreateShipOrderDetail and puts all nine arguments
	 * under their keys in parameter order; a null argument is still stored, so the isFilled checks
	 * report true for it. All nine parameters are plain strings, so arguments swapped at a call
	 * site compile without warning and land under the wrong keys.
	 */
	public static Intent getIntent(final Context context,
		final String aucorder_id,
		final String aucorder_itemid,
		final String aucorder_title,
		final String aucorder_platform,
		final String aucorder_maxbid,
		final String wonprice_local,
		final String aucorder_wontime_local,
		final String image1,
		final String aucshiporder_packingid) {
		final Intent intent = new Intent(context, ActivityCreateShipOrderDetail.class);

		intent.putExtra(AUCORDER_ID_KEY, aucorder_id);

		intent.putExtra(AUCORDER_ITEMID_KEY, aucorder_itemid);

		intent.putExtra(AUCORDER_TITLE_KEY, aucorder_title);

		intent.putExtra(AUCORDER_PLATFORM_KEY, aucorder_platform);

		intent.putExtra(AUCORDER_MAXBID_KEY, aucorder_maxbid);

		intent.putExtra(WONPRICE_LOCAL_KEY, wonprice_local);

		intent.putExtra(AUCORDER_WONTIME_LOCAL_KEY, aucorder_wontime_local);

		intent.putExtra(IMAGE1_KEY, image1);

		intent.putExtra(AUCSHIPORDER_PACKINGID_KEY, aucshiporder_packingid);

		return intent;
	}

	/**
	 * Launches with the intent from getIntent; a caller whose context is not an Activity needs
	 * FLAG_ACTIVITY_NEW_TASK, which only startWithFlags can add.
	 */
	public static void start(final Context context,
		final String aucorder_id,
		final String aucorder_itemid,
		final String aucorder_title,
		final String aucorder_platform,
		final String aucorder_maxbid,
		final String wonprice_local,
		final String aucorder_wontime_local,
		final String image1,
		final String aucshiporder_packingid) {
		context.startActivity(getIntent(context, aucorder_id, aucorder_itemid, aucorder_title, aucorder_platform, aucorder_maxbid, wonprice_local, aucorder_wontime_local, image1, aucshiporder_packingid));
	}

	public static void startWithFlags(final Context context,
		final String aucorder_id,
		final String aucorder_itemid,
		final String aucorder_title,
		final String aucorder_platform,
		final String aucorder_maxbid,
		final String wonprice_local,
		final String aucorder_wontime_local,
		final String image1,
		final String aucshiporder_packingid, int flags) {
		final Intent intent = getIntent(context, aucorder_id, aucorder_itemid, aucorder_title, aucorder_platform, aucorder_maxbid, wonprice_local, aucorder_wontime_local, image1, aucshiporder_packingid);
		// addFlags ORs the given bits into the intent's flags, and the fresh intent from getIntent
		// carries none, so the result is exactly flags; for example FLAG_ACTIVITY_NEW_TASK |
		// FLAG_ACTIVITY_CLEAR_TOP passes both bits through.
		intent.addFlags(flags);
		context.startActivity(intent);
	}

}
