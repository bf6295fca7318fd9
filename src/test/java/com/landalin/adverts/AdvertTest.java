/*
 * Robolectric tests that drive Advert through each network code in NETWORKS. They cover
 * interstitials (a show stamps "ad_showed_time" in prefs and may finish the activity), the pause
 * before a second interstitial, banners as the menu sets them up, rewarded ads, app-open ads, ads
 * that fail to show, the Russian-locale path of ADFOX_ADMOB, and AdfoxAddCoinsAds. Two static
 * values are shared between tests: Advert.adNetwork, which must be set before an Advert is built,
 * and FullscreenAd.lastShown; both are reset after every test. The helpers idle the main looper so
 * that loads and callbacks posted there finish before the assertions run.
 */
package com.landalin.adverts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.FullscreenAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import io.appmetrica.analytics.AppMetrica;

/** Advert and AdfoxAddCoinsAds as the screens use them, for each network code. */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {
    /**
     * NO_ADS is left out because it shows nothing; noAdsFinishesAtOnceWhenAsked covers it on its
     * own.
     */
    private static final int[] NETWORKS = {Advert.CAS_ADFOX, Advert.ADFOX, Advert.AD_MOB, Advert.ADFOX_ADMOB};

    @After
    public void resetNetwork() {
        // adNetwork is static and is set just before each Advert is built, so a value left from
        // one test would leak into the next.
        Advert.adNetwork = Advert.CAS_ADFOX;
        // lastShown is static; clearing it makes the app-open assertions see only ads shown by the
        // next test.
        FullscreenAd.lastShown = null;
    }

    private static void idle() {
        // Runs every task queued on the main looper, so ad loads and callbacks posted there
        // complete before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Advert advert(Activity activity, int network) {
        Advert.adNetwork = network;
        Advert advert = new Advert(activity);
        // Idling after construction lets the first loads finish, so a later show call finds a
        // loaded ad.
        idle();
        return advert;
    }

    private static SharedPreferences prefs(Activity activity) {
        // The adverts code keeps "ad_showed_time" in the prefs named by R.string.prefs_name; mode
        // 0 is MODE_PRIVATE.
        return activity.getSharedPreferences(activity.getString(R.string.prefs_name), 0);
    }

    /**
     * Depth-first search of the view tree that returns the first view of the given type, or null
     * if none is found.
     */
    private static View findBanner(View view, Class<? extends View> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findBanner(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Class<? extends View> bannerType(int network) {
        // AD_MOB and ADFOX_ADMOB are expected to add an AdMob AdView and the others a Yandex
        // BannerAdView; adfoxAdmobUsesAdfoxInRussia checks the locale-dependent case of
        // ADFOX_ADMOB.
        return network == Advert.AD_MOB || network == Advert.ADFOX_ADMOB ? AdView.class : BannerAdView.class;
    }

    @Test
    public void appStartActivatesAnalyticsWithTheApiKey() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AdvertApplication);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.adfox_api_key), AppMetrica.getActiveApiKey());
    }

    @Test
    public void interstitialShowsAndFinishesThenWaitsThirtySeconds() {
        for (int network : NETWORKS) {
            Activity activity = newActivity();
            // With the prefs cleared, "ad_showed_time" reads 0, so any positive value proves that
            // an ad was shown.
            prefs(activity).edit().clear().commit();
            Advert advert = advert(activity, network);
            advert.showInterstitial(true);
            assertTrue("shown " + network, prefs(activity).getLong("ad_showed_time", 0) > 0);
            assertTrue("finished " + network, activity.isFinishing());

            // The second activity reads the same prefs file, so it still holds the first stamp.
            // Within the pause, showInterstitial must leave that stamp as it is but still finish
            // the activity.
            Activity second = newActivity();
            long shownAt = prefs(second).getLong("ad_showed_time", 0);
            advert(second, network).showInterstitial(true);
            assertEquals("no second ad " + network, shownAt, prefs(second).getLong("ad_showed_time", 0));
            assertTrue(second.isFinishing());
        }
    }

    @Test
    public void interstitialWithoutFinishKeepsTheActivity() {
        for (int network : NETWORKS) {
            Activity activity = newActivity();
            prefs(activity).edit().clear().commit();
            advert(activity, network).showInterstitial(false);
            assertTrue(prefs(activity).getLong("ad_showed_time", 0) > 0);
            assertFalse("network " + network, activity.isFinishing());
        }
    }

    @Test
    public void noAdsFinishesAtOnceWhenAsked() {
        Activity activity = newActivity();
        prefs(activity).edit().clear().commit();
        advert(activity, Advert.NO_ADS).showInterstitial(true);
        // NO_ADS leaves the stamp at 0 and still finishes the activity when asked.
        assertEquals(0, prefs(activity).getLong("ad_showed_time", 0));
        assertTrue(activity.isFinishing());
    }

    /** As the menu sets ads up: banner, then the app-open ad. */
    private static Advert menuSetUp(Activity activity, int network) {
        prefs(activity).edit().clear().commit();
        Advert advert = advert(activity, network);
        // Banner first, then the app-open ad, in the order the menu uses.
        advert.showBanner();
        advert.initAppOpenAds();
        idle();
        return advert;
    }

    /** The gift's interstitial, then hiding the banner. */
    private static void giftThenHide(Activity activity, Advert advert, View banner) throws Exception {
        advert.showInterstitial(false);
        assertTrue("interstitial", prefs(activity).getLong("ad_showed_time", 0) > 0);
        advert.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void bannerAndInterstitialWorkAfterTheMenuSetUpAndTheBannerHides() throws Exception {
        for (int network : NETWORKS) {
            Activity activity = newActivity();
            Advert advert = menuSetUp(activity, network);
            View banner = findBanner(activity.getWindow().getDecorView(), bannerType(network));
            assertNotNull("banner " + network, banner);
            assertEquals(View.VISIBLE, banner.getVisibility());
            // For CAS_ADFOX only the banner's presence and visibility are checked; the other
            // networks also run the gift interstitial and hide the banner.
            if (network != Advert.CAS_ADFOX) giftThenHide(activity, advert, banner);
        }
    }

    @Test
    public void rewardedAdReportsTheAmount() {
        for (int network : NETWORKS) {
            Advert advert = advert(newActivity(), network);
            AtomicInteger reward = new AtomicInteger();
            advert.initRewardedAds(reward::set);
            idle();
            advert.showRewardedAd();
            // Every network is expected to hand the callback an amount of 10.
            assertEquals("network " + network, 10, reward.get());
        }
    }

    @Test
    public void appOpenAdShowsWhereTheNetworkHasOne() throws Exception {
        advert(newActivity(), Advert.AD_MOB).initAppOpenAds();
        idle();
        // AD_MOB shows no app-open ad, so lastShown stays null.
        assertNull(FullscreenAd.lastShown);
        for (int network : new int[]{Advert.CAS_ADFOX, Advert.ADFOX}) {
            FullscreenAd.lastShown = null;
            advert(newActivity(), network).initAppOpenAds();
            idle();
            assertTrue("network " + network, FullscreenAd.lastShown instanceof AppOpenAd);
        }
        Advert advert = advert(newActivity(), Advert.ADFOX);
        advert.initAppOpenAds();
        idle();
        // After the app-open ad is shown, AdFox is expected to hold another, different ad ready
        // for the next return to the app.
        java.lang.Object held = heldAd(advert.adFox, "mAppOpenAd");
        assertTrue("a fresh ad waits for the next return", held != null && held != FullscreenAd.lastShown);
    }

    private static java.lang.Object heldAd(AdFox adFox, String name) throws Exception {
        // The field names must match fields declared on AdFox, or getDeclaredField throws
        // NoSuchFieldException and the test fails.
        java.lang.reflect.Field field = AdFox.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(adFox);
    }

    @Test
    public void adsThatFailToShowAreDroppedAndLoadedAgain() throws Exception {
        Activity activity = newActivity();
        prefs(activity).edit().clear().commit();
        Advert advert = advert(activity, Advert.ADFOX);
        AtomicInteger reward = new AtomicInteger();
        advert.initRewardedAds(reward::set);
        idle();
        java.lang.Object interstitial = heldAd(advert.adFox, "mInterstitialAd");
        java.lang.Object rewarded = heldAd(advert.adFox, "mRewardedAd");
        // Showing on a finished activity is expected to fail. The test then expects no reward, and
        // both held ads replaced by freshly loaded ones.
        activity.finish();
        advert.showInterstitial(false);
        advert.showRewardedAd();
        idle();
        assertEquals("no reward", 0, reward.get());
        assertTrue(heldAd(advert.adFox, "mInterstitialAd") != null && heldAd(advert.adFox, "mInterstitialAd") != interstitial);
        assertTrue(heldAd(advert.adFox, "mRewardedAd") != null && heldAd(advert.adFox, "mRewardedAd") != rewarded);
    }

    @Test
    @Config(qualifiers = "ru-rRU")
    public void adfoxAdmobUsesAdfoxInRussia() throws Exception {
        Activity activity = newActivity();
        Advert advert = menuSetUp(activity, Advert.ADFOX_ADMOB);
        View banner = findBanner(activity.getWindow().getDecorView(), BannerAdView.class);
        assertNotNull(banner);
        assertNull(findBanner(activity.getWindow().getDecorView(), AdView.class));
        assertTrue(FullscreenAd.lastShown instanceof AppOpenAd);
        giftThenHide(activity, advert, banner);
    }

    @Test
    public void addCoinsAdRewardsReloadsAndStopsAfterDestroy() {
        Activity activity = newActivity();
        AdfoxAddCoinsAds ads = new AdfoxAddCoinsAds(activity, "demo-rewarded-yandex");
        AtomicInteger rewards = new AtomicInteger();
        ads.setRewardedCallback(amount -> rewards.addAndGet(amount));
        ads.setRewardAmount(5);
        ads.showAd();
        // showAd before initRewardedAds finds no loaded ad, so nothing is rewarded.
        assertEquals("nothing before a load", 0, rewards.get());

        ads.initRewardedAds();
        idle();
        ads.showAd();
        assertEquals(5, rewards.get());
        ads.showAd();
        // Without idling, the reload has not yet run, so this show finds no ad; idling next lets
        // the reload finish.
        assertEquals("the used ad is gone until the reload", 5, rewards.get());
        idle();
        ads.showAd();
        assertEquals("reloaded after dismissal", 10, rewards.get());

        ads.destroy();
        idle();
        ads.showAd();
        // After destroy, idling loads nothing new, so the total stays at 10, which is two rewards
        // of 5.
        assertEquals(10, rewards.get());
    }
}
