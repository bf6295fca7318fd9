/*
 * Runs a live wallpaper whose engine draws drifting fruit and ice images, rising dots and glass
 * bubbles over a background that is rendered once into a bitmap. The engine reads every setting
 * from the "wallpaper_settings" preferences when it is built and again on each change, picks theme
 * colours and image arrays in chooseTheme, then rebuilds the whole scene through initObjects.
 * Frames run on a Handler: drawFrame locks the surface canvas, animate moves and paints each
 * object, and drawFrame reposts itself after 1000/frameRate ms while the wallpaper is visible.
 * When the gyroscope setting is on, an orientation sensor feeds a tilt angle into every object's
 * movement. Touch sets a horizontal drift direction, and a double tap opens the settings activity.
 */
package com.landalin.juicelib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.landalin.juiceobjects.Background;
import com.landalin.juiceobjects.Bubble;
import com.landalin.juiceobjects.Dot;
import com.landalin.utilities.Graphics;
import com.landalin.utilities.Mathematic;
import com.landalin.utils.MySQLite;
import com.landalin.utils.Theme;

/**
 * Service entry point: the system calls onCreateEngine for each wallpaper instance, and all
 * drawing and state live in the inner engine.
 */
public class WallpaperLiveBackUp extends WallpaperService{
	@Override
	public void onCreate() {
		super.onCreate();
		// Set in the service's onCreate, which runs before any engine is requested, so the
		// double-tap handler in the engine sees a non-null activity class.
		currentSettingsClass = WallpaperSettings.class;
	}
	
	/**
	 * Activity class that the double-tap handler launches with FLAG_ACTIVITY_NEW_TASK, needed
	 * because a service has no task of its own.
	 */
	public Class<?> currentSettingsClass;
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
	
	@Override
	public WallpaperService.Engine onCreateEngine() {
	     // Each call builds a separate engine with its own preference listener, sensor
	     // registration and scene objects.
	     return new WallpaperEngine();
	}
        
	
	/**
	 * Holds the whole scene. Settings flow from onSharedPreferenceChanged into chooseTheme and
	 * initObjects, and frames flow from mDraw through drawFrame and animate. The sensor listener
	 * and onTouchEvent write xz_angle and offsetDirect, which the next frame reads.
	 */
	public class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		/**
		 * Replaced by the values array of each orientation event; index 1 or 2 is turned into
		 * xz_angle.
		 */
		float orientation[]=new float[3];
		
		private SensorManager mSensorManager;
		/**
		 * Passed unchanged as the second argument of every Movement, MoveAngle and MoveAngleBoost
		 * call in animate.
		 */
		private float d=0.8f;
		
	    Mathematic math=new Mathematic();
	    /**
	     * These starting values only last until the constructor's call to
	     * onSharedPreferenceChanged, which overwrites maxSpeed, maxObjects and both sizes;
	     * chooseFizzy then sets the three bubble counts.
	     */
	    private int maxSpeed=20;
	    private int maxObjects=12;
	    private int maxFruitSize=450;
	    private int maxIceSize=450;
	    private int maxJuiceAlpha=255;
	    private int oxiBubNumber=200;
	    private int glBubNumber=7;
	    private int objBubNumber=20;
	    /**
	     * Created when the engine is constructed, so mDraw and every drawFrame run on that
	     * thread's looper.
	     */
	    private final Handler mHandler = new Handler();
	    /**
	     * Read only by initBack, where a background image makes the two gradient alphas half of it
	     * and all of it.
	     */
	    int juiceAlpha;
	    boolean scrolling;
	    private int darkColor; 
	    private int lightColor; 
	    private int backColorLight; 
	    private int backColorDark; 
	    int backImgIndex;
	    private String bTheme;
	    private String fizzy;
	    private SharedPreferences mPrefs;
	    private int screen_width; 
	    private int screen_height; 
	    private Paint centerPaint;
	    private Paint frontPaint;
	    private Paint txtPaint;
	    Background back;
	    Bitmap background;
	    int back_x, back_y;
	    int paintRadius;
	    int paintX;
	    int paintY;
    	/**
    	 * Handed to each fruit and ice object along with objBubNumber; every theme branch decodes
    	 * a fresh one.
    	 */
    	Bitmap bubImg;
	    Bitmap glBubbleImg;
	    Bitmap glBlurBubbleImg;
	    /**
	     * Each of these arrays is replaced as a whole by initObjects, so code that changes a count
	     * must go through a rebuild.
	     */
	    Dot[] oxiBubbles;
	    Dot[] oxiBubbles1;
	    Bubble[] glBubbles;
	    Bubble[] glBlurBubbles;
	    com.landalin.juiceobjects.Object[] ice;
	    com.landalin.juiceobjects.Object[] fruits;
	    TypedArray iceList;
	    TypedArray fruitList;
	    boolean moving;
	    /**
	     * Horizontal drift direction: -1 after a left swipe, 1 after a right swipe, 0 for a tap or
	     * once an object stops shifting.
	     */
	    int offsetDirect;
	    boolean isGyro, isFizzy, isFruits, isIce;
	    String moveIceString;
	    String moveFruitString;
	    /**
	     * Movement codes from chooseMovement: 0 all fall, 1 all fall then rise, 2 even indices
	     * rise and odd ones fall, -1 for any other text.
	     */
	    int moveIce;
	    int moveFruit;
	    float scaleFactor=1.0f;
	    long curMillis;
	    boolean alarm;
	    /**
	     * When true, brightness drops to 0.2 instead of 1.1 for every object created afterwards.
	     */
	    boolean onlyBacklight;
	    /**
	     * Gradient alphas baked into the background bitmap: 150 and 255 without an image,
	     * juiceAlpha/2 and juiceAlpha with one.
	     */
	    int alpha1;
	    int alpha2;
	    /**
	     * Posted to mHandler; drawFrame removes any pending copy before reposting, so at most one
	     * frame stays queued after each frame.
	     */
	    private final Runnable mDraw = new Runnable() {
	        public void run() {
	            drawFrame();
	        }
	    };
	    /**
	     * Passed to the object constructors; ice gets 0.1 more than fruit, so 1.2 against 1.1
	     * normally, or 0.3 against 0.2 in backlight mode.
	     */
	    private float brightness=1.1f;
	    /**
	     * Position in the wallpaper_themesfix array. It starts at 0, so the first changeTheme call
	     * moves to entry 1.
	     */
	    int themeIndex=0;
	    /**
	     * Calls per second used as a divisor: "Maximum" stores 1000, which gives a 1 ms delay, and
	     * 30 gives 1000/30 = 33 ms through integer division. A stored 0 would make each division
	     * throw ArithmeticException.
	     */
	    int frameRate;
	    boolean doubleTapSetup;
	    /**
	     * Together with time, remembers the first tap of a possible double tap; cleared after a
	     * double tap opens settings.
	     */
	    boolean firstTouch=false;
        long time;
        /**
         * One-based indices into fruitList for the Manual theme, so a stored 3 draws entry 2. It
         * is set to null on each settings reload and refilled only by the Manual branch of
         * chooseTheme.
         */
        int[] selectedFruits;
	    
