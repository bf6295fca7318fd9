/*
 * Tests the settings screen and the pickers it opens, under Robolectric with native graphics. Each
 * test clears the wallpaper and advert preference files, builds an activity, drives preferences,
 * clicks or touch events, and hands each picker's result intent back to the screen that asked for
 * it. One test first starts a live wallpaper engine and reads its private fields by reflection to
 * see that changed settings reach it. The Manual theme flow runs in a fixed order: choosing Manual
 * opens the colour cards, their result is stored and opens the fruit grid, and the grid's result
 * is written to the SQLite table of chosen fruits.
 */
package com.landalin.juice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.landalin.backgroundlib.MyFileContentProvider;
import com.landalin.juicelib.BitmapSurface;
import com.landalin.juicelib.WallpaperEngineTest;
import com.landalin.juiceutils.Dialogs;
import com.landalin.utils.AmountBarPreference;
import com.landalin.utils.MySQLite;
import com.landalin.utils.Theme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;

/** The settings screen, the picture picker, the Manual theme's colour cards and fruit grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsAndPickersTest {
    /**
     * Both preference files are cleared before every test, and tests read them to see what the
     * screens stored.
     */
    private SharedPreferences prefs;
    private SharedPreferences adPrefs;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("wallpaper_settings", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
        // The advert file name is read from the adverts library's string resource, so it always
        // matches the file that library writes.
        adPrefs = context.getSharedPreferences(context.getString(com.landalin.adverts.R.string.prefs_name), 0);
        adPrefs.edit().clear().commit();
    }

    /**
     * Builds the settings activity through create, start and resume.
     */
    private static WallpaperSettings settings() {
        return Robolectric.buildActivity(WallpaperSettings.class).setup().get();
    }

    /**
     * The field is looked up on the library's WallpaperEngine class itself, so a private field
     * declared there is found even when the engine is a subclass.
     */
    private static java.lang.Object engineField(java.lang.Object engine, String name) throws Exception {
        Field field = com.landalin.juicelib.WallpaperLive.WallpaperEngine.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(engine);
    }

    @Test
    public void everySettingIsStoredWithTheEngineTypeAndReachesTheEngine() throws Exception {
        // The engine is running before any setting changes, and its fields are read at the end to
        // show that the new values reached it.
        com.landalin.juicelib.WallpaperLive.WallpaperEngine engine = WallpaperEngineTest.startEngine(new BitmapSurface(200, 300));
        WallpaperSettings screen = settings();
        String[] lists = {"wallpaper_themes", "frame_rate", "fizzy_key", "move_ice_key", "move_fruit_key"};
        String[] values = {"Lemon", "30", "Notaerated", "All sink then float", "Some sink, some float"};
        for (int i = 0; i < lists.length; i++) {
            ListPreference list = (ListPreference) screen.findPreference(lists[i]);
            // Each value must be one the list offers before it is set, so the test stores only
            // entries a user could pick.
            assertTrue(lists[i] + " offers " + values[i], list.findIndexOfValue(values[i]) >= 0);
            list.setValue(values[i]);
            assertEquals(values[i], prefs.getString(lists[i], ""));
        }
        for (String key : new String[]{"objects_speed", "objects_numbers", "fruit_size", "ice_size", "juice_alpha"}) {
            AmountBarPreference amount = (AmountBarPreference) screen.findPreference(key);
            // Each amount bar is set to 150, and the check only requires a positive int stored
            // under its key.
            amount.setValue(150);
            assertTrue(key, prefs.getInt(key, -1) > 0);
        }
        for (String key : new String[]{"ice_key", "fruits_key", "gyroscope", "scrolling", "double_tap_setup", "not_alarm"}) {
            CheckBoxPreference box = (CheckBoxPreference) screen.findPreference(key);
            // Each box is flipped from its current state; the default passed to getBoolean is the
            // opposite of the new state, so a missing key fails the check.
            box.setChecked(!box.isChecked());
            assertEquals(key, box.isChecked(), prefs.getBoolean(key, !box.isChecked()));
        }
        assertNotNull(screen.findPreference("back_key"));
        assertNotNull(screen.findPreference("more_apps"));
        // frameRate arrives as the int 30 and fizzy as the raw string, while the move_fruit_key
        // entry Some sink, some float arrives as the number 2, so the engine turns that list's
        // entries into numbers.
        assertEquals(30, engineField(engine, "frameRate"));
        assertEquals("Notaerated", engineField(engine, "fizzy"));
        assertEquals(2, engineField(engine, "moveFruit"));
        assertEquals(prefs.getInt("objects_numbers", 0), engineField(engine, "maxObjects"));
        assertEquals(prefs.getBoolean("fruits_key", true), engineField(engine, "isFruits"));
    }

    @Test
    public void hiddenButtonsWorkLikeTheMenus() {
        WallpaperSettings screen = settings();
        // The ads button is gone from view yet still responds to performClick; like the menu's,
        // its dialog's yes opens the artpost store page, and share opens a chooser.
        assertEquals(View.GONE, screen.findViewById(R.id.adsButton).getVisibility());
        screen.findViewById(R.id.adsButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yesButton).performClick();
        assertEquals("market://details?id=" + Dialogs.ARTPOST_PACKAGE, shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.shareButton).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void backgroundPictureIsPickedAndStored() {
        WallpaperSettings screen = settings();
        Preference back = screen.findPreference("back_key");
        // The click listener is called directly instead of clicking the preference row; it starts
        // the picture picker for a result.
        back.getOnPreferenceClickListener().onPreferenceClick(back);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectBackImgActivity.class.getName(), started.intent.getComponent().getClassName());

        SelectBackImgActivity picker = Robolectric.buildActivity(SelectBackImgActivity.class, started.intent).setup().get();
        ViewPager pager = picker.findViewById(com.landalin.backgroundlib.R.id.pager);
        // The jump to page 3 has no animation, and idling lets the pager build that page; the test
        // then takes the pager's last child as that page.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = pager.getChildAt(pager.getChildCount() - 1);
        page.findViewById(R.id.back_img).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        // Picking this picture returns an index of at least 2, and the interstitial shown on the
        // pick finishes the picker.
        assertTrue(result.getIntExtra("back_img_index", -1) >= 2);
        assertTrue("the interstitial finishes the picker", picker.isFinishing());
        assertTrue(adPrefs.getLong("ad_showed_time", 0) > 0);

        // Passing the picker's result back to the settings screen stores the same index under
        // back_img_index.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(result.getIntExtra("back_img_index", -1), prefs.getInt("back_img_index", -1));
    }

    @Test
    public void cameraPageStoresThePhotoWrittenThroughTheProvider() throws Exception {
        // The file provider is registered so that the capture intent's output uri can be opened
        // for writing here.
        Robolectric.setupContentProvider(MyFileContentProvider.class, MyFileContentProvider.AUTHORITY);
        SelectBackImgActivity picker = Robolectric.buildActivity(SelectBackImgActivity.class).setup().get();
        ViewPager pager = picker.findViewById(com.landalin.backgroundlib.R.id.pager);
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Each child is clicked in turn until one starts an image capture; the test fails after
        // the loop if none does.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.back_img).performClick();
            ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
            if (capture != null) {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
                // The first result comes before anything is written to the output uri and must
                // show the error toast and store an empty path.
                Intent noPhoto = new Intent(capture.intent);
                shadowOf(picker).receiveResult(noPhoto, Activity.RESULT_OK, null);
                assertEquals("Error load image", ShadowToast.getTextOfLatestToast());
                assertEquals("", prefs.getString("back_photo_path", "x"));

                android.net.Uri uri = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                // Three bytes are written through the provider, then a fresh picker receives the
                // same capture result; it stores the path of back_image.jpg in the files directory
                // and returns index 1.
                try (OutputStream out = picker.getContentResolver().openOutputStream(uri)) {
                    out.write(new byte[]{1, 2, 3});
                }
                SelectBackImgActivity again = Robolectric.buildActivity(SelectBackImgActivity.class).setup().get();
                shadowOf(again).receiveResult(capture.intent, Activity.RESULT_OK, null);
                String path = new File(picker.getFilesDir(), "back_image.jpg").getAbsolutePath();
                assertEquals(path, prefs.getString("back_photo_path", ""));
                assertEquals(1, shadowOf(again).getResultIntent().getIntExtra("back_img_index", -1));
                return;
            }
        }
        throw new AssertionError("page 1 starts no capture");
    }

    /**
     * Sends a down, a move and an up at the same y, 10 ms apart, so the view sees a horizontal
     * swipe from fromX to toX; equal x values make a tap.
     */
    private static void drag(View view, float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void manualThemeLeadsToColourCardsThenFruits() {
        WallpaperSettings screen = settings();
        ((ListPreference) screen.findPreference("wallpaper_themes")).setValue("Manual");
        // Setting the theme to Manual starts the colour card selector for a result.
        ShadowActivity.IntentForResult cards = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectBackActivity.class.getName(), cards.intent.getComponent().getClassName());

        SelectBackActivity selector = Robolectric.buildActivity(SelectBackActivity.class, cards.intent).setup().get();
        View row = ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        // An exact 480 by 800 layout fixes where the cards sit, so the touch coordinates below
        // land on known places.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 480, 800);
        // Three hundred 30-pixel drags to the left go far past the end of the cards, so the row
        // has to stop there; the final tap at the centre, x 240, picks a card and finishes the
        // selector.
        for (int i = 0; i < 300; i++) drag(row, 400, 370, 400);
        drag(row, 240, 240, 400);
        assertTrue(selector.isFinishing());
        int index = shadowOf(selector).getResultIntent().getIntExtra("back_index", -1);
        assertTrue("dragging stops at the last card", index >= Theme.COLOR_THEME.length - 2);

        // Returning the cards' result stores back_index and only then starts the fruit grid.
        shadowOf(screen).receiveResult(cards.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        assertEquals(index, prefs.getInt("back_index", -1));
        ShadowActivity.IntentForResult fruits = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FruitsActivity.class.getName(), fruits.intent.getComponent().getClassName());

        // The table is seeded with only the first fruit chosen, so the grid has to open with that
        // box checked.
        Context context = RuntimeEnvironment.getApplication();
        int items = context.getResources().obtainTypedArray(com.landalin.juicelib.R.array.items).length();
        boolean[] stored = new boolean[items];
        stored[0] = true;
        new MySQLite(context, items).updateTable(stored);
        FruitsActivity grid = Robolectric.buildActivity(FruitsActivity.class, fruits.intent).setup().get();
        GridView gridView = grid.findViewById(R.id.myGrid);
        gridView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        gridView.layout(0, 0, 480, 2000);
        // In each grid cell, child 1 is the check box and child 0 the image.
        CheckBox first = (CheckBox) ((ViewGroup) gridView.getChildAt(0)).getChildAt(1);
        assertTrue("the stored choice is checked", first.isChecked());
        // Unticking the first box and tapping the third cell's image leaves one choice; once done
        // is pressed and the result reaches the settings screen, the table reports a single
        // selected value, 3.
        first.performClick();
        ((ViewGroup) gridView.getChildAt(2)).getChildAt(0).performClick();
        assertTrue("ticking the image ticks its box", ((CheckBox) ((ViewGroup) gridView.getChildAt(2)).getChildAt(1)).isChecked());
        grid.findViewById(R.id.doneButton).performClick();
        Intent chosen = shadowOf(grid).getResultIntent();
        shadowOf(screen).receiveResult(fruits.intent, Activity.RESULT_OK, chosen);
        assertEquals(3, new MySQLite(context, items).getSelected()[0]);
        assertEquals(1, new MySQLite(context, items).getSelected().length);
    }

    @Test
    public void aFingerOnTheCardRowStopsItsFling() throws Exception {
        SelectBackActivity selector = Robolectric.buildActivity(SelectBackActivity.class).setup().get();
        View row = ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 480, 800);
        // The row's private cardSelector is read by reflection so card 0's center_x can be watched
        // directly.
        Field field = row.getClass().getDeclaredField("cardSelector");
        field.setAccessible(true);
        com.landalin.juiceutils.CardSelector cards = (com.landalin.juiceutils.CardSelector) field.get(row);
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        // A short 40-pixel drag to the left leaves a fling running, which the next draw moves on.
        drag(row, 300, 260, 400);
        float before = cards.Get(0).center_x;
        row.draw(canvas);
        assertTrue("the fling moves the row", cards.Get(0).center_x != before);
        long now = SystemClock.uptimeMillis();
        // A finger down alone, with no move or up, has to freeze the row: two further draws leave
        // card 0 exactly where it was.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, 400, 0));
        float held = cards.Get(0).center_x;
        row.draw(canvas);
        row.draw(canvas);
        assertEquals("held still under the finger", held, cards.Get(0).center_x, 0f);
    }

    @Test
    public void colourPagerShowsAnAdPastPageThreeAndReturnsTheTappedPage() {
        SelectBackColorActivity colours = Robolectric.buildActivity(SelectBackColorActivity.class).setup().get();
        ViewPager pager = colours.findViewById(com.landalin.backgroundlib.R.id.pager);
        // The pager has one page for each colour theme.
        assertEquals(Theme.COLOR_THEME.length, pager.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Moving to page 2 shows no interstitial, while moving to page 4 shows one.
        pager.setCurrentItem(2, false);
        assertEquals(0, adPrefs.getLong("ad_showed_time", 0));
        pager.setCurrentItem(4, false);
        assertTrue(adPrefs.getLong("ad_showed_time", 0) > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the image on the pager's first child finishes the picker with a non-negative
        // back_index.
        pager.getChildAt(0).findViewById(R.id.back_img).performClick();
        assertTrue(colours.isFinishing());
        assertTrue(shadowOf(colours).getResultIntent().getIntExtra("back_index", -1) >= 0);
    }
}
