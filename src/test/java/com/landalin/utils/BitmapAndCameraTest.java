package com.landalin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.landalin.juicelib.BitmapSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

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
        Bitmap cropped = utils.fitBitmapToScreen(landscape, 100, 200);
        assertEquals(100, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        Bitmap taller = utils.fitBitmapToScreen(portrait, 100, 300);
        assertEquals("screen relatively taller: width-scaled", 100, taller.getWidth());
        Bitmap wide = utils.fitBitmapToScreen(portrait, 300, 100);
        assertEquals(300, wide.getWidth());
        assertEquals(100, wide.getHeight());
        Bitmap shorter = utils.fitBitmapToScreen(landscape, 300, 200);
        assertEquals("screen relatively narrower: height-scaled", 200, shorter.getHeight());
    }

    @Test
    public void sampledDecodingHalvesUntilItFits() throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 3000;
        options.outHeight = 2000;
        assertEquals(2, BitmapUtils.calculateInSampleSize(options, 500, 500));
        assertEquals(1, BitmapUtils.calculateInSampleSize(options, 4000, 4000));

        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertNotNull(BitmapUtils.decodeSampledBitmapFromResource(res, com.landalin.juicelib.R.drawable.back1, 60, 100));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap decoded = BitmapUtils.decodeSampledBitmapFromFile(file.getPath(), 200, 150);
        assertEquals(400, decoded.getWidth());
    }

    @Test
    @Config(qualifiers = "port")
    public void cameraOpensPreviewsWithOrientationAndReleases() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 0;
        ShadowCamera.addCameraInfo(0, info);
        Context context = RuntimeEnvironment.getApplication();
        WallpaperCamera camera = new WallpaperCamera(context, new BitmapSurface(10, 10));
        camera.Open();
        assertNotNull(camera.camera);
        camera.startPreview();
        assertEquals("back camera, portrait: 0 - 90 + 360", 270, shadowOf(camera.camera).getDisplayOrientation());
        assertTrue("previewing", shadowOf(camera.camera).isPreviewing());
        camera.Open();
        assertNotNull("reopened after releasing the first", camera.camera);
    }
}
