package com.landalin.juice;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.graphics.PixelFormat;
import android.os.Looper;

import com.landalin.juicelib.BitmapSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start as Android would do it, under Robolectric: the Application from the manifest,
 * the content providers, the manifest's launcher activity, then the live wallpaper service's engine on a surface, as the host hands it one. Saves what a
 * person would see as PNGs in target/. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static void save(Bitmap bitmap, String name) throws Exception {
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start: saved " + file.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        System.out.println("Start: application " + RuntimeEnvironment.getApplication().getClass().getName() + " created");
        AppHost.startProviders();
        System.out.println("Start: content providers started (WorkManager, process lifecycle)");
        MenuActivity menu = MenuActivityTest.launch();
        View root = menu.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        System.out.println("Start: launcher activity " + menu.getClass().getName() + " shown");
        save(screen, "menu_screen.png");

        WallpaperLive service = Robolectric.buildService(WallpaperLive.class).create().get();
        com.landalin.juicelib.WallpaperLive.WallpaperEngine engine = service.onCreateEngine();
        BitmapSurface surface = new BitmapSurface(720, 1280).attachTo(engine);
        engine.onCreate(surface);
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 720, 1280);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("Start: wallpaper engine drew " + surface.frames + " frames");
        save(surface.bitmap, "wallpaper_frame.png");
    }
}
