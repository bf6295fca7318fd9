/*
 * Settings screen for the live wallpaper that binds its preferences to the "wallpaper_settings"
 * file and shows a banner unless "ads_removed" is set. It wires preference clicks and four hidden
 * buttons to launch, share and tweet intents. Picking the "Manual" theme starts a chain of child
 * activities: the background picker returns "back_index", which then opens the fruit picker, whose
 * boolean array is written through MySQLite. The "back_key" preference opens
 * SelectBackImgActivity, whose result is saved as "back_img_index". The change listener registered
 * in onCreate is removed in onDestroy.
 */
package com.landalin.juice;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.landalin.adverts.Advert;
import com.landalin.juiceutils.Dialogs;
import com.landalin.utils.MySQLite;

import java.util.List;

public class WallpaperSettings extends com.landalin.juicelib.WallpaperSettings implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {
    /**
     * No initializer, so this is 0; onActivityResult tests it first, so any result for request
     * code 0 takes the image-path branch.
     */
    private static int RESULT_LOAD_IMG;
    /**
     * Request codes must stay distinct, because onActivityResult dispatches on the first equal
     * code; SELECT_IMG (3) is declared further down.
     */
    private static int BACK_IMAGES = 1;
    private static int SELECT_FRUITS = 2;
    public static int BACK;
    public static int RESULT_CAPTURE_IMG = 4;
    long currentTime;
    String imgDecodableString;
    int[] selectedFruits;
    /**
     * Same file name the preference manager uses, so values written here are the ones the
     * preference screen shows.
     */
    private SharedPreferences mPrefs;

    /**
     * findIndexOfValue gives -1 if the stored theme is not among the list's values.
     */
    int previos_index, unlock_index;
    String marketLink;
    Button adsButton, fbButton, twitButton, shareButton;
    boolean adsRemoved;
    /**
     * 1000 * 60 ms is one minute.
     */
    final long showPeriod = 1000 * 60;
    long prevShowTime;
    Advert adserver;
    Intent intent;

    /**
     * Only "back_key" acts: it passes SELECT_IMG both as the "back" extra and as the request code.
     * Any other key, "more_apps" included, does nothing but still returns true, so the click
     * counts as handled.
     */
    Preference.OnPreferenceClickListener clickListener = preference -> {
        String key = preference.getKey();
        if (!key.equalsIgnoreCase("more_apps")) {
            if (key.equalsIgnoreCase("back_key")) {
                Intent backIntent = new Intent(this, SelectBackImgActivity.class);
                backIntent.putExtra("back", SELECT_IMG);
                startActivityForResult(backIntent, SELECT_IMG);
            } else {
                key.equalsIgnoreCase("wallpaper_themes");
            }
        }
        return true;
    };

    /**
     * Settings.canDrawOverlays needs API 23 or later; the dialog appears only when overlay
     * permission is missing.
     */
    public void testPermission() {
        if (!Settings.canDrawOverlays(this)) {
            Dialogs.permissionsDialog(this, getString(R.string.dialog_permissions_title),
                    getString(R.string.dialog_permissions_message));
        }
    }

