/*
 * Carries seven string fields (order id, item id, title, platform id, max bid, image, packing id)
 * into ActivityShipOrderDetail and keeps them across state saves. getIntent puts each one as a
 * string extra, and start and startWithFlags launch that Intent. The
 * isFilledValueOf…From/getValueOf…From pairs read the extras back from the activity's current
 * Intent. save and fill move the same fields to and from a saved-state Bundle under the same keys,
 * through the activity's getters and setters.
 */
package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityShipOrderDetailStarter {

	/**
	 * These key strings match the same-named keys in ActivitySellerDeliveredDetailStarter
	 * character for character, so a Bundle written by either class under them can be read by the
	 * other. The won-price and won-time keys that class also uses are absent here.
	 */
	private static final String AUCORDER_ID_KEY = "com.pelredor.cn.activities.aucorder_idStarterKey";
	private static final String AUCORDER_ITEMID_KEY = "com.pelredor.cn.activities.aucorder_itemidStarterKey";
	private static final String AUCORDER_TITLE_KEY = "com.pelredor.cn.activities.aucorder_titleStarterKey";
	private static final String AUCORDER_PLATFORM_ID_KEY = "com.pelredor.cn.activities.aucorder_platform_idStarterKey";
	private static final String AUCORDER_MAXBID_KEY = "com.pelredor.cn.activities.aucorder_maxbidStarterKey";
	private static final String IMAGE1_KEY = "com.pelredor.cn.activities.image1StarterKey";
	private static final String AUCSHIPORDER_PACKINGID_KEY = "com.pelredor.cn.activities.aucshiporder_packingidStarterKey";

	/**
	 * Each field is restored on its own. With a null Bundle nothing is set; with a missing key
	 * that setter is skipped; with a key saved as null the setter receives null.
	 */
	public static void fill(ActivityShipOrderDetail target, Bundle savedInstanceState){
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
		if(savedInstanceState != null && savedInstanceState.containsKey(IMAGE1_KEY)){
			target.setImage1(savedInstanceState.getString(IMAGE1_KEY));
		}
		if(savedInstanceState != null && savedInstanceState.containsKey(AUCSHIPORDER_PACKINGID_KEY)){
			target.setAucshiporder_packingid(savedInstanceState.getString(AUCSHIPORDER_PACKINGID_KEY));
		}
	}

	/**
	 * Stores all seven getter values unconditionally, including nulls, so a later fill on that
	 * Bundle calls every setter.
	 */
	public static void save(ActivityShipOrderDetail source, Bundle outState){
		outState.putString(AUCORDER_ID_KEY, source.getAucorder_id());
		outState.putString(AUCORDER_ITEMID_KEY, source.getAucorder_itemid());
		outState.putString(AUCORDER_TITLE_KEY, source.getAucorder_title());
		outState.putString(AUCORDER_PLATFORM_ID_KEY, source.getAucorder_platform_id());
		outState.putString(AUCORDER_MAXBID_KEY, source.getAucorder_maxbid());
		outState.putString(IMAGE1_KEY, source.getImage1());
		outState.putString(AUCSHIPORDER_PACKINGID_KEY, source.getAucshiporder_packingid());
	}

	/**
	 * False if the activity has no Intent or the extra was never added. Intents from getIntent
	 * carry all seven keys, so they test true even for null arguments.
	 */
	public static boolean isFilledValueOfAucorder_idFrom(ActivityShipOrderDetail target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(AUCORDER_ID_KEY);
	}

	/**
	 * Reads the Intent without a null test, so the activity must have an Intent; getStringExtra
	 * gives null for an absent key.
	 */
	public static String getValueOfAucorder_idFrom(ActivityShipOrderDetail target){
		return target.getIntent().getStringExtra(AUCORDER_ID_KEY);
	}

	public static boolean isFilledValueOfAucorder_itemidFrom(ActivityShipOrderDetail target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(AUCORDER_ITEMID_KEY);
	}

	public static String getValueOfAucorder_itemidFrom(ActivityShipOrderDetail target){
		return target.getIntent().getStringExtra(AUCORDER_ITEMID_KEY);
	}

	public static boolean isFilledValueOfAucorder_titleFrom(ActivityShipOrderDetail target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(AUCORDER_TITLE_KEY);
	}

	public static String getValueOfAucorder_titleFrom(ActivityShipOrderDetail target){
		return target.getIntent().getStringExtra(AUCORDER_TITLE_KEY);
	}

	public static boolean isFilledValueOfAucorder_platform_idFrom(ActivityShipOrderDetail target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(AUCORDER_PLATFORM_ID_KEY);
	}

	public static String getValueOfAucorder_platform_idFrom(ActivityShipOrderDetail target){
		return target.getIntent().getStringExtra(AUCORDER_PLATFORM_ID_KEY);
	}

	public static boolean isFilledValueOfAucorder_maxbidFrom(ActivityShipOrderDetail target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(AUCORDER_MAXBID_KEY);
	}

	public static String getValueOfAucorder_maxbidFrom(ActivityShipOrderDetail target){
		return target.getIntent().getStringExtra(AUCORDER_MAXBID_KEY);
	}

	public static boolean isFilledValueOfImage1From(ActivityShipOrderDetail target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(IMAGE1_KEY);
	}

	public static String getValueOfImage1From(ActivityShipOrderDetail target){
		return target.getIntent().getStringExtra(IMAGE1_KEY);
	}

	public static boolean isFilledValueOfAucshiporder_packingidFrom(ActivityShipOrderDetail target){
		Intent intent = target.getIntent();
		return intent != null && intent.hasExtra(AUCSHIPORDER_PACKINGID_KEY);
	}

	public static String getValueOfAucshiporder_packingidFrom(ActivityShipOrderDetail target){
		return target.getIntent().getStringExtra(AUCSHIPORDER_PACKINGID_KEY);
	}

	/**
	 * Explicit Intent for ActivityShipOrderDetail. The seven string parameters share one type, so
	 * their order alone decides which key each value lands under. For example, passing the title
	 * second would store it as the item id.
	 */
	public static Intent getIntent(Context context, String _aucorder_id, String _aucorder_itemid, String _aucorder_title, String _aucorder_platform_id, String _aucorder_maxbid, String _image1, String _aucshiporder_packingid) {
		Intent intent = new Intent(context, ActivityShipOrderDetail.class);
		intent.putExtra(AUCORDER_ID_KEY , _aucorder_id);
		intent.putExtra(AUCORDER_ITEMID_KEY , _aucorder_itemid);
		intent.putExtra(AUCORDER_TITLE_KEY , _aucorder_title);
		intent.putExtra(AUCORDER_PLATFORM_ID_KEY , _aucorder_platform_id);
		intent.putExtra(AUCORDER_MAXBID_KEY , _aucorder_maxbid);
		intent.putExtra(IMAGE1_KEY , _image1);
		intent.putExtra(AUCSHIPORDER_PACKINGID_KEY , _aucshiporder_packingid);
		return intent;
	}

	/**
	 * Plain launch with no added flags.
	 */
	public static void start(Context context, String _aucorder_id, String _aucorder_itemid, String _aucorder_title, String _aucorder_platform_id, String _aucorder_maxbid, String _image1, String _aucshiporder_packingid) {
		context.startActivity(getIntent(context, _aucorder_id, _aucorder_itemid, _aucorder_title, _aucorder_platform_id, _aucorder_maxbid, _image1, _aucshiporder_packingid));
	}

	/**
	 * The flags argument is ORed onto the Intent before launch, so any bits the caller needs, such
	 * as for a non-activity Context, must be given here.
	 */
	public static void startWithFlags(Context context, String _aucorder_id, String _aucorder_itemid, String _aucorder_title, String _aucorder_platform_id, String _aucorder_maxbid, String _image1, String _aucshiporder_packingid, int flags) {
		Intent intent = getIntent(context, _aucorder_id, _aucorder_itemid, _aucorder_title, _aucorder_platform_id, _aucorder_maxbid, _image1, _aucshiporder_packingid);
		intent.addFlags(flags);
		context.startActivity(intent);
	}

}
