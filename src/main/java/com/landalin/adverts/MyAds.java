package com.landalin.adverts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * Shows house-ad dialogs from four resource arrays: titles, messages, package names and icons.
 * These must be parallel, with the same order and length.
 */
public class MyAds {

    private Activity activity;
    public final static String SHARED_PREFS_NAME = "com.landalin.christmaswallpapers";
    public final static String GOOGLE_MARKET_LINK = "market://details?id=";
    public final static String TRAVEL_QUIZ_NAME = "com.landalin.travelquiz";
    public final static String CHRIS_TIMER_NAME = "com.landalin.christmasstimer";

    public MyAds(Activity activity) {
        this.activity = activity;
    }

    public void showAd() {
        MyAdsDialog.show(activity, getMyAds(activity));
    }

    /**
     * Shows at most once: if the flag is set, it returns true without showing anything. Otherwise
     * it shows the entry at index, sets the flag, and returns false. The index must be valid in
     * all four arrays.
     */
    public boolean showMyAd(int index) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.prefs_name), Context.MODE_PRIVATE);
        boolean isAppSetAd = prefs.getBoolean("ads_dialog_showen", false);
        if (isAppSetAd) {
            return true;
        }
        String[] titles = activity.getResources().getStringArray(R.array.my_ads_titles_array);
        String[] messages = activity.getResources().getStringArray(R.array.my_ads_messages_array);
        String[] my_ads_pack_names = activity.getResources().getStringArray(R.array.my_ads_pack_names);
        TypedArray iconsArrays = activity.getResources().obtainTypedArray(R.array.my_ads_icons);
        Drawable drawable = iconsArrays.getDrawable(index);
        iconsArrays.recycle();
        MyAdsData myAdsData = new MyAdsData(drawable, titles[index], messages[index], my_ads_pack_names[index]);
        prefs.edit().putBoolean("ads_dialog_showen", true).apply();
        MyAdsDialog.show(activity, myAdsData);
        return false;
    }

    public boolean showChristWallAd() {
       // 4 is a fixed position in the resource arrays.
       return showMyAd(4);
    }

    /**
     * Rotates through the list from a stored index that starts at 0, stepping once past an entry
     * for this app's own package (to the first entry when it is the last). For example, with 5
     * titles and a stored 3 that is this app, entry 4 is shown, the next index is 5 (which is
     * ≥ 5), so the flag is set and the stored index stays 3.
     */
    private MyAdsData getMyAds(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.prefs_name), Context.MODE_PRIVATE);
        int index = prefs.getInt("my_ads_index", 0);
        Log.d("my_ads_index", Integer.toString(index));
        String[] titles = activity.getResources().getStringArray(R.array.my_ads_titles_array);
        String[] messages = activity.getResources().getStringArray(R.array.my_ads_messages_array);
        String[] my_ads_pack_names = activity.getResources().getStringArray(R.array.my_ads_pack_names);
        TypedArray iconsArrays = activity.getResources().obtainTypedArray(R.array.my_ads_icons);
        if (my_ads_pack_names[index].equalsIgnoreCase(activity.getPackageName())) {
            // Past the last entry the rotation starts again from the first.
            index = (index + 1) % titles.length;
        }
        Drawable drawable = iconsArrays.getDrawable(index);
        iconsArrays.recycle();
        MyAdsData myAdsData = new MyAdsData(drawable, titles[index], messages[index], my_ads_pack_names[index]);
        index++;
        if (index >= titles.length) {
            prefs.edit().putBoolean("ads_dialog_showen", true).apply();
        } else {
            prefs.edit().putBoolean("ads_dialog_showen", false).apply();
            prefs.edit().putInt("my_ads_index", index).apply();
        }
        return myAdsData;
    }
}