    private void initAds() {
        adserver = new Advert(this);
        adserver.showBanner();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before addPreferencesFromResource so that the inflated preferences read and
        // write this file rather than the default one.
        getPreferenceManager().setSharedPreferencesName("wallpaper_settings");
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        mPrefs = this.getSharedPreferences("wallpaper_settings", MODE_PRIVATE);
        adsRemoved = mPrefs.getBoolean("ads_removed", false);
        setContentView(R.layout.main);
        if (!adsRemoved) {
            initAds();
        }
        // Inflation must precede the findPreference calls below, which would otherwise return
        // null.
        addPreferencesFromResource(R.xml.wallpaper_settings);
        findPreference("back_key").setOnPreferenceClickListener(clickListener);
        findPreference("more_apps").setOnPreferenceClickListener(clickListener);
        // "Grapefruit" is used when no theme has been saved yet.
        String theme = mPrefs.getString("wallpaper_themes", "Grapefruit");

        previos_index = ((ListPreference) findPreference("wallpaper_themes")).findIndexOfValue(theme);
        unlock_index = 0;
        marketLink = "market://details?id=";
        intent = new Intent(Intent.ACTION_VIEW);

        // Each button gets this activity as its listener but starts GONE; onClick tells them apart
        // by view id.
        adsButton = findViewById(R.id.adsButton);
        adsButton.setClickable(true);
        adsButton.setOnClickListener(this);
        adsButton.setVisibility(View.GONE);

        fbButton = findViewById(R.id.fbButton);
        fbButton.setClickable(true);
        fbButton.setOnClickListener(this);
        fbButton.setVisibility(View.GONE);

        twitButton = findViewById(R.id.twitButton);
        twitButton.setClickable(true);
        twitButton.setOnClickListener(this);
        twitButton.setVisibility(View.GONE);

        shareButton = findViewById(R.id.shareButton);
        shareButton.setClickable(true);
        shareButton.setOnClickListener(this);
        shareButton.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == adsButton.getId()) {
            // Opens the other package if it is installed; otherwise a dialog is shown instead.
            Intent lwpSettingsIntent = getPackageManager().getLaunchIntentForPackage("com.landalin.artpost");
            if (lwpSettingsIntent != null) {
                startActivity(lwpSettingsIntent);
            } else {
                Dialogs.artPostDialog(this, "", "");
            }
        } else if (view.getId() == fbButton.getId()) {
            // Sends the store link to the first ACTION_SEND handler whose activity class name
            // contains "facebook"; if none matches, nothing happens.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.landalin.juice");
            List<ResolveInfo> activityList = view.getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
            for (final ResolveInfo app : activityList) {
                if ((app.activityInfo.name).contains("facebook")) {
                    final ActivityInfo activity = app.activityInfo;
                    final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                    shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.setComponent(name);
                    view.getContext().startActivity(shareIntent);
                    break;
                }
            }
        } else if (view.getId() == twitButton.getId()) {
            postToTwitter();

        } else if (view.getId() == shareButton.getId()) {
            // The message is share_message followed by the market link and the package id, offered
            // through a system chooser.
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            String shareMessage = getResources().getString(R.string.share_message) + marketLink + "com.landalin.juice";

            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.wallpaper_name));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(emailIntent, "Share via"));
        }
    }

    private void postToTwitter() {
        String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", getResources().getString(R.string.twit_message) + "https://play.google.com/store/apps/details?id=com.landalin.juice", "");
        Uri uri = Uri.parse(tweetUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // Narrow down to official Twitter app, if available:
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
        // The loop has no break, so the last "com.twitter" package found wins; with no match the
        // intent stays open to any VIEW handler, such as a browser.
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                intent.setPackage(info.activityInfo.packageName);
            }
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the flag so that changes made while paused are seen; the banner is not
        // re-evaluated here.
        mPrefs = this.getSharedPreferences("wallpaper_settings", MODE_PRIVATE);
        adsRemoved = mPrefs.getBoolean("ads_removed", false);

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so that the listener does not outlive the
        // activity.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reacts only when the theme key changes to the value "Manual"; every other key or value
        // is ignored.
        if ("wallpaper_themes".equals(key) && "Manual".equals(sharedPreferences.getString(key, "")))
            startActivityForResult(new Intent(this, SelectBackActivity.class), BACK_IMAGES);
    }

    private static int SELECT_IMG = 3;

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("LWPS.resultCode= ", Integer.toString(resultCode));
        Log.e("LWPS.requestCode= ", Integer.toString(requestCode));
        if (data != null)
            Log.e("LWPS.data= ", "NOT IS NULL");
        // Looks up the MediaStore DATA column for the picked URI and stores the path under
        // "img_path"; commit writes synchronously.
        if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && data != null) {
            // Get the Image from data
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Get the cursor
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // Move to first row
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            imgDecodableString = cursor.getString(columnIndex);
            mPrefs.edit().putString("img_path", imgDecodableString).commit();
            System.out.print("path= " + imgDecodableString);
            cursor.close();
        } else if (requestCode == BACK_IMAGES && resultCode == RESULT_OK && data != null) {
            // -1 stands for a missing extra; after saving, the fruit picker starts at once, making
            // Manual a two-step flow.
            int index = data.getIntExtra("back_index", -1);
            mPrefs.edit().putInt("back_index", index).commit();
            Intent fruitsIntent = new Intent(this, FruitsActivity.class);
            startActivityForResult(fruitsIntent, SELECT_FRUITS);
        } else if (requestCode == SELECT_FRUITS && resultCode == RESULT_OK && data != null) {
            // One flag per fruit, handed to MySQLite.updateTable.
            boolean[] fruits = data.getBooleanArrayExtra("selected_fruits");
            Log.e("LWPS.selectedFruits.length= ", Integer.toString(fruits.length));
            MySQLite dbFruits = new MySQLite(this);

            dbFruits.updateTable(fruits);
            // An edit with no changes, so apply writes nothing new.
            mPrefs.edit().apply();
        } else if (requestCode == SELECT_IMG && resultCode == RESULT_OK) {
            // Stores the chosen background index, or -1 if the extra is absent.
            int index = data.getIntExtra("back_img_index", -1);
            Log.e("LWPS.backImgIndex: ", Integer.toString(index));
            mPrefs.edit().putInt("back_img_index", index).apply();
        } else {
            // Reached for cancelled results and for any unmatched request code.
            Log.e("LWPS.else: ", "What???");
        }
    }

    @SuppressWarnings("deprecation")
    private void gotoMarket() {
        Intent buyIntent = new Intent(Intent.ACTION_VIEW);
        buyIntent.setData(Uri.parse("market://details?id=com.landalin.juicepro"));
        this.startActivity(buyIntent);
    }

}
