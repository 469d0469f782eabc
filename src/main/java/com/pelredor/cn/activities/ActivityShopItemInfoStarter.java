package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A convenience class to start the activity {@link ActivityShopItemInfo}
 * Generate methods are recommended usages
 */
public final class ActivityShopItemInfoStarter
{
	//Key for store variable from outside
	private static final String ITEM_STATUS_KEY	= "com.pelredor.cn.activities.itemStatusStarterKey";
	/**
	 * These keys double as intent extra names and saved-state keys. getIntent, save, fill and the
	 * getValueOf readers must all use the same string for a field.
	 */
	private static final String QUANTITY_KEY	= "com.pelredor.cn.activities.quantityStarterKey";
	private static final String LOCATION_KEY	= "com.pelredor.cn.activities.locationStarterKey";
	private static final String START_TIME_KEY	= "com.pelredor.cn.activities.startTimeStarterKey";
	private static final String END_TIME_LOCAL_KEY	= "com.pelredor.cn.activities.endTimeLocalStarterKey";
	private static final String ITEM_RETURNABLE_KEY	= "com.pelredor.cn.activities.itemReturnableStarterKey";
	private static final String HIGHEST_BIDDERS_KEY	= "com.pelredor.cn.activities.highestBiddersStarterKey";
	private static final String INITPRICE_KEY	= "com.pelredor.cn.activities.initpriceStarterKey";
	/**
	 * The two flag-like values below are carried as Strings, not booleans, in both the intent and
	 * the bundle. Changing their type means changing every put and get here together; otherwise
	 * the String reads return null.
	 */
	private static final String IS_AUTOMATIC_EXTENSION_KEY	= "com.pelredor.cn.activities.isAutomaticExtensionStarterKey";
	private static final String IS_EARLY_CLOSING_KEY	= "com.pelredor.cn.activities.isEarlyClosingStarterKey";

	/**
	* This method fills the annotated variables of the activity using the provided bundle.
	*/
	public static void fill(ActivityShopItemInfo activity, Bundle savedInstanceState)
	{
		// A null bundle or a missing key leaves the field as the activity already had it. Only
		// keys present in the bundle overwrite a field.
		if (savedInstanceState != null && savedInstanceState.containsKey(ITEM_STATUS_KEY))
		{
			activity.setItemStatus(savedInstanceState.getString(ITEM_STATUS_KEY));
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(QUANTITY_KEY))
		{
			activity.setQuantity(savedInstanceState.getString(QUANTITY_KEY));
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(LOCATION_KEY))
		{
			activity.setLocation(savedInstanceState.getString(LOCATION_KEY));
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(START_TIME_KEY))
		{
			activity.setStartTime(savedInstanceState.getString(START_TIME_KEY));
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(END_TIME_LOCAL_KEY))
		{
			activity.setEndTimeLocal(savedInstanceState.getString(END_TIME_LOCAL_KEY));
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(ITEM_RETURNABLE_KEY))
		{
			activity.setItemReturnable(savedInstanceState.getString(ITEM_RETURNABLE_KEY));
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(HIGHEST_BIDDERS_KEY))
		{
			activity.setHighestBidders(savedInstanceState.getString(HIGHEST_BIDDERS_KEY));
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(INITPRICE_KEY))
		{
			activity.setInitprice(savedInstanceState.getString(INITPRICE_KEY));
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(IS_AUTOMATIC_EXTENSION_KEY))
		{
			activity.setIsAutomaticExtension(savedInstanceState.getString(IS_AUTOMATIC_EXTENSION_KEY));
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(IS_EARLY_CLOSING_KEY))
		{
			activity.setIsEarlyClosing(savedInstanceState.getString(IS_EARLY_CLOSING_KEY));
		}

	}

