/*
 * Live wallpaper service whose engine reads the orientation sensor, turns one tilt axis into an
 * angle in radians and hands it to a Scene that an AnimationThread draws on the wallpaper surface.
 * The sensor listener is registered in the engine constructor, on surface creation and on becoming
 * visible, and unregistered on invisibility, surface loss and destroy. The scene is dropped with
 * the surface and rebuilt by initScene, so the sensor, touch and settings paths check it for null.
 * Settings come from the "wallpaper_settings" preferences, and a double tap opens
 * WallpaperSettings when that option is on.
 */
package com.landalin.bin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.landalin.juicelib.WallpaperSettings;

public class Wallpaper extends WallpaperService {

	private static final String TAG = "Wallpaper";

	@Override
	public void onCreate() {
		super.onCreate();
		
		Log.d(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	public class WallpaperEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		float[] orientation = new float[3];
		//
		private final static String TAG = "WallpaperEngine";
		//
		private SensorManager mSensorManager;
		private Sensor mSensor;
		private SharedPreferences mPrefs;
		private double xz_angle;
		/**
		 * Gates sensor registration, forces the angle to 0 when false, and is passed on to the
		 * scene.
		 */
		boolean isGyro = true;
		boolean firstTouch = false;
		boolean firstRun;
		
		/**
		 * Horizontal positions of the press and the release, compared in onTouchEvent to detect a
		 * swipe.
		 */
		float downX, upX;
		long time;
		boolean moving = false;
		boolean doubleTapSetup;
		/**
		 * Swipe direction set on release: 1 for right, -1 for left, 0 when the move was too short.
		 */
		int direct =0;
		public TypedArray itemsList;
		int[] selectedItems; 

		private AnimationThread animationThread;
		private Scene scene;

		private int screen_width;
		private int screen_height;

		int count = 0;
		float accel;
		float accelPrevious;
		float lastAccel = 0;
		float currentAccel=0;
		boolean isShake;
		
		/**
		 * The display size is only a starting value until onSurfaceChanged reports the real
		 * surface size. At this point scene is still null, so the settings call at the end creates
		 * it through initScene, and onCreate later reuses that same instance.
		 */
		public WallpaperEngine() {
			super();
			Log.d(TAG, "WallpaperEngine");
			WindowManager wm = (WindowManager) Wallpaper.this
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			screen_width = display.getWidth();
			screen_height = display.getHeight();

			mSensorManager = (SensorManager) Wallpaper.this
					.getSystemService(SENSOR_SERVICE);
			mSensor = mSensorManager
					.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			mSensorManager.registerListener(mListener, mSensor,
					SensorManager.SENSOR_DELAY_GAME);

			mPrefs = Wallpaper.this.getSharedPreferences("wallpaper_settings",
					MODE_PRIVATE);

			// A missing "first_run" key reads as true, so only a stored value can make it false.
			if (mPrefs.contains("first_run"))
				firstRun = mPrefs.getBoolean("first_run", false);
			else
				firstRun = mPrefs.getBoolean("first_run", true);
				
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			onSharedPreferenceChanged(mPrefs, null);

		}
		
		/**
		 * The manager is fetched again because disableSensors sets it to null.
		 */
		private void enableSensors()
		{
			mSensorManager = (SensorManager) Wallpaper.this.getSystemService(SENSOR_SERVICE);
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			mSensorManager.registerListener(mListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
		}
		/**
		 * Nulling the manager marks the listener as unregistered, so a second call does nothing.
		 */
		private void  disableSensors()
		{
			if(mSensorManager !=null){
			mSensorManager.unregisterListener(mListener, mSensor);
			mSensorManager = null;
		}
     }
private void setGyroscope(boolean isGyro){
			
			if(isGyro)
				enableSensors();
			else
				disableSensors();
	}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			if (scene == null)
				scene = new Scene(getBaseContext());

			// The thread receives the scene built in the constructor or just above.
			animationThread = new AnimationThread(surfaceHolder, scene);
			animationThread.start();

		}

		@Override
		public void onDestroy() {
			// Stopping and then joining waits until the thread has ended before the scene and
			// listeners are released.
			animationThread.stopThread();
			joinThread(animationThread);
			animationThread = null;

			disableSensors();
			scene=null;
			// A destroyed engine no longer follows the settings.
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			

			super.onDestroy();
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {

			// When the key is unset, double-tap setup is on.
			doubleTapSetup = prefs.getBoolean("double_tap_setup", true);
			// Any settings change re-applies the stored size and the gyro flag to the scene,
			// creating it first if needed.
			initScene(screen_width, screen_height);

		}

		private void initScene(int w, int h) {
			if (scene == null) {
				scene = new Scene(getBaseContext());
				// A running animation thread draws the new scene from now on.
				if (animationThread != null)
					animationThread.setScene(scene);
			}
			
			scene.setScreenSize(w, h);
			scene.setGyrosope(isGyro);
			

		}

		/**
		 * Unlike initScene this needs a non-null scene.
		 */
		public void updateScene(int w, int h) {
			scene.setScreenSize(w, h);
		}

		// calls when the visibility of the wallpaper engine change
		@Override
		public void onVisibilityChanged(boolean visible) {
			Log.d(TAG, "onVisibilityChanged: "
					+ (visible ? "visible" : "invisible"));
			if (visible) {
				// enable all stuff
				animationThread.resumeThread();
				if (isGyro)
					enableSensors();
			} else {

				// disable all stuff
				animationThread.pauseThread();
				disableSensors();
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			
			if (isGyro){
				disableSensors();
			}
			// The scene is cleared here, and initScene creates it again when a surface comes back
			// or a setting changes. This is why the other callers check it for null.
			scene = null;
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			setGyroscope(isGyro);
			// After a destroyed surface the scene is made again.
			if (scene == null)
				initScene(screen_width, screen_height);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			Log.d(TAG, "onSurfaceChanged: width: " + width + ", height: "
					+ height);

			// Stored so that a later initScene uses the surface size instead of the display size.
			screen_width = width;
			screen_height = height;
			if (scene != null)
				scene.updateScreenSize(width, height);
			

		}

		// ---------------- CLASS METHODS ---------------------

		private void joinThread(Thread thr) {
			// Repeats join until it returns without an interrupt; interrupts are dropped.
			boolean retry = true;
			while (retry) {
				try {
					thr.join();
					retry = false;
				} catch (InterruptedException e) {
					// we will try it again and again...
				}
			}
		}

		// ---------------- EVENTS ---------------------

		@Override
		public void onTouchEvent(MotionEvent event) {
			
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN: {
				// Unless moving is set, a new press clears the last direction and records the
				// start position.
				if(!moving){
					direct = 0;
					downX = event.getX();
					
					if (scene != null)
						scene.setOffset(0);
				}
				if(doubleTapSetup){
					// A second press within 300 ms of the recorded tap opens settings: a tap at
					// t+250 ms opens them, one at t+400 ms becomes the new first tap. The new-task
					// flag is required when starting an activity from a service context.
					if (firstTouch && (System.currentTimeMillis() - time) <= 300) {
						
						Intent i = new  Intent(Wallpaper.this.getBaseContext(), WallpaperSettings.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Wallpaper.this.startActivity(i);
						
						// Cleared so that a third tap starts a new pair.
						firstTouch = false;
						
					} else {
						firstTouch = true;
						time = System.currentTimeMillis();
						Log.e("** SINGLE  TAP**", " First Tap time  " + time);
				}
				}
			}
				break;
			case MotionEvent.ACTION_UP: {
				
				upX = event.getX();
				float deltaX = upX - downX;
				// Moves under 40 px give no direction: with downX 100, a release at 130 (delta 30)
				// is ignored and one at 160 (delta 60) sets direct to 1; both cases move downX to
				// the release point.
				if (Math.abs(deltaX) < 40)
					downX = upX;
				else {
					if (deltaX > 0) {
						direct = 1;
					} else if (deltaX < 0) {
						direct = -1;

					} else {
						direct = 0;
					}
					downX = upX;

				}
			}
				break;
			default:
				break;
			}
			// Passes the event on to the base engine after the local handling.
			super.onTouchEvent(event);

		}

		// ---------------- LISTENERS ---------------------

		private final SensorEventListener mListener = new SensorEventListener() {
			public void onSensorChanged(SensorEvent event) {
				// For the orientation sensor, values[1] is pitch and values[2] is roll, in
				// degrees.
				orientation = event.values;

			// Portrait (taller than wide) uses roll and landscape uses pitch; a roll of 30 degrees
			// gives -0.5236 radians after negation.
			if (screen_height > screen_width)
				{
					xz_angle = -Math.toRadians(orientation[2]);
				}
				else
				{
					xz_angle = -Math.toRadians(orientation[1]);
				}
				if (!isGyro) {
					xz_angle = 0;
				}

				if (scene != null)
					scene.setAngle((float) xz_angle);

			}

			public void onAccuracyChanged(Sensor s, int accuracy) {
			}

		};

	}

}