	    /**
	     * Decides whether drawFrame schedules another frame; set false when the surface is
	     * destroyed or the wallpaper is hidden.
	     */
	    private boolean mVisible;
	    
	    /**
	     * Reads the display size first, because the scene is built inside this constructor before
	     * any surface callback arrives. isGyro is still false here, so the first branch always
	     * calls disableSensors, which does nothing while the manager is null.
	     */
	    public WallpaperEngine() {
	    	Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
	    	screen_width=display.getWidth();
	    	screen_height=display.getHeight();
	    	
	    	if (isGyro) enableSensors();
	    	else disableSensors();
            
            // mPrefs must be assigned before the next call, since onSharedPreferenceChanged and
            // chooseTheme read the field directly, not only their argument.
            mPrefs = WallpaperLiveBackUp.this.getSharedPreferences("wallpaper_settings", MODE_PRIVATE);
            mPrefs.registerOnSharedPreferenceChangeListener(this);
            // A null key forces a full load of every setting, and that load builds the first
            // scene.
            onSharedPreferenceChanged(mPrefs, null);
	    }
	    
	    /**
	     * Registers for orientation events at game rate; events update xz_angle through mListener.
	     */
	    private void enableSensors() {
	  	    mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	  	    if (isGyro) mSensorManager.registerListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
	  	}

	  	/**
	  	 * Unregisters orientation, accelerometer and magnetic field, then drops the manager, so a
	  	 * repeated call is a no-op.
	  	 */
	  	private void disableSensors() {
	  		if (mSensorManager!=null) {
		  	    mSensorManager.unregisterListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
		  	    mSensorManager.unregisterListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
		  	    mSensorManager.unregisterListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
		  	    mSensorManager=null;
	  		}
			
		}
	    
	    /**
	     * Ignores which key changed and reloads everything, so any single setting change ends in
	     * chooseTheme plus initObjects and rebuilds the whole scene.
	     */
	    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	    	this.selectedFruits=null;
        	bTheme = prefs.getString("wallpaper_themes", "Grapefruit");
            juiceAlpha = prefs.getInt("juice_alpha", 200);
            backImgIndex = prefs.getInt("back_img_index", 0);
            onlyBacklight=prefs.getBoolean("backlight_key", false);
            if (onlyBacklight) {
            	brightness=0.2f;
            } else {
            	brightness=1.1f;
            }
            String temp=prefs.getString("frame_rate", "Maximum");
            if (temp.equalsIgnoreCase("Maximum")) frameRate=1000;
            else frameRate=Integer.parseInt(temp);
            fizzy = prefs.getString("fizzy_key", "Poorlyaerated");
            maxSpeed = prefs.getInt("objects_speed", 10);
            maxObjects=prefs.getInt("objects_numbers", 8);
            maxFruitSize=prefs.getInt("fruit_size", 300);
            maxIceSize=prefs.getInt("ice_size", 300);
            isIce=prefs.getBoolean("ice_key", true);
            moveIceString=prefs.getString("move_ice_key", "All sink");
            moveIce=chooseMovement(moveIceString);
            isFruits=prefs.getBoolean("fruits_key", true);
            moveFruitString=prefs.getString("move_fruit_key", "All sink");
            moveFruit=chooseMovement(moveFruitString);
            isGyro=prefs.getBoolean("gyroscope", false);
            scrolling=prefs.getBoolean("scrolling", true);
       	    // Reads through mPrefs, which is the same object the listener is registered on and the
       	    // one the constructor passes in.
       	    alarm=mPrefs.getBoolean("not_alarm", true);
       	    doubleTapSetup=prefs.getBoolean("double_tap_setup", true);

	    	// Runs after isGyro is reloaded, so turning the setting off unregisters the sensor at
	    	// once.
	    	if (isGyro) enableSensors();
	    	else disableSensors();
	    	
