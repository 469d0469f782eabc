package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelredor.cn.entities.EntityShipOrder;

import java.util.ArrayList;

/**
 * A convenience class to start the activity {@link ActivityShowBoxItem}
 * Generate methods are recommended usages
 */
public final class ActivityShowBoxItemStarter
{
	//Key for store variable from outside
	private static final String M_INFO_KEY	= "com.pelredor.cn.activities.mInfoStarterKey";

	/**
	* This method fills the annotated variables of the activity using the provided bundle.
	*/
	public static void fill(ActivityShowBoxItem activity, Bundle savedInstanceState)
	{
		if (savedInstanceState != null && savedInstanceState.containsKey(M_INFO_KEY))
		{
			// The cast checks only that the value is an ArrayList. Element types are unchecked, so
			// a wrong element fails later, where it is read as EntityShipOrder.Info.
			activity.setMInfo((ArrayList<EntityShipOrder.Info>) savedInstanceState.getSerializable(M_INFO_KEY));
		}

	}

	/**
	* This method stores the annotated variables of the activity into the provided bundle.
	*/
	public static void save(ActivityShowBoxItem activity, Bundle state)
	{
		// The list is stored as Serializable, so every element must be serializable or writing the
		// state fails when the bundle is parcelled.
		state.putSerializable(M_INFO_KEY, activity.getMInfo());
	}

	/**
	* This method checks whether the activity's intent carries a value for the annotated field.
	*/
	public static boolean isFilledValueOfMInfoFrom(ActivityShowBoxItem activity)
	{
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra(M_INFO_KEY);
	}

	/**
	* This method will provide value of the annotated field
	*/
	public static ArrayList<EntityShipOrder.Info> getValueOfMInfoFrom(ActivityShowBoxItem activity)
	{
		// Throws NullPointerException without an intent. Returns null when the extra is absent.
		return (ArrayList<EntityShipOrder.Info>) activity.getIntent().getSerializableExtra(M_INFO_KEY);
	}

	/**
	* This method returns a generated Intent for starting the activity ActivityShowBoxItem
	*/
	public static Intent getIntent(Context context, ArrayList<EntityShipOrder.Info> mInfo)
	{
		Intent intent = new Intent(context, ActivityShowBoxItem.class);
		// An ArrayList resolves to the Serializable overload of putExtra, which is why the readers
		// use getSerializableExtra.
		intent.putExtra(M_INFO_KEY, mInfo);
		return intent;
	}

	/**
	* This method starts the activity ActivityShowBoxItem with default flags.
	*/
	public static void start(Context context, ArrayList<EntityShipOrder.Info> mInfo)
	{
		context.startActivity(getIntent(context, mInfo));
	}

	/**
	* This method starts the activity ActivityShowBoxItem with provided flags.
	*/
	public static void startWithFlags(Context context, ArrayList<EntityShipOrder.Info> mInfo, int flags)
	{
		Intent intent = getIntent(context, mInfo);
		intent.addFlags(flags);
		context.startActivity(intent);
	}

}
