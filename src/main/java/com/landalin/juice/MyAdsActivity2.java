/*
 * Shows a full-screen promo over a dimmed, see-through window background, with a banner picked by
 * system language, scaled to the view width and centred. The inner view decodes the banner while
 * measuring and draws it. A touch down stores a click flag in the wallpaper_settings preferences,
 * and a touch up tries to open a store page and then closes the activity. The touch handler relies
 * on onResume having already set prefs.
 */
package com.landalin.juice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Locale;

import com.landalin.utilities.Graphics;

public class MyAdsActivity2 extends Activity {

	Boolean myAdsClick;
	private SharedPreferences prefs;

	Bitmap myAdsBanner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// ARGB colour with alpha 0xAD, 173 of 255, so the backdrop is black and mostly opaque.
		getWindow().setBackgroundDrawable(new ColorDrawable(0xAD000000));
		window.setFormat(PixelFormat.RGBA_8888);
		// The screen is the custom view below rather than a layout resource.
		setContentView(new MyAdsView(this));
		
		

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
		  if(myAdsBanner != null) myAdsBanner.recycle();
	  
	  }
	  
	  // Full-screen view showing a localized promo banner; tapping it opens the store page
	  private class MyAdsView extends View {
		  /**
		   * These hold the last measured size, which onDraw uses to centre the banner.
		   */
		  int width;
		  int height;
		  
		  public MyAdsView(Context context) {
				super(context);
			}
		  
		  @Override 
		    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		        
		        // Each measure pass decodes a new bitmap into myAdsBanner. onDestroy recycles only
		        // the one held last.
		        height = MeasureSpec.getSize(heightMeasureSpec); 
		        width = MeasureSpec.getSize(widthMeasureSpec); 
		        this.setMeasuredDimension(width, height);
		        Locale locale = getResources().getConfiguration().locale;
		    	String language = locale.getLanguage();
		    	
		    	// Only the ru, uk, uz and kk language codes get the rus banner; every other locale
		    	// falls back to the en one.
		    	if(!language.equalsIgnoreCase("ru")&&!language.equalsIgnoreCase("uk")&&!language.equalsIgnoreCase("uz")&&!language.equalsIgnoreCase("kk")) {
		    		myAdsBanner = BitmapFactory.decodeResource(getResources(), R.drawable.banner870x1280en);
		    	} else {
		    		myAdsBanner = BitmapFactory.decodeResource(getResources(), R.drawable.banner870x1280rus);
		    	}
		    	
		    	// The width-scaled copy becomes the bitmap that is drawn and later recycled.
		    	myAdsBanner = Graphics.widthScaledBitmap(myAdsBanner, width);
		    	
		    	Log.i("lang= ",language);
		        System.out.print("Lang= "+language);

		    }
		  
		  @Override
			protected void onDraw(Canvas canvas) {
				super.onDraw(canvas);
				
		    	// Centres with integer division. For a 1080x1920 view and a 1000x1470 banner, left
		    	// is 540-500=40 and top is 960-735=225.
		    	canvas.drawBitmap(myAdsBanner, width/2 - myAdsBanner.getWidth()/2, height/2 - myAdsBanner.getHeight()/2, null);
		    	
			}
		  
		  @Override
			public boolean onTouchEvent(MotionEvent event) {
				int action = event.getAction();

				switch (action) {
				case MotionEvent.ACTION_DOWN:

					// commit writes at once, so the flag is stored before the store page opens on
					// the matching touch up.
					prefs.edit().putBoolean("my_ads_click", true).commit();

					break;

				case MotionEvent.ACTION_UP:
					
			        Intent intent = new Intent();
			         
			        intent.setData(Uri.parse("market://details?id=com.landalin.artpost"));
			         
			        // With no app for the market: URI a toast says so and the screen closes.
			        try {
			        	startActivity(intent);
			        } catch (ActivityNotFoundException e) {
			        	Toast.makeText(MyAdsActivity2.this, getResources().getString(R.string.activity_not_found), Toast.LENGTH_LONG).show();
			        }
			        
			        // Runs whether or not the store page opened.
			        finish();
					
					break;

				default:

					break;
				}

				// Returning true for every action keeps this view receiving the rest of the
				// gesture, so ACTION_UP follows ACTION_DOWN.
				return true;

			}
		  
	  }

}