            // Theme first, then objects: initObjects bakes the theme's colours and bitmaps into
            // the background and the fruit, ice and bubble objects.
            chooseTheme(bTheme);
            initObjects();
	    }
	    	/**
	    	 * Maps the stored movement text, compared without case, to the codes used by initIce
	    	 * and initFruits. -1 matches no branch there, so movDirect keeps whatever the object's
	    	 * constructor set.
	    	 */
	    	private int chooseMovement(String str) {
	    		if (str.equalsIgnoreCase("All sink")) return(0);
	    		if (str.equalsIgnoreCase("All sink then float")) return(1);
	    		if (str.equalsIgnoreCase("Some sink, some float")) return(2);
	    		return (-1);
	    	}
	    	/**
	    	 * Sets the three bubble counts and the isFizzy flag that animate checks. An unmatched
	    	 * string changes nothing and keeps the previous counts and flag.
	    	 */
	    	private void chooseFizzy() {
	    		if (fizzy.equalsIgnoreCase("Stronglyaerated")) {
	    			glBubNumber=15;
	            	oxiBubNumber=400;
	            	objBubNumber=45;
	            	isFizzy=true;
	    		} else if (fizzy.equalsIgnoreCase("Poorlyaerated")) {
	    			glBubNumber=7;
	            	oxiBubNumber=200;
	            	objBubNumber=20;
	            	isFizzy=true;
	    		} else if (fizzy.equalsIgnoreCase("Notaerated")) {
	    			glBubNumber=7;
	            	oxiBubNumber=200;
	            	objBubNumber=10;
	            	isFizzy=false;
	    		}
	    	}
	    
	    /**
	     * Each branch sets the four colours, decodes the three bubble bitmaps, obtains the ice and
	     * fruit TypedArrays and picks lightColors. The match ignores case, and any unmatched name
	     * falls through to the final else, whose values equal the "Strawberry in water" branch.
	     */
	    public void chooseTheme(String value) {
	    	// Every branch obtains new arrays, so the previous theme's are returned first.
	    	if (iceList!=null) iceList.recycle();
	    	if (fruitList!=null) fruitList.recycle();
	    	// Manual takes its colours and bubble and ice resources from chooseBack using the
	    	// stored back_index, and its fruits from the full item list filtered by the database
	    	// selection.
	    	if (value.equalsIgnoreCase("Manual")) {
	        	int temp=mPrefs.getInt("back_index", 0);
	        	Log.i("backIndex= ", Integer.toString(temp));
	        	chooseBack(temp);
	        	fruitList=getResources().obtainTypedArray(R.array.items);
	        	// The item count of the full list is passed to the database helper along with the
	        	// context; getSelected supplies the one-based indices that initFruits reads.
	        	MySQLite database=new MySQLite(getBaseContext(), fruitList.length());
	        	selectedFruits=database.getSelected();
	            // Overwrites the lightColors value that chooseBack has just set, so Manual always
	            // ends with Theme.Orange.
	            lightColors=Theme.Orange;
	    	} else if (value.equalsIgnoreCase("Strawberry in water")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xffe1dee1; 
	            backColorLight=0xfffbf8fb; 
	            backColorDark=Color.BLACK; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_black);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_black);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_black);
	            iceList=getResources().obtainTypedArray(R.array.blackice);
	        	fruitList=getResources().obtainTypedArray(R.array.strawberry);
	            lightColors=Theme.Orange;
	    	} else if (value.equalsIgnoreCase("Grapefruit")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xfffeef05; 
	            backColorLight=0xfffff602; 
	            backColorDark=0xffb70000; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_yellow);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_yellow);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_yellow);
	            iceList=getResources().obtainTypedArray(R.array.yellowice);
	        	fruitList=getResources().obtainTypedArray(R.array.grapefruits);
	            lightColors=Theme.Orange;
	    	} else if (value.equalsIgnoreCase("Lemon")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xffb4fdfc; 
	            backColorLight=0xff02eaff; 
	            backColorDark=0xff021735; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_blue);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blue);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_blue);
	            iceList=getResources().obtainTypedArray(R.array.blueice);
	        	fruitList=getResources().obtainTypedArray(R.array.lemons);
	            lightColors=Theme.Blue;
	    	} else if (value.equalsIgnoreCase("Lime")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xff92ff05; 
	            backColorLight=0xffa0ff4c; 
	            backColorDark=Color.BLACK; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_green);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_green);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_green);
	            iceList=getResources().obtainTypedArray(R.array.greenice);
	        	fruitList=getResources().obtainTypedArray(R.array.limes);
	            lightColors=Theme.Green;
	    	} else if (value.equalsIgnoreCase("Orange")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xfffdd104; 
	            backColorLight=0xfffd4a04; 
	            backColorDark=0xff5a0000; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_orange);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_orange);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_orange);
	            iceList=getResources().obtainTypedArray(R.array.orangeice);
	        	fruitList=getResources().obtainTypedArray(R.array.oranges);
	            lightColors=Theme.Orange;
	    	} else if (value.equalsIgnoreCase("itrus mix")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xffcee000; 
	            backColorLight=0xffe4ff00; 
	            backColorDark=0xff818301; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_yellowgreen);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_yellowgreen);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_yellowgreen);
	            iceList=getResources().obtainTypedArray(R.array.yellowgreenice);
	        	fruitList=getResources().obtainTypedArray(R.array.citrus_mix);
	            lightColors=Theme.Orange;
	    	} else if (value.equalsIgnoreCase("Cherry")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xffff4949; 
	            backColorLight=0xfffe0606; 
	            backColorDark=Color.BLACK; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_red);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_red);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_red);
	            iceList=getResources().obtainTypedArray(R.array.redice);
	        	fruitList=getResources().obtainTypedArray(R.array.cherryes);
	            lightColors=Theme.Red;
	    	} else if (value.equalsIgnoreCase("Kiwi")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xffeaffab; 
	            backColorLight=0xffd0fd00; 
	            backColorDark=0xff0f3b01; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_green);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_green);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_green);
	            iceList=getResources().obtainTypedArray(R.array.greenice);
	        	fruitList=getResources().obtainTypedArray(R.array.kiwi);
	            lightColors=Theme.Green;
	    	} else if (value.equalsIgnoreCase("Fruit mix")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xff02e98a; 
	            backColorLight=0xff01e69d; 
	            backColorDark=0xff000318; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_mix);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_mix);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_mix);
	            iceList=getResources().obtainTypedArray(R.array.mixice);
	        	fruitList=getResources().obtainTypedArray(R.array.fruits);
	            lightColors=Theme.Blue;
	    	} else if (value.equalsIgnoreCase("Strawberry")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xffec0404; 
	            backColorLight=0xfffd3c00; 
	            backColorDark=Color.BLACK; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_red);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_red);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_red);
	            iceList=getResources().obtainTypedArray(R.array.redice);
	        	fruitList=getResources().obtainTypedArray(R.array.strawberry);
	            lightColors=Theme.Red;
	    	} else if (value.equalsIgnoreCase("Pineapple")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xfffffe96; 
	            backColorLight=0xfffdee00; 
	            backColorDark=0xff926f03; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_yellow);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_yellow);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_yellow);
	            iceList=getResources().obtainTypedArray(R.array.yellowice);
	        	fruitList=getResources().obtainTypedArray(R.array.pineapple);
	            lightColors=Theme.Red;
	    	} else if (value.equalsIgnoreCase("Watermelon")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xffb80707; 
	            backColorLight=0xffff2d2d; 
	            backColorDark=Color.BLACK; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_red);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_red);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_red);
	            iceList=getResources().obtainTypedArray(R.array.redice);
	        	fruitList=getResources().obtainTypedArray(R.array.watermelon);
	            lightColors=Theme.Red;
	    	} else if (value.equalsIgnoreCase("Papaya")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xfffcff01; 
	            backColorLight=0xffff9c01; 
	            backColorDark=0xffb70000; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_orange);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_orange);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_orange);
	            iceList=getResources().obtainTypedArray(R.array.orangeice);
	        	fruitList=getResources().obtainTypedArray(R.array.papaya);
	            lightColors=Theme.Orange;
	    	} else if (value.equalsIgnoreCase("Blackberry")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xffbb0042; 
	            backColorLight=0xfffd035b; 
	            backColorDark=Color.BLACK; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_blackberry);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blackberry);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_blackberry);
	            iceList=getResources().obtainTypedArray(R.array.blackbarryice);
	        	fruitList=getResources().obtainTypedArray(R.array.blackberry);
	            lightColors=Theme.Orange;
	    	} else if (value.equalsIgnoreCase("Berries")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xffb4fdfc; 
	            backColorLight=0xff02eaff; 
	            backColorDark=0xff021735; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_blue);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blue);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_blue);
	            iceList=getResources().obtainTypedArray(R.array.blueice);
	        	fruitList=getResources().obtainTypedArray(R.array.berries);
	            lightColors=Theme.Orange;
	    	} else if (value.equalsIgnoreCase("Apple")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xffeeca00; 
	            backColorLight=0xfffdfa01; 
	            backColorDark=0xff853200; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_yellow);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_yellow);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_yellow);
	            iceList=getResources().obtainTypedArray(R.array.yellowice);
	        	fruitList=getResources().obtainTypedArray(R.array.apple);
	            lightColors=Theme.Orange;
	    	} else if (value.equalsIgnoreCase("Peach")) {
	            darkColor=0xffa90707; 
	            lightColor=0xfffbd005; 
	            backColorLight=0xfffbf805; 
	            backColorDark=0xffc31c00; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_orange);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_orange);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_orange);
	            iceList=getResources().obtainTypedArray(R.array.orangeice);
	        	fruitList=getResources().obtainTypedArray(R.array.peach);
	            lightColors=Theme.Orange;
	    	} else if (value.equalsIgnoreCase("Unreal")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xffb23efc; 
	            backColorLight=0xfffc049c; 
	            backColorDark=0xff690170; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_violet);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_violet);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_violet);
	            iceList=getResources().obtainTypedArray(R.array.violetice);
	        	fruitList=getResources().obtainTypedArray(R.array.violets);
	            lightColors=Theme.Violet;
	    	} else if (value.equalsIgnoreCase("Rainbow lemon")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xffb4fdfc; 
	            backColorLight=0xff02eaff; 
	            backColorDark=0xff021735; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_blue);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blue);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_blue);
	            iceList=getResources().obtainTypedArray(R.array.blueice);
	        	fruitList=getResources().obtainTypedArray(R.array.rainbow_lemons);
	            lightColors=Theme.Blue;
	    	} else if (value.equalsIgnoreCase("Raspberries")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xffee066e; 
	            backColorLight=0xfffe03cc; 
	            backColorDark=0xff7d053d; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_crimson);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_crimson);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_crimson);
	            iceList=getResources().obtainTypedArray(R.array.crimsonice);
	        	fruitList=getResources().obtainTypedArray(R.array.raspberry);
	            lightColors=Theme.Blue;
	    	} else if (value.equalsIgnoreCase("Apricot")) {
	            darkColor=0xff7d3602; 
	            lightColor=0xfffbf805; 
	            backColorLight=0xfffee851; 
	            backColorDark=0xffd01f02; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_orange);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_orange);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_orange);
	            iceList=getResources().obtainTypedArray(R.array.orangeice);
	        	fruitList=getResources().obtainTypedArray(R.array.apricots);
	            lightColors=Theme.Orange;
	    	} else if (value.equalsIgnoreCase("Pear")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xffeeca00; 
	            backColorLight=0xfffdfa01; 
	            backColorDark=0xff853200; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_yellow);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_yellow);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_yellow);
	            iceList=getResources().obtainTypedArray(R.array.yellowice);
	        	fruitList=getResources().obtainTypedArray(R.array.pears);
	            lightColors=Theme.Orange;
	    	} else if (value.equalsIgnoreCase("Grapes")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xffa80056; 
	            backColorLight=0xffbe00bc; 
	            backColorDark=0xff160c16; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_grape);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_grape);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_grape);
	            iceList=getResources().obtainTypedArray(R.array.grapeice);
	        	fruitList=getResources().obtainTypedArray(R.array.grapes);
	            lightColors=Theme.Blue;
	    	} else if (value.equalsIgnoreCase("Cubic apple")) {
	            darkColor=Color.BLACK; 
	            lightColor=0xff00a892; 
	            backColorLight=0xff06f0e2; 
	            backColorDark=0xff035c59; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_mix);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_mix);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_mix);
	            iceList=getResources().obtainTypedArray(R.array.mixice);
	        	fruitList=getResources().obtainTypedArray(R.array.cubic_apples);
	            lightColors=Theme.Blue;}
	    	 else if (value.equalsIgnoreCase("Strawberry rainbow")) {
		            darkColor=Color.BLACK; 
		            lightColor=0xff06ebff; 
		            backColorLight=0xff18fbe8; 
		            backColorDark=0xff4c0162; // Dark back
		            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_blue);
		            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blue);
		            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_blue);
		            iceList=getResources().obtainTypedArray(R.array.blueice);
		        	fruitList=getResources().obtainTypedArray(R.array.strawberry_rainbow);
		            lightColors=Theme.Blue;}
	    	else if (value.equalsIgnoreCase("Mandarin")) {
		            darkColor=Color.BLACK; 
		            lightColor=0xfffa8e02; 
		            backColorLight=0xffffc333; 
		            backColorDark=0xffbc4e04; // Dark back
		            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_orange);
		            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_orange);
		            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_orange);
		            iceList=getResources().obtainTypedArray(R.array.orangeice);
		        	fruitList=getResources().obtainTypedArray(R.array.mandarines);
		            lightColors=Theme.Orange;
	    	}
	          	
	    	else {
	            // Fallback for any unknown theme name, so the stored string can never leave
	            // colours or image arrays unset.
	            darkColor=Color.BLACK; 
	            lightColor=0xffe1dee1; 
	            backColorLight=0xfffbf8fb; 
	            backColorDark=Color.BLACK; // Dark back
	            bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_black);
	            glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_black);
	            glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_black);
	            iceList=getResources().obtainTypedArray(R.array.blackice);
	        	fruitList=getResources().obtainTypedArray(R.array.strawberry);
	            lightColors=Theme.Orange;
	    	}
    	}

	    
	    /**
	     * Reads one row of Theme.COLOR_THEME, whose entries 0 to 3 become dark, light, light
	     * background and dark background colours, then loads the bubble bitmaps, ice list and
	     * lightColors for that index. fruitList is never touched here. An index with no case still
	     * sets the colours but keeps the previous bitmaps and lightColors.
	     */
	    public void chooseBack(int index) {
	    	int[] colors=Theme.COLOR_THEME[index];
        	darkColor=colors[0];
    		lightColor=colors[1];
    		backColorLight=colors[2];
    		backColorDark=colors[3];
    		switch (index) {
    			case 0: // Red
    				bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_red);
    				glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_red);
    				glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_red);
    				iceList=getResources().obtainTypedArray(R.array.redice);
    				lightColors=Theme.Red;
    				break;
    			case 1: // Blackberry
    				bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_blackberry);
    				glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blackberry);
    				glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_blackberry);
    				iceList=getResources().obtainTypedArray(R.array.blackbarryice);
    				lightColors=Theme.Orange;
    				break;
    			case 2: // Crimson
    				bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_crimson);
    				glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_crimson);
    				glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_crimson);
    				iceList=getResources().obtainTypedArray(R.array.crimsonice);
    				lightColors=Theme.Blue;
    				break;
    			case 3: // Violet
    				bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_violet);
    				glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_violet);
    				glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_violet);
    				iceList=getResources().obtainTypedArray(R.array.violetice);
    				lightColors=Theme.Violet;
    				break;
    			case 4: // Blue
    				bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_blue);
    				glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blue);
    				glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_blue);
    				iceList=getResources().obtainTypedArray(R.array.blueice);
    				lightColors=Theme.Orange;
    				break;
    			// Indices 4 and 5 load identical resources, as do 11 and 12 below; they differ
    			// only in their colour rows.
    			case 5: // Blue
    				bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_blue);
    				glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blue);
    				glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_blue);
    				iceList=getResources().obtainTypedArray(R.array.blueice);
    				lightColors=Theme.Orange;
    				break;
    			case 6: // Mix
    				bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_mix);
    				glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_mix);
    				glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_mix);
    				iceList=getResources().obtainTypedArray(R.array.mixice);
    				lightColors=Theme.Blue;
    				break;
    			case 7: // Green
    				bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_green);
    				glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_green);
    				glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_green);
    				iceList=getResources().obtainTypedArray(R.array.greenice);
    				lightColors=Theme.Green;
    				break;
    			case 8: // Yellow-green
    				bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_yellowgreen);
    				glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_yellowgreen);
    				glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_yellowgreen);
    				iceList=getResources().obtainTypedArray(R.array.yellowgreenice);
    				lightColors=Theme.Green;
    				break;
    			case 9: // Yellow
    				bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_yellow);
    				glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_yellow);
    				glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_yellow);
    				iceList=getResources().obtainTypedArray(R.array.yellowice);
    				lightColors=Theme.Red;
    				break;
    			case 10: // Orange
    				bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_orange);
    				glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_orange);
    				glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_orange);
    				iceList=getResources().obtainTypedArray(R.array.orangeice);
    				lightColors=Theme.Orange;
    				break;
    			case 11: // Black
    				bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_black);
    				glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_black);
    				glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_black);
    				iceList=getResources().obtainTypedArray(R.array.blackice);
    				lightColors=Theme.Orange;
    				break;
    			case 12: // Black
    				bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_black);
    				glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_black);
    				glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_black);
    				iceList=getResources().obtainTypedArray(R.array.blackice);
    				lightColors=Theme.Orange;
    				break;
    			case 13: // White
    				bubImg= BitmapFactory.decodeResource(getResources(), R.drawable.bubble_white);
    				glBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_white);
    				glBlurBubbleImg=BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_white);
    				iceList=getResources().obtainTypedArray(R.array.whiteice);
    				lightColors=Theme.Orange;
    				break;    				
    		}
	    	
	    };
	    /**
	     * Set by every theme branch and by chooseBack alongside the other theme values.
	     */
	    int[] lightColors;
	    
	    /**
	     * Advances through wallpaper_themesfix and wraps to 0. With 5 entries and themeIndex 4,
	     * the index becomes 5 and is reset to 0.
	     */
	    private void changeTheme() {
	    	String themes[];
	    	themes=getResources().getStringArray(R.array.wallpaper_themesfix);
	    	themeIndex++;
	    	if (themeIndex>=themes.length) themeIndex=0;
	    	chooseTheme(themes[themeIndex]);
            // Saving the name keeps the choice after a restart. This engine listens on mPrefs, so
            // the commit also reaches onSharedPreferenceChanged, which reloads every setting.
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString("wallpaper_themes", themes[themeIndex]);
            editor.commit();
            initObjects();
	    }
	    
	    /**
	     * Scatters glass bubbles across the width and 0 to 4 screen heights down (blurred ones 0
	     * to 3), with sizes 4 to 50 and 4 to 40. The angle is a product below 1 for results in the
	     * 1 to 5 range, so the int cast yields 0.
	     */
	    private void initGlassBubbles() {
	        glBubbles=new Bubble[glBubNumber];
			for (int i=0; i<glBubbles.length; i++) {
				int x=math.rndRange(0, screen_width);
				int y=math.rndRange(0, screen_height*4);
				int size=math.rndRange(4, 50);
				int ang=(int)(math.rndRange(1, 5)*0.00001f);
				glBubbles[i]=new Bubble(glBubbleImg, x, y, size, ang,0.001f);
			}		
			glBlurBubbles=new Bubble[glBubNumber];
			for (int i=0; i<glBlurBubbles.length; i++) {
				int x=math.rndRange(0, screen_width);
				int y=math.rndRange(0, screen_height*3);
				int size=math.rndRange(4, 40);
				int ang=(int)(math.rndRange(1, 3)*0.00001f);
				glBlurBubbles[i]=new Bubble(glBlurBubbleImg, x, y, size, ang, 0.001f);
			}		
			
	    }

	    /**
	     * Builds a column of white dots between oLeft and oRight that start one to three screens
	     * below the top. With maxSpeed 10 the speed falls in 20 to 50, and the alpha falls in 100
	     * to 255.
	     */
	    private void initOxiBubbles(float oLeft, float oRight) {
			oxiBubbles=new Dot[oxiBubNumber];
			for (int i=0; i<oxiBubbles.length; i++) {
				float x=math.rndRange((int)oLeft, (int)oRight);
				float y=math.rndRange(screen_height, screen_height*3);
				float speed=math.rndRange(maxSpeed*2, maxSpeed*5);
				float size=math.rndRange(1, 3);
				int alpha=math.rndRange(100, 255);
				oxiBubbles[i]=new Dot(x, y, speed, size, Color.WHITE, alpha);
			}
	    }

	    /**
	     * Builds a second layer of opaque dots across the full width, two to three screens down,
	     * in the light background colour, at one to two times maxSpeed.
	     */
	    private void initOxiBubbles1() {
			oxiBubbles1=new Dot[oxiBubNumber];
			for (int i=0; i<oxiBubbles1.length; i++) {
				float x=math.rndRange(0, screen_width);
				float y=math.rndRange(screen_height*2, screen_height*3);
				float speed=math.rndRange(maxSpeed, maxSpeed*2);
				float size=math.rndRange(1, 4);
				int alpha=255;
				oxiBubbles1[i]=new Dot(x, y, speed, size, backColorLight, alpha);
			}
	    }

	    /**
	     * Renders the background once into a bitmap so each frame costs one drawBitmap instead of
	     * two gradient fills. Index 0 means no image; a larger index picks that entry of
	     * R.array.back. With juiceAlpha 200 the gradients get alpha 100 and 200.
	     */
	    private void initBack() {
			if (backImgIndex>0) {
				TypedArray back;
				Drawable backImg;
				// This local shadows the field of the same name, which is why the field is reached
				// through this.back.
				back=getResources().obtainTypedArray(R.array.back);
				backImg=back.getDrawable(backImgIndex);
				back.recycle();
				// The cast assumes every entry of R.array.back is a bitmap drawable.
				this.back=new Background(((BitmapDrawable)backImg).getBitmap(), screen_width, screen_height);
				alpha1=juiceAlpha/2; alpha2=juiceAlpha; 
			} else {
				// No image: the one chosen before is no longer drawn.
				this.back=null;
				alpha1=150; alpha2=255;
			}
	        // Keeps alpha1 from going negative when juiceAlpha is stored below 0.
	        if (alpha1<0) alpha1=0;
	                            
	        paintRadius=0;
	        // The radius is the larger screen side. The centre set here is replaced a few lines
	        // down, so the radial gradient centres at 7/8 of the height: 1680 on a 1920-pixel
	        // screen.
	        if (screen_width>screen_height) paintRadius=screen_width; else paintRadius=screen_height;
	        paintX=screen_width/2;
	        paintY=screen_height;
            
            if (frontPaint==null) frontPaint=new Paint();
           	frontPaint.setDither(true);
            frontPaint.setAntiAlias(true);

            if (screen_width>screen_height) paintRadius=screen_width; else paintRadius=screen_height;
            paintX=screen_width/2;
            paintY=screen_height*7/8;
            // Light at the centre fading to dark at the radius, with CLAMP holding the dark colour
            // beyond it.
            frontPaint.setShader(new RadialGradient(paintX, paintY, paintRadius, backColorLight, backColorDark, Shader.TileMode.CLAMP));
            frontPaint.setAlpha(alpha1);

	        if (centerPaint==null) centerPaint=new Paint();
            centerPaint.setDither(true);
            centerPaint.setAntiAlias(true);
            // Horizontal gradient, dark at both edges and the light colour in the middle. On a
            // 1080-wide screen that is x=540, with the light background colour at 378 and 702.
            int colors[]= new int[5];
                colors[0]=darkColor;
                colors[1]=backColorLight;
                colors[2]=lightColor;
                colors[3]=backColorLight;
                colors[4]=darkColor;
            float positions[]={0,0.35f,0.5f,0.65f, 1};
            centerPaint.setShader(new LinearGradient(0, 0, screen_width, 0f, colors, positions, Shader.TileMode.CLAMP));
	        centerPaint.setAlpha(alpha2);
	                        
	        txtPaint=new Paint();
	        txtPaint.setColor(Color.WHITE);
	        txtPaint.setTextSize(120f);
	             
	        // ARGB_4444 keeps 4 bits per channel. A new bitmap is made on each rebuild, so a
	        // changed screen size is picked up.
	        background=Bitmap.createBitmap(screen_width, screen_height, Bitmap.Config.ARGB_4444);
	        Canvas canvas;
	        canvas=new Canvas(background);
	        // Layer order: image, then the linear centre gradient, then the radial gradient on
	        // top, each at the alpha chosen above.
	        if (this.back!=null) this.back.Draw(canvas);
	        canvas.drawRect(0,  0,   screen_width,  screen_height, centerPaint);
	        canvas.drawRect(0,  0,   screen_width,  screen_height, frontPaint);
	        
	    }
	    	    
        /**
         * Creates maxObjects/2 ice pieces (8 gives 4, 9 also gives 4), each with a random size
         * within 50 of maxIceSize, an x that keeps at least half the piece on screen, and a start
         * up to three screens above the top. Spin direction alternates by index parity, and each
         * image is picked at random from iceList.
         */
        public void initIce() {
        	ice=new com.landalin.juiceobjects.Object[maxObjects/2];
        	for (int i=0; i<ice.length; i++) {
        		int maxSize=math.rndRange(maxIceSize-50, maxIceSize);
        		int initX=math.rndRange(0, screen_width-maxSize/2);
        		int initY=math.rndRange(0, screen_height*3)*-1;
        		float speed=math.rndRange(5, maxSpeed);
        		// Keeps speed positive, since it also scales the offset speed and the rotation
        		// step in animate.
        		if (speed<=0) speed=5f;
        		int mR=1;
        		if ((i%2)==0) mR=1; else mR=-1;
        		Drawable iceI=iceList.getDrawable(math.rndRange(0, iceList.length()-1));
        		ice[i]=new com.landalin.juiceobjects.Object(((BitmapDrawable)iceI).getBitmap(), 0.1f+brightness, initX, initY, maxSize, speed, mR, bubImg, objBubNumber);
        		ice[i].setAlpha(190);
        		ice[i].setScreenSize(screen_width, screen_height);
        		// Ice may shift sideways up to a third of the width, at four times its fall speed;
        		// fruit uses a quarter at twice.
        		ice[i].setMaxOffset(screen_width/3);
        		ice[i].setOffsetSpeed(4*speed);
        		if (moveIce==0) {
        			ice[i].movDirect=com.landalin.juiceobjects.Object.DOWN;
        		} else if (moveIce==1) {
        			ice[i].movDirect=com.landalin.juiceobjects.Object.DOWN_UP;
        			initY=math.rndRange(ice[i].img.getHeight(), screen_height/2);
        			ice[i].setY(initY*-1);
        		} else if (moveIce==2) {
        			if ((i%2)==0) {
        				ice[i].movDirect=com.landalin.juiceobjects.Object.DOWN_UP;
            			initY=math.rndRange(ice[i].img.getHeight(), screen_height/2);
            			ice[i].setY(initY*-1);
        			} else ice[i].movDirect=com.landalin.juiceobjects.Object.DOWN;
        		}        		
        	}        	
        }        

        /**
         * Fills maxObjects/2 fruit slots. With a selection it cycles through it, so 3 selected in
         * 4 slots gives entries 1, 2, 3, 1 of the selection. Without one it cycles fruitList in
         * order from entry 0.
         */
        private void initFruits() {
        	if (selectedFruits!=null) {        		
        		// Makes the array big enough to show every selected item once. For example 5
        		// selected with maxObjects 8 gives maxObjects 10, so 5 fruits. initIce runs
        		// afterwards and reads the enlarged value too.
        		if (this.selectedFruits.length>maxObjects/2) maxObjects=this.selectedFruits.length*2;
				// Logs each selected index, one line per entry.
				for (int i=0; i<this.selectedFruits.length; i++) Log.i("selectedFruits["+Integer.toString(i)+"]", Integer.toString(this.selectedFruits[i]));
        	}
        	
        	fruits=new com.landalin.juiceobjects.Object[maxObjects/2];
        	int a=0;
        	for (int i=0; i<fruits.length; i++) {
        		int maxSize=math.rndRange(maxFruitSize-50, maxFruitSize);
        		int initX=math.rndRange(0, screen_width-maxSize/2);
        		int initY=math.rndRange(0, screen_height*3)*-1;
        		float speed=math.rndRange(5, maxSpeed);
        		if (speed<=0) speed=5f;
        		int mR=1;
        		if ((i%2)==0) mR=1; else mR=-1;
        		Drawable item;
				if (selectedFruits!=null) {
					if (a>=selectedFruits.length) a=0;
					// The stored indices count from 1, so 1 is subtracted to reach the TypedArray
					// position.
					item=fruitList.getDrawable(selectedFruits[a]-1);
					a++;
				} else {
					// Manual with no selection draws no fruit: isFruits is cleared and the loop
					// stops. The flag stays false until the next settings reload sets it from
					// "fruits_key".
					if (bTheme.equalsIgnoreCase("Manual")) {
						isFruits=false;
						break;
					}
					if (a>=fruitList.length()) a=0;
					item=fruitList.getDrawable(a);
					a++;
				}
	     		// Fruit uses brightness as is, 0.1 less than ice.
	     		fruits[i]=new com.landalin.juiceobjects.Object(((BitmapDrawable)item).getBitmap(),brightness, initX, initY, maxSize, speed, mR, bubImg, objBubNumber);
        		fruits[i].setScreenSize(screen_width, screen_height);
        		fruits[i].setMaxOffset(screen_width/4);
        		fruits[i].setOffsetSpeed(2*speed);
        		if (moveFruit==0) {
        			fruits[i].movDirect=com.landalin.juiceobjects.Object.DOWN;
        		} else if (moveFruit==1) {
        			fruits[i].movDirect=com.landalin.juiceobjects.Object.DOWN_UP;
        			initY=math.rndRange(fruits[i].img.getHeight(), screen_height/2);
        			fruits[i].setY(initY*-1);
        		} else if (moveFruit==2) {
        			if ((i%2)==0) {
        				fruits[i].movDirect=com.landalin.juiceobjects.Object.DOWN_UP;
            			initY=math.rndRange(fruits[i].img.getHeight(), screen_height/2);
            			fruits[i].setY(initY*-1);
        			} else fruits[i].movDirect=com.landalin.juiceobjects.Object.DOWN;
        		}   
        		
        	}        	
        }

        /**
         * Picks a scale direction by comparing aspect ratios. On a portrait screen, a wide image
         * is always scaled to the screen height, and a tall image is scaled to the height only
         * when the screen is proportionally taller than the image, else to the width. Landscape
         * mirrors this.
         */
        private Bitmap fitBackToScreen(Bitmap back, int sw, int sh) {
        	if (sh>sw) {
        		if (back.getHeight()>back.getWidth()) {
        			float sHWp=(float)sh/sw;
        			if (sHWp>((float)back.getHeight()/back.getWidth())) return(Graphics.heightScaledBitmap(back, sh));
        			else return (Graphics.widthScaledBitmap(back, sw));
        		} else return (Graphics.heightScaledBitmap(back, sh));
        			
        	} else {
        		if (back.getWidth()>back.getHeight()) {
        			float sWHp=(float)sw/sh;
        			if (sWHp>((float)back.getWidth()/back.getHeight())) return(Graphics.widthScaledBitmap(back, sw));
        			else return (Graphics.heightScaledBitmap(back, sh));
        		} else return (Graphics.widthScaledBitmap(back, sw));
        	}
        }
        
		/**
		 * Order matters: initBack needs the theme colours, and chooseFizzy must set the counts
		 * before the bubble arrays are sized. oLeft is drawn so a column one tenth of the width
		 * stays 20 px inside both edges. At width 1080, oLeft falls in 20 to 952 and oRight =
		 * oLeft + 108.
		 */
		private void initObjects() {
				System.gc();
		        initBack();
		        chooseFizzy();
		        initFruits();
		        initIce();
				int oLeft=math.rndRange(20, screen_width-screen_width/10-20);
				int oRight=oLeft+screen_width/10;
		        initOxiBubbles(oLeft, oRight);
		        initOxiBubbles1();
		        initGlassBubbles();
		}
		
		float accel;
		int count=0;
		float lastAccel=0, currentAccel=0;
		
		
	    /**
	     * Enables touch events so onTouchEvent receives swipes and taps, and requests a 32-bit
	     * surface format.
	     */
	    @Override
	    public void onCreate(SurfaceHolder surfaceHolder) {
	        super.onCreate(surfaceHolder);
	        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
	        setTouchEventsEnabled(true);
	    }
	       	       
	    
	    /**
	     * Stops the frame chain and the sensors, and detaches from preferences before the theme
	     * TypedArrays are recycled.
	     */
	    @Override
	    public void onDestroy() {
	        super.onDestroy();
			mHandler.removeCallbacks(mDraw);
	        disableSensors();
	        // A destroyed engine no longer follows the settings.
	        mPrefs.unregisterOnSharedPreferenceChangeListener(this);
	    	// Both arrays are obtained by every chooseTheme call, so they are recycled here once
	    	// more when the engine ends.
	    	iceList.recycle();
	    	fruitList.recycle();
	    }
	    
	    
	    /**
	     * Showing the wallpaper restarts the frame chain and re-evaluates the sensor. Manual
	     * themes are rebuilt on each show, which re-reads back_index and the database selection.
	     * Hiding stops frames and sensors.
	     */
	    @Override
	    public void onVisibilityChanged(boolean visible) {
	    	mVisible = visible;
	        if (visible) { 
	        	if (bTheme.equalsIgnoreCase("Manual")) {
	        		this.chooseTheme(bTheme);
	        		this.initObjects();
	        	}
	            mHandler.postDelayed(mDraw, 1000 / frameRate);
	            if (isGyro) enableSensors();
	            else disableSensors();
	        } else {
	            mHandler.removeCallbacks(mDraw);
	            disableSensors();
	        }
	    }

	    
	    /**
	     * Stores the real surface size before initObjects, so the background bitmap and every
	     * position use it rather than the display size read in the constructor.
	     */
	    @Override
	    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	        super.onSurfaceChanged(holder, format, width, height);
	        this.screen_width=width; 
	        this.screen_height=height; 
	        if (bTheme.equalsIgnoreCase("Manual")) {
	    		this.chooseTheme(bTheme);
	    	}
	        this.initObjects();
	        // If a frame is already queued, two may run once; each drawFrame removes pending
	        // copies before reposting, so the chain settles back to one.
	        mHandler.postDelayed(mDraw, 1000 / frameRate);
	    }

	    @Override
	    public void onSurfaceCreated(SurfaceHolder holder) {
	        super.onSurfaceCreated(holder);
	    }

	    /**
	     * Clearing mVisible makes the queued frame the last one. If lockCanvas then returns null,
	     * nothing is drawn.
	     */
	    @Override
	    public void onSurfaceDestroyed(SurfaceHolder holder) {
	        super.onSurfaceDestroyed(holder);
	        mVisible = false;
			mHandler.postDelayed(mDraw, 1000 / frameRate);
	        disableSensors();
	    }
	    
	    /**
	     * downX holds the x of the last press, or of the last release once a gesture has been
	     * read.
	     */
	    float downX=0, upX=0;
	    /**
	     * On press, offsets and direction reset unless objects are still shifting, and a second
	     * press within 300 ms of the first starts the settings activity. On release, a move under
	     * 40 px counts as a tap (direction 0). A larger move sets 1 for rightward and -1 for
	     * leftward: down at 100 and up at 300 gives 1.
	     */
	    public void onTouchEvent(MotionEvent event) {
	    	int action=event.getAction();
	    	switch (action) {
	    		case MotionEvent.ACTION_DOWN:
		    		if (!moving) {
		    			setZeroOffsetX();
		    			offsetDirect=0;
		    		}
		    		
		    	    downX=event.getX();
		            // a second tap within 300 ms opens the settings screen
		            if (doubleTapSetup) {
			        	    	if(firstTouch && (System.currentTimeMillis()-time)<=300) {
				    	    		Intent dialogIntent = new Intent(getBaseContext(),currentSettingsClass);
				    	    		dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    	    		startActivity(dialogIntent);
				    	    		firstTouch=false;
			        		}
		        	    	else {
			        	    	firstTouch=true;
			        	    	time = System.currentTimeMillis();
			        	    	Log.e("** SINGLE  TAP**"," First Tap time  "+time);
		        	    	}
		            }
		    		break;
		    		
	    		case MotionEvent.ACTION_UP:
		    	    upX=event.getX();
		    	    // Only a placeholder; both branches below assign the final direction.
		    	    offsetDirect=1;
	    	    	if (Math.abs(upX-downX)<40) {
	    	    		offsetDirect=0;
	    	    		downX=upX;
	    	    	} else {
	    	    		if ((upX-downX)>0) offsetDirect=1;
	    	    		else if ((upX-downX)<0) offsetDirect=-1;
	    	    		else offsetDirect=0;
	    	    		downX=upX;
	    	    	}
	    	    	break;
	    	}
	        // Passes the event on so the base engine's own handling still runs.
	        super.onTouchEvent(event);
	    }
	    
	    /**
	     * Only orientation events do any work; accelerometer events are accepted and ignored.
	     */
	    private final SensorEventListener mListener = new SensorEventListener() {
	    	
		    public void onSensorChanged(SensorEvent event) {
		        Sensor sensor=event.sensor;
		    	switch (sensor.getType()) {
		    		case Sensor.TYPE_ACCELEROMETER:
			    		break;
		    		case Sensor.TYPE_ORIENTATION:
		    			// Portrait uses values[2] and landscape values[1], negated and converted
		    			// to radians: 30 degrees becomes about -0.52.
		    			orientation=event.values;
		    			if (screen_height>screen_width) xz_angle=-Math.toRadians(orientation[2]);
		    			else xz_angle=-Math.toRadians(orientation[1]);
		    			// Forces a level angle if an event arrives after the setting was turned
		    			// off.
		    			if (!isGyro) xz_angle=0;
		    			
		    			break;
		    	}
	    	}

			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
        };
	     
	     /**
	      * Tilt angle in radians read by every moving object in animate.
	      */
	     private double xz_angle;    

	    /**
	     * lockCanvas can return null while the surface is unavailable, so animate only runs with a
	     * real canvas. An IllegalArgumentException from posting is swallowed so the next frame is
	     * still scheduled.
	     */
	    void drawFrame() {
	        final SurfaceHolder holder = getSurfaceHolder();
           Canvas c = null;
	        try {
	            c = holder.lockCanvas();
	            System.out.print("canvas= "+c);
	            if (c != null) animate(c);
	        } finally {
	            if (c != null) {
	            	try {
	            	holder.unlockCanvasAndPost(c);
	            	}
	            	catch (IllegalArgumentException e){
	            		
	            	}
	            }
	        }
	        // Removes any queued copy first, so callbacks that post mDraw cannot pile up into
	        // several chains.
	        mHandler.removeCallbacks(mDraw);
	        if (mVisible) mHandler.postDelayed(mDraw, 1000 / frameRate);
	    }
	    
        /**
         * Shifts each fruit and ice object sideways by offsetDirect. The first object that reports
         * no shift has its offset reset and the direction cleared for all later objects. Objects
         * below the screen, or more than a third of the width outside either edge, respawn at a
         * random x one screen above: at width 1080 the limits are x < -360 and x > 1440.
         */
        private void scrolling(boolean scrolling) {
        	if (!scrolling) return;
        	if (isFruits) {
        		for (com.landalin.juiceobjects.Object object: fruits) {
        			// moving keeps only the last object's result, and onTouchEvent checks it
        			// before resetting offsets.
        			moving=object.shiftX(offsetDirect);
        			if (!moving) {
        				object.setOffsetX(0);
        				offsetDirect=0;
        			}
        			

    				if (object.Y>screen_height+object.img.getHeight() || object.X<-screen_width/3 || object.X>screen_width+screen_width/3) {
    					object.setXY(math.rndRange(0, screen_width), -screen_height);
    				}
        		}
        	}
        	if (isIce) {
        		for (com.landalin.juiceobjects.Object object: ice) {
        			moving=object.shiftX(offsetDirect);
        			if (!moving) {
        				object.setOffsetX(0);
        				offsetDirect=0;
        			}
    				if (object.Y>screen_height+object.img.getHeight() || object.X<-screen_width/3 || object.X>screen_width+screen_width/3) {
    					object.setXY(math.rndRange(0, screen_width), -screen_height);
    				}
        		}
        	}
        	
        }
	    
	    /**
	     * Resets every drawn object's sideways offset; called on a press when nothing is
	     * mid-shift.
	     */
	    private void setZeroOffsetX() {
        	if (isFruits) {
        		for (com.landalin.juiceobjects.Object object: fruits) {
        			object.setOffsetX(0);
        		}
        	}
        	if (isIce) {
        		for (com.landalin.juiceobjects.Object object: ice) {
        			object.setOffsetX(0);
        		}
        	}
	    }
	    
	    /**
	     * Paint order sets the layers: cached background, blurred glass bubbles, fruit, ice, then
	     * both dot layers and the sharp glass bubbles on top. Each object is moved in the same
	     * pass that draws it.
	     */
	    private void animate(Canvas c) {
	    	scrolling(scrolling);
	    	c.save();
	        // The opaque background covers the whole previous frame, so the canvas is never
	        // cleared separately.
	        c.drawBitmap(background, 0 , 0, null);
	        if (this.isFizzy) {
	        	for (Bubble bubble: glBlurBubbles) {
	        		bubble.MoveAngleBoost(xz_angle, d);
	        		bubble.Draw(c);
	        		// A blurred bubble that has risen three screens above the top restarts at a
	        		// random on-screen point with speed 0; sharp glass bubbles below use six
	        		// screens.
	        		if (bubble.Y<=-screen_height*3) {
	        			bubble.setXY(math.rndRange(0, screen_width), math.rndRange(0, screen_height));
	        			bubble.speed=0;
	        		}
	        	}
	        }
        	if (isFruits) {
        		for (com.landalin.juiceobjects.Object object: fruits) {
        			// Spin grows with fall speed: speed 10 adds 1 per frame to fruit and 0.5 to
        			// ice.
        			object.angle+=object.speed*0.1f;
        			object.Rotate(c, object.angle);
		    	    object.Movement(xz_angle, d);
    				// Objects that fall past the bottom by their own height restart one screen
    				// above the top at a random x.
    				if (object.Y>screen_height+object.img.getHeight()) {
    					object.setXY(math.rndRange(0, screen_width), -screen_height);
    				}
        		}
        	}
	        if (this.isIce) {
	    	    for (com.landalin.juiceobjects.Object object: ice) {
	    	    	object.angle+=object.speed*0.05f;
	    	    	object.Rotate(c,object.angle);
		    	    object.Movement(xz_angle,d);
    				if (object.Y>screen_height+object.img.getHeight()) {
    					object.setXY(math.rndRange(0, screen_width), -screen_height);
    				}
	    	    }
	    	}
	        if (isFizzy) {
	    	    for (Dot oxiBubble: oxiBubbles) {
	    	    	oxiBubble.MoveAngle(xz_angle,d);
	    	    	oxiBubble.Draw(c);
	    	    }
	    	    for (Dot oxiBubble: oxiBubbles1) {
	    	    	oxiBubble.MoveAngle(xz_angle,d);
	    	    	oxiBubble.Draw(c);
	    	    }
	    	    for (Bubble bubble: glBubbles) {
	    	    	bubble.MoveAngleBoost(xz_angle,d);
	    	    	bubble.Draw(c);
	    			if (bubble.Y<=-screen_height*6) {
	    				bubble.setXY(math.rndRange(0, screen_width), math.rndRange(0, screen_height));
	    				bubble.speed=0;
	    			}
	    	    }
	        }
	        c.restore();

	    }
	    
 	   void drawTouchPoint(Canvas c) {
 	    	
  	   }
	     
	    /**
	     * Maps a Surface rotation constant to degrees. Any other value gives 0, the same as
	     * ROTATION_0.
	     */
	    public int getRotationAngle(int rotation) {
	    	switch(rotation){
		        case Surface.ROTATION_0:
		        	return 0;
		        case Surface.ROTATION_90:
		        	return 90;
		        case Surface.ROTATION_180:
		        	return 180;
		        case Surface.ROTATION_270:
		        	return 270;
		        default:
		        	break;
	    	}
	    	return 0;
	    }
	    
     }
}
