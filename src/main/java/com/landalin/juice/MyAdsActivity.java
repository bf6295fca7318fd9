/*
 * Full-screen activity with no title bar that shows the my_ads_layout layout, reopens the
 * wallpaper_settings preferences on every resume and closes on back press.
 */
package com.landalin.juice;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class MyAdsActivity extends Activity {

	Boolean myAdsClick;
	private SharedPreferences prefs;

	Bitmap myAdsBanner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// This must run before setContentView below, because the framework rejects window feature
		// requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		window.setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.my_ads_layout);
		

	}

	@Override
	public void onResume() {

		prefs = getSharedPreferences("wallpaper_settings", MODE_PRIVATE);

		super.onResume();

	}

	@Override
	public void onBackPressed() {
		finish();

		super.onBackPressed();
	}



	
	  @Override 
	   public void onDestroy() { 
		  super.onDestroy();
		  // The banner is recycled only when one has been set, and only after super.onDestroy has
		  // run.
		  if(myAdsBanner != null) myAdsBanner.recycle();
	  
	  }
	 
}
