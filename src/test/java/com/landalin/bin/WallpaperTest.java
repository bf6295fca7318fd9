package com.landalin.bin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        Wallpaper service = Robolectric.buildService(Wallpaper.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        BitmapSurface surface = new BitmapSurface(100, 100).attachTo(engine);
        engine.onCreate(surface);
        Field field = engine.getClass().getDeclaredField("animationThread");
        field.setAccessible(true);
        AnimationThread thread = (AnimationThread) field.get(engine);
        long deadline = System.currentTimeMillis() + 5000;
        while (surface.frames < 3 && System.currentTimeMillis() < deadline) Thread.sleep(10);
        assertTrue("frames drawn", surface.frames >= 3);

        engine.onVisibilityChanged(false);
        assertTrue(thread.isPaused());
        Thread.sleep(50);
        int paused = surface.frames;
        Thread.sleep(100);
        assertTrue("no frames while paused", surface.frames <= paused + 1);
        engine.onVisibilityChanged(true);
        assertFalse(thread.isPaused());

        engine.onDestroy();
        assertFalse(thread.isAlive());
    }
}
