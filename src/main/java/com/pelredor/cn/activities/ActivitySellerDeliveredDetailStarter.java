/*
 * Carries nine string fields (order id, item id, title, platform id, max bid, local won price,
 * local won time, image, packing id) into ActivitySellerDeliveredDetail and keeps them across
 * state saves. Callers build the launch Intent through getIntent, or launch directly with start or
 * startWithFlags, which put each argument in as a string extra under a fixed key. Inside the
 * activity, the isFilledValueOf…From/getValueOf…From pairs read those extras back from the
 * activity's current Intent. save and fill copy the same fields into and out of a saved-state
 * Bundle under the same keys, through the activity's getters and setters.
 */
package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivitySellerDeliveredDetailStarter {

	/**
	 * Each key names both an Intent extra and a saved-state Bundle entry, so one constant serves
	 * the launch and the restore path. Seven of these strings are identical to the keys in
	 * ActivityShipOrderDetailStarter, so a value stored under one of them by either class reads
	 * back under it through the other.
	 */
	private static final String AUCORDER_ID_KEY = "com.pelredor.cn.activities.aucorder_idStarterKey";
	private static final String AUCORDER_ITEMID_KEY = "com.pelredor.cn.activities.aucorder_itemidStarterKey";
	private static final String AUCORDER_TITLE_KEY = "com.pelredor.cn.activities.aucorder_titleStarterKey";
	private static final String AUCORDER_PLATFORM_ID_KEY = "com.pelredor.cn.activities.aucorder_platform_idStarterKey";
	private static final String AUCORDER_MAXBID_KEY = "com.pelredor.cn.activities.aucorder_maxbidStarterKey";
	/**
	 * Together with AUCORDER_WONTIME_LOCAL_KEY, this key has no counterpart in
	 * ActivityShipOrderDetailStarter.
	 */
	private static final String WONPRICE_LOCAL_KEY = "com.pelredor.cn.activities.wonpriceLocalStarterKey";
	private static final String AUCORDER_WONTIME_LOCAL_KEY = "com.pelredor.cn.activities.aucorder_wontimeLocalStarterKey";
	private static final String IMAGE1_KEY = "com.pelredor.cn.activities.image1StarterKey";
	private static final String AUCSHIPORDER_PACKINGID_KEY = "com.pelredor.cn.activities.aucshiporder_packingidStarterKey";

	/**
	 * Restores fields from a Bundle that save wrote. A null Bundle, or one without a given key,
	 * calls no setter for that field, so the target keeps whatever value it already holds.
	 */
	public static void fill(ActivitySellerDeliveredDetail target, Bundle savedInstanceState){
		// The null test is repeated in each branch so each field is restored on its own. A key
		// that is present but was saved as null still passes containsKey, so the setter is called
		// with null.
		if(savedInstanceState != null && savedInstanceState.containsKey(AUCORDER_ID_KEY)){
			target.setAucorder_id(savedInstanceState.getString(AUCORDER_ID_KEY));
		}
		if(savedInstanceState != null && savedInstanceState.containsKey(AUCORDER_ITEMID_KEY)){
			target.setAucorder_itemid(savedInstanceState.getString(AUCORDER_ITEMID_KEY));
		}
		if(savedInstanceState != null && savedInstanceState.containsKey(AUCORDER_TITLE_KEY)){
			target.setAucorder_title(savedInstanceState.getString(AUCORDER_TITLE_KEY));
		}
		if(savedInstanceState != null && savedInstanceState.containsKey(AUCORDER_PLATFORM_ID_KEY)){
			target.setAucorder_platform_id(savedInstanceState.getString(AUCORDER_PLATFORM_ID_KEY));
		}
		if(savedInstanceState != null && savedInstanceState.containsKey(AUCORDER_MAXBID_KEY)){
			target.setAucorder_maxbid(savedInstanceState.getString(AUCORDER_MAXBID_KEY));
		}
		if(savedInstanceState != null && savedInstanceState.containsKey(WONPRICE_LOCAL_KEY)){
			target.setWonpriceLocal(savedInstanceState.getString(WONPRICE_LOCAL_KEY));
		}
		if(savedInstanceState != null && savedInstanceState.containsKey(AUCORDER_WONTIME_LOCAL_KEY)){
			target.setAucorder_wontimeLocal(savedInstanceState.getString(AUCORDER_WONTIME_LOCAL_KEY));
		}
		if(savedInstanceState != null && savedInstanceState.containsKey(IMAGE1_KEY)){
			target.setImage1(savedInstanceState.getString(IMAGE1_KEY));
		}
		if(savedInstanceState != null && savedInstanceState.containsKey(AUCSHIPORDER_PACKINGID_KEY)){
			target.setAucshiporder_packingid(savedInstanceState.getString(AUCSHIPORDER_PACKINGID_KEY));
		}
	}

	/**
	 * Writes all nine getter values without checks; null values are stored as null entries, which
	 * fill later hands back to the setters. outState must not be null.
	 */
	public static void save(ActivitySellerDeliveredDetail source, Bundle outState){
		outState.putString(AUCORDER_ID_KEY, source.getAucorder_id());
		outState.putString(AUCORDER_ITEMID_KEY, source.getAucorder_itemid());
		outState.putString(AUCORDER_TITLE_KEY, source.getAucorder_title());
		outState.putString(AUCORDER_PLATFORM_ID_KEY, source.getAucorder_platform_id());
		outState.putString(AUCORDER_MAXBID_KEY, source.getAucorder_maxbid());
		outState.putString(WONPRICE_LOCAL_KEY, source.getWonpriceLocal());
		outState.putString(AUCORDER_WONTIME_LOCAL_KEY, source.getAucorder_wontimeLocal());
		outState.putString(IMAGE1_KEY, source.getImage1());
		outState.putString(AUCSHIPORDER_PACKINGID_KEY, source.getAucshiporder_packingid());
	}

	/**
	 * Returns false both when the activity has no Intent and when the extra was never put.
	 * getIntent here always puts all nine keys, so an Intent it built returns true even if the
	 * argument passed was null.
	 */
	public static boolean isFilledValueOfAucorder_idFrom(ActivitySellerDeliveredDetail target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(AUCORDER_ID_KEY);
	}

	/**
	 * Dereferences getIntent() directly, so the activity must have an Intent, which the matching
	 * isFilled method checks. getStringExtra returns null when the key is absent.
	 */
	public static String getValueOfAucorder_idFrom(ActivitySellerDeliveredDetail target){
		return target.getIntent().getStringExtra(AUCORDER_ID_KEY);
	}

	public static boolean isFilledValueOfAucorder_itemidFrom(ActivitySellerDeliveredDetail target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(AUCORDER_ITEMID_KEY);
	}

	public static String getValueOfAucorder_itemidFrom(ActivitySellerDeliveredDetail target){
		return target.getIntent().getStringExtra(AUCORDER_ITEMID_KEY);
	}

	public static boolean isFilledValueOfAucorder_titleFrom(ActivitySellerDeliveredDetail target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(AUCORDER_TITLE_KEY);
	}

	public static String getValueOfAucorder_titleFrom(ActivitySellerDeliveredDetail target){
		return target.getIntent().getStringExtra(AUCORDER_TITLE_KEY);
	}

	public static boolean isFilledValueOfAucorder_platform_idFrom(ActivitySellerDeliveredDetail target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(AUCORDER_PLATFORM_ID_KEY);
	}

	public static String getValueOfAucorder_platform_idFrom(ActivitySellerDeliveredDetail target){
		return target.getIntent().getStringExtra(AUCORDER_PLATFORM_ID_KEY);
	}

	public static boolean isFilledValueOfAucorder_maxbidFrom(ActivitySellerDeliveredDetail target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(AUCORDER_MAXBID_KEY);
	}

	public static String getValueOfAucorder_maxbidFrom(ActivitySellerDeliveredDetail target){
		return target.getIntent().getStringExtra(AUCORDER_MAXBID_KEY);
	}

	/**
	 * The same check and read pattern as the methods above, here for the local won price extra.
	 */
	public static boolean isFilledValueOfWonpriceLocalFrom(ActivitySellerDeliveredDetail target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(WONPRICE_LOCAL_KEY);
	}

	public static String getValueOfWonpriceLocalFrom(ActivitySellerDeliveredDetail target){
		return target.getIntent().getStringExtra(WONPRICE_LOCAL_KEY);
	}

	public static boolean isFilledValueOfAucorder_wontimeLocalFrom(ActivitySellerDeliveredDetail target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(AUCORDER_WONTIME_LOCAL_KEY);
	}

	public static String getValueOfAucorder_wontimeLocalFrom(ActivitySellerDeliveredDetail target){
		return target.getIntent().getStringExtra(AUCORDER_WONTIME_LOCAL_KEY);
	}

	public static boolean isFilledValueOfImage1From(ActivitySellerDeliveredDetail target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(IMAGE1_KEY);
	}

	public static String getValueOfImage1From(ActivitySellerDeliveredDetail target){
		return target.getIntent().getStringExtra(IMAGE1_KEY);
	}

	public static boolean isFilledValueOfAucshiporder_packingidFrom(ActivitySellerDeliveredDetail target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(AUCSHIPORDER_PACKINGID_KEY);
	}

	public static String getValueOfAucshiporder_packingidFrom(ActivitySellerDeliveredDetail target){
		return target.getIntent().getStringExtra(AUCSHIPORDER_PACKINGID_KEY);
	}

	/**
	 * Builds an explicit Intent aimed at ActivitySellerDeliveredDetail. Every argument is put,
	 * null or not, in the same order as the constructor parameters; arguments are all strings, so
	 * swapping two of them compiles silently and lands values under the wrong keys.
	 */
	public static Intent getIntent(Context context, String _aucorder_id, String _aucorder_itemid, String _aucorder_title, String _aucorder_platform_id, String _aucorder_maxbid, String _wonpriceLocal, String _aucorder_wontimeLocal, String _image1, String _aucshiporder_packingid) {
		Intent intent = new Intent(context, ActivitySellerDeliveredDetail.class);
		intent.putExtra(AUCORDER_ID_KEY , _aucorder_id);
		intent.putExtra(AUCORDER_ITEMID_KEY , _aucorder_itemid);
		intent.putExtra(AUCORDER_TITLE_KEY , _aucorder_title);
		intent.putExtra(AUCORDER_PLATFORM_ID_KEY , _aucorder_platform_id);
		intent.putExtra(AUCORDER_MAXBID_KEY , _aucorder_maxbid);
		intent.putExtra(WONPRICE_LOCAL_KEY , _wonpriceLocal);
		intent.putExtra(AUCORDER_WONTIME_LOCAL_KEY , _aucorder_wontimeLocal);
		intent.putExtra(IMAGE1_KEY , _image1);
		intent.putExtra(AUCSHIPORDER_PACKINGID_KEY , _aucshiporder_packingid);
		return intent;
	}

	/**
	 * Launches with the Intent from getIntent and adds no flags. Starting from a non-activity
	 * Context follows the platform's rules for that case, which startWithFlags lets the caller
	 * meet.
	 */
	public static void start(Context context, String _aucorder_id, String _aucorder_itemid, String _aucorder_title, String _aucorder_platform_id, String _aucorder_maxbid, String _wonpriceLocal, String _aucorder_wontimeLocal, String _image1, String _aucshiporder_packingid) {
		context.startActivity(getIntent(context, _aucorder_id, _aucorder_itemid, _aucorder_title, _aucorder_platform_id, _aucorder_maxbid, _wonpriceLocal, _aucorder_wontimeLocal, _image1, _aucshiporder_packingid));
	}

	/**
	 * Same Intent as start, but the given flags are added before launch.
	 */
	public static void startWithFlags(Context context, String _aucorder_id, String _aucorder_itemid, String _aucorder_title, String _aucorder_platform_id, String _aucorder_maxbid, String _wonpriceLocal, String _aucorder_wontimeLocal, String _image1, String _aucshiporder_packingid, int flags) {
		Intent intent = getIntent(context, _aucorder_id, _aucorder_itemid, _aucorder_title, _aucorder_platform_id, _aucorder_maxbid, _wonpriceLocal, _aucorder_wontimeLocal, _image1, _aucshiporder_packingid);
		// addFlags ORs the bits into the Intent's existing flags, which are zero for a fresh
		// Intent, so passing 0 behaves exactly like start.
		intent.addFlags(flags);
		context.startActivity(intent);
	}

}
