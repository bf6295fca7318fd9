/*
 * Drives the manifest's live wallpaper engine under Robolectric by giving it a BitmapSurface and
 * advancing the main looper. It then reads the engine's public and private fields to see how it
 * reacts to shared preferences, the fruit table written through MySQLite, touches and orientation
 * events. startEngine makes the host's calls in order: attach the surface, create, surface
 * created, surface changed to the bitmap's size, visible, then 40 ms of looper time. After that,
 * tests commit preference edits and run the looper again to see the engine follow them. Several
 * tests clear the preferences first so that only the values they set apply.
 */
package com.landalin.juicelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.landalin.juiceobjects.Object;
import com.landalin.utils.MySQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.time.Duration;

/** The live wallpaper from the manifest, its engine given a bitmap surface as the host would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperEngineTest {
    /**
     * Width and height of each test's BitmapSurface, and so the size the engine is given in
     * onSurfaceChanged.
     */
    private static final int WIDTH = 360;
    private static final int HEIGHT = 640;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The engine reads this same preferences file, so committing to it is how the tests change
        // the wallpaper's settings.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("wallpaper_settings", Context.MODE_PRIVATE);
    }

    /**
     * Builds the manifest's service class, com.landalin.juice.WallpaperLive, and casts its engine
     * to this package's WallpaperLive.WallpaperEngine. attachTo runs before onCreate, so the
     * engine's holder field already points at the bitmap surface when the lifecycle calls begin.
     */
    public static WallpaperLive.WallpaperEngine startEngine(BitmapSurface surface) throws Exception {
        WallpaperLive service = Robolectric.buildService(com.landalin.juice.WallpaperLive.class).create().get();
        WallpaperLive.WallpaperEngine engine = (WallpaperLive.WallpaperEngine) service.onCreateEngine();
        surface.attachTo(engine);
        engine.onCreate(surface);
        engine.onSurfaceCreated(surface);
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, surface.bitmap.getWidth(), surface.bitmap.getHeight());
        engine.onVisibilityChanged(true);
        // Lets the engine's posted draw tasks run; tests compare later frame counts against the
        // count reached here.
        runFrames(40);
        return engine;
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task due in that time. Only
     * then do the engine's posted frames get drawn.
     */
    static void runFrames(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads a field declared on WallpaperLive.WallpaperEngine itself by reflection. A field
     * inherited from a superclass would make getDeclaredField throw NoSuchFieldException.
     */
    private static java.lang.Object field(java.lang.Object engine, String name) throws Exception {
        Field field = WallpaperLive.WallpaperEngine.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(engine);
    }

    /**
     * Samples the bitmap on an 8-pixel grid: 45 by 80, or 3600 pixels, for 360 by 640. A blank or
     * one-colour frame gives 1, so the threshold of 20 below tells a drawn scene from an empty
     * one.
     */
    private static int distinctColours(android.graphics.Bitmap bitmap) {
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int y = 0; y < bitmap.getHeight(); y += 8)
            for (int x = 0; x < bitmap.getWidth(); x += 8) colours.add(bitmap.getPixel(x, y));
        return colours.size();
    }

    @Test
    public void drawsFramesForEveryTheme() throws Exception {
        BitmapSurface surface = new BitmapSurface(WIDTH, HEIGHT);
        WallpaperLive.WallpaperEngine engine = startEngine(surface);
        // The first theme in the resource array must be "Manual", the theme the next test uses for
        // the user's own choice of fruit.
        String[] themes = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.wallpaper_themesfix);
        assertEquals("Manual", themes[0]);
        for (String theme : themes) {
            // Each theme is committed in turn while the same engine keeps running. commit writes
            // the value before the looper runs. Within 30 ms the frame count must rise, and the
            // sampled bitmap must show more than 20 colours.
            prefs.edit().putString("wallpaper_themes", theme).commit();
            int before = surface.frames;
            runFrames(30);
            assertTrue(theme, surface.frames > before);
            assertTrue(theme + " draws a scene", distinctColours(surface.bitmap) > 20);
            assertNotNull(theme, engine.iceList);
        }
    }

    @Test
    public void manualThemeUsesTheChosenFruitsOrNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The length of the items array is the row count MySQLite's fruit table is built with.
        int items = context.getResources().obtainTypedArray(R.array.items).length();
        prefs.edit().putString("wallpaper_themes", "Manual").commit();
        WallpaperLive.WallpaperEngine engine = startEngine(new BitmapSurface(WIDTH, HEIGHT));
        // back_index is set only after the engine has started. The lightColor check below
        // therefore shows that the engine reads it again when it is made visible.
        prefs.edit().putInt("back_index", 3).commit();
        // With the Manual theme and no row chosen in the table, the engine keeps no selection and
        // turns fruits off.
        assertNull(engine.selectedFruits);
        assertFalse("no fruit chosen turns fruits off", engine.isFruits);

        boolean[] chosen = new boolean[items];
        // Rows 1 and 4 come back as 2 and 5 in selectedFruits, one higher than the zero-based row
        // index.
        chosen[1] = chosen[4] = true;
        new MySQLite(context, items).updateTable(chosen);
        // Making the engine visible again is what makes it read the table again here.
        engine.onVisibilityChanged(true);
        runFrames(20);
        assertTrue(java.util.Arrays.equals(new int[]{2, 5}, engine.selectedFruits));
        assertTrue("the chosen fruits are drawn", engine.isFruits && engine.fruits[0] != null);
        assertEquals(com.landalin.utils.Theme.COLOR_THEME[3][1], field(engine, "lightColor"));

        // Rows 0 to 4 are now chosen, five in all. fruits gets one slot per chosen fruit, and this
        // is checked right after becoming visible, without running the looper.
        chosen[0] = chosen[2] = chosen[3] = true;
        new MySQLite(context, items).updateTable(chosen);
        engine.onVisibilityChanged(true);
        assertEquals("a slot for each of 5 fruits out of 8 objects", 5, engine.fruits.length);
    }

    @Test
    public void preferencesRebuildTheScene() throws Exception {
        // Only these two settings hold after clear: picture index 3, and a fizzy value the engine
        // reads as fizz off. Fruits stay on by default.
        prefs.edit().clear().putInt("back_img_index", 3).putString("fizzy_key", "Notaerated").commit();
        BitmapSurface surface = new BitmapSurface(WIDTH, HEIGHT);
        WallpaperLive.WallpaperEngine engine = startEngine(surface);
        assertNotNull("background picture", engine.background);
        assertFalse(engine.isFizzy);
        assertTrue(engine.isFruits);

        // An unrecognised movement name leaves moveIce at -1.
        prefs.edit().putBoolean("fruits_key", false).putString("move_ice_key", "unknown").commit();
        runFrames(20);
        assertFalse(engine.isFruits);
        assertEquals("unknown movement", -1, engine.moveIce);

        // With index 1 and a photo path that does not exist, back ends up null and the frames
        // still run.
        prefs.edit().putString("back_photo_path", "/no/such/photo.jpg").putInt("back_img_index", 1).commit();
        runFrames(20);
        assertNull("a missing photo is no background", engine.back);
    }

    /**
     * WallpaperLiveBackUp's engine is driven without onVisibilityChanged and without the looper.
     * Its fields change during commit itself, and they stop changing once it is destroyed.
     */
    @Test
    public void olderServiceDropsAnUnsetPictureAndStopsFollowingSettingsWhenDestroyed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        prefs.edit().clear().putInt("back_img_index", 3).commit();
        WallpaperLiveBackUp service = Robolectric.buildService(WallpaperLiveBackUp.class).create().get();
        WallpaperLiveBackUp.WallpaperEngine engine = (WallpaperLiveBackUp.WallpaperEngine) service.onCreateEngine();
        BitmapSurface surface = new BitmapSurface(WIDTH, HEIGHT);
        surface.attachTo(engine);
        engine.onCreate(surface);
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        assertNotNull(engine.back);
        // Index 0 means no picture, and back becomes null as soon as the edit is committed.
        prefs.edit().putInt("back_img_index", 0).commit();
        assertNull("no picture any more", engine.back);

        int items = context.getResources().obtainTypedArray(R.array.items).length();
        boolean[] chosen = new boolean[items];
        for (int i = 0; i < 5; i++) chosen[i] = true;
        new MySQLite(context, items).updateTable(chosen);
        // objects_numbers of 8 with five chosen fruits still gives five slots, one per chosen
        // fruit.
        prefs.edit().putInt("objects_numbers", 8).putString("wallpaper_themes", "Manual").commit();
        assertEquals("a slot for each of 5 fruits", 5, engine.fruits.length);

        // After onDestroy, a theme change leaves fruits as it was, so the engine no longer follows
        // the preferences.
        engine.onDestroy();
        prefs.edit().putString("wallpaper_themes", "Grapefruit").commit();
        assertEquals("the destroyed engine is left as it was", 5, engine.fruits.length);
    }

    @Test
    public void swipeShiftsObjectsAndDoubleTapOpensSettings() throws Exception {
        // Cleared so the default settings apply and fruits[0] exists to be watched.
        prefs.edit().clear().commit();
        WallpaperLive.WallpaperEngine engine = startEngine(new BitmapSurface(WIDTH, HEIGHT));
        Object fruit = engine.fruits[0];
        long now = SystemClock.uptimeMillis();
        // A down at x 100 and an up at x 200 on the same row count as a rightward swipe:
        // offsetDirect becomes 1. Two ms of looper time is then enough to move the first fruit's
        // offsetX above 0.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 300, 0));
        assertEquals(1, engine.offsetDirect);
        runFrames(2);
        assertTrue("the glide has begun", fruit.offsetX > 0);

        // A second down with the same timestamp counts as a double tap, and the next activity
        // started is WallpaperSettings.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(com.landalin.juice.WallpaperSettings.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void gyroscopeTiltsTheMotion() throws Exception {
        // The orientation sensor is added to the shadow manager and gyroscope is committed as true
        // before the engine starts, so the engine listens from the start.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        prefs.edit().clear().putBoolean("gyroscope", true).commit();
        WallpaperLive.WallpaperEngine engine = startEngine(new BitmapSurface(WIDTH, HEIGHT));
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION))
                .setValues(new float[]{0, 0, 30}).setTimestamp(1).build();
        // A third value of 30 degrees gives an xz_angle of minus 30 degrees in radians, about
        // -0.5236.
        shadowSensors.sendSensorEventToListeners(event);
        assertEquals(-Math.toRadians(30), (double) field(engine, "xz_angle"), 1e-6);

        // The same event object is sent again with 60. Once the wallpaper is hidden, the angle
        // keeps its old value, so the engine has stopped listening.
        engine.onVisibilityChanged(false);
        event.values[2] = 60;
        shadowSensors.sendSensorEventToListeners(event);
        assertEquals("hidden: no longer listening", -Math.toRadians(30), (double) field(engine, "xz_angle"), 1e-6);
    }
}
