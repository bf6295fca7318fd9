/*
 * Robolectric tests that start BackChooserExample, which sets prefs and backImgs before
 * super.onCreate, and press each source button: gallery, colour picker, built-in pictures and
 * camera. Each time the test feeds a result back through receiveResult and checks what lands in
 * prefs. Every source stores its own data and sets "back" to its constant (GALLERY, COLOR,
 * INTERNAL or CAMERA). Further tests cover permission results, the pictures pager in
 * SelectBackImgActivity, the rain layout and MPermission.verifyPermissions.
 */
package com.landalin.backgroundlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.viewpager.widget.ViewPager;

import com.landalin.juiceutils.Constants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The background chooser started as the README's example starts it. */
@RunWith(RobolectricTestRunner.class)
public class BackChooserTest {
    private BackChooserExample chooser() {
        // setup() runs create, start and resume, so prefs and backImgs are set before any button
        // is pressed.
        return Robolectric.buildActivity(BackChooserExample.class).setup().get();
    }

    /**
     * Presses the view and returns the activity that press started for a result, so the test can
     * feed a result back to it.
     */
    private static ShadowActivity.IntentForResult click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void galleryStoresTheChosenUri() {
        BackChooserExample chooser = chooser();
        ShadowActivity.IntentForResult started = click(chooser, R.id.butGallery);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        Uri picture = Uri.parse("content://pictures/7");
        // The grant flags match those of a document-picker result, and the test expects the URI
        // among the persisted permissions, so it stays readable after a restart.
        shadowOf(chooser).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picture)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        assertEquals("content://pictures/7", chooser.prefs.getString("back_photo_path", ""));
        assertEquals(BackChooserActivity.GALLERY, chooser.prefs.getInt("back", 0));
        assertEquals("readable after a restart", picture,
                chooser.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    @Test
    public void colourPickerOpensWithTheSavedColourAndReturnsOne() {
        BackChooserExample chooser = chooser();
        chooser.prefs.edit().putInt("back_color", Color.RED).commit();
        ShadowActivity.IntentForResult started = click(chooser, R.id.butColor);
        assertEquals(ColorPickerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The saved colour goes to the picker as the "color" extra.
        assertEquals(Color.RED, started.intent.getIntExtra("color", 0));

        // The picker is built with the started intent, so it opens with that colour; its button
        // finishes it with the result intent that is fed back.
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, started.intent).setup().get();
        picker.findViewById(R.id.changeColorButton).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(chooser).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(result.getIntExtra("color", 0), chooser.prefs.getInt("back_color", 0));
        assertEquals(BackChooserActivity.COLOR, chooser.prefs.getInt("back", 0));

        BackChooserExample cancelled = chooser();
        shadowOf(cancelled).receiveResult(click(cancelled, R.id.butColor).intent, Activity.RESULT_CANCELED, null);
        // Both choosers use the same prefs file, so a cancel leaves the colour from the previous
        // pick and still finishes the chooser.
        assertEquals("a cancel keeps the colour", result.getIntExtra("color", 0), cancelled.prefs.getInt("back_color", 0));
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void builtInPicturesReturnTheTappedIndex() {
        BackChooserExample chooser = chooser();
        ShadowActivity.IntentForResult started = click(chooser, R.id.butInGallary);
        // The whole list of built-in pictures is passed to the picking screen as "back_imgs".
        assertEquals(Constants.backImgs.length, started.intent.getIntArrayExtra("back_imgs").length);
        shadowOf(chooser).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("back_img_index", 5));
        assertEquals(5, chooser.prefs.getInt("back_img_index", 0));
        assertEquals(BackChooserActivity.INTERNAL, chooser.prefs.getInt("back", 0));
    }

    @Test
    public void cameraPhotoGoesToANewPicturesFile() {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "CameraActivity";
        // Registering a camera activity for ACTION_IMAGE_CAPTURE lets the capture intent resolve
        // in the test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, camera);

        BackChooserExample chooser = chooser();
        ShadowActivity.IntentForResult started = click(chooser, R.id.butCamera);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI comes from the library's FileProvider authority, while the photo file is
        // created beforehand in the app's external Pictures directory.
        assertEquals("com.landalin.backgroundlib.fileprovider", output.getAuthority());
        File pictures = chooser.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String path = chooser.imageFilePath;
        assertEquals(pictures, new File(path).getParentFile());
        assertTrue(new File(path).exists());
        // An OK result with no data is enough, because the photo goes to imageFilePath and that
        // path is what gets stored.
        shadowOf(chooser).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(path, chooser.prefs.getString("back_photo_path", ""));
        assertEquals(BackChooserActivity.CAMERA, chooser.prefs.getInt("back", 0));

        chooser.prefs.edit().putInt("back", BackChooserActivity.INTERNAL).commit();
        BackChooserExample cancelled = chooser();
        shadowOf(cancelled).receiveResult(click(cancelled, R.id.butCamera).intent, Activity.RESULT_CANCELED, null);
        assertEquals("a cancelled capture keeps the background", BackChooserActivity.INTERNAL, cancelled.prefs.getInt("back", 0));
        // A cancelled capture keeps both the INTERNAL source and the earlier photo path.
        assertEquals(path, cancelled.prefs.getString("back_photo_path", ""));
    }

    @Test
    public void permissionResultsStartCaptureOrPickerOrSayNo() {
        BackChooserExample chooser = chooser();
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        chooser.onRequestPermissionsResult(MPermission.CAMERA_PERMISSION_REQUEST_CODE, new String[]{"camera"}, granted);
        ShadowActivity.IntentForResult capture = shadowOf(chooser).getNextStartedActivityForResult();
        // A granted camera permission starts the capture straight away, writing to
        // MyFileContentProvider.CONTENT_URI.
        assertEquals(MyFileContentProvider.CONTENT_URI, capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(chooser).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // In this path no photo file path is set, so an OK result falls back to COLOR and shows an
        // error toast.
        assertEquals("no photo path: colour", BackChooserActivity.COLOR, chooser.prefs.getInt("back", 0));
        assertEquals("Error while capturing image", ShadowToast.getTextOfLatestToast());

        BackChooserExample again = chooser();
        again.onRequestPermissionsResult(MPermission.CAMERA_PERMISSION_REQUEST_CODE, new String[]{"camera"},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied permission only shows a toast and starts nothing.
        assertEquals("Permision not granted", ShadowToast.getTextOfLatestToast());
        again.onRequestPermissionsResult(MPermission.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, new String[]{"storage"}, granted);
        // A granted storage permission opens an ACTION_PICK picker.
        assertEquals(Intent.ACTION_PICK, shadowOf(again).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void builtInPicturesPageWithAdsAndReturnTheTappedPage() {
        Intent intent = new Intent().putExtra("back_imgs", Constants.backImgs);
        SelectBackImgActivity pictures = Robolectric.buildActivity(SelectBackImgActivity.class, intent).setup().get();
        ViewPager pager = pictures.findViewById(R.id.pager);
        assertEquals(Constants.backImgs.length, pager.getAdapter().getCount());
        // The adverts library's prefs are cleared so "ad_showed_time" starts at 0.
        SharedPreferences ads = pictures.getSharedPreferences(pictures.getString(com.landalin.adverts.R.string.prefs_name), 0);
        ads.edit().clear().commit();
        // Idling lets the ad loads started in onCreate finish before the page changes.
        shadowOf(Looper.getMainLooper()).idle();
        // Jumping to page 2 without smooth scrolling is enough to count as a page change, and that
        // change shows an interstitial.
        pager.setCurrentItem(2, false);
        assertTrue("interstitial on page change", ads.getLong("ad_showed_time", 0) > 0);
        pager.getChildAt(0).findViewById(R.id.back_img).performClick();
        assertTrue(pictures.isFinishing());
        // Only a non-negative index is checked, because the order of ViewPager's children need not
        // match page positions.
        assertTrue(shadowOf(pictures).getResultIntent().getIntExtra("back_img_index", -1) >= 0);
    }

    @Test
    public void rainLayoutHasNoColourButton() {
        Intent intent = new Intent().putExtra("app_key", "rain");
        BackChooserExample chooser = Robolectric.buildActivity(BackChooserExample.class, intent).setup().get();
        // The "rain" app_key selects a layout that has no colour button.
        assertNull(chooser.findViewById(R.id.butColor));
    }

    @Test
    public void verifyPermissionsNeedsEveryGrant() {
        // An empty array counts as not granted, and a single denial makes the whole result false.
        assertFalse(MPermission.verifyPermissions(new int[0]));
        assertFalse(MPermission.verifyPermissions(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertTrue(MPermission.verifyPermissions(new int[]{PackageManager.PERMISSION_GRANTED}));
    }
}
