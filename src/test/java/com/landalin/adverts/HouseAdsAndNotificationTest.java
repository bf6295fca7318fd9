/*
 * Robolectric tests for the house ads in MyAds, the daily notification (its unique work and
 * NotificationWorker), and the adverts dialogs and the saved-to-gallery snackbar. setUp builds an
 * AppCompat activity with an AppCompat light theme and clears the adverts prefs, so every test
 * starts with no house-ad index, no shown flag and no message index. The dialog tests find the
 * dialog just shown through ShadowDialog.getLatestDialog and read its title from dayTitleView.
 */
package com.landalin.adverts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;

import com.landalin.adverts.dialogs.ActionDialog;
import com.landalin.adverts.dialogs.InfoDialogKt;
import com.landalin.adverts.dialogs.MyDialogsKt;
import com.landalin.adverts.notifications.NotificationWorker;
import com.landalin.adverts.notifications.WorkManager;
import com.landalin.juice.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/** House ads, the daily notification, and the adverts dialogs and snackbar. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsAndNotificationTest {
    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        AppHost.startProviders();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The Material snackbar and the AppCompat dialog views need an AppCompat theme on the
        // activity.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        prefs = activity.getSharedPreferences(activity.getString(R.string.prefs_name), Context.MODE_PRIVATE);
        // Clearing the prefs makes "my_ads_index", "ads_dialog_showen" and "not_message_index"
        // fall back to their defaults.
        prefs.edit().clear().commit();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dayTitleView)).getText().toString();
    }

    @Test
    public void houseAdsRotateSkippingThisAppThenStop() {
        String[] titles = activity.getResources().getStringArray(R.array.my_ads_titles_array);
        MyAds ads = new MyAds(activity);
        ads.showAd();
        // The first show uses entry 0 and stores 1 as the next index.
        assertEquals(titles[0], title(ShadowDialog.getLatestDialog()));
        assertEquals(1, prefs.getInt("my_ads_index", 0));
        ads.showAd();
        // Entry 1 is expected to be this app's own package and skipped, so entry 2 is shown and
        // the stored index jumps to 3.
        assertEquals("this app's own entry is skipped", titles[2], title(ShadowDialog.getLatestDialog()));
        assertEquals(3, prefs.getInt("my_ads_index", 0));
        ads.showAd();
        ads.showAd();
        // The third and fourth shows use entries 3 and 4; going past the last entry sets
        // "ads_dialog_showen".
        assertEquals(titles[4], title(ShadowDialog.getLatestDialog()));
        assertTrue("past the end", prefs.getBoolean("ads_dialog_showen", false));

        ShadowDialog.getLatestDialog().findViewById(R.id.downloadButton).performClick();
        String pack = activity.getResources().getStringArray(R.array.my_ads_pack_names)[4];
        // The download button is expected to open GOOGLE_MARKET_LINK followed by the package name
        // of the entry shown.
        assertEquals(MyAds.GOOGLE_MARKET_LINK + pack, shadowOf(activity).getNextStartedActivity().getDataString());

        prefs.edit().putInt("my_ads_index", 4).commit();
        // With index 4 and an app whose own package is entry 4, that entry is skipped and the
        // rotation wraps to entry 0.
        new MyAds(Robolectric.buildActivity(LastEntryApp.class).setup().get()).showAd();
        assertEquals("this app is the last entry: back to the first", titles[0], title(ShadowDialog.getLatestDialog()));
    }

    /** An app whose own package is the last house ad. */
    public static class LastEntryApp extends AppCompatActivity {
        @Override
        public String getPackageName() {
            // Overriding the package name makes MyAds see this activity as the app of the last
            // house-ad entry.
            return "com.landalin.christmaswallpapers";
        }
    }

    @Test
    public void showMyAdShowsOnce() {
        MyAds ads = new MyAds(activity);
        assertFalse(ads.showChristWallAd());
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertTrue(ads.showMyAd(0));
        // showMyAd returns true and opens no second dialog while the first is still showing.
        assertEquals(first, ShadowDialog.getLatestDialog());
    }

    private NotificationWorker worker() {
        // The test builds the parameters by hand: empty input, no tags, first run attempt, a
        // single-thread executor, and null for the remaining helpers. It then calls doWork
        // directly instead of through WorkManager.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, Executors.newSingleThreadExecutor(), null, null, null, null);
        return new NotificationWorker(RuntimeEnvironment.getApplication(), params);
    }

    @Test
    public void notificationIsScheduledOnceAndPostsTheNextMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorkManager.initOneTimeWorker(context);
        // A second call must not add more work: the unique work still has exactly one ENQUEUED
        // entry.
        WorkManager.initOneTimeWorker(context);
        List<WorkInfo> pending = androidx.work.WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork(WorkManager.WORK_NAME).get();
        assertEquals(1, pending.stream().filter(w -> w.getState() == WorkInfo.State.ENQUEUED).count());

        String[] messages = context.getResources().getStringArray(R.array.not_messages_array);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // With notifications denied, nothing is posted, yet the message index still moves on, from
        // 0 to 1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        worker().doWork();
        assertEquals("not allowed: nothing posted", 0, shadowOf(manager).size());
        assertEquals(1, prefs.getInt("not_message_index", 0));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Starting at the last message, the worker is expected to post it and wrap the index to 0.
        prefs.edit().putInt("not_message_index", messages.length - 1).commit();
        worker().doWork();
        assertEquals(messages[messages.length - 1],
                shadowOf(shadowOf(manager).getNotification(1)).getContentText().toString());
        assertEquals("wraps to the first", 0, prefs.getInt("not_message_index", -1));
        assertEquals(1, androidx.work.WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork(WorkManager.WORK_NAME).get().stream()
                .filter(w -> w.getState() == WorkInfo.State.ENQUEUED).count());
    }

    @Test
    public void actionDialogOkRunsTheCallbackCancelOnlyCloses() {
        AtomicBoolean ok = new AtomicBoolean();
        ActionDialog dialog = new ActionDialog(activity, "Title", "Message", R.drawable.ic_storage_white_60, Color.WHITE);
        // The callback is a Kotlin function type returning Unit, so the Java lambda has to return
        // Unit.INSTANCE.
        dialog.setOnOkClicked(() -> { ok.set(true); return kotlin.Unit.INSTANCE; });
        dialog.show();
        // Cancel only closes the dialog; the same ActionDialog is shown again so that OK can be
        // checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
        assertFalse(ok.get());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        dialog.show();
        assertEquals("Title", title(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertTrue(ok.get());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void infoAndAlertDialogsAskForTheirPermissionOrFinish() {
        InfoDialogKt.showInfoDialog(activity, "N", "m", R.drawable.ic_notifications_white_60, Color.BLUE);
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        // OK on the info dialog requests POST_NOTIFICATIONS, and OK on the alert dialog requests
        // READ_CONTACTS.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        InfoDialogKt.showAlertDialog(activity, "C", "m", R.drawable.ic_contacts_white_60);
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        InfoDialogKt.showChatGptDialog(activity, "G", "m", R.drawable.ic_storage_white_60);
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        // OK on this dialog only closes it and leaves the activity running, unlike the no-internet
        // dialog below.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        MyDialogsKt.contactPermissionsDialog(activity);
        assertEquals("Контакты", title(ShadowDialog.getLatestDialog()));
        MyDialogsKt.noInternetDialog(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        // OK on the no-internet dialog finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void snackbarIsBlackOnWhiteCentredWithTheIcon() {
        MyDialogsKt.savedToGallerySnackBar(activity);
        // The snackbar is posted to the main looper, so it must be idled before its text view
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull(text);
        assertEquals("Открытка сохранена в галерею.", text.getText().toString());
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        // Masking with Gravity.CENTER requires both the horizontal and the vertical centre bits.
        assertEquals(Gravity.CENTER, text.getGravity() & Gravity.CENTER);
        // getCompoundDrawables returns left, top, right and bottom, so the icon is expected on the
        // left and nothing on the right.
        assertNotNull(text.getCompoundDrawables()[0]);
        assertNull(text.getCompoundDrawables()[2]);
    }
}
