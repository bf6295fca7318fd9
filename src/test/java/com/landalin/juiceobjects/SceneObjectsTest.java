/*
 * Draws single scene objects onto small bitmaps and reads back chosen pixels to check scaling,
 * brightness steps, rotation and movement. solid makes the 20 by 20 one-colour image each object
 * is built on, so every colour found in a frame comes from the object under test.
 */
package com.landalin.juiceobjects;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.landalin.juicelib.Star;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The objects the wallpaper engine draws, on a canvas of their own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneObjectsTest {

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void scaleDrawsObjectAndStarEnlarged() {
        Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // Scale with factor 2 enlarges about the object's centre. The pixels read are chosen to be
        // coloured only when the image is drawn enlarged.
        new Object(solid(Color.RED), 40, 40, 20, 1, 1, null, 0).Scale(canvas, 2);
        assertEquals("twice the size about the centre", Color.RED, frame.getPixel(32, 50));
        new Star(solid(Color.BLUE), 50, 50, 10, 1, 1).Scale(canvas, 2);
        assertEquals(Color.BLUE, frame.getPixel(42, 50));
    }

    @Test
    public void brightnessStepsStartFromTheSourceImage() {
        Object fruit = new Object(solid(Color.rgb(100, 100, 100)), 0, 0, 20, 1, 1, null, 0);
        // Steps of 0.25 down from 1.0: two calls reach 0.5. That gives 50 from the source's red of
        // 100, whereas dimming the already dimmed image would give 0.75 times 0.5 times 100, about
        // 37. The delta of 1 allows for rounding.
        fruit.setBrightnessData(1.0f, 0.25f, 0.25f);
        fruit.animateBrightness();
        fruit.animateBrightness();
        assertEquals("the second step, 0.5, on the source: not 0.75 times 0.5", 50, Color.red(fruit.img.getPixel(10, 10)), 1);
    }

    @Test
    public void flakeCentresOnSetYAndAddsUpSmallSteps() {
        Flake flake = new Flake(solid(Color.GREEN), 50, 50, 20, 1, 1);
        // setY places the flake by its centre, so turning it 180 degrees about that centre still
        // covers (50,110).
        flake.setY(100);
        Bitmap frame = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        flake.ScaleRotate(new Canvas(frame), 1, 180);
        assertEquals("turned about its own centre", Color.GREEN, frame.getPixel(50, 110));
        // Ten steps of 0.5 must add up to 5 whole pixels, so the fractional part is kept between
        // calls. A transparent pixel at 104 and a green one at 105 pin the shift to exactly 5.
        for (int i = 0; i < 10; i++) flake.MoveDown(0.5f);
        frame.eraseColor(Color.TRANSPARENT);
        flake.Draw(new Canvas(frame));
        assertEquals("moved down 5", 0, frame.getPixel(50, 104));
        assertEquals(Color.GREEN, frame.getPixel(50, 105));
    }
}
