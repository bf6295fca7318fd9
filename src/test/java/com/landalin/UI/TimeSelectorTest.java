/*
 * Robolectric tests, with native graphics, on a TimeSelector built the same way each time: a fixed
 * theme, a 480×800 area and OK and alarm buttons. They check how a minute value and the scroll
 * offset convert into each other, how Closer snaps to a step, what Draw paints into a bitmap and
 * how buttonClick tells the buttons apart. Each test builds a fresh selector through example(), so
 * no state carries over between tests.
 */
package com.landalin.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** TimeSelector as the README's example builds it: theme, size, OK and alarm buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimeSelectorTest {
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    private static TimeSelector example() {
        ColorTheme theme = new ColorTheme(Color.WHITE, Color.LTGRAY, Color.rgb(255, 152, 0),
                Color.rgb(20, 30, 80), Color.rgb(60, 90, 200));
        // The 40 here matches the tests' numbers: 90 minutes gives an offset of -3600, which is 90
        // × 40 with the sign flipped, and a settled offset is a multiple of 40.
        TimeSelector selector = new TimeSelector(theme, Typeface.DEFAULT, 40, 60, WIDTH, HEIGHT);
        selector.butOk = new Button(40, 680, 200, 760, "OK", Color.rgb(0, 150, 0));
        // The alarm button starts off, which the draw test expects as grey and the click test
        // expects to flip to on.
        selector.butAlarm = new OnOffButton(280, 680, 440, 760, "Alarm", Color.rgb(200, 0, 0), false);
        return selector;
    }

    @Test
    public void valueAndOffsetConvertBothWays() {
        TimeSelector selector = example();
        selector.setValue(90);
        assertEquals(-3600f, selector.getOffset(), 0f);
        assertEquals("the dial takes the set time", 90, selector.getTime());
        selector.setOffset(-3600);
        assertEquals(90, selector.getTime());
        assertEquals("value stays in minutes", 90, selector.getValue());
        assertEquals(1, selector.getHours());
        assertEquals(30, selector.getMinutes());
    }

    @Test
    public void closerSnapsToAStepAndStopsAtZero() {
        TimeSelector selector = example();
        selector.setOffset(0);
        // At offset 0 the selector already sits on a step, so the first call reports it as
        // settled.
        assertTrue(selector.Closer());
        // 3630 / 40 = 90.75, so this offset lies between steps and Closer needs more than one call
        // to reach one.
        selector.setOffset(-3630);
        int calls = 1;
        while (!selector.Closer()) {
            calls++;
            // This guard turns a Closer that never settles into a failure instead of an endless
            // loop.
            assertTrue("snaps in bounded calls", calls < 1000);
        }
        assertTrue(calls > 1);
        assertEquals(0f, selector.getOffset() % 40, 0f);
    }

    @Test
    public void drawPaintsDialBandAndButtons() throws Exception {
        TimeSelector selector = example();
        selector.setOffset(-3600);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        selector.Draw(new Canvas(bitmap));
        // Writes the frame as a PNG for inspection by eye; the target directory must already
        // exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", "time_selector.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("1:30", String.format("%d:%02d", selector.getHours(), selector.getMinutes()));
        // The pixel near the right edge at y 150 serves as the background, to compare with the
        // centre row where the band for the current value is drawn.
        int background = bitmap.getPixel(WIDTH - 5, 150);
        assertNotEquals("value band", background, bitmap.getPixel(WIDTH - 5, HEIGHT / 2));
        // OR-ing with 0xff000000 forces full alpha, so only the RGB part is compared with the
        // button colour.
        assertEquals("OK button", Color.rgb(0, 150, 0), bitmap.getPixel(120, 690) | 0xff000000);
        assertEquals("alarm off", Color.GRAY, bitmap.getPixel(360, 690));
        int hourOneY = HEIGHT / 2 - 80; // 1:00 lies 80 units above the centred 1:30
        // On the row of the 1:00 mark, the right and left edges are expected to differ, which
        // shows that a tick is drawn there.
        assertNotEquals("hour tick", bitmap.getPixel(WIDTH - 5, hourOneY), bitmap.getPixel(2, hourOneY));
    }

    @Test
    public void buttonClickTellsOkFromAlarm() {
        TimeSelector selector = example();
        // Return codes: 1 for OK and 3 for alarm, and that second tap turns the alarm on; 0 means
        // the point hits no button.
        assertEquals(1, selector.buttonClick(100, 700));
        assertFalse(((OnOffButton) selector.butAlarm).isOn());
        assertEquals(3, selector.buttonClick(300, 700));
        assertTrue(((OnOffButton) selector.butAlarm).isOn());
        assertEquals(0, selector.buttonClick(240, 100));
    }
}
