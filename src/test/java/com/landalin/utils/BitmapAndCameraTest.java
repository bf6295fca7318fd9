/*
 * Checks BitmapUtils' scaling and cropping to a screen size and its sampled decoding from a
 * resource and a file. It also checks WallpaperCamera's preview orientation against Robolectric's
 * camera and display shadows. Each test builds its own inputs: blank bitmaps, a PNG written to the
 * app's files directory, or a back camera registered with the shadow. No test depends on another.
 */
package com.landalin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.Surface;

import com.landalin.juicelib.BitmapSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapAndCameraTest {

    @Test
    public void fitBitmapToScreenCoversPortraitAndLandscape() {
        BitmapUtils utils = new BitmapUtils();
        Bitmap landscape = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Bitmap portrait = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        // In each case fitBitmapToScreen returns exactly the requested size. A 400 by 200 image
        // becomes 100 by 200, 300 by 200, and a 200 by 400 one becomes 100 by 300 or 300 by 100,
        // whichever side of the source is relatively longer.
        Bitmap cropped = utils.fitBitmapToScreen(landscape, 100, 200);
        assertEquals(100, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        Bitmap taller = utils.fitBitmapToScreen(portrait, 100, 300);
        assertEquals(100, taller.getWidth());
        assertEquals(300, taller.getHeight());
        Bitmap red = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A 100 by 300 screen is relatively taller than the 200 by 400 source, so the image is
        // scaled to cover it. Red reaches row 290 near the bottom instead of leaving an empty
        // band.
        Bitmap covered = utils.fitBitmapToScreen(red, 100, 300);
        assertEquals("screen relatively taller: covered to the bottom", Color.RED, covered.getPixel(50, 290));
        Bitmap wide = utils.fitBitmapToScreen(portrait, 300, 100);
        assertEquals(300, wide.getWidth());
        assertEquals(100, wide.getHeight());
        Bitmap shorter = utils.fitBitmapToScreen(landscape, 300, 200);
        assertEquals(300, shorter.getWidth());
        assertEquals(200, shorter.getHeight());
    }

    @Test
    public void sampledDecodingHalvesUntilItFits() throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 3000;
        options.outHeight = 2000;
        // Only outWidth and outHeight are read, so no image is needed here. 3000 by 2000 requested
        // at 500 by 500 gives a sample size of 2, and a request larger than the image gives 1,
        // meaning no sampling.
        assertEquals(2, BitmapUtils.calculateInSampleSize(options, 500, 500));
        assertEquals(1, BitmapUtils.calculateInSampleSize(options, 4000, 4000));

        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertNotNull(BitmapUtils.decodeSampledBitmapFromResource(res, com.landalin.juicelib.R.drawable.back1, 60, 100));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An 800 by 600 PNG requested at 200 by 150 decodes at width 400, that is, with a sample
        // size of 2.
        Bitmap decoded = BitmapUtils.decodeSampledBitmapFromFile(file.getPath(), 200, 150);
        assertEquals(400, decoded.getWidth());
    }

    @Test
    @Config(qualifiers = "port")
    public void cameraOpensPreviewsWithOrientationAndReleases() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // A back camera with sensor orientation 90 is registered as camera 0 before
        // WallpaperCamera opens.
        ShadowCamera.addCameraInfo(0, info);
        Context context = RuntimeEnvironment.getApplication();
        WallpaperCamera camera = new WallpaperCamera(context, new BitmapSurface(10, 10));
        camera.Open();
        assertNotNull(camera.camera);
        camera.startPreview();
        // With the display unrotated, the preview orientation is the sensor's 90. After the
        // display is turned 90 degrees, 90 minus 90 gives 0.
        assertEquals("back camera, display not rotated", 90, shadowOf(camera.camera).getDisplayOrientation());
        assertTrue("previewing", shadowOf(camera.camera).isPreviewing());
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        camera.startPreview();
        assertEquals("display turned 90 degrees", 0, shadowOf(camera.camera).getDisplayOrientation());
        // Calling Open while a camera is held releases it and leaves a newly opened camera in its
        // place.
        camera.Open();
        assertNotNull("reopened after releasing the first", camera.camera);
    }
}
