/*
 * Tests the launcher's menu screen under Robolectric. Each test starts the app's providers, resets
 * the wallpaper and advert preferences, launches MenuActivity from the package's own launch
 * intent, clicks its buttons, and reads the intents it starts from the shadow activity. Helpers
 * search the view tree for a banner ad, register a fake app that resolves an intent, and click a
 * button and return the intent it started. Further checks cover the scheduled notification work,
 * the process lifecycle observer the menu adds and removes, the stored overlay permission, and the
 * two promo screens.
 */
package com.landalin.juice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.landalin.adverts.Advert;
import com.landalin.backgroundlib.MPermission;
import com.landalin.juiceutils.Dialogs;
import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The main menu from the launcher intent, its buttons and the overlay permission. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    @Before
    public void setUp() {
        // Providers start first so that WorkManager and the process lifecycle exist before any
        // activity asks for them.
        AppHost.startProviders();
        // The advert network is a static field, so it is set before every test to keep one test's
        // value from carrying into the next.
        Advert.adNetwork = Advert.CAS_ADFOX;
        // commit writes synchronously, so the cleared state is in place before the activity reads
        // it.
        prefs().edit().clear().commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("advert_prefs", 0).edit().clear().commit();
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("wallpaper_settings", Context.MODE_PRIVATE);
    }

    /**
     * Checks that the package's launch intent resolves to MenuActivity, builds it with that intent
     * through create, start and resume, and idles the main looper so work posted during start-up
     * has run before the test inspects the screen.
     */
    static MenuActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MenuActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Depth-first search of the view tree: true as soon as any view is a BannerAdView, false once
     * every branch ends in views that are not.
     */
    private static boolean hasBanner(View view) {
        if (view instanceof BannerAdView) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (hasBanner(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    /**
     * Returns the next activity intent the menu started after the click, or null if the click
     * started none.
     */
    private static Intent click(MenuActivity menu, int id) {
        menu.findViewById(id).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void startsWithMenuBannerAndScheduledNotification() throws Exception {
        MenuActivity menu = launch();
        // The set button starts visible, the pro button starts gone, and the gift button starts
        // with an animation attached.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.setButton).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.proButton).getVisibility());
        assertNotNull(menu.findViewById(R.id.giftButton).getAnimation());
        assertTrue(hasBanner(menu.getWindow().getDecorView()));
        // Exactly one work item under the library's unique work name must be queued, showing that
        // the launch scheduled the notification.
        List<WorkInfo> work = WorkManager.getInstance(menu).getWorkInfosForUniqueWork(
                com.landalin.adverts.notifications.WorkManager.WORK_NAME).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void closingTheMenuDropsItsAppOpenObserver() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // The count is taken before the menu exists, so the test sees only the observer this menu
        // adds and checks that destroy removes that same one.
        int before = process.getObserverCount();
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, process.getObserverCount());
        menu.destroy();
        assertEquals(before, process.getObserverCount());
    }

    @Test
    public void noBannerWhenAdsAreRemoved() {
        // Set before launch so the menu starts with ads already removed.
        prefs().edit().putBoolean("ads_removed", true).commit();
        MenuActivity menu = launch();
        assertFalse(hasBanner(menu.getWindow().getDecorView()));
        menu.findViewById(R.id.giftButton).performClick();
        assertFalse("the gift shows no ad", menu.isFinishing());
    }

    @Test
    public void setOpensTheLiveWallpaperPickerOrSaysNoneIsFound() {
        MenuActivity menu = launch();
        Intent picker = click(menu, R.id.setButton);
        // The set button asks the system's live wallpaper picker to preselect this app's
        // WallpaperLive service.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        ComponentName component = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(new ComponentName("com.landalin.juice", WallpaperLive.class.getName()), component);

        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // nothing resolves, so the second click takes the menu's not-found path and shows its
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.findViewById(R.id.setButton).performClick();
        assertEquals(menu.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactExitAndGift() {
        MenuActivity menu = launch();
        Intent chooser = click(menu, R.id.contactButton);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The contact button wraps a send intent in a chooser; the inner intent carries the
        // recipient and uses the app's name as its subject.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("support@app.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(menu.getString(R.string.wallpaper_name), send.getStringExtra(Intent.EXTRA_SUBJECT));

        android.content.SharedPreferences ads = menu.getSharedPreferences("advert_prefs", 0);
        menu.findViewById(R.id.giftButton).performClick();
        // A positive ad_showed_time shows the first gift tap showed the interstitial; the second
        // tap comes within 30 seconds, so the time stays the same.
        long shown = ads.getLong("ad_showed_time", 0);
        assertTrue("interstitial shown", shown > 0);
        menu.findViewById(R.id.giftButton).performClick();
        assertEquals("not twice within 30 s", shown, ads.getLong("ad_showed_time", 0));
        assertFalse(menu.isFinishing());

        // Only the exit button finishes the menu; the gift taps above leave it open.
        menu.findViewById(R.id.exitButton).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void hiddenButtonsOpenStoreShareAndArtPost() {
        MenuActivity menu = launch();
        // The pro and other-apps buttons open store pages, and share sends the share message with
        // the store address appended through a chooser.
        assertEquals("market://details?id=com.landalin.juicepro", click(menu, R.id.proButton).getDataString());
        assertTrue(click(menu, R.id.panButton).getDataString().startsWith("market://search"));
        Intent share = click(menu, R.id.shareButton).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(menu.getString(R.string.share_message) + "market://details?id=com.landalin.juice",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The ads button starts no activity itself; it opens a dialog whose yes button then opens
        // the artpost package's store page.
        assertNull(click(menu, R.id.adsButton));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(menu.getString(R.string.artpost_dialog_title),
                ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        dialog.findViewById(R.id.yesButton).performClick();
        assertEquals("market://details?id=" + Dialogs.ARTPOST_PACKAGE,
                shadowOf(menu).getNextStartedActivity().getDataString());
    }

    /**
     * Registers a fake resolvable activity for the intent in Robolectric's package manager, so
     * code that looks for an app able to handle the intent finds the given package and activity.
     */
    private static void install(Intent intent, String packageName, String activityName) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void facebookAndTwitterSendToAMatchingApp() {
        // The action and type must match the intent the menu queries for, or the registered entry
        // is not found.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.landalin.juice");
        install(share, "com.facebook.katana", "com.facebook.composer.ShareActivity");
        MenuActivity menu = launch();
        Intent fb = click(menu, R.id.fbButton);
        // The started intent names the matching app's share activity directly instead of going
        // through a chooser.
        assertEquals("com.facebook.composer.ShareActivity", fb.getComponent().getClassName());

        // The address is built the same way the menu builds it, message then store link, so the
        // view intent registered here resolves to the Twitter package.
        String tweetUrl = "https://twitter.com/intent/tweet?text=" + menu.getString(R.string.twit_message)
                + "https://play.google.com/store/apps/details?id=com.landalin.juice&url=";
        install(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(tweetUrl)), "com.twitter.android", "TweetActivity");
        assertEquals("com.twitter.android", click(menu, R.id.twitButton).getPackage());
    }

    @Test
    public void overlayPermissionIsAskedAndStored() {
        MenuActivity menu = launch();
        // The dialog is built straight from Dialogs with arbitrary text; its yes button starts the
        // overlay permission settings for a result.
        Dialogs.permissionsDialog(menu, "title", "message").findViewById(R.id.yesButton).performClick();
        Intent settings = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        // Whatever the result code, the stored lock_screen flag follows whether drawing over other
        // apps is allowed when settings returns: true while allowed, false once revoked.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(menu).receiveResult(settings, 0, null);
        assertTrue(prefs().getBoolean("lock_screen", false));
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(menu).receiveResult(settings, 0, null);
        assertFalse(prefs().getBoolean("lock_screen", true));
    }

    @Test
    public void promoScreens() {
        // The first promo screen only has to build its content.
        MyAdsActivity ads = Robolectric.buildActivity(MyAdsActivity.class).setup().get();
        assertNotNull(ads.findViewById(android.R.id.content));
        MyAdsActivity2 banner = Robolectric.buildActivity(MyAdsActivity2.class).setup().get();
        View content = ((ViewGroup) banner.findViewById(android.R.id.content)).getChildAt(0);
        // A down then up at the same point is a tap on the banner's content view; it opens a store
        // page naming the artpost package, stores my_ads_click and finishes the screen.
        long now = android.os.SystemClock.uptimeMillis();
        content.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        content.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        Intent store = shadowOf(banner).getNextStartedActivity();
        assertNotNull(store);
        assertTrue(store.getDataString().contains("com.landalin.artpost"));
        assertTrue(prefs().getBoolean("my_ads_click", false));
        assertTrue(banner.isFinishing());

        // With checkActivities on, the store intent cannot resolve, so the tap shows the not-found
        // toast and the screen still finishes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MyAdsActivity2 noStore = Robolectric.buildActivity(MyAdsActivity2.class).setup().get();
        View view = ((ViewGroup) noStore.findViewById(android.R.id.content)).getChildAt(0);
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("no store app", noStore.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(noStore.isFinishing());
    }
}