	/**
	* This method stores the annotated variables of the activity into the provided bundle.
	*/
	public static void save(ActivityShopItemInfo activity, Bundle state)
	{
		// Null strings are stored as null entries. containsKey is then true, so fill writes null
		// back instead of leaving the field alone.
		state.putString(ITEM_STATUS_KEY, activity.getItemStatus());
		state.putString(QUANTITY_KEY, activity.getQuantity());
		state.putString(LOCATION_KEY, activity.getLocation());
		state.putString(START_TIME_KEY, activity.getStartTime());
		state.putString(END_TIME_LOCAL_KEY, activity.getEndTimeLocal());
		state.putString(ITEM_RETURNABLE_KEY, activity.getItemReturnable());
		state.putString(HIGHEST_BIDDERS_KEY, activity.getHighestBidders());
		state.putString(INITPRICE_KEY, activity.getInitprice());
		state.putString(IS_AUTOMATIC_EXTENSION_KEY, activity.getIsAutomaticExtension());
		state.putString(IS_EARLY_CLOSING_KEY, activity.getIsEarlyClosing());
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfItemStatusFrom(ActivityShopItemInfo activity)
	{
		// This tolerates a missing intent. The matching getValueOf does not, and throws
		// NullPointerException when getIntent returns null.
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(ITEM_STATUS_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static String getValueOfItemStatusFrom(ActivityShopItemInfo activity)
	{
		// Returns null both when the extra is absent and when it was put as null. Intents from
		// getIntent always carry every key, so for those the isFilled check is always true.
		return activity.getIntent().getStringExtra(ITEM_STATUS_KEY);
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfQuantityFrom(ActivityShopItemInfo activity)
	{
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(QUANTITY_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static String getValueOfQuantityFrom(ActivityShopItemInfo activity)
	{
		return activity.getIntent().getStringExtra(QUANTITY_KEY);
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfLocationFrom(ActivityShopItemInfo activity)
	{
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(LOCATION_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static String getValueOfLocationFrom(ActivityShopItemInfo activity)
	{
		return activity.getIntent().getStringExtra(LOCATION_KEY);
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfStartTimeFrom(ActivityShopItemInfo activity)
	{
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(START_TIME_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static String getValueOfStartTimeFrom(ActivityShopItemInfo activity)
	{
		return activity.getIntent().getStringExtra(START_TIME_KEY);
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfEndTimeLocalFrom(ActivityShopItemInfo activity)
	{
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(END_TIME_LOCAL_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static String getValueOfEndTimeLocalFrom(ActivityShopItemInfo activity)
	{
		return activity.getIntent().getStringExtra(END_TIME_LOCAL_KEY);
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfItemReturnableFrom(ActivityShopItemInfo activity)
	{
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(ITEM_RETURNABLE_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static String getValueOfItemReturnableFrom(ActivityShopItemInfo activity)
	{
		return activity.getIntent().getStringExtra(ITEM_RETURNABLE_KEY);
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfHighestBiddersFrom(ActivityShopItemInfo activity)
	{
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(HIGHEST_BIDDERS_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static String getValueOfHighestBiddersFrom(ActivityShopItemInfo activity)
	{
		return activity.getIntent().getStringExtra(HIGHEST_BIDDERS_KEY);
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfInitpriceFrom(ActivityShopItemInfo activity)
	{
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(INITPRICE_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static String getValueOfInitpriceFrom(ActivityShopItemInfo activity)
	{
		return activity.getIntent().getStringExtra(INITPRICE_KEY);
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfIsAutomaticExtensionFrom(ActivityShopItemInfo activity)
	{
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(IS_AUTOMATIC_EXTENSION_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static String getValueOfIsAutomaticExtensionFrom(ActivityShopItemInfo activity)
	{
		// The value comes back as the raw string given to getIntent; nothing here parses it into a
		// boolean.
		return activity.getIntent().getStringExtra(IS_AUTOMATIC_EXTENSION_KEY);
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfIsEarlyClosingFrom(ActivityShopItemInfo activity)
	{
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(IS_EARLY_CLOSING_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static String getValueOfIsEarlyClosingFrom(ActivityShopItemInfo activity)
	{
		return activity.getIntent().getStringExtra(IS_EARLY_CLOSING_KEY);
	}

	/**
	* This method returns a generated Intent for starting the activity ActivityShopItemInfo
	*/
	public static Intent getIntent(Context context, String itemStatus, String quantity, String location, String startTime, String endTimeLocal, String itemReturnable, String highestBidders, String initprice, String isAutomaticExtension, String isEarlyClosing)
	{
		// All ten parameters are Strings in a fixed order. Swapping two arguments still compiles
		// and puts each value under the other's key.
		Intent intent = new Intent(context, ActivityShopItemInfo.class);
		// Every extra is always written, null included, so hasExtra is true for all ten keys on
		// intents built here.
		intent.putExtra(ITEM_STATUS_KEY, itemStatus);
		intent.putExtra(QUANTITY_KEY, quantity);
		intent.putExtra(LOCATION_KEY, location);
		intent.putExtra(START_TIME_KEY, startTime);
		intent.putExtra(END_TIME_LOCAL_KEY, endTimeLocal);
		intent.putExtra(ITEM_RETURNABLE_KEY, itemReturnable);
		intent.putExtra(HIGHEST_BIDDERS_KEY, highestBidders);
		intent.putExtra(INITPRICE_KEY, initprice);
		intent.putExtra(IS_AUTOMATIC_EXTENSION_KEY, isAutomaticExtension);
		intent.putExtra(IS_EARLY_CLOSING_KEY, isEarlyClosing);
		return intent;
	}

	/**
	* This method starts the activity ActivityShopItemInfo with default flags.
	*/
	public static void start(Context context, String itemStatus, String quantity, String location, String startTime, String endTimeLocal, String itemReturnable, String highestBidders, String initprice, String isAutomaticExtension, String isEarlyClosing)
	{
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which this never adds; use
		// startWithFlags there.
		context.startActivity(getIntent(context, itemStatus, quantity, location, startTime, endTimeLocal, itemReturnable, highestBidders, initprice, isAutomaticExtension, isEarlyClosing));
	}

	/**
	* This method starts the activity ActivityShopItemInfo with provided flags.
	*/
	public static void startWithFlags(Context context, String itemStatus, String quantity, String location, String startTime, String endTimeLocal, String itemReturnable, String highestBidders, String initprice, String isAutomaticExtension, String isEarlyClosing, int flags)
	{
		Intent intent = getIntent(context, itemStatus, quantity, location, startTime, endTimeLocal, itemReturnable, highestBidders, initprice, isAutomaticExtension, isEarlyClosing);
		// Flags are ORed in. getIntent sets none, so 0 behaves like start.
		intent.addFlags(flags);
		context.startActivity(intent);
	}

}
