package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A convenience class to start the activity {@link ActivityShowCategoryItem}
 * Generate methods are recommended usages
 */
public final class ActivityShowCategoryItemStarter
{
	//Key for store variable from outside
	private static final String M_CATEGORY_ID_KEY	= "com.pelredor.cn.activities.mCategoryIdStarterKey";
	/**
	 * Each key serves both as an intent extra name and as a saved-state key. getIntent, save, fill
	 * and the getValueOf readers must agree on it.
	 */
	private static final String M_CATEGORY_NAME_KEY	= "com.pelredor.cn.activities.mCategoryNameStarterKey";
	private static final String M_CATEGORY_PLATFORM_KEY	= "com.pelredor.cn.activities.mCategoryPlatformStarterKey";
	private static final String M_QUERY_STRING_KEY	= "com.pelredor.cn.activities.mQueryStringStarterKey";

	/**
	* This method fills the annotated variables of the activity using the provided bundle.
	*/
	public static void fill(ActivityShowCategoryItem activity, Bundle savedInstanceState)
	{
		// A null bundle or an absent key leaves the field unchanged, so values already read from
		// the intent survive.
		if (savedInstanceState != null && savedInstanceState.containsKey(M_CATEGORY_ID_KEY))
		{
			activity.setMCategoryId(savedInstanceState.getString(M_CATEGORY_ID_KEY));
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(M_CATEGORY_NAME_KEY))
		{
			activity.setMCategoryName(savedInstanceState.getString(M_CATEGORY_NAME_KEY));
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(M_CATEGORY_PLATFORM_KEY))
		{
			activity.setMCategoryPlatform(savedInstanceState.getString(M_CATEGORY_PLATFORM_KEY));
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(M_QUERY_STRING_KEY))
		{
			activity.setMQueryString(savedInstanceState.getString(M_QUERY_STRING_KEY));
		}

	}

	/**
	* This method stores the annotated variables of the activity into the provided bundle.
	*/
	public static void save(ActivityShowCategoryItem activity, Bundle state)
	{
		// Null strings are saved as null entries. containsKey is then true and fill restores null
		// instead of skipping.
		state.putString(M_CATEGORY_ID_KEY, activity.getMCategoryId());
		state.putString(M_CATEGORY_NAME_KEY, activity.getMCategoryName());
		state.putString(M_CATEGORY_PLATFORM_KEY, activity.getMCategoryPlatform());
		state.putString(M_QUERY_STRING_KEY, activity.getMQueryString());
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfMCategoryIdFrom(ActivityShowCategoryItem activity)
	{
		Intent intent = activity.getIntent();
		// This tolerates an activity without an intent; the getValueOf readers below do not.
		return intent != null && intent.hasExtra(M_CATEGORY_ID_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static String getValueOfMCategoryIdFrom(ActivityShowCategoryItem activity)
	{
		// Throws NullPointerException with no intent. Returns null when the extra is absent or was
		// put as null.
		return activity.getIntent().getStringExtra(M_CATEGORY_ID_KEY);
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfMCategoryNameFrom(ActivityShowCategoryItem activity)
	{
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(M_CATEGORY_NAME_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static String getValueOfMCategoryNameFrom(ActivityShowCategoryItem activity)
	{
		return activity.getIntent().getStringExtra(M_CATEGORY_NAME_KEY);
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfMCategoryPlatformFrom(ActivityShowCategoryItem activity)
	{
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(M_CATEGORY_PLATFORM_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static String getValueOfMCategoryPlatformFrom(ActivityShowCategoryItem activity)
	{
		return activity.getIntent().getStringExtra(M_CATEGORY_PLATFORM_KEY);
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfMQueryStringFrom(ActivityShowCategoryItem activity)
	{
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(M_QUERY_STRING_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static String getValueOfMQueryStringFrom(ActivityShowCategoryItem activity)
	{
		return activity.getIntent().getStringExtra(M_QUERY_STRING_KEY);
	}

	/**
	* This method returns a generated Intent for starting the activity ActivityShowCategoryItem
	*/
	public static Intent getIntent(Context context, String mCategoryId, String mCategoryName, String mCategoryPlatform, String mQueryString)
	{
		// The four Strings are positional. Swapping two still compiles and stores each under the
		// wrong key.
		Intent intent = new Intent(context, ActivityShowCategoryItem.class);
		// All four extras are always written, even when null, so hasExtra is true for each key on
		// intents built here.
		intent.putExtra(M_CATEGORY_ID_KEY, mCategoryId);
		intent.putExtra(M_CATEGORY_NAME_KEY, mCategoryName);
		intent.putExtra(M_CATEGORY_PLATFORM_KEY, mCategoryPlatform);
		intent.putExtra(M_QUERY_STRING_KEY, mQueryString);
		return intent;
	}

	/**
	* This method starts the activity ActivityShowCategoryItem with default flags.
	*/
	public static void start(Context context, String mCategoryId, String mCategoryName, String mCategoryPlatform, String mQueryString)
	{
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which only startWithFlags can add.
		context.startActivity(getIntent(context, mCategoryId, mCategoryName, mCategoryPlatform, mQueryString));
	}

	/**
	* This method starts the activity ActivityShowCategoryItem with provided flags.
	*/
	public static void startWithFlags(Context context, String mCategoryId, String mCategoryName, String mCategoryPlatform, String mQueryString, int flags)
	{
		Intent intent = getIntent(context, mCategoryId, mCategoryName, mCategoryPlatform, mQueryString);
		// Flags are ORed into an intent that has none set, so 0 is equivalent to start.
		intent.addFlags(flags);
		context.startActivity(intent);
	}

}
