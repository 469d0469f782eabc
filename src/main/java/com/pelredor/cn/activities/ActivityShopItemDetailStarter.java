package com.pelredor.cn.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A convenience class to start the activity {@link ActivityShopItemDetail}
 * Generate methods are recommended usages
 */
public final class ActivityShopItemDetailStarter
{
	//Key for store variable from outside
	private static final String AUCORDER_ID_KEY	= "com.pelredor.cn.activities.aucorder_idStarterKey";
	/**
	 * Each key names both an intent extra and a saved-state entry. getIntent, save, fill and the
	 * getValueOf readers must keep using the same string, or values come back missing without any
	 * error.
	 */
	private static final String ISSHOWACTIONS_KEY	= "com.pelredor.cn.activities.isshowactionsStarterKey";
	private static final String ISFROMSELLERSHOP_KEY	= "com.pelredor.cn.activities.isfromsellershopStarterKey";
	private static final String ISFORMRELATED_KEY	= "com.pelredor.cn.activities.isformrelatedStarterKey";

	/**
	* This method fills the annotated variables of the activity using the provided bundle.
	*/
	public static void fill(ActivityShopItemDetail activity, Bundle savedInstanceState)
	{
		// A null bundle, as on a first creation, or a missing key leaves the field untouched. The
		// activity keeps whatever value it held before fill ran.
		if (savedInstanceState != null && savedInstanceState.containsKey(AUCORDER_ID_KEY))
		{
			activity.setAucorder_id(savedInstanceState.getString(AUCORDER_ID_KEY));
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(ISSHOWACTIONS_KEY))
		{
			// getBoolean is only reached when the key exists, so a saved false is restored as
			// false and is not confused with an absent entry.
			activity.setIsshowactions(savedInstanceState.getBoolean(ISSHOWACTIONS_KEY));
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(ISFROMSELLERSHOP_KEY))
		{
			activity.setIsfromsellershop(savedInstanceState.getBoolean(ISFROMSELLERSHOP_KEY));
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(ISFORMRELATED_KEY))
		{
			activity.setIsformrelated(savedInstanceState.getBoolean(ISFORMRELATED_KEY));
		}

	}

	/**
	* This method stores the annotated variables of the activity into the provided bundle.
	*/
	public static void save(ActivityShopItemDetail activity, Bundle state)
	{
		// A null id is stored as a null entry. containsKey then reports true, so fill sets the
		// field back to null rather than skipping it.
		state.putString(AUCORDER_ID_KEY, activity.getAucorder_id());
		state.putBoolean(ISSHOWACTIONS_KEY, activity.getIsshowactions());
		state.putBoolean(ISFROMSELLERSHOP_KEY, activity.getIsfromsellershop());
		state.putBoolean(ISFORMRELATED_KEY, activity.getIsformrelated());
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfAucorder_idFrom(ActivityShopItemDetail activity)
	{
		// This tolerates an activity with no intent; the getValueOf readers do not.
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(AUCORDER_ID_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static String getValueOfAucorder_idFrom(ActivityShopItemDetail activity)
	{
		// Throws NullPointerException when the activity has no intent. Returns null both when the
		// extra is absent and when it was put as null.
		return activity.getIntent().getStringExtra(AUCORDER_ID_KEY);
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfIsshowactionsFrom(ActivityShopItemDetail activity)
	{
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(ISSHOWACTIONS_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static boolean getValueOfIsshowactionsFrom(ActivityShopItemDetail activity)
	{
		// An absent extra reads as false. Only isFilledValueOfIsshowactionsFrom tells that apart
		// from an explicit false.
		return activity.getIntent().getBooleanExtra(ISSHOWACTIONS_KEY, false);
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfIsfromsellershopFrom(ActivityShopItemDetail activity)
	{
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(ISFROMSELLERSHOP_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static boolean getValueOfIsfromsellershopFrom(ActivityShopItemDetail activity)
	{
		return activity.getIntent().getBooleanExtra(ISFROMSELLERSHOP_KEY, false);
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfIsformrelatedFrom(ActivityShopItemDetail activity)
	{
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(ISFORMRELATED_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static boolean getValueOfIsformrelatedFrom(ActivityShopItemDetail activity)
	{
		return activity.getIntent().getBooleanExtra(ISFORMRELATED_KEY, false);
	}

	/**
	* This method returns a generated Intent for starting the activity ActivityShopItemDetail
	*/
	public static Intent getIntent(Context context, String aucorder_id, boolean isshowactions, boolean isfromsellershop, boolean isformrelated)
	{
		Intent intent = new Intent(context, ActivityShopItemDetail.class);
		// Every extra is always written, even a null id, so hasExtra is true for all four keys on
		// intents built here.
		intent.putExtra(AUCORDER_ID_KEY, aucorder_id);
		intent.putExtra(ISSHOWACTIONS_KEY, isshowactions);
		intent.putExtra(ISFROMSELLERSHOP_KEY, isfromsellershop);
		intent.putExtra(ISFORMRELATED_KEY, isformrelated);
		return intent;
	}

	/**
	* This method starts the activity ActivityShopItemDetail with default flags.
	*/
	public static void start(Context context, String aucorder_id, boolean isshowactions, boolean isfromsellershop, boolean isformrelated)
	{
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which this never adds; use
		// startWithFlags in that case.
		context.startActivity(getIntent(context, aucorder_id, isshowactions, isfromsellershop, isformrelated));
	}

	/**
	* This method starts the activity ActivityShopItemDetail with provided flags.
	*/
	public static void startWithFlags(Context context, String aucorder_id, boolean isshowactions, boolean isfromsellershop, boolean isformrelated, int flags)
	{
		Intent intent = getIntent(context, aucorder_id, isshowactions, isfromsellershop, isformrelated);
		// addFlags ORs into the intent's flags. getIntent sets none, so passing 0 behaves exactly
		// like start.
		intent.addFlags(flags);
		context.startActivity(intent);
	}

	/**
	* This method starts the activity ActivityShopItemDetail for result with default flags.
	*/
	public static void startForResult(Activity context, String aucorder_id, boolean isshowactions, boolean isfromsellershop, boolean isformrelated, int requestCode)
	{
		// The result is delivered to the given activity's onActivityResult, tagged with
		// requestCode.
		context.startActivityForResult(getIntent(context, aucorder_id, isshowactions, isfromsellershop, isformrelated), requestCode);
	}

	/**
	* This method starts the activity ActivityShopItemDetail for result with provided flags.
	*/
	public static void startWithFlagsForResult(Activity context, String aucorder_id, boolean isshowactions, boolean isfromsellershop, boolean isformrelated, int requestCode, int flags)
	{
		Intent intent = getIntent(context, aucorder_id, isshowactions, isfromsellershop, isformrelated);
		intent.addFlags(flags);
		context.startActivityForResult(intent, requestCode);
	}

}
