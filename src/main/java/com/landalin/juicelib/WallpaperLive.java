/*
 * Runs an animated live wallpaper: the service hands out one engine per wallpaper instance, and
 * each engine reads its look and motion settings from one shared-preferences file. From those
 * settings it builds themed bitmaps, gradient paints and arrays of moving objects and bubbles, and
 * redraws them on a handler loop. Preference changes, surface size changes and the Manual theme
 * becoming visible all lead to chooseTheme followed by initObjects, which rebuild every object
 * from scratch. The constructor runs that path once, so the arrays animate reads exist before any
 * frame is drawn. drawFrame locks the surface canvas, lets animate advance and paint all layers,
 * then reposts itself while the engine is visible. Touch swipes set a horizontal shift direction
 * that animate applies, and an optional orientation sensor supplies a tilt angle passed to every
 * object's movement.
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
 * Wallpaper service whose only jobs are to record which settings activity a double tap opens and
 * to create a fresh engine each time the system asks for one.
 */
public class WallpaperLive extends WallpaperService {

	/**
	 * Activity class started by the double-tap gesture in onTouchEvent. It is set in onCreate,
	 * which the service runs before any engine is requested.
	 */
	public Class<?> currentSettingsClass;

	@Override
	public void onCreate() {
	    super.onCreate();
	        currentSettingsClass = WallpaperSettings.class;
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
	
    /**
     * Every call returns a new engine with its own state and its own preference listener, so a
     * preview and the active wallpaper animate independently.
     */
    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

	/**
	 * Holds all drawing state for one wallpaper instance. It listens to the shared settings file
	 * so any stored change rereads every setting and rebuilds the scene.
	 */
	public class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener{
		
	    /**
	     * Screen size in pixels, first taken from the default display and later replaced by the
	     * surface size in onSurfaceChanged. Every object start position, gradient and recycle
	     * bound is derived from these two values.
	     */
	    private int screen_width;
	    private int screen_height;
	    /**
	     * Handler created without a looper argument, so the draw runnable runs on the looper of
	     * the thread that constructed the engine.
	     */
	    private final Handler mHandler = new Handler();
	    
	    /**
	     * Set from visibility and cleared when the surface is destroyed. drawFrame only schedules
	     * the next frame while this is true.
	     */
	    private boolean mVisible;
	    private SharedPreferences mPrefs;

	    /** Кисти для отрисовки фона и надписей. */
	    private Paint centerPaint;
	    private Paint frontPaint;
	    private Paint txtPaint;
	    /**
	     * Last orientation sensor values. It holds the event's own values array rather than a
	     * copy.
	     */
	    float[] orientation = new float[3];
	    private float d = 0.8f;
	    /**
	     * Tilt in radians handed to every object and bubble movement call in animate. It stays 0
	     * unless the gyroscope setting is on.
	     */
	    private double xz_angle;	    
	    
	    //данные из настроек
	    int  frameRate, juiceAlpha;
	    /**
	     * isFizzy is not read from preferences directly: chooseFizzy derives it from the fizzy
	     * string.
	     */
	    boolean isGyro, isFizzy, alarm, scrolling;
	    private String fizzy, bTheme;
	    String moveIceString, moveFruitString;
	    /**
	     * Limits that the preferences overwrite on each reload. maxObjects is split in half
	     * between fruits and ice, and initFruits may enlarge it.
	     */
	    private int maxSpeed=20, maxObjects=12, maxFruitSize=450, maxIceSize=450, maxJuiceAlpha=255;
	    /**
	     * Movement mode codes produced by chooseMovement: 0, 1 or 2, or -1 for an unrecognised
	     * string.
	     */
	    int moveIce, moveFruit;
	    boolean isIce, isFruits, isLights;
	    boolean doubleTapSetup;

	    /**
	     * Selected fruits for the Manual theme, used as 1-based positions into fruitList. It is
	     * null for every other theme, which makes initFruits cycle through the whole theme list.
	     */
	    int[] selectedFruits;
	    
	    //данные для разных пеймов в зависимости от темы
	    private int darkColor, lightColor, backColorLight, backColorDark;
	    int[] lightColors;
	    /**
	     * Alpha for the radial front paint (alpha1) and the linear center paint (alpha2). initBack
	     * sets both from the background mode and juiceAlpha.
	     */
	    int alpha1, alpha2;
	    /**
	     * Background picture object, or null when no picture is used. animate and scrollBack check
	     * it for null before use.
	     */
	    Background back;
	    /**
	     * Prebuilt full-screen bitmap holding the gradients, and the picture too when scrolling is
	     * off. It is drawn every frame so the gradients are not rebuilt per frame.
	     */
	    Bitmap background;
	    
	    //пузыри бурбонской Бурды ))
	    private int oxiBubNumber = 200;
		/**
		 * Two sets of small dots: a narrow rising column in white and a wider set tinted with the
		 * theme's light background color. Both counts come from oxiBubNumber.
		 */
		Dot[] oxiBubbles;
		Dot[] oxiBubbles1;
		
		//светлые глубинные
	    private int glBubNumber = 7;
		/**
		 * Larger sharp bubbles drawn in front of the objects. Their count, glBubNumber, is set by
		 * chooseFizzy.
		 */
		Bubble[] glBubbles;
		
		//основные объекты
	    private int objBubNumber = 20;
		/**
		 * Theme bitmaps decoded anew on every chooseTheme or chooseBack call. bubImg and
		 * objBubNumber are passed into each fruit and ice object.
		 */
		Bitmap bubImg;
        Bitmap glBubbleImg;
        Bitmap glBlurBubbleImg;
		/**
		 * Typed arrays of ice and fruit drawables for the current theme. They are recycled at the
		 * start of chooseTheme and in onDestroy, so nothing may read them between a recycle and
		 * the next obtain.
		 */
		TypedArray iceList, fruitList;
	    Mathematic math = new Mathematic();
	    long curMillis;
	    
	    float scaleFactor=1.0f;
        /**
         * Builds the engine's state before any surface exists, using the display size until
         * onSurfaceChanged supplies the real one.
         */
        public WallpaperEngine() {
		    //выбор разрешения экрана
        	Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
	        // These display calls give the size at construction time. onSurfaceChanged later
	        // replaces both values and rebuilds everything with the new size.
	        screen_width = display.getWidth();
	        screen_height = display.getHeight();	        
	        
	        //работа с сенсором наклона
	        if (isGyro) enableSensors();
	        else disableSensors();

	        // The same file backs every setting read by the engine.
	        mPrefs = WallpaperLive.this.getSharedPreferences("wallpaper_settings", MODE_PRIVATE);
	        // Registering before the first manual call means later edits to the settings,
	        // including those made by changeTheme, reach this engine.
	        mPrefs.registerOnSharedPreferenceChangeListener(this);
	        // Passing a null key makes the listener reread every setting and build the theme and
	        // all objects now, so animate has arrays to walk on the first frame.
	        onSharedPreferenceChanged(mPrefs, null);
        }

	    /**
	     * Gets the sensor service each time, since disableSensors drops the manager reference, and
	     * registers only the orientation sensor at game rate. The inner isGyro check keeps a call
	     * made with the setting off from registering anything.
	     */
	    private void enableSensors() {
	        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	        if (isGyro) {
	            mSensorManager.registerListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
	        }  
	    }

	    /**
	     * Unregisters the shared listener from accelerometer, magnetic field and orientation
	     * sensors, then drops the manager. A second call does nothing because the manager is
	     * already null.
	     */
	    private void disableSensors(){
	        if (mSensorManager != null){
	                mSensorManager.unregisterListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
	                mSensorManager.unregisterListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
	                mSensorManager.unregisterListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
	                // Clearing the field makes the null check above true on the next call, so
	                // enableSensors must fetch a new manager before registering again.
	                mSensorManager = null;
	        }
	    }

	    /**
	     * Non-null only while sensors have been enabled. disableSensors uses that to tell whether
	     * there is anything to unregister.
	     */
	    private SensorManager mSensorManager;
        float lastAccel, currentAccel;
	    /**
	     * Turns orientation events into the tilt angle xz_angle. Events from other sensor types
	     * are ignored.
	     */
	    private final SensorEventListener mListener = new SensorEventListener() {
	        @Override
	        public void onSensorChanged(SensorEvent event) {

	            Sensor sensor = event.sensor;

	            // For this sensor type the values are azimuth, pitch and roll in degrees.
	            if (sensor.getType() == Sensor.TYPE_ORIENTATION){
	                orientation = event.values;
	                // угол наклона устройства в радианах
	                if (screen_height > screen_width){
	                    // In portrait the roll is used and in landscape the pitch, both negated
	                    // and converted to radians. For example, a roll of 30 degrees in portrait
	                    // gives xz_angle = -0.524.
	                    xz_angle = -Math.toRadians(orientation[2]);
	                }else{
	                    xz_angle = -Math.toRadians(orientation[1]);
	                }
	                // An event that arrives after the gyroscope setting is turned off still resets
	                // the angle to 0, so objects stop leaning.
	                if (!isGyro) xz_angle=0;
	            }
	        }
	        @Override
	        public void onAccuracyChanged(Sensor sensor, int accuracy) { 
	        }
	    };

	    /**
	     * Ignores which key changed and rereads every setting, then rebuilds the theme and all
	     * objects. This runs from the constructor with a null key and again after every stored
	     * change, including the theme written by changeTheme.
	     */
	    @Override
	    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	    	Log.e("onSharedPrefChanged:","");
	    	// Cleared so that only the Manual branch of chooseTheme sets it again. Any other theme
	    	// then makes initFruits use the full theme list.
	    	selectedFruits = null;
	    	bTheme = prefs.getString("wallpaper_themes", "Grapefruit");	    	
	        juiceAlpha = prefs.getInt("juice_alpha",200);
	        backImgIndex = prefs.getInt("back_img_index", 0);
	        Log.d("LWPonCh.backImgIndex: ", Integer.toString(backImgIndex));
	        // Index 0 means no background picture. Juice alpha is then forced to fully opaque and
	        // saturation to 1. With a picture, a stored alpha of 200 gives satValue 200/255, about
	        // 0.784.
	        if (backImgIndex <= 0){
		        juiceAlpha = maxJuiceAlpha;
		        satValue=1;
	        }else{
		        satValue=(float)juiceAlpha/255.0f;
	        }
	        
	        //фреймрейт
	        String frameRateString = prefs.getString("frame_rate" ,"Maximum");
	        // The rate becomes the delay 1000 / frameRate milliseconds in integer math: Maximum
	        // maps to 1000, so 1 ms, and 30 gives 33 ms. A non-numeric string throws
	        // NumberFormatException, and 0 would make each later division fail.
	        if (frameRateString.equalsIgnoreCase("Maximum")) frameRate = 1000;
	        else frameRate = Integer.parseInt(frameRateString);
	        
	        //пузыри
	        fizzy = prefs.getString("fizzy_key", "Poorlyaerated");
	    	
	        // Speed, count and size limits read here feed initIce, initFruits and both dot
	        // initialisers on the initObjects call below.
	        maxSpeed = prefs.getInt("objects_speed", 10);
	        maxObjects = prefs.getInt("objects_numbers", 8);
	        maxFruitSize = prefs.getInt("fruit_size", 300);
	        maxIceSize = prefs.getInt("ice_size", 300);
	        
	        
	        //айсберги
		    isIce = prefs.getBoolean("ice_key",true);
		    moveIceString = prefs.getString("move_ice_key", "All sink");
	        // Unknown movement strings yield -1, which matches none of the branches in initIce and
	        // initFruits, so those objects keep whatever movDirect they were constructed with.
	        moveIce = chooseMovement(moveIceString);
		    
		    //фрукты
		    isFruits = prefs.getBoolean("fruits_key", true);
		    moveFruitString = prefs.getString("move_fruit_key", "All sink");
	        moveFruit = chooseMovement(moveFruitString);
	        
	        //работа с сенсором наклона
			isGyro = prefs.getBoolean("gyroscope", false);			
	        scrolling = prefs.getBoolean("scrolling", true);
	        alarm = mPrefs.getBoolean("not_alarm", true);
	        doubleTapSetup = prefs.getBoolean("double_tap_setup", true);
	        
	        // The sensor state follows the freshly read gyroscope flag, so toggling the setting
	        // takes effect without waiting for a visibility change.
	        if (isGyro) enableSensors();
	        else disableSensors();
	        
	        // The theme must be chosen before initObjects, because initObjects reads the theme's
	        // colors, bitmaps and typed arrays.
	        chooseTheme(bTheme);
	        initObjects();
	    }
	    
	    /**
	     * Maps a movement setting string, ignoring case, to a mode code. Each check overwrites the
	     * result, but the three strings are distinct, so at most one can match.
	     */
	    private int chooseMovement(String moveString){
	    	int result=-1;
	        if (moveString.equalsIgnoreCase("All sink")) result=0;
	        if (moveString.equalsIgnoreCase("All sink then float")) result=1;
	        if (moveString.equalsIgnoreCase("Some sink, some float")) result=2;
	        return result;
	    }

	    /**
	     * Sets the three bubble counts and the isFizzy flag from the aeration setting. An
	     * unrecognised value leaves the previous counts and flag unchanged. Notaerated still keeps
	     * nonzero counts: animate simply skips the bubble layers when isFizzy is false.
	     */
	    private void chooseFizzy(){
	    	if (fizzy.equalsIgnoreCase("Stronglyaerated")) {
	    		glBubNumber=15;
	    		oxiBubNumber=400;
	        	objBubNumber=45;
	    		isFizzy=true;
	    	}
	    	else if (fizzy.equalsIgnoreCase("Poorlyaerated")) {
	    		glBubNumber=7;
	    		oxiBubNumber=200;
	        	objBubNumber=20;
	    		isFizzy=true;
	    	}
	    	else if (fizzy.equalsIgnoreCase("Notaerated")) {
	    		glBubNumber=7;
	    		oxiBubNumber=200;
	        	objBubNumber=10;
		    	isFizzy = false;
	    	}
		}
	    
	    /**
	     * Sets the gradient colors, bubble bitmaps, ice and fruit typed arrays and light color set
	     * for a named theme, matched ignoring case. The Manual theme takes its colors and ice from
	     * chooseBack and its fruits from the stored selection.
	     */
	    public void chooseTheme(String themeName) {
	        // Every branch obtains new arrays, so the previous theme's are returned first.
	        if (iceList != null) iceList.recycle();
	        if (fruitList != null) fruitList.recycle();
	        //получим переднюю подсветку анимированных слоев в зависимости от темы и загрузим пеймы
	        if (themeName.equalsIgnoreCase("Manual")) {	
	        	// The stored background index picks one row of Theme.COLOR_THEME in chooseBack, so
	        	// it must be within that table's bounds.
	        	int backIndex = mPrefs.getInt("back_index", 0);
	        	Log.i("backIndex= ", Integer.toString(backIndex));
	        	
	        	chooseBack(backIndex);
	        	
	        	//айсберги и фрукты	   
	            fruitList = getResources().obtainTypedArray(com.landalin.juicelib.R.array.items);	            
	            // The database helper is given the number of fruit images. Its result holds
	            // 1-based positions into fruitList, which initFruits converts with a minus one.
	            selectedFruits = new MySQLite(getBaseContext(),fruitList.length()).getSelected();
	            lightColors = Theme.Orange;
	    	}
	        else if (themeName.equalsIgnoreCase("Strawberry in water")) {	
	            darkColor = Color.BLACK;
	            lightColor = -1974559;	
	            backColorLight = -263941;
	            backColorDark = Color.BLACK; 
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_black);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_black);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_black);
	            iceList = getResources().obtainTypedArray(R.array.blackice);
	            fruitList = getResources().obtainTypedArray(R.array.strawberry);
	            lightColors = Theme.Orange;
	    	}
	        else if (themeName.equalsIgnoreCase("Grapefruit")) {
	            darkColor = Color.BLACK;
	            lightColor = -69883;	
	            backColorLight = -2558;
	            backColorDark = -4784128; 
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_yellow);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_yellow);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_yellow);
	            iceList = getResources().obtainTypedArray(R.array.yellowice);
	            fruitList = getResources().obtainTypedArray(R.array.grapefruits);
	            lightColors = Theme.Orange;
	    	}
	        else if (themeName.equalsIgnoreCase("Lemon")) {
	            darkColor = Color.BLACK;
	            lightColor = -4915716;	
	            backColorLight = -16585985;	        		
	            backColorDark = -16640203; 	
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_blue);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blue);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_blue);
	            iceList = getResources().obtainTypedArray(R.array.blueice);
	            fruitList = getResources().obtainTypedArray(R.array.lemons);
	            lightColors = Theme.Blue;
	    	}
	        else if (themeName.equalsIgnoreCase("Lime")) {	
	            darkColor = Color.BLACK;
	            lightColor = -7143675;	
	            backColorLight = -6226100;
	            backColorDark = Color.BLACK;
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_green);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_green);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_green);
	            iceList = getResources().obtainTypedArray(R.array.greenice);
	            fruitList = getResources().obtainTypedArray(R.array.limes);
	            lightColors = Theme.Green;
	    	}
	        else if (themeName.equalsIgnoreCase("Orange")) {	
	            darkColor = Color.BLACK;
	            lightColor = -143100;	
	            backColorLight = -177660;
	            backColorDark = -10878976;
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_orange);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_orange);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_orange);
	            iceList = getResources().obtainTypedArray(R.array.orangeice);
	            fruitList = getResources().obtainTypedArray(R.array.oranges);
	            lightColors = Theme.Orange;
	    	}
	        else if (themeName.equalsIgnoreCase("Citrus mix")) {	
	            darkColor = Color.BLACK;
	            lightColor = -3219456;
	            backColorLight = -1769728;
	            backColorDark = -8289535; 
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_yellowgreen);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_yellowgreen);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_yellowgreen);
	            iceList = getResources().obtainTypedArray(R.array.yellowgreenice);
	            fruitList = getResources().obtainTypedArray(R.array.citrus_mix);
	            lightColors = Theme.Orange;
	    	}
	        else if (themeName.equalsIgnoreCase("Cherry")) {
	            darkColor = Color.BLACK;
	            lightColor = -46775;	
	            backColorLight = -129530;
	            backColorDark = Color.BLACK;
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_red);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_red);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_red);
	            iceList = getResources().obtainTypedArray(R.array.redice);
	            fruitList = getResources().obtainTypedArray(R.array.cherryes);
	            lightColors = Theme.Red;
	    	}
	        else if (themeName.equalsIgnoreCase("Kiwi")) {	
	            darkColor = Color.BLACK;
	            lightColor = -1376341;	
                backColorLight = -3080960;
                backColorDark = -15779071;
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_green);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_green);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_green);
	            iceList = getResources().obtainTypedArray(R.array.greenice);
	            fruitList = getResources().obtainTypedArray(R.array.kiwi);
	            lightColors = Theme.Green;
	    	}
	        else if (themeName.equalsIgnoreCase("Fruit mix")) {	
	            darkColor = Color.BLACK;
	            lightColor = -16586358;	
	            backColorLight = -16652643;
	            backColorDark = -16776424;
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_mix);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_mix);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_mix);
	            iceList = getResources().obtainTypedArray(R.array.mixice);
	            fruitList = getResources().obtainTypedArray(R.array.fruits);
	            lightColors = Theme.Blue;
	    	}
	        else if (themeName.equalsIgnoreCase("Strawberry")) {	
	            darkColor = Color.BLACK;
	            lightColor = -1309692;	
                backColorLight = -181248;
                backColorDark = Color.BLACK;
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_red);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_red);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_red);
	            iceList = getResources().obtainTypedArray(R.array.redice);
	            fruitList = getResources().obtainTypedArray(R.array.strawberry);
	            lightColors = Theme.Red;
	    	}
	        else if (themeName.equalsIgnoreCase("Pineapple")) {	
	            darkColor = Color.BLACK;
                lightColor = -362;	
                backColorLight = -135680;
                backColorDark = -7180541;
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_yellow);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_yellow);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_yellow);
	            iceList = getResources().obtainTypedArray(R.array.yellowice);
	            fruitList = getResources().obtainTypedArray(R.array.pineapple);
	            lightColors = Theme.Red;
	    	}
	        else if (themeName.equalsIgnoreCase("Watermelon")) {	
	            darkColor = Color.BLACK;
                lightColor = -4716793;	
                backColorLight = -53971;
                backColorDark = Color.BLACK;
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_red);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_red);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_red);
	            iceList = getResources().obtainTypedArray(R.array.redice);
	            fruitList = getResources().obtainTypedArray(R.array.watermelon);
	            lightColors = Theme.Red;
	    	}
	        else if (themeName.equalsIgnoreCase("Papaya")) {	
	            darkColor = Color.BLACK;
                lightColor = -196863;	
                backColorLight = -25599;
                backColorDark = -4784128;
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_orange);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_orange);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_orange);
	            iceList = getResources().obtainTypedArray(R.array.orangeice);
	            fruitList = getResources().obtainTypedArray(R.array.papaya);
	            lightColors = Theme.Orange;
	    	}
	        else if (themeName.equalsIgnoreCase("Blackberry")) {	
	            darkColor = Color.BLACK;
                lightColor = -4521918;	
                backColorLight = -195749;
                backColorDark = Color.BLACK;
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_blackberry);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blackberry);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_blackberry);
	            iceList = getResources().obtainTypedArray(R.array.blackbarryice);
	            fruitList = getResources().obtainTypedArray(R.array.blackberry);
	            lightColors = Theme.Orange;
	    	}
	        else if (themeName.equalsIgnoreCase("Berries")) {	
	            darkColor = Color.BLACK;
	            lightColor = -4915716;	
	            backColorLight = -16585985;	        		
	            backColorDark = -16640203; 	            
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_blue);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blue);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_blue);
	            iceList = getResources().obtainTypedArray(R.array.blueice);
	            fruitList = getResources().obtainTypedArray(R.array.berries);
	            lightColors = Theme.Orange;
	    	}
	        else if (themeName.equalsIgnoreCase("Apple")) {	
	            darkColor = Color.BLACK;
                lightColor = -1127936;	
                backColorLight = -132607;
                backColorDark = -8048128;	            
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_yellow);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_yellow);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_yellow);
	            iceList = getResources().obtainTypedArray(R.array.yellowice);
	            fruitList = getResources().obtainTypedArray(R.array.apple);
	            lightColors = Theme.Orange;
	    	}
	        else if (themeName.equalsIgnoreCase("Peach")) {	
                darkColor = -5699833;
                lightColor = -274427;	
                backColorLight = -264187;
                backColorDark = -3990528;	            
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_orange);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_orange);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_orange);
	            iceList = getResources().obtainTypedArray(R.array.orangeice);
	            fruitList = getResources().obtainTypedArray(R.array.peach);
	            lightColors = Theme.Orange;
	    	}
	        else if (themeName.equalsIgnoreCase("Unreal")) {	
	            darkColor = Color.BLACK;
	            lightColor = -5095684;	
	            backColorLight = -260964;	        		
	            backColorDark = -9895568; 	
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_violet);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_violet);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_violet);
	            iceList = getResources().obtainTypedArray(R.array.violetice);
	            fruitList = getResources().obtainTypedArray(R.array.violets);
	            lightColors = Theme.Violet;
	    	}
	        else if (themeName.equalsIgnoreCase("Rainbow lemon")) {	
	            darkColor = Color.BLACK;
	            lightColor = -4915716;	
	            backColorLight = -16585985;	        		
	            backColorDark = -16640203; 	            
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_blue);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blue);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_blue);
	            iceList = getResources().obtainTypedArray(R.array.blueice);
	            fruitList = getResources().obtainTypedArray(R.array.rainbow_lemons);
	            lightColors = Theme.Blue;
	    	}
	        else if (themeName.equalsIgnoreCase("Raspberries")) {	
	            darkColor = Color.BLACK;
	            lightColor = -1178002;	
	            backColorLight = -130100;	        		
	            backColorDark = -8583875; 	            
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_crimson);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_crimson);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_crimson);
	            iceList = getResources().obtainTypedArray(R.array.crimsonice);
	            fruitList = getResources().obtainTypedArray(R.array.raspberry);
	            lightColors = Theme.Blue;
	    	}
	        else if (themeName.equalsIgnoreCase("Apricot")) {	
                darkColor = -8571390;
                lightColor = -264187;	
                backColorLight = -71599;
                backColorDark = -3137790;	            
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_orange);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_orange);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_orange);
	            iceList = getResources().obtainTypedArray(R.array.orangeice);
	            fruitList = getResources().obtainTypedArray(R.array.apricots);
	            lightColors = Theme.Orange;
	    	}
	        else if (themeName.equalsIgnoreCase("Pear")) {	
	            darkColor = Color.BLACK;
	            lightColor = -1127936;	
	            backColorLight = -132607;	        		
	            backColorDark = -8048128; 	
	            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_yellow);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_yellow);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_yellow);
	            iceList = getResources().obtainTypedArray(R.array.yellowice);
	            fruitList = getResources().obtainTypedArray(R.array.pears);
	            lightColors = Theme.Orange;
	        } else if (themeName.equalsIgnoreCase("Grapes")) {
	            darkColor = Color.BLACK;
	            lightColor = -5767082;
	            backColorLight = -4325188;
	            backColorDark = -15332330;
	            bubImg = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_grape);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_grape);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_grape);
	            iceList = getResources().obtainTypedArray(R.array.grapeice);
	            fruitList = getResources().obtainTypedArray(R.array.grapes);
	            lightColors = Theme.Blue;
	        }else if (themeName.equalsIgnoreCase("Cubic apple")) {
	            darkColor = Color.BLACK;
	            lightColor = -16734062;
	            backColorLight = -16322334;
	            backColorDark = -16556967;
	            bubImg = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_mix);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_mix);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_mix);
	            iceList = getResources().obtainTypedArray(R.array.mixice);
	            fruitList = getResources().obtainTypedArray(R.array.cubic_apples);
	            lightColors = Theme.Blue;
	        }else if (themeName.equalsIgnoreCase("Strawberry rainbow")) {
	            darkColor = Color.BLACK;
	            lightColor = -16323585;
	            backColorLight = -15139864;
	            backColorDark = -11796126;
	            bubImg = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_blue);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blue);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_blue);
	            iceList = getResources().obtainTypedArray(R.array.blueice);
	            fruitList = getResources().obtainTypedArray(R.array.strawberry_rainbow);
	            lightColors = Theme.Blue;
	        }else if (themeName.equalsIgnoreCase("Mandarin")) {
	            darkColor = Color.BLACK;
	            lightColor = -356862;
	            backColorLight = -15565;
	            backColorDark = -4436476;
	            bubImg = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_orange);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_orange);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_orange);
	            iceList = getResources().obtainTypedArray(R.array.orangeice);
	            fruitList = getResources().obtainTypedArray(R.array.mandarines);
	            lightColors = Theme.Orange;
	        } else {
	            darkColor = Color.BLACK;
	            lightColor = -1974559;
	            backColorLight = -263941;
	            backColorDark = Color.BLACK;
	            bubImg = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_black);
	            glBubbleImg = BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_black);
	            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), R.drawable.gl_bub_blur_black);
	            iceList = getResources().obtainTypedArray(R.array.blackice);
	            fruitList = getResources().obtainTypedArray(R.array.strawberry);
	            lightColors = Theme.Orange;
	        }
	    }

		/**
		 * Used only by the Manual theme. It takes the four gradient colors from row index of
		 * Theme.COLOR_THEME, then picks bubble bitmaps, ice array and light colors by the same
		 * index.
		 */
		public void chooseBack(int index) {
			// The row is read as dark, light, light background and dark background colors, in that
			// order.
			int[] colors = Theme.COLOR_THEME[index];
			darkColor = colors[0];
			lightColor = colors[1];
			backColorLight = colors[2];
			backColorDark = colors[3]; 	            

			// Indices 4 and 5 use identical blue resources, and 11 and 12 identical black ones.
			// Only their rows in COLOR_THEME differ.
			switch (index) {
		        case 0: 
		            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_red);
		            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_red);
		            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_red);
		            iceList = getResources().obtainTypedArray(R.array.redice);
		            lightColors = Theme.Red;
		            break;
		        case 1: 
		            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_blackberry);
		            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blackberry);
		            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_blackberry);
		            iceList = getResources().obtainTypedArray(R.array.blackbarryice);
		            lightColors = Theme.Orange;
		            break;
		        case 2: 
		            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_crimson);
		            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_crimson);
		            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_crimson);
		            iceList = getResources().obtainTypedArray(R.array.crimsonice);
		            lightColors = Theme.Blue;
		            break;
		        case 3: 
		            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_violet);
		            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_violet);
		            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_violet);
		            iceList = getResources().obtainTypedArray(R.array.violetice);
		            lightColors = Theme.Violet;
		            break;
		        case 4: 
		            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_blue);
		            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blue);
		            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_blue);
		            iceList = getResources().obtainTypedArray(R.array.blueice);
		            lightColors = Theme.Orange;
		            break;
		        case 5: 
		            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_blue);
		            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blue);
		            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_blue);
		            iceList = getResources().obtainTypedArray(R.array.blueice);
		            lightColors = Theme.Orange;
		            break;
		        case 6: 
		            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_mix);
		            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_mix);
		            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_mix);
		            iceList = getResources().obtainTypedArray(R.array.mixice);
		            lightColors = Theme.Blue;
		            break;
		        case 7: 
		            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_green);
		            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_green);
		            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_green);
		            iceList = getResources().obtainTypedArray(R.array.greenice);
		            lightColors = Theme.Green;
		            break;
		        case 8: 
		            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_yellowgreen);
		            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_yellowgreen);
		            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_yellowgreen);
		            iceList = getResources().obtainTypedArray(R.array.yellowgreenice);
		            lightColors = Theme.Green;
		            break;
		        case 9: 
		            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_yellow);
		            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_yellow);
		            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_yellow);
		            iceList = getResources().obtainTypedArray(R.array.yellowice);
		            lightColors = Theme.Red;
		            break;
		        case 10: 
		            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_orange);
		            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_orange);
		            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_orange);
		            iceList = getResources().obtainTypedArray(R.array.orangeice);
		            lightColors = Theme.Orange;
		            break;
		        case 11: 
		            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_black);
		            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_black);
		            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_black);
		            iceList = getResources().obtainTypedArray(R.array.blackice);
		            lightColors = Theme.Orange;
		            break;
		        case 12: 
		            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_black);
		            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_black);
		            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_black);
		            iceList = getResources().obtainTypedArray(R.array.blackice);
		            lightColors = Theme.Orange;
		            break;
		        case 13: 
		            bubImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.bubble_white);
		            glBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_white);
		            glBlurBubbleImg = BitmapFactory.decodeResource(getResources(), com.landalin.juicelib.R.drawable.gl_bub_blur_white);
		            iceList = getResources().obtainTypedArray(R.array.whiteice);
		            lightColors = Theme.Orange;
		            break;
				// An index past 13 still sets the colors above but leaves the previous bitmaps and
				// light colors in place, and iceList stays as chooseTheme recycled it.
				default:
					break;
			}
		}

		/**
		 * Steps to the next theme name in the fixed theme list, applies it, stores it as the
		 * wallpaper theme and rebuilds the objects.
		 */
		private void changeTheme() {
	    	String[] themeValues = getResources().getStringArray(R.array.wallpaper_themesfix);
	        //получим очередность и меняем палетку. Если дошли до конца, то начнем сначала
	    	themeIndex += 1;
	        // Wraps past the end to the first theme. themeIndex starts at 0, so the first call
	        // moves to the second entry whatever theme is stored.
	        if (themeIndex >= themeValues.length) themeIndex=0;
		    // Theme resources are built here and again by initObjects below. The commit may also
		    // trigger this engine's own preference listener, which rebuilds from the stored
		    // settings once more.
		    chooseTheme(themeValues[themeIndex]);
		    
	    	//обновим общую настройку
		    SharedPreferences.Editor editor = mPrefs.edit();
		    editor.putString("wallpaper_themes", themeValues[themeIndex]);
		    // commit writes synchronously, so the new theme is stored before initObjects runs.
		    editor.commit();
		    //перерасчет объектов
		    initObjects();
	    } 
		
		
	    /**
	     * Builds the sharp and the blurred glass bubble arrays, both sized by glBubNumber, with
	     * random positions and sizes.
	     */
	    private void initGlassBubbles(){
	    	glBubbles = new Bubble[glBubNumber];
	    	for (int i = 0; i < glBubbles.length; i++) {
	    		int x = math.rndRange(0, screen_width);
	        	// Sharp bubbles start anywhere from the top of the screen down to four screen
	        	// heights. animate restarts them once they rise past six screen heights above the
	        	// top.
	        	int y = math.rndRange(0, screen_height*4);
				int bubSize = math.rndRange(4, 50);
	        	// This local maxSpeed shadows the field, so the speed preference does not reach
	        	// the glass bubbles. Only this computed value is passed to each Bubble.
	        	int maxSpeed = (int) (0.00001f*math.rndRange(1, 5));
				float dens = 0.001f;
				glBubbles[i] = new Bubble(glBubbleImg, x, y, bubSize, maxSpeed, dens);
	    	}
	        
	    	//blur gl bubbles
	    	glBlurBubbles = new Bubble[glBubNumber];
	    	// Blurred bubbles start within three screen heights, and animate restarts them after
	    	// they rise three screen heights above the top.
	    	for (int i = 0; i < glBlurBubbles.length; i++) {
	    		int x = math.rndRange(0, screen_width);
	        	int y = math.rndRange(0, screen_height*3);
				int bubSize = math.rndRange(4, 40);
	        	int maxSpeed = (int) (0.00001f*math.rndRange(1, 3));
				float dens = 0.001f;
				glBlurBubbles[i] = new Bubble(glBlurBubbleImg, x, y, bubSize, maxSpeed, dens);
	    	}
	    }
	    
		/**
		 * Fills the white dot column between startX and endX, starting between one and three
		 * screen heights below the top. With maxSpeed 10, each dot's speed falls in the 20 to 50
		 * range.
		 */
		private void initOxiBubbles(float startX, float endX){
	        oxiBubbles  = new Dot[oxiBubNumber];

	        for (int i = 0; i < oxiBubbles.length; i++) {
	        	float x = math.rndRange((int)startX, (int)endX);
	        	// Starting at or below the bottom edge makes the column rise into view rather than
	        	// appear at once.
	        	int y = math.rndRange(screen_height, screen_height*3);
	        	float bubSize = math.rndRange(1, 3);
	            int maxSpeed = math.rndRange(this.maxSpeed*2, this.maxSpeed*5);
	        	// Random alpha from 100 to 255 gives the column uneven brightness.
	        	int alpha = math.rndRange(100, 255);
				oxiBubbles[i] = new Dot(x, y, maxSpeed, bubSize, Color.WHITE, alpha);
	    	}
		}

		/**
		 * Fills the second dot set across the full width, starting two to three screen heights
		 * below the top.
		 */
		private void initOxiBubbles1(){
	        oxiBubbles1  = new Dot[oxiBubNumber];

	        for (int i = 0; i < oxiBubbles1.length; i++) {
	        	float x = math.rndRange(0, screen_width);
	        	// These dots start lower and move slower than the white column: for maxSpeed 10,
	        	// their speeds fall between 10 and 20.
	        	int y = math.rndRange(screen_height*2, screen_height*3);
	        	float bubSize = math.rndRange(1, 4);
	            int maxSpeed = math.rndRange(this.maxSpeed, this.maxSpeed*2);
				// Tinted with the theme's light background color, so this must run after
				// chooseTheme or chooseBack has set it.
				oxiBubbles1[i] = new Dot(x, y, maxSpeed, bubSize, backColorLight, 255);
	    	}
		}

		/**
		 * Chooses the background picture and the two translucencies, then builds both gradient
		 * paints and pre-renders them into the background bitmap. It depends on the theme colors,
		 * screen size, scrolling flag and juiceAlpha all being set first.
		 */
		private void initBack(){
    	    
			// Index 0: no picture, so the radial layer uses alpha 190 and the linear layer is
			// fully opaque.
			if (backImgIndex == 0){
	    		alpha1 = 190;
	    		alpha2 = 255;
	    		back=null;
		  	}else if (backImgIndex == 1){
		  		// Index 1: a user photo whose path is stored in preferences. The photo is redrawn
		  		// into a new ARGB_4444 bitmap of the same size before use.
		  		String backFile = mPrefs.getString("back_photo_path", "");
		  		// A missing or unreadable photo is treated as no photo.
		  		Bitmap bSource = backFile.isEmpty() ? null : BitmapFactory.decodeFile(backFile);
		  		if (bSource != null){
			        Bitmap bSourceRep = Bitmap.createBitmap(bSource.getWidth(),bSource.getHeight(),Bitmap.Config.ARGB_4444);
			               Canvas bSource_canvas=new Canvas(bSourceRep);
			               bSource_canvas.drawBitmap(bSource, 0, 0, null);

			        // The picture gets offset settings 5 and a sixth of the screen width.
			        // scrollBack later shifts it in portrait when the user swipes.
			        back = new Background(bSourceRep, screen_width, screen_height);
		        	back.setOffsetInfo(5, screen_width / 6);
		    		// Both layers use the stored juice alpha, with the radial one 50 lower. For
		    		// example, juiceAlpha 200 gives 150 and 200, so the picture shows through.
		    		alpha1 = juiceAlpha - 50;
		    		alpha2 = juiceAlpha;
		  		}else{
		    		alpha1 = 190;
		    		alpha2 = 255;
		    		back=null;
		  		}
		  		
			}else{

				// Any other index takes a packaged picture from the back array at that position,
				// which must be a bitmap drawable for the cast below.
				TypedArray backs = getResources().obtainTypedArray(R.array.back);
				Drawable backImg = backs.getDrawable(backImgIndex);
				// The typed array is recycled right after the one drawable is read, since only the
				// bitmap is kept.
				backs.recycle();
				Bitmap bSourceRep = ((BitmapDrawable)backImg).getBitmap();

		        back = new Background(bSourceRep, screen_width, screen_height);
				back.setOffsetInfo(5, screen_width / 6);
	    		alpha1 = juiceAlpha - 50;
	    		alpha2 = juiceAlpha;
			}
			 
		   	// A juice alpha below 50 would make alpha1 negative. For example, 30 gives -20, which
		   	// is clamped to 0.
		   	if (alpha1<0) alpha1 = 0;
			
	        // The radius and center set here are overwritten below before the radial shader is
	        // built.
	        paintRadius = 0;        
	        if(screen_width>screen_height){
	        		paintRadius = screen_width;
	        } else paintRadius = screen_height;
	        paintX = screen_width/2;
	        paintY = screen_height;
				
	        //абстракция
	        if (frontPaint==null) frontPaint = new Paint();
	        frontPaint.setDither(true);
	        frontPaint.setAntiAlias(true);
	        
	        // The radius is the longer screen side. On a 1080x1920 portrait screen, the gradient
	        // centers at (540, 1680) with radius 1920.
	        if(screen_width>screen_height){
	        		paintRadius = screen_width;
	        } else paintRadius = screen_height;
	        
	        paintX = screen_width/2;
	        paintY = screen_height*7/8;
		    // Clamped radial gradient from the theme's light background color at the center to its
		    // dark background color at the radius.
		    RadialGradient radShader = new RadialGradient(paintX, paintY, paintRadius, backColorLight, backColorDark, Shader.TileMode.CLAMP); 
		    frontPaint.setShader(radShader);	        
	        frontPaint.setAlpha(alpha1);
		    
		    //линейный
	        if (centerPaint==null) centerPaint = new Paint();
	        centerPaint.setDither(true);
	        centerPaint.setAntiAlias(true);
	        // Horizontal band that is dark at both edges, passes through the light background
	        // color at 35% and 65%, and peaks at the light color in the middle. On a 1080 px
	        // screen, the peak sits at x = 540.
	        int defLineGradient[] = {darkColor,backColorLight,lightColor,backColorLight,darkColor};
        	// Stop positions pair one to one with the five colors above, so both arrays must keep
        	// the same length.
        	float pos[] = {0f, 0.35f, 0.5f, 0.65f,  1f};

		    LinearGradient lineShader = new LinearGradient(0, 0, screen_width, 0, defLineGradient, pos, Shader.TileMode.CLAMP);
		    
		    centerPaint.setShader(lineShader);
	        centerPaint.setAlpha(alpha2);
	        
	        //надписи
	        txtPaint = new Paint();
	        txtPaint.setColor(Color.WHITE);
	        txtPaint.setTextSize(120);

	        // The gradients are baked into one bitmap here so each frame copies a bitmap instead
	        // of filling two shader rectangles.
	        background = Bitmap.createBitmap(screen_width, screen_height, Bitmap.Config.ARGB_4444);
	        Canvas bCanvas = new Canvas(background);
			// The picture is baked in only when scrolling is off. With scrolling on, animate draws
			// the picture separately each frame beneath this bitmap, so its shifts show through
			// the translucent layers.
			if (back!=null && scrolling==false) back.Draw(bCanvas);
	        // The linear layer is drawn first and the radial layer on top of it, so alpha1
	        // controls how much of the linear band shows through.
	        bCanvas.drawRect(0, 0, screen_width, screen_height, centerPaint);
	        bCanvas.drawRect(0, 0, screen_width, screen_height, frontPaint);
		}
		/**
		 * Saturation factor for background pictures: 1 with no picture, otherwise juiceAlpha /
		 * 255.
		 */
		float satValue;
		/**
		 * Returns the drawable's bitmap as is when saturation is 1 or more, and otherwise hands it
		 * to the graphics helper with satValue. The drawable must be a BitmapDrawable.
		 */
		private Bitmap adjustSaturation(Drawable backImg) {
			if (satValue >= 1.0f) return ((BitmapDrawable)backImg).getBitmap();
			return Graphics.adjustSaturation(((BitmapDrawable)backImg).getBitmap(), satValue);
		}

		
		/**
		 * Builds maxObjects / 2 ice pieces, for example 4 when maxObjects is 8, with random size,
		 * position, speed and image from iceList.
		 */
		public void initIce() {
			// Integer halving means a maxObjects of 1 gives an empty array, and every loop over
			// ice then does nothing.
			ice = new com.landalin.juiceobjects.Object[maxObjects / 2];
			for (int i = 0; i < ice.length; i++) {
        		// Sizes fall within 50 px below the limit, for example 250 to 300 for a limit of
        		// 300.
        		int iceSize = math.rndRange(maxIceSize-50, maxIceSize);
	            // The right bound is pulled in by half the size, so no piece starts more than half
	            // off the right edge.
	            int startX = math.rndRange(0, screen_width - iceSize/2);
	        	// Negated so each piece starts up to three screen heights above the top and enters
	        	// from above.
	        	int startY = math.rndRange(0, screen_height*3)*(-1);
	        	float speedX = math.rndRange(5, maxSpeed);
	        	// Guards against a zero or negative horizontal speed, which could come from a low
	        	// speed setting, by falling back to 5.
	        	if (speedX<=0f) speedX=5f;
	        	int rotDirect ;
	        	// Alternating the rotation direction by index makes neighbouring pieces spin in
	        	// opposite directions.
	        	if ((i%2)==0) rotDirect = 1; else rotDirect=-1;
	        	
				// The range ends at length minus one because the index must stay inside iceList.
				int imgId = math.rndRange(0, iceList.length()-1);
				Bitmap img = ((BitmapDrawable)iceList.getDrawable(imgId)).getBitmap();
				ice[i] = new com.landalin.juiceobjects.Object(img, startX, startY, iceSize, speedX, rotDirect, bubImg, objBubNumber);

				// Ice is drawn partly transparent, while fruits keep their default alpha.
				ice[i].setAlpha(190);
				ice[i].setScreenSize(screen_width, screen_height);
				// Ice may drift up to a third of the screen width sideways and shifts at four
				// times its speed. Fruits use a quarter width and twice the speed.
				ice[i].setMaxOffset(screen_width/3);
				ice[i].setOffsetSpeed(speedX*4);
				// movDirect DOWN is used for all sink and DOWN_UP for sink then float. Pieces in mode 2
				// restart between half a screen and one image height above the top instead of up
				// to three screens up.
				if (moveIce == 0){
					ice[i].movDirect= com.landalin.juiceobjects.Object.DOWN;
				}else if (moveIce == 1){
					ice[i].movDirect= com.landalin.juiceobjects.Object.DOWN_UP;
				    int startY2 = math.rndRange(ice[i].img.getHeight(), screen_height/2)*(-1);
					ice[i].setY(startY2);
				}else if (moveIce ==2){
					// In the mixed mode even indices get DOWN_UP and odd ones DOWN, so the pieces
					// split roughly in half.
					if ((i%2)==0) {
						ice[i].movDirect= com.landalin.juiceobjects.Object.DOWN_UP;
					    int startY3 = math.rndRange(ice[i].img.getHeight(), screen_height/2)*(-1);
						ice[i].setY(startY3);
					}else{
						ice[i].movDirect= com.landalin.juiceobjects.Object.DOWN;
					}
					
				}
			}
            
		}        	
		
		/**
		 * Builds maxObjects / 2 fruit objects. Images come from the Manual selection when one
		 * exists, otherwise in order from the theme's fruit list, and start positions and movement
		 * modes work as in initIce.
		 */
		private void initFruits() {
			if (selectedFruits!=null) {
				// When more fruits are selected than the maxObjects / 2 slots, maxObjects grows to
				// twice the selection so each selected fruit gets a slot: 5 selected with
				// maxObjects 8 gives 10, so 5 fruits. initIce runs after this and reads the enlarged
				// maxObjects, so the ice count grows too until the next preference reload resets
				// it.
				if (selectedFruits.length > maxObjects / 2) maxObjects = selectedFruits.length * 2;
				for (int i = 0; i < selectedFruits.length; i++) {
					Log.e("selectedFruits["+Integer.toString(i)+"]",Integer.toString(selectedFruits[i]));
				}
			}

			// The array is sized after any enlargement above, so every selected fruit gets at
			// least one slot.
			fruits = new com.landalin.juiceobjects.Object[maxObjects / 2];
			int fruitIndex=0;
			for (int i = 0; i < fruits.length; i++) {
        		// Sizes fall within 50 px below the fruit size limit, for example 250 to 300 for a
        		// limit of 300.
        		int fruitSize = math.rndRange(maxFruitSize-50, maxFruitSize);
	            int startX = math.rndRange(0, screen_width - fruitSize/2);
	        	int startY = math.rndRange(0, screen_height*3)*(-1);
	        	float speedX = math.rndRange(5, maxSpeed);
	        	if (speedX<=0f) speedX=5f;
	        	int direct ;
	        	if ((i%2)==0) direct = 1; else direct=-1;
	
	        	Drawable fruitImg;
	        	if (selectedFruits!=null) {
	        		// Selected fruits repeat in order when there are more slots than selections: 3
	        		// selections across 5 slots give 0, 1, 2, 0, 1.
	        		if (fruitIndex >= selectedFruits.length) fruitIndex=0;
	        		// Stored selections are 1-based, so a value of 1 picks the first drawable in
	        		// fruitList.
	        		fruitImg = fruitList.getDrawable(selectedFruits[fruitIndex]-1);
				}else {
					// The Manual theme with nothing selected turns fruits off and leaves the array
					// unfilled. Every loop over fruits checks isFruits first, and isFruits stays
					// false until the preferences are read again or the wallpaper is shown again.
					if (bTheme.equalsIgnoreCase("Manual")) {
						isFruits = false;
						return;
					}
	
					// Theme fruits also repeat in order, wrapping at the list length. A 4-image
					// list over 6 slots uses images 0, 1, 2, 3, 0, 1.
					if (fruitIndex >= fruitList.length()) fruitIndex=0;
					fruitImg = fruitList.getDrawable(fruitIndex);
				}
				// Advanced once per slot, so consecutive slots take consecutive images.
				fruitIndex += 1;
				Bitmap img = ((BitmapDrawable)fruitImg).getBitmap();
				fruits[i] = new com.landalin.juiceobjects.Object(img, startX, startY, fruitSize, speedX, direct, bubImg, objBubNumber);
	
				fruits[i].setScreenSize(screen_width, screen_height);
				// Fruits get a smaller sideways range and a slower shift than ice: a quarter of
				// the width and twice their speed.
				fruits[i].setMaxOffset(screen_width/4);
				fruits[i].setOffsetSpeed(speedX*2);
				if (moveFruit == 0){
					fruits[i].movDirect= com.landalin.juiceobjects.Object.DOWN;
				}else if (moveFruit == 1){
					fruits[i].movDirect= com.landalin.juiceobjects.Object.DOWN_UP;
				    int startY2 = math.rndRange(fruits[i].img.getHeight(), screen_height/2)*(-1);
				    fruits[i].setY(startY2);
				}else if (moveFruit ==2){
					if ((i%2)==0) {
						fruits[i].movDirect= com.landalin.juiceobjects.Object.DOWN_UP;
					    int startY3 = math.rndRange(fruits[i].img.getHeight(), screen_height/2)*(-1);
					    fruits[i].setY(startY3);
					}else{
						fruits[i].movDirect= com.landalin.juiceobjects.Object.DOWN;
					}
	
				}
			}            	

		}
		
		
	    /**
	     * Object arrays rebuilt by initFruits and initIce. The fruit array may be left partly
	     * null, which is why every loop checks isFruits first.
	     */
	    com.landalin.juiceobjects.Object[] fruits;
	    com.landalin.juiceobjects.Object[] ice;
		/**
		 * Rebuilds the whole scene in a fixed order: bubble counts, then background and paints,
		 * fruits, ice and the bubble sets. Callers must choose the theme first, because every step
		 * reads its colors, bitmaps or typed arrays.
		 */
		private void initObjects() {

			// Only a request: the runtime may ignore it.
			System.gc();

			// Counts must be set first because the object constructors and bubble arrays below are
			// sized from them.
			chooseFizzy();
			// The background is built before the objects, and only the scrolling flag and the
			// theme decide whether the picture is baked in.
			initBack();

			//фрукты
			initFruits();
			
			//айсберги
			initIce();
			
			//пузыри, напор и глубина
	        int backWidth = screen_width/10;
	        // The white column is a tenth of the screen wide and placed at random with a 20 px
	        // margin on each side. On a 1080 px screen, it is 108 px wide and starts between 20
	        // and 952.
	        int xBack = math.rndRange(20, screen_width-backWidth - 20);
	        initOxiBubbles(xBack, xBack+backWidth);
	        // Both dot sets and the glass bubbles are rebuilt here because their counts depend on
	        // chooseFizzy and their colors on the theme.
	        initOxiBubbles1();
	        initGlassBubbles();
		}
	    
		/**
		 * Converts a Surface rotation constant to degrees. ROTATION_0 and any unknown value give
		 * 0.
		 */
		public int getRotationAngle(int quarter){
	    	switch (quarter) {
	    		case Surface.ROTATION_180:
	    	    	return 180;
	    		case Surface.ROTATION_270:
	    	    	return 270;
	    		case Surface.ROTATION_90:
	    	    	return 90;
	    	}
	    	return 0;
	    }
	    
	    @Override
	    public void onCreate(SurfaceHolder surfaceHolder) {
	        super.onCreate(surfaceHolder);
	        // Requests a 32-bit surface format so the translucent gradient layers blend without
	        // banding from a lower-depth format.
	        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
	        // Without this, onTouchEvent receives no events, and neither swipes nor the double tap
	        // work.
	        setTouchEventsEnabled(true);
	        
	    }

	    /**
	     * Stops drawing and sensor updates, detaches from the settings file and returns both typed
	     * arrays. No other method of this engine may run afterwards.
	     */
	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Removes any pending frame so drawFrame cannot run against a destroyed engine.
	        mHandler.removeCallbacks(mDraw);
	        
	        //отключение сенсоров
	        disableSensors();       
	        // A destroyed engine no longer follows the settings.
	        mPrefs.unregisterOnSharedPreferenceChangeListener(this);
	        
	        //recycle objects
	        iceList.recycle();
	        // Both arrays come from the last chooseTheme or chooseBack call and must not be
	        // touched after this.
	        fruitList.recycle();
	        
	    }

	    
	    /**
	     * Starts the frame loop and applies sensor settings when shown, and stops both when
	     * hidden.
	     */
	    @Override
	    public void onVisibilityChanged(boolean visible) {
	        mVisible = visible;
	        if (visible) {

	    		Log.e("onVisibilityChanged:","visible");
	            // Rereads the background mode on each show. For a user photo the background is
	            // rebuilt, so a changed photo path is picked up.
	            backImgIndex = mPrefs.getInt("back_img_index", 0);
	            if(backImgIndex == 1){
	                initBack();
	            }

	            // The Manual theme is rebuilt on every show so the stored fruit selection is read
	            // again, with the fruits switch that an empty selection may have turned off.
	            if (bTheme.equalsIgnoreCase("Manual")){
	    	        isFruits = mPrefs.getBoolean("fruits_key", true);
	    	        chooseTheme(bTheme);
	    	        initObjects();
	            }
	        	// Starts the loop. drawFrame keeps reposting itself from here on while mVisible
	        	// stays true.
	        	mHandler.postDelayed(mDraw, 1000 / frameRate);
	            //работа с сенсором наклона
	            if (isGyro){
	            	enableSensors();	       
	            }else{
		            disableSensors(); 	            	
	            }
	        }else {
	            // Hidden: pending frames are dropped, and drawFrame will not repost because
	            // mVisible is now false.
	            mHandler.removeCallbacks(mDraw);
	            //работа с сенсором наклона
	            disableSensors();
	        }
	    }
	      
	    /**
	     * Takes the new surface size and rebuilds every object for it, then starts drawing.
	     */
	    @Override
	    public void onSurfaceChanged(SurfaceHolder holder, int format,
	            int width, int height) {
	        super.onSurfaceChanged(holder, format, width, height);
	    		Log.e("onSurfaceChanged:","");

	        // All positions and gradients depend on these values, so they must be set before
	        // initObjects below.
	        screen_width = width;
	        screen_height = height;
	        
	        // Only the Manual theme is rebuilt, so the stored background index and fruit selection
	        // are read again. Other themes keep the resources chosen on the last preference
	        // reload.
	        if (bTheme.equalsIgnoreCase("Manual")){
		        chooseTheme(bTheme);
	        }
	            backImgIndex = mPrefs.getInt("back_img_index", 0);
	            Log.d("onSCh.backImgIndex: ", Integer.toString(backImgIndex));
	        // Rebuilds paints, objects and bubbles for the new size, for example after a rotation.
	        initObjects();
	        // If a frame is already pending, both run, but each drawFrame call removes every
	        // pending copy before reposting, so only one frame stays queued afterwards.
	        mHandler.postDelayed(mDraw, 1000 / frameRate);
	    }

	    @Override
	    public void onSurfaceCreated(SurfaceHolder holder) {
	        super.onSurfaceCreated(holder);
	    		Log.e("onSurfaceChanged:","");
	    }

	    /**
	     * Marks the engine not visible and turns sensors off when its surface goes away.
	     */
	    @Override
	    public void onSurfaceDestroyed(SurfaceHolder holder) {
	        super.onSurfaceDestroyed(holder);
	        mVisible = false;
        	// The frame posted here runs once: because mVisible is false, drawFrame does not post
        	// another.
        	mHandler.postDelayed(mDraw, 1000 / frameRate);
	        
	        //отключение сенсоров
	        disableSensors();       
	    }

	    /**
	     * Horizontal touch positions of the last down and up events. Their difference decides the
	     * swipe direction.
	     */
	    float downX=0, upX=0;
	    /**
	     * Result of the last object shift in scrolling. While it is true, a new touch does not
	     * reset the offsets.
	     */
	    boolean moving=false;
	    /**
	     * Swipe direction applied by scrolling: 1 for right, -1 for left and 0 for none. It is
	     * cleared as soon as any object reports it can no longer shift.
	     */
	    int offsetDirect;
	    /**
	     * time holds the moment of the first tap, and firstTouch says whether a first tap is
	     * waiting for its partner.
	     */
	    long time;
	    boolean firstTouch = false;
	    /**
	     * Turns taps and swipes into the shift direction, and opens settings on a double tap when
	     * that option is on.
	     */
	    @Override
	    public void onTouchEvent(MotionEvent event) {
	        switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:{

	            	// A new touch resets all object offsets only when no shift is in progress, so
	            	// a swipe during an ongoing shift does not snap objects back.
	            	if (!moving){
			            setZeroOffsetX();
		            	offsetDirect = 0;
	            	}
	                downX = event.getX();
	            	if (doubleTapSetup) {
	                    // Two downs within 300 ms count as a double tap. A slower second tap
	                    // simply restarts the timing as a new first tap.
	                    if (firstTouch && (System.currentTimeMillis() - time) <= 300) {
	                        Intent intent = new Intent(getBaseContext(), currentSettingsClass);
	                        // Starting an activity from a service context needs a new task.
	                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                        startActivity(intent);
	                        // Cleared so a third quick tap starts a new pair instead of opening
	                        // settings again.
	                        firstTouch = false;
	                    }else{
	                        firstTouch = true;
	                        time = System.currentTimeMillis();
	                        Log.e("** SINGLE  TAP**", " First Tap time  " + time);
	                    }            		
	            	}
	                            	
					break;
	            }
	 
	            case MotionEvent.ACTION_MOVE:{
	                break;
	            }
	 
	            // A horizontal move under 40 px is treated as a tap and sets no direction.
	            // Otherwise the sign decides: down at 500 and up at 620 gives +120, so direction
	            // 1.
	            case MotionEvent.ACTION_UP:{
	                upX = event.getX();
	                float hitDetect =  40;
	                if (Math.abs(upX-downX) < hitDetect){
	                	offsetDirect=1;
	                    downX = upX;
	                    offsetDirect = 0;
	                }else{
	                	if (upX-downX > 0f){
	                        offsetDirect = 1;	                		
	                	}else{
	                		if (upX-downX < 0f){
		                        offsetDirect = -1;	                		
	                		}else {
		                        offsetDirect = 0;
	                		}	                	
	                	}
	                    downX = upX;
	                }

	                break;
	            }
	        }
	        // The event is still passed on to the base engine after this handling.
	        super.onTouchEvent(event);
	    }

	    /**
	     * Posted to mHandler for each frame. drawFrame itself decides whether another is posted.
	     */
	    private final Runnable mDraw = new Runnable() {
	        public void run() {
	            drawFrame();
	        }
	    };

	    //индекс темы
	    int themeIndex;
	    /* Draw one frame of the animation. This method gets called repeatedly
	     * by posting a delayed Runnable.
	     */
	    void drawFrame() {
	        // Draws one frame if the surface can be locked, then reposts itself while the engine
	        // is visible.
	        final SurfaceHolder holder = getSurfaceHolder();

	        Canvas c = null;
	        try {
	            // lockCanvas can return null, for example while the surface is not ready, so the
	            // frame is skipped without drawing.
	            c = holder.lockCanvas();
	            if (c != null) {
	                animate(c);

	            }
	        } finally {
	            if (c != null) {
					// An IllegalArgumentException from posting the canvas is swallowed, so the
					// frame loop keeps running.
					try {
						holder.unlockCanvasAndPost(c);
					} catch (IllegalArgumentException iae) {
					}
				}
	        }

	        // Removing every pending copy before reposting keeps at most one frame queued, even
	        // when several callers have posted the runnable.
	        mHandler.removeCallbacks(mDraw);
	        if (mVisible) {
	        	mHandler.postDelayed(mDraw, 1000 / frameRate);
	        }
	    }

	    /**
	     * Center and radius of the radial gradient, set in initBack. backImgIndex is the stored
	     * background mode: 0 for none, 1 for user photo, higher for packaged pictures.
	     */
	    int paintRadius, paintX, paintY, backImgIndex;
	    
	    float accel;
	    /**
	     * Shifts the background picture only in portrait, and only when one exists.
	     */
	    private void scrollBack(int direct){

	    	if ((screen_width < screen_height) && back!=null) back.ShiftX(direct);

	    }
	    
	    /**
	     * Applies the current swipe direction to every fruit and ice piece, and restarts any
	     * object that has fallen below the screen or drifted too far sideways.
	     */
	    private void scrolling(boolean scrolling){

	    	// With scrolling off, objects keep their offsets, and the picture stays the one baked
	    	// into the background bitmap.
	    	if (!scrolling) return;
	    	// juiceAlpha is below maxJuiceAlpha only when a background image is in use, because
	    	// backImgIndex 0 forces it to maxJuiceAlpha.
	    	if (juiceAlpha < maxJuiceAlpha) scrollBack(offsetDirect);

	    	// isFruits guards against a partly filled fruit array left by initFruits.
	    	if (isFruits) {
				for (com.landalin.juiceobjects.Object fruit : fruits) {
					// moving ends up holding the result for the last object processed in this
					// frame.
					moving = fruit.shiftX(offsetDirect);
					// Once an object reports it cannot shift further, its offset is zeroed and the
					// direction cleared, so every later object in this frame and later frames gets
					// direction 0.
					if (!moving) {
						fruit.setOffsetX(0);
						offsetDirect = 0;
					}
					// Recycle bounds allow a third of the screen width past either side: on a 1080
					// px screen, X below -360 or above 1440. The object restarts at a random x one
					// screen height above the top.
					if (fruit.Y > screen_height + fruit.img.getHeight() || fruit.X < -screen_width / 3 || fruit.X > screen_width + screen_width / 3)
						fruit.setXY(math.rndRange(0, screen_width), -screen_height);
				}
			}	
			// Ice pieces are shifted and restarted by the same rules as fruits.
			if (isIce){
				for (com.landalin.juiceobjects.Object ic : ice) {
					moving = ic.shiftX(offsetDirect);
					if (!moving) {
						ic.setOffsetX(0);
						offsetDirect = 0;
					}
					if (ic.Y > screen_height + ic.img.getHeight() || ic.X < -screen_width / 3 || ic.X > screen_width + screen_width / 3)
						ic.setXY(math.rndRange(0, screen_width), -screen_height);
				}
			}
	    }

	    /**
	     * Clears the sideways offset of every object, with each array guarded by its flag as in
	     * scrolling.
	     */
	    private void setZeroOffsetX(){
	    	if (isFruits) {
	            for (com.landalin.juiceobjects.Object fruit : fruits) {
	            	fruit.setOffsetX(0);
	            }
	        }
	        if (isIce) for (com.landalin.juiceobjects.Object ic : ice) ic.setOffsetX(0);
	    }
	    
	    /**
	     * Blurred glass bubbles drawn behind the fruits and ice, built together with glBubbles in
	     * initGlassBubbles.
	     */
	    Bubble[] glBlurBubbles;
	    /**
	     * Advances and paints one frame in back-to-front order: background picture, gradient
	     * bitmap, blurred bubbles, fruits, ice, both dot sets, then sharp bubbles.
	     */
	    private synchronized void animate(Canvas c) {

	    	// Swipe shifts are applied before drawing so this frame already shows the new offsets.
	    	scrolling(scrolling);
	        c.save();
			// The picture goes under the gradient bitmap, so the gradients' alpha decides how much
			// of it shows.
			if (back!=null) back.Draw(c);
			// The prebuilt bitmap must already exist. initBack creates it on every rebuild.
			c.drawBitmap(background, 0, 0, null);

			// Blurred bubbles are drawn before the objects so they appear behind them.
			if (isFizzy) {
				for (Bubble blurBubble : glBlurBubbles) {
					blurBubble.MoveAngleBoost(xz_angle, d);
					blurBubble.Draw(c);
					// A blurred bubble that has risen three screen heights above the top restarts
					// at a random point on screen with zero speed.
					if (blurBubble.Y <= -screen_height * 3) {
						blurBubble.setXY(math.rndRange(0, screen_width), math.rndRange(0, screen_height));
						blurBubble.speed = 0;
					}
				}
			}

			// Each fruit adds a tenth of its speed to its angle per frame, is drawn rotated, then
			// moves using the tilt angle.
			if (isFruits){
				for (com.landalin.juiceobjects.Object fruit : fruits) {
					fruit.angle = fruit.angle + fruit.speed * 0.1f;
					fruit.Rotate(c, fruit.angle);
					fruit.Movement(xz_angle, d);
					// Fruits that sink more than one image height below the bottom restart at a
					// random x one screen height above the top.
					if (fruit.Y > screen_height + fruit.img.getHeight())
						fruit.setXY(math.rndRange(0, screen_width), -screen_height);
				}
			}
	        
			if (isIce){
				for (com.landalin.juiceobjects.Object ic : ice) {
					// Ice turns at half the fruit rate, a twentieth of its speed per frame, and
					// recycles the same way.
					ic.angle = ic.angle + ic.speed * 0.05f;
					ic.Rotate(c, ic.angle);
					ic.Movement(xz_angle, d);
					if (ic.Y > screen_height + ic.img.getHeight())
						ic.setXY(math.rndRange(0, screen_width), -screen_height);
				}
			}


			// Both dot sets and the sharp bubbles are drawn after the objects, so they appear in
			// front of them.
			if (isFizzy) {

				// Dots are moved and drawn without any restart check here.
				for (Dot dot : oxiBubbles) {
					dot.MoveAngle(xz_angle, d);
					dot.Draw(c);

				}
				for (Dot dot : oxiBubbles1) {
					dot.MoveAngle(xz_angle, d);
					dot.Draw(c);
				}

				//gl bubbles
				for (Bubble bubble : glBubbles) {
					// Sharp bubbles move the same way as blurred ones but restart only after
					// rising six screen heights above the top.
					bubble.MoveAngleBoost(xz_angle, d);
					bubble.Draw(c);
					if (bubble.Y <= -screen_height * 6) {
						bubble.setXY(math.rndRange(0, screen_width), math.rndRange(0, screen_height));
						bubble.speed = 0;
					}
				}
			}
	        // Restores the canvas state saved at the start of the frame.
	        c.restore();
	    }
	    
	    void drawTouchPoint(Canvas c) {
	    }
	    
	}
	
}
