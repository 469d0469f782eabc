/*
 * Passes a seller and a platform id to ActivitySellerStore as string extras, reads them back from
 * the activity's Intent, and saves or restores them in a state Bundle under the same two keys.
 * Launching goes through getIntent, start or startWithFlags; save and fill use the activity's
 * getters and setters.
 */
package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivitySellerStoreStarter {

	private static final String SELLER_KEY = "com.pelredor.cn.activities.sellerStarterKey";
	private static final String PLATFORM_ID_KEY = "com.pelredor.cn.activities.platform_idStarterKey";

	/**
	 * A null Bundle or a missing key leaves that field untouched. A key saved with a null value
	 * sets null.
	 */
	public static void fill(ActivitySellerStore target, Bundle savedInstanceState){
		if(savedInstanceState != null && savedInstanceState.containsKey(SELLER_KEY)){
			target.setSeller(savedInstanceState.getString(SELLER_KEY));
		}
		if(savedInstanceState != null && savedInstanceState.containsKey(PLATFORM_ID_KEY)){
			target.setPlatform_id(savedInstanceState.getString(PLATFORM_ID_KEY));
		}
	}

	public static void save(ActivitySellerStore source, Bundle outState){
		outState.putString(SELLER_KEY, source.getSeller());
		outState.putString(PLATFORM_ID_KEY, source.getPlatform_id());
	}

	/**
	 * False when there is no Intent or no seller extra; getValueOfSellerFrom itself needs a
	 * non-null Intent.
	 */
	public static boolean isFilledValueOfSellerFrom(ActivitySellerStore target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(SELLER_KEY);
	}

	public static String getValueOfSellerFrom(ActivitySellerStore target){
		return target.getIntent().getStringExtra(SELLER_KEY);
	}

	public static boolean isFilledValueOfPlatform_idFrom(ActivitySellerStore target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(PLATFORM_ID_KEY);
	}

	public static String getValueOfPlatform_idFrom(ActivitySellerStore target){
		return target.getIntent().getStringExtra(PLATFORM_ID_KEY);
	}

	/**
	 * Both extras are always put, even when null, so the isFilled checks are true for any Intent
	 * built here.
	 */
	public static Intent getIntent(Context context, String _seller, String _platform_id) {
		Intent intent = new Intent(context, ActivitySellerStore.class);
		intent.putExtra(SELLER_KEY , _seller);
		intent.putExtra(PLATFORM_ID_KEY , _platform_id);
		return intent;
	}

	public static void start(Context context, String _seller, String _platform_id) {
		context.startActivity(getIntent(context, _seller, _platform_id));
	}

	/**
	 * Flags are ORed onto the new Intent; 0 gives the same launch as start.
	 */
	public static void startWithFlags(Context context, String _seller, String _platform_id, int flags) {
		Intent intent = getIntent(context, _seller, _platform_id);
		intent.addFlags(flags);
		context.startActivity(intent);
	}

}
