/*
 * Carries a list of strings and a title into PhotosActivity as Intent extras, and keeps them in a
 * saved-state Bundle when the activity is recreated. Launching goes through getIntent, start or
 * startWithFlags. The activity reads each value with the isFilledValueOf…From and getValueOf…From
 * pairs and hands its Bundle to save and fill, all keyed by the two private constants.
 */
package com.pelredor.cn.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public final class PhotosActivityStarter {

    private static final String VIEWS_KEY = "com.pelredor.cn.activities.viewsStarterKey";

    private static final String TITLE_KEY = "com.pelredor.cn.activities.titleStarterKey";

    /**
     * Each value is restored only when its key is in the Bundle, so a null Bundle sets nothing. A
     * list that was saved as null comes back as a null argument to setViews.
     */
    public static void fill(@NonNull final PhotosActivity target, @Nullable final Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(PhotosActivityStarter.VIEWS_KEY)) {
            target.setViews(savedInstanceState.getStringArrayList(PhotosActivityStarter.VIEWS_KEY));
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(PhotosActivityStarter.TITLE_KEY)) {
            target.setTitle(savedInstanceState.getString(PhotosActivityStarter.TITLE_KEY));
        }
    }

    /**
     * The title is read through getTitle_2 here but restored through setTitle in fill, so both
     * must refer to the same value for the title to survive a round trip.
     */
    public static void save(@NonNull final PhotosActivity target, @NonNull final Bundle savedInstanceState) {
        savedInstanceState.putStringArrayList(PhotosActivityStarter.VIEWS_KEY, target.getViews());
        savedInstanceState.putString(PhotosActivityStarter.TITLE_KEY, target.getTitle_2());
    }

    public static boolean isFilledValueOfViewsFrom(@NonNull final PhotosActivity target) {
        if (target.getIntent() != null && target.getIntent().hasExtra(PhotosActivityStarter.VIEWS_KEY)) {
            return true;
        }
        return false;
    }

    /**
     * There is no null check on getIntent here, unlike in isFilledValueOfViewsFrom, so call that
     * first; a key put with a null list yields null.
     */
    public static ArrayList<String> getValueOfViewsFrom(@NonNull final PhotosActivity target) {
        return target.getIntent().getStringArrayListExtra(PhotosActivityStarter.VIEWS_KEY);
    }

    public static boolean isFilledValueOfTitleFrom(@NonNull final PhotosActivity target) {
        if (target.getIntent() != null && target.getIntent().hasExtra(PhotosActivityStarter.TITLE_KEY)) {
            return true;
        }
        return false;
    }

    public static String getValueOfTitleFrom(@NonNull final PhotosActivity target) {
        return target.getIntent().getStringExtra(PhotosActivityStarter.TITLE_KEY);
    }

    public static Intent getIntent(@NonNull final Context source, final ArrayList<String> views, final String title) {
        final Intent intent = new Intent(source, PhotosActivity.class);
        intent.putStringArrayListExtra(PhotosActivityStarter.VIEWS_KEY, views);
        intent.putExtra(PhotosActivityStarter.TITLE_KEY, title);
        return intent;
    }

    public static void start(@NonNull final Context source, final ArrayList<String> views, final String title) {
        source.startActivity(getIntent(source, views, title));
    }

    public static void startWithFlags(@NonNull final Context source, final ArrayList<String> views, final String title, final int flags) {
        final Intent intent = getIntent(source, views, title);
        intent.addFlags(flags);
        source.startActivity(intent);
    }

}
