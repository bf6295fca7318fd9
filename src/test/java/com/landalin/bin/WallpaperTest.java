/*
 * Drives the second wallpaper's engine under Robolectric against an off-screen BitmapSurface,
 * calling create, surface created, surface changed and visible in the order the system would. It
 * reads the engine's private animationThread and scene fields by reflection, waits for frames by
 * polling the surface's frame counter, and checks the drawn pixels. It then hides the engine to
 * check that drawing pauses, and destroys it to check that the thread has ended.
 */
package com.landalin.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import com.landalin.juicelib.BitmapSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** The second wallpaper: its animation thread draws while visible, pauses and stops. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    @Test
    public void animationThreadDrawsPausesAndStops() throws Exception {
        // Building the service through Robolectric gives it a package manager that reads the
        // merged manifest, so the query below can find the declared wallpaper service.
        Wallpaper service = Robolectric.buildService(Wallpaper.class).create().get();
        assertTrue("the picker lists it", service.getPackageManager()
                .queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), 0).stream()
                .anyMatch(info -> info.serviceInfo.name.equals(Wallpaper.class.getName())));
        WallpaperService.Engine engine = service.onCreateEngine();
        // The 360 by 640 size matches the size passed to onSurfaceChanged and the bounds of the
        // pixel loops below.
        BitmapSurface surface = new BitmapSurface(360, 640).attachTo(engine);
        engine.onCreate(surface); Thread.sleep(100);
        engine.onSurfaceCreated(surface);
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 360, 640);
        engine.onVisibilityChanged(true);
        // The thread is taken from the engine by reflection so that isPaused and isAlive are
        // checked on the very instance the engine runs.
        Field field = engine.getClass().getDeclaredField("animationThread");
        field.setAccessible(true);
        AnimationThread thread = (AnimationThread) field.get(engine);
        awaitFrames(surface, 3);
        // Counts each pixel that is not black and sums their x, so sumX / drawn is the mean column
        // of the drawing; for a drawing centred on the 360-wide surface that mean is near 180, and
        // the check allows 10 either way.
        long drawn = 0, sumX = 0;
        for (int y = 0; y < 640; y++)
            for (int x = 0; x < 360; x++)
                if (surface.bitmap.getPixel(x, y) != Color.BLACK) { drawn++; sumX += x; }
        assertTrue("the angle is drawn", drawn > 0);
        assertEquals("centred on the surface", 180, sumX / drawn, 10);

        // A new angle: the frame shows its text alone, not over the old one.
        Field sceneField = engine.getClass().getDeclaredField("scene");
        sceneField.setAccessible(true);
        ((Scene) sceneField.get(engine)).setAngle(-0.5235988f);
        awaitFrames(surface, 3);
        engine.onVisibilityChanged(false);
        assertTrue(thread.isPaused());
        Thread.sleep(50);
        // The reference frame is a fresh Scene at the same size and angle, drawn once on a black
        // bitmap, so sameAs passes only if the surface shows exactly that and no trace of the
        // earlier angle.
        Scene alone = new Scene(service);
        alone.setScreenSize(360, 640);
        alone.setAngle(-0.5235988f);
        Bitmap expected = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        expected.eraseColor(Color.BLACK);
        alone.draw(new Canvas(expected));
        assertTrue("only the new angle shows", surface.bitmap.sameAs(expected));
        // At most one more frame may land after the pause; more would mean the thread kept
        // drawing.
        int paused = surface.frames;
        Thread.sleep(100);
        assertTrue("no frames while paused", surface.frames <= paused + 1);
        engine.onVisibilityChanged(true);
        assertFalse(thread.isPaused());

        // The thread must have ended by the time onDestroy returns, since isAlive is checked at
        // once with no wait.
        engine.onDestroy();
        assertFalse(thread.isAlive());
    }

    /**
     * Polls every 10 ms until count frames beyond the entry count are drawn or 5 seconds pass,
     * then fails if they were not reached; with frames at 7 and count 3 it waits for 10.
     */
    private static void awaitFrames(BitmapSurface surface, int count) throws InterruptedException {
        int start = surface.frames;
        long deadline = System.currentTimeMillis() + 5000;
        while (surface.frames < start + count && System.currentTimeMillis() < deadline) Thread.sleep(10);
        assertTrue("frames drawn", surface.frames >= start + count);
    }
}
