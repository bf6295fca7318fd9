/*
 * Main menu screen that wires the layout's buttons, hides several of them, and routes clicks in
 * onClick by comparing view ids. Adverts start only when the "ads_removed" preference is false,
 * and a one-time worker is scheduled on every create. The set button opens the system live
 * wallpaper picker with the component named in string resources. onActivityResult stores in the
 * "lock_screen" preference whether the overlay permission is now granted.
 */
package com.landalin.juice;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.landalin.UI.AnimatedButton;
import com.landalin.adverts.Advert;
import com.landalin.adverts.notifications.WorkManager;
import com.landalin.juiceutils.Dialogs;
import com.landalin.backgroundlib.MPermission;

import java.util.List;

public class MenuActivity extends AppCompatActivity
                          implements View.OnClickListener{
	LinearLayout mLayout;
	Button contactButton;
	Button twitButton;
	Button fbButton;
	Button shareButton;
	Button exitButton;
	Button setButton;
	Button adsButton;
	Button panButton;
	Button proButton;
	AnimatedButton giftButton;

	
	String market= "Google";
	/**
	 * marketLink and siteLink are prefixes that are completed with a package name when used.
	 */
	String landalinPage;
	String marketLink;
	String siteLink;
	
	Advert advert;
	private SharedPreferences prefs;
	/**
	 * Read in onCreate to decide whether adverts start; onResume reads it again.
	 */
	boolean adsRemoved;
	boolean alarm;
	
	/**
	 * advert is made only here, so it stays null when ads are removed, which the gift branch
	 * checks.
	 */
	private void initAds(){
		advert = new Advert(this);
		advert.showBanner();
		advert.initAppOpenAds();
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		prefs = getSharedPreferences("wallpaper_settings",
					MODE_PRIVATE);
		
		adsRemoved = prefs.getBoolean("ads_removed", false);
		alarm = prefs.getBoolean("not_alarm", true);
		setContentView(R.layout.menu);
		if(!adsRemoved)
			  initAds();
		// Runs on every onCreate, including when the activity is recreated.
		WorkManager.initOneTimeWorker(this);
		landalinPage ="market://search?q=pub:SampleStudio";
		marketLink = "market://details?id=";
		siteLink = "http://play.google.com/store/apps/details?id=";
		
		proButton = findViewById(R.id.proButton);
		proButton.setClickable(true);
		proButton.setOnClickListener(this);
		// Hidden buttons still get a listener, so making one visible is all it takes to enable it.
		proButton.setVisibility(View.GONE);
		
		adsButton = findViewById(R.id.adsButton);
		adsButton.setClickable(true);
		adsButton.setOnClickListener(this);
		adsButton.setVisibility(View.GONE);
		
		panButton = findViewById(R.id.panButton);
		panButton.setClickable(true);
		panButton.setOnClickListener(this);
		panButton.setVisibility(View.GONE);
		
	
		setButton = findViewById(R.id.setButton);
		setButton.setClickable(true);
		setButton.setOnClickListener(this);
		
		
		contactButton = findViewById(R.id.contactButton);
		contactButton.setClickable(true);
		contactButton.setOnClickListener(this);
		
		exitButton = findViewById(R.id.exitButton);
		exitButton.setClickable(true);
		exitButton.setOnClickListener(this);
		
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
		
		giftButton = findViewById(R.id.giftButton);
		giftButton.setClickable(true);
		
		giftButton.setOnClickListener(this);
		giftButton.show();
		giftButton.jumping();
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request result is not used; canDrawOverlays is checked directly and commit writes
		// the flag synchronously.
		if(requestCode == MPermission.ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE){
         // The same settings file as prefs.
         SharedPreferences tempPref = getSharedPreferences("wallpaper_settings", MODE_PRIVATE);
            if(Settings.canDrawOverlays(this)){
               tempPref.edit().putBoolean("lock_screen", true).commit();
            }else {
                tempPref.edit().putBoolean("lock_screen", false).commit();
            }
        }
    }
	
	/**
	 * Returns true only when an active network exists and is connected or connecting; no active
	 * network gives false.
	 */
	public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getBaseContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		adsRemoved = prefs.getBoolean("ads_removed", false);
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	 // Intent to start this with the wallpaper-picker -> this triggers the live wallpaper
	public Intent getSetWallpaperIntent() {
    	String pack_name = getResources().getString(R.string.pack_name);
    	String class_name = getResources().getString(R.string.class_name);
        Intent wallpaper = new Intent();
        wallpaper.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

         wallpaper.putExtra(
                        WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(pack_name, class_name));
        return wallpaper;
    }
    /**
     * Catches the case where no activity handles the intent and shows a toast instead.
     */
    public void tryStartActivity(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.activity_not_found), Toast.LENGTH_LONG).show();
        }
    }

	@Override
	public void onClick(View v) {
		
		// The first check is its own if; the rest form one else-if chain, so at most one branch of
		// that chain runs per click.
		if (v.getId() == proButton.getId()) {
		Intent i = new Intent(Intent.ACTION_VIEW);
    	i.setData(Uri.parse(marketLink+"com.landalin.juicepro"));
    	startActivity(i);
    	}
		if (v.getId() == adsButton.getId()) {
		PackageManager manager = getPackageManager();
		// Returns null when that package has no launchable activity, and the dialog is shown
		// instead.
		Intent i = manager.getLaunchIntentForPackage("com.landalin.artpost");

		if (i != null) {
		  startActivity(i);

		} else {
			Dialogs.artPostDialog(this, "", "");
		}
		}else
		if (v.getId() == panButton.getId()){
			Intent i = new Intent(Intent.ACTION_VIEW);
	    	i.setData(Uri.parse(landalinPage));
	    	startActivity(i);
	    }
		else if (v.getId() == setButton.getId()) {
			tryStartActivity(getSetWallpaperIntent());
			
		}
		else
		if(v.getId()== giftButton.getId()){
		
			// No advert is made when ads are removed.
			if (advert != null)
				advert.showInterstitial(false);
			
		}
		else if(v.getId() == contactButton.getId()){
			
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.wallpaper_name));
			i.putExtra(Intent.EXTRA_TEXT, "");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@app.example"});
			
			// The chooser lets the user pick a mail or messaging app for the text.
			startActivity(Intent.createChooser(i, "Share via"));
		}
		else if(v.getId() == shareButton.getId()){
			
			//can use Intent.ACTION_SEND with mimetype to share
			
			Intent i = new Intent(Intent.ACTION_SEND);
		    i.setType("text/plain");
		    // The message is the string resource followed by the market prefix and the app's
		    // package id.
		    String shareMessage =  getResources().getString(R.string.share_message)+this.marketLink+"com.landalin.juice";
		   
		    
		    i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.wallpaper_name));
		    i.putExtra(Intent.EXTRA_TEXT,shareMessage);
		    
		    startActivity(Intent.createChooser(i, "Share via"));
			
			
		}
		else if(v.getId() == exitButton.getId()){
			
			finish();
		}else if (v.getId() == fbButton.getId()){
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			   shareIntent.setType("text/plain");
			   shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.landalin.juice");

			   // Looks through the handlers of a plain-text send and targets the first activity
			   // whose class name contains "facebook"; when none matches, nothing is started.
			   for(final ResolveInfo app : v.getContext().getPackageManager().queryIntentActivities
			   (shareIntent, 0)){
			       if(app.activityInfo.name.contains("facebook")){
			           final ActivityInfo activity=app.activityInfo;
			           final ComponentName name = new ComponentName(activity.applicationInfo.packageName,
			           activity.name);
			           shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			           shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			           shareIntent.setComponent(name);
			           v.getContext().startActivity(shareIntent);
			           break;
			       }
			   }
		}else if(v.getId() == twitButton.getId())
			postToTwitter();
	}
	
	private void postToTwitter() {
	    // Builds a tweet URL with the message and store link as the text and an empty url
	    // parameter.
	    String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s",
	    getResources().getString(R.string.twit_message)+"https://play.google.com/store/apps/details?id=com.landalin.juice",
	    "");
	Uri uri = Uri.parse(tweetUrl);
	Intent shareIntent = new Intent(Intent.ACTION_VIEW, uri);
	    List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
	    // Every package starting with "com.twitter" overwrites the target, so the last match wins;
	    // with no match the view intent stays implicit and any handler of the URL may open it.
	    for(ResolveInfo info:resInfo){
	        if(info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")){
	            shareIntent.setPackage(info.activityInfo.packageName);
	        }
	    }
	    startActivity(shareIntent);
	}
}
