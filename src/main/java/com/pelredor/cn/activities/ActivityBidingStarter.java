/*
 * Carries the bidding screen's fifteen inputs into ActivityBiding and keeps them across state
 * restores. getIntent packs every value as an Intent extra, and the start variants launch with
 * that Intent, optionally adding flags or asking for a result. Inside the activity, each isFilled
 * check and getter pair reads one extra back. save and fill copy the same fifteen values to and
 * from a saved-state Bundle. Both paths use the same key constants, so a key change affects Intent
 * extras and saved state alike.
 */
package com.pelredor.cn.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityBidingStarter {

    /**
     * Each string serves as both the Intent extra name and the Bundle key for one value; changing
     * it stops values stored under the old string from being found.
     */
    private static final String FROM_BIDORBUY_KEY = "com.pelredor.cn.activities.fromBidorbuyStarterKey";
    private static final String AUCORDER_ID_KEY = "com.pelredor.cn.activities.aucorder_idStarterKey";
    private static final String BIDORBUY_KEY = "com.pelredor.cn.activities.bidorbuyStarterKey";
    private static final String BIDS_KEY = "com.pelredor.cn.activities.bidsStarterKey";
    private static final String MINTOBID_KEY = "com.pelredor.cn.activities.mintobidStarterKey";
    private static final String BIDORBUY_LOCAL_KEY = "com.pelredor.cn.activities.bidorbuyLocalStarterKey";
    private static final String CURRENT_PRICE_KEY = "com.pelredor.cn.activities.currentPriceStarterKey";
    private static final String CURRENT_PRICE_LOCAL_KEY = "com.pelredor.cn.activities.currentPriceLocalStarterKey";
    private static final String QUANTITY_KEY = "com.pelredor.cn.activities.quantityStarterKey";
    private static final String END_TIME_LOCAL_KEY = "com.pelredor.cn.activities.endTimeLocalStarterKey";
    private static final String TITLE_KEY = "com.pelredor.cn.activities.titleStarterKey";
    private static final String IMG_KEY = "com.pelredor.cn.activities.imgStarterKey";
    private static final String AUCORDER_PLATFORM_ID_KEY = "com.pelredor.cn.activities.aucorder_platform_idStarterKey";
    private static final String BIDTYPE_KEY = "com.pelredor.cn.activities.bidtypeStarterKey";
    private static final String EXRATE_KEY = "com.pelredor.cn.activities.exrateStarterKey";

    /**
     * Restores fields from a saved-state Bundle. A null Bundle, as on a first creation, changes
     * nothing.
     */
    public static void fill(ActivityBiding activityBiding, Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        // Each key is tested on its own, so a partial Bundle restores only the fields it holds.
        // For example, a Bundle with just BIDS_KEY set to "3" calls setBids("3") and no other
        // setter.
        if (savedInstanceState.containsKey(FROM_BIDORBUY_KEY)) {
            activityBiding.setFromBidorbuy(savedInstanceState.getBoolean(FROM_BIDORBUY_KEY));
        }
        if (savedInstanceState.containsKey(AUCORDER_ID_KEY)) {
            activityBiding.setAucorder_id(savedInstanceState.getString(AUCORDER_ID_KEY));
        }
        if (savedInstanceState.containsKey(BIDORBUY_KEY)) {
            activityBiding.setBidorbuy(savedInstanceState.getString(BIDORBUY_KEY));
        }
        if (savedInstanceState.containsKey(BIDS_KEY)) {
            activityBiding.setBids(savedInstanceState.getString(BIDS_KEY));
        }
        if (savedInstanceState.containsKey(MINTOBID_KEY)) {
            activityBiding.setMintobid(savedInstanceState.getString(MINTOBID_KEY));
        }
        if (savedInstanceState.containsKey(BIDORBUY_LOCAL_KEY)) {
            activityBiding.setBidorbuyLocal(savedInstanceState.getString(BIDORBUY_LOCAL_KEY));
        }
        // Prices, quantity and rate travel as strings here; nothing in this class parses or checks
        // them, so the activity must cope with null or non-numeric text.
        if (savedInstanceState.containsKey(CURRENT_PRICE_KEY)) {
            activityBiding.setCurrentPrice(savedInstanceState.getString(CURRENT_PRICE_KEY));
        }
        if (savedInstanceState.containsKey(CURRENT_PRICE_LOCAL_KEY)) {
            activityBiding.setCurrentPriceLocal(savedInstanceState.getString(CURRENT_PRICE_LOCAL_KEY));
        }
        if (savedInstanceState.containsKey(QUANTITY_KEY)) {
            activityBiding.setQuantity(savedInstanceState.getString(QUANTITY_KEY));
        }
        if (savedInstanceState.containsKey(END_TIME_LOCAL_KEY)) {
            activityBiding.setEndTimeLocal(savedInstanceState.getString(END_TIME_LOCAL_KEY));
        }
        // Restored through setTitle, while save reads the same key through getTitle_2, so the two
        // accessors must stay paired under TITLE_KEY.
        if (savedInstanceState.containsKey(TITLE_KEY)) {
            activityBiding.setTitle(savedInstanceState.getString(TITLE_KEY));
        }
        if (savedInstanceState.containsKey(IMG_KEY)) {
            // The image list comes back as an ArrayList of strings, matching putStringArrayList in
            // save.
            activityBiding.setImg(savedInstanceState.getStringArrayList(IMG_KEY));
        }
        if (savedInstanceState.containsKey(AUCORDER_PLATFORM_ID_KEY)) {
            activityBiding.setAucorder_platform_id(savedInstanceState.getString(AUCORDER_PLATFORM_ID_KEY));
        }
        if (savedInstanceState.containsKey(BIDTYPE_KEY)) {
            activityBiding.setBidtype(savedInstanceState.getString(BIDTYPE_KEY));
        }
        if (savedInstanceState.containsKey(EXRATE_KEY)) {
            activityBiding.setExrate(savedInstanceState.getString(EXRATE_KEY));
        }
    }

    /**
     * Writes all fifteen values unconditionally, nulls included. A Bundle keeps a key even when
     * its value is null, so fill later sees containsKey as true and passes null to the setter
     * instead of skipping it.
     */
    public static void save(ActivityBiding activityBiding, Bundle savedInstanceState) {
        // Stored as a primitive, so this one field always restores a definite value, unlike the
        // strings that may round-trip as null.
        savedInstanceState.putBoolean(FROM_BIDORBUY_KEY, activityBiding.getFromBidorbuy());
        savedInstanceState.putString(AUCORDER_ID_KEY, activityBiding.getAucorder_id());
        savedInstanceState.putString(BIDORBUY_KEY, activityBiding.getBidorbuy());
        savedInstanceState.putString(BIDS_KEY, activityBiding.getBids());
        savedInstanceState.putString(MINTOBID_KEY, activityBiding.getMintobid());
        savedInstanceState.putString(BIDORBUY_LOCAL_KEY, activityBiding.getBidorbuyLocal());
        savedInstanceState.putString(CURRENT_PRICE_KEY, activityBiding.getCurrentPrice());
        savedInstanceState.putString(CURRENT_PRICE_LOCAL_KEY, activityBiding.getCurrentPriceLocal());
        savedInstanceState.putString(QUANTITY_KEY, activityBiding.getQuantity());
        savedInstanceState.putString(END_TIME_LOCAL_KEY, activityBiding.getEndTimeLocal());
        savedInstanceState.putString(TITLE_KEY, activityBiding.getTitle_2());
        // The list is stored by reference in the Bundle until the framework writes it out.
        savedInstanceState.putStringArrayList(IMG_KEY, activityBiding.getImg());
        savedInstanceState.putString(AUCORDER_PLATFORM_ID_KEY, activityBiding.getAucorder_platform_id());
        savedInstanceState.putString(BIDTYPE_KEY, activityBiding.getBidtype());
        savedInstanceState.putString(EXRATE_KEY, activityBiding.getExrate());
    }

    /**
     * True whenever the extra exists, even holding null, and safe when the activity has no Intent.
     * The matching getters skip that null check, so call this first.
     */
    public static boolean isFilledValueOfFromBidorbuyFrom(ActivityBiding activityBiding) {
        android.content.Intent intent = activityBiding.getIntent();
        return intent != null && intent.hasExtra(FROM_BIDORBUY_KEY);
    }

    public static boolean getValueOfFromBidorbuyFrom(ActivityBiding activityBiding) {
        // A missing extra gives false, indistinguishable from an explicit false without the
        // isFilled check above.
        return activityBiding.getIntent().getBooleanExtra(FROM_BIDORBUY_KEY, false);
    }

    public static boolean isFilledValueOfAucorder_idFrom(ActivityBiding activityBiding) {
        android.content.Intent intent = activityBiding.getIntent();
        return intent != null && intent.hasExtra(AUCORDER_ID_KEY);
    }

    public static String getValueOfAucorder_idFrom(ActivityBiding activityBiding) {
        // Returns null when the extra is absent and throws NullPointerException if getIntent()
        // returns null; every String getter below behaves the same.
        return activityBiding.getIntent().getStringExtra(AUCORDER_ID_KEY);
    }

    public static boolean isFilledValueOfBidorbuyFrom(ActivityBiding activityBiding) {
        android.content.Intent intent = activityBiding.getIntent();
        return intent != null && intent.hasExtra(BIDORBUY_KEY);
    }

    public static String getValueOfBidorbuyFrom(ActivityBiding activityBiding) {
        return activityBiding.getIntent().getStringExtra(BIDORBUY_KEY);
    }

    public static boolean isFilledValueOfBidsFrom(ActivityBiding activityBiding) {
        android.content.Intent intent = activityBiding.getIntent();
        return intent != null && intent.hasExtra(BIDS_KEY);
    }

    public static String getValueOfBidsFrom(ActivityBiding activityBiding) {
        return activityBiding.getIntent().getStringExtra(BIDS_KEY);
    }

    public static boolean isFilledValueOfMintobidFrom(ActivityBiding activityBiding) {
        android.content.Intent intent = activityBiding.getIntent();
        return intent != null && intent.hasExtra(MINTOBID_KEY);
    }

    public static String getValueOfMintobidFrom(ActivityBiding activityBiding) {
        return activityBiding.getIntent().getStringExtra(MINTOBID_KEY);
    }

    public static boolean isFilledValueOfBidorbuyLocalFrom(ActivityBiding activityBiding) {
        android.content.Intent intent = activityBiding.getIntent();
        return intent != null && intent.hasExtra(BIDORBUY_LOCAL_KEY);
    }

    public static String getValueOfBidorbuyLocalFrom(ActivityBiding activityBiding) {
        return activityBiding.getIntent().getStringExtra(BIDORBUY_LOCAL_KEY);
    }

    public static boolean isFilledValueOfCurrentPriceFrom(ActivityBiding activityBiding) {
        android.content.Intent intent = activityBiding.getIntent();
        return intent != null && intent.hasExtra(CURRENT_PRICE_KEY);
    }

    public static String getValueOfCurrentPriceFrom(ActivityBiding activityBiding) {
        // Returned as the raw string put in by the caller; any conversion to a number happens
        // elsewhere.
        return activityBiding.getIntent().getStringExtra(CURRENT_PRICE_KEY);
    }

    public static boolean isFilledValueOfCurrentPriceLocalFrom(ActivityBiding activityBiding) {
        android.content.Intent intent = activityBiding.getIntent();
        return intent != null && intent.hasExtra(CURRENT_PRICE_LOCAL_KEY);
    }

    public static String getValueOfCurrentPriceLocalFrom(ActivityBiding activityBiding) {
        return activityBiding.getIntent().getStringExtra(CURRENT_PRICE_LOCAL_KEY);
    }

    public static boolean isFilledValueOfQuantityFrom(ActivityBiding activityBiding) {
        android.content.Intent intent = activityBiding.getIntent();
        return intent != null && intent.hasExtra(QUANTITY_KEY);
    }

    public static String getValueOfQuantityFrom(ActivityBiding activityBiding) {
        return activityBiding.getIntent().getStringExtra(QUANTITY_KEY);
    }

    public static boolean isFilledValueOfEndTimeLocalFrom(ActivityBiding activityBiding) {
        android.content.Intent intent = activityBiding.getIntent();
        return intent != null && intent.hasExtra(END_TIME_LOCAL_KEY);
    }

    /**
     * Passed as an already formatted string; no date handling is done in this class.
     */
    public static String getValueOfEndTimeLocalFrom(ActivityBiding activityBiding) {
        return activityBiding.getIntent().getStringExtra(END_TIME_LOCAL_KEY);
    }

    public static boolean isFilledValueOfTitleFrom(ActivityBiding activityBiding) {
        android.content.Intent intent = activityBiding.getIntent();
        return intent != null && intent.hasExtra(TITLE_KEY);
    }

    public static String getValueOfTitleFrom(ActivityBiding activityBiding) {
        return activityBiding.getIntent().getStringExtra(TITLE_KEY);
    }

    public static boolean isFilledValueOfImgFrom(ActivityBiding activityBiding) {
        android.content.Intent intent = activityBiding.getIntent();
        return intent != null && intent.hasExtra(IMG_KEY);
    }

    public static java.util.ArrayList<String> getValueOfImgFrom(ActivityBiding activityBiding) {
        // Returns the list stored with putStringArrayListExtra, or null when the extra is absent.
        return activityBiding.getIntent().getStringArrayListExtra(IMG_KEY);
    }

    public static boolean isFilledValueOfAucorder_platform_idFrom(ActivityBiding activityBiding) {
        android.content.Intent intent = activityBiding.getIntent();
        return intent != null && intent.hasExtra(AUCORDER_PLATFORM_ID_KEY);
    }

    public static String getValueOfAucorder_platform_idFrom(ActivityBiding activityBiding) {
        return activityBiding.getIntent().getStringExtra(AUCORDER_PLATFORM_ID_KEY);
    }

    public static boolean isFilledValueOfBidtypeFrom(ActivityBiding activityBiding) {
        android.content.Intent intent = activityBiding.getIntent();
        return intent != null && intent.hasExtra(BIDTYPE_KEY);
    }

    public static String getValueOfBidtypeFrom(ActivityBiding activityBiding) {
        return activityBiding.getIntent().getStringExtra(BIDTYPE_KEY);
    }

    public static boolean isFilledValueOfExrateFrom(ActivityBiding activityBiding) {
        android.content.Intent intent = activityBiding.getIntent();
        return intent != null && intent.hasExtra(EXRATE_KEY);
    }

    public static String getValueOfExrateFrom(ActivityBiding activityBiding) {
        // As with the other amounts, the rate is opaque text here; an empty or null value passes
        // straight through.
        return activityBiding.getIntent().getStringExtra(EXRATE_KEY);
    }

    /**
     * Builds an explicit Intent for ActivityBiding and stores every argument, null or not. As a
     * result, each isFilled check on an Intent built here returns true, and only the getters
     * reveal nulls. The fifteen positional arguments are mostly String, so swapping two, such as
     * currentPrice and currentPriceLocal, still compiles but files each value under the other's
     * key.
     */
    public static Intent getIntent(Context context, boolean fromBidorbuy, String aucorder_id, String bidorbuy, String bids, String mintobid, String bidorbuyLocal, String currentPrice, String currentPriceLocal, String quantity, String endTimeLocal, String title, java.util.ArrayList<String> img, String aucorder_platform_id, String bidtype, String exrate) {
        Intent intent = new Intent(context, ActivityBiding.class);
        intent.putExtra(FROM_BIDORBUY_KEY, fromBidorbuy);
        intent.putExtra(AUCORDER_ID_KEY, aucorder_id);
        intent.putExtra(BIDORBUY_KEY, bidorbuy);
        intent.putExtra(BIDS_KEY, bids);
        intent.putExtra(MINTOBID_KEY, mintobid);
        intent.putExtra(BIDORBUY_LOCAL_KEY, bidorbuyLocal);
        intent.putExtra(CURRENT_PRICE_KEY, currentPrice);
        intent.putExtra(CURRENT_PRICE_LOCAL_KEY, currentPriceLocal);
        intent.putExtra(QUANTITY_KEY, quantity);
        intent.putExtra(END_TIME_LOCAL_KEY, endTimeLocal);
        intent.putExtra(TITLE_KEY, title);
        // Uses the list-specific putter so getValueOfImgFrom can read it back with
        // getStringArrayListExtra.
        intent.putStringArrayListExtra(IMG_KEY, img);
        intent.putExtra(AUCORDER_PLATFORM_ID_KEY, aucorder_platform_id);
        intent.putExtra(BIDTYPE_KEY, bidtype);
        intent.putExtra(EXRATE_KEY, exrate);
        return intent;
    }

    /**
     * Launches through the given Context. From a non-Activity Context, Android requires
     * FLAG_ACTIVITY_NEW_TASK, which only the flag-taking variants can add.
     */
    public static void start(Context context, boolean fromBidorbuy, String aucorder_id, String bidorbuy, String bids, String mintobid, String bidorbuyLocal, String currentPrice, String currentPriceLocal, String quantity, String endTimeLocal, String title, java.util.ArrayList<String> img, String aucorder_platform_id, String bidtype, String exrate) {
        Intent intent = getIntent(context, fromBidorbuy, aucorder_id, bidorbuy, bids, mintobid, bidorbuyLocal, currentPrice, currentPriceLocal, quantity, endTimeLocal, title, img, aucorder_platform_id, bidtype, exrate);
        context.startActivity(intent);
    }

    public static void startWithFlags(Context context, boolean fromBidorbuy, String aucorder_id, String bidorbuy, String bids, String mintobid, String bidorbuyLocal, String currentPrice, String currentPriceLocal, String quantity, String endTimeLocal, String title, java.util.ArrayList<String> img, String aucorder_platform_id, String bidtype, String exrate, int flag) {
        Intent intent = getIntent(context, fromBidorbuy, aucorder_id, bidorbuy, bids, mintobid, bidorbuyLocal, currentPrice, currentPriceLocal, quantity, endTimeLocal, title, img, aucorder_platform_id, bidtype, exrate);
        // addFlags ORs bits into the Intent's flags, so passing FLAG_ACTIVITY_NEW_TASK |
        // FLAG_ACTIVITY_CLEAR_TOP sets both and keeps any flags already there.
        intent.addFlags(flag);
        context.startActivity(intent);
    }

    /**
     * Requires an Activity because the result is delivered to that activity's onActivityResult,
     * tagged with requestCode so the caller can tell it apart from other launches.
     */
    public static void startForResult(Activity activity, boolean fromBidorbuy, String aucorder_id, String bidorbuy, String bids, String mintobid, String bidorbuyLocal, String currentPrice, String currentPriceLocal, String quantity, String endTimeLocal, String title, java.util.ArrayList<String> img, String aucorder_platform_id, String bidtype, String exrate, int requestCode) {
        Intent intent = getIntent(activity, fromBidorbuy, aucorder_id, bidorbuy, bids, mintobid, bidorbuyLocal, currentPrice, currentPriceLocal, quantity, endTimeLocal, title, img, aucorder_platform_id, bidtype, exrate);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithFlagsForResult(Activity activity, boolean fromBidorbuy, String aucorder_id, String bidorbuy, String bids, String mintobid, String bidorbuyLocal, String currentPrice, String currentPriceLocal, String quantity, String endTimeLocal, String title, java.util.ArrayList<String> img, String aucorder_platform_id, String bidtype, String exrate, int requestCode, int flag) {
        Intent intent = getIntent(activity, fromBidorbuy, aucorder_id, bidorbuy, bids, mintobid, bidorbuyLocal, currentPrice, currentPriceLocal, quantity, endTimeLocal, title, img, aucorder_platform_id, bidtype, exrate);
        // Flags are applied before launch, and the result is still routed back by requestCode as
        // in startForResult.
        intent.addFlags(flag);
        activity.startActivityForResult(intent, requestCode);
    }
}
