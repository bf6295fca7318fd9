/*
 * Chooses one ad network from the static adNetwork code and routes interstitial, banner, rewarded
 * and app-open requests to the matching AdFox, Admob or CAS object. The constructor reads the
 * locale country, then initAds builds the network objects, and every show or hide method relies on
 * the fields that initAds or the consent flow filled in. For ADFOX_ADMOB the locale flag picks
 * AdFox; otherwise Admob is created only after the User Messaging Platform consent step, so admob
 * can still be null when ads are requested. Interstitials are rate-limited by a timestamp kept in
 * shared preferences.
 */
package com.landalin.adverts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class Advert {
    ConsentForm[] consentForm;
    SharedPreferences prefs;
    private ConsentInformation consentInformation;
    /**
     * Set by the first initializeMobileAdsSdk call, so Admob is built once even when both consent
     * paths in checkUMP reach it.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Minimum gap in milliseconds (30 s) between interstitials, checked against ad_showed_time in
     * showInterstitial.
     */
    public final static int ADS_PERIOD = 30000;

    public static String appStore = Advert.PLAYMARKET;
    /**
     * Defaults to true, so the AdFox branches are chosen if the locale check in the constructor
     * throws.
     */
    boolean isRussiaOrBelorussia = true;

    AdFox adFox;
    Admob admob;
    CAS cas;
    Activity activity;
    /**
     * Static, so all Advert instances share one selected network; initAds rewrites it with the
     * value it is given.
     */
    public static int adNetwork = Advert.CAS_ADFOX;

    public static final int AD_MOB = 1001;
    public static final int ADFOX = 1002;
    public static final int APPODEAL = 1003; //not implemented
    public static final int UNITY_ADS = 1004; //not implemented
    public static final int TAPX_ADS = 1005; //not implemented
    public static final int IRONSOURCE_ADS = 1006; //not implemented
    public static final int ADFOX_ADMOB = 1007;
    public static final int CAS = 1008;
    /**
     * Equal to CAS, so either code selects the CAS_ADFOX branch of every switch.
     */
    public static final int CAS_ADFOX = 1008;
    public static final int INMOBI = 1009; //not implemented
    public static final int EPOM = 1010; //not implemented
    public static final int ADNETWORK1 = 1011; //not implemented
    public static final int ADNETWORK2 = 1012; //not implemented
    public static final int ADNETWORK3 = 1013; //not implemented
    public static final int ADNETWORK4 = 1014; //not implemented
    public static final int ALL = 1015; //not implemented
    /**
     * Only showInterstitial checks NO_ADS; the other switches have no case for it and do nothing.
     */
    public static final int NO_ADS = 1020;

    public static final boolean DEMO_MODE = true;

    public static final String PLAYMARKET = "PLAYMARKET";
    public static final String RUSTORE = "RUSTORE";

    public static final String RUSSIA = "RU";
    public static final String BELORUSSIA = "BY";

    MyAds myAds;

    public Advert(Activity activity) {
        this.activity = activity;
        // The same preferences file holds the interstitial timestamp and the npa consent value
        // written by the consent flow.
        prefs = activity.getSharedPreferences(activity.getString(R.string.prefs_name), Context.MODE_PRIVATE);
        // The flag must be set before initAds, which reads it for ADFOX_ADMOB.
        try {
            isRussiaOrBelorussia = isRussian();
            Log.e("ERROR countryCode isRussiaOrBelorussia= ", Boolean.toString(isRussiaOrBelorussia));
        } catch (Exception e) {
            Log.e("ERROR countryCode", e.fillInStackTrace().toString());
        }
        // Passing the static value back in keeps the chosen network and creates the objects for
        // it.
        initAds(activity, Advert.adNetwork);
    }

    /**
     * Reads the country from the current configuration locale, compared with RUSSIA and
     * BELORUSSIA ignoring case.
     */
    public Boolean isRussian() {
        String country = activity.getResources().getConfiguration().locale.getCountry();
        return country.equalsIgnoreCase(RUSSIA) || country.equalsIgnoreCase(BELORUSSIA);
    }

    private void initAds(Activity activity, int adNetwork) {
        Advert.adNetwork = adNetwork;
        // Created whatever the network, including codes with no case below.
        myAds = new MyAds(this.activity);
        switch (adNetwork) {
            case ADFOX:
                adFox = new AdFox(activity, true);
                adFox.initInterstitial();
                break;
            case AD_MOB:
                admob = new Admob(activity);
                admob.initAdmob();
                break;
            case ADFOX_ADMOB:
                if (isRussiaOrBelorussia) {//ADFOX
                    adFox = new AdFox(activity, true);
                    adFox.initInterstitial();
                } else {//ADMOB
                    // No Admob is created here; checkUMP creates it once consent allows ads, so
                    // admob stays null until then.
                    checkUMP();
                }

                break;
            case CAS_ADFOX:
                cas = new CAS(activity);
                cas.initSDK();
                break;
        }
    }

    /**
     * Must run after initAds, because the CAS_ADFOX branch uses the cas field created there. The
     * ADFOX branches set up the app-open ad on the AdFox built in initAds, and AD_MOB has no
     * app-open ad.
     */
    public void initAppOpenAds() {
        switch (adNetwork) {
            case ADFOX:
                adFox.initAppOpenAd();
                break;
            case AD_MOB:
                break;
            case ADFOX_ADMOB:
                if (isRussiaOrBelorussia) {//ADFOX
                    adFox.initAppOpenAd();
                }
                break;
            case CAS_ADFOX:
                cas.createAppOpenAd();
                break;
        }
    }

    public void initRewardedAds(OnRewardedCallback callback) {
        // The first non-null network object wins, in the order AdFox, Admob, CAS; the caller's
        // callback is wrapped in that network's own callback type and receives the reward amount
        // unchanged.
        if (adFox != null) {
            adFox.initRewardedAd();
            AdFox.RewardedCallback rewardedCallback = new AdFox.RewardedCallback() {
                @Override
                public void onRewarded(int rewardAmount) {
                    callback.onRewarded(rewardAmount);
                }
            };
            adFox.setRewardedCallback(rewardedCallback);
        } else if (admob != null) {
            admob.initRewardAd();
            Admob.RewardedCallback rewardedCallback = new Admob.RewardedCallback() {
                @Override
                public void onRewarded(int rewardAmount) {
                    callback.onRewarded(rewardAmount);
                }
            };
            admob.setRewardedCallback(rewardedCallback);
        }else if (cas != null) {
            CAS.RewardedCallback rewardedCallback = new CAS.RewardedCallback() {
                @Override
                public void onRewarded(int rewardAmount) {
                    callback.onRewarded(rewardAmount);
                }
            };
            cas.setRewardedCallback(rewardedCallback);
        }
    }

    /**
     * Uses the same AdFox, Admob, CAS priority order as initRewardedAds.
     */
    public void showRewardedAd() {
        if (adFox != null) {
            adFox.showRewardedAd();
        } else if (admob != null) {
            admob.showRewardedAd();
        }else if (cas != null) {
            cas.showRewardedAd();
        } else {
            Log.e("ADMOB & ADFOX= ", " IS NULL");
        }
    }

    int rewardAmount = 0;

    public interface OnRewardedCallback {
        void onRewarded(int rewardAmount);
    }

    /**
     * Used on the paths where no network is asked to show an ad.
     */
    private void finishActivity(boolean isFinished) {
        if (isFinished) {
            activity.finish();
        }
    }

    /**
     * Each early return finishes the activity here when isFinished is true, since no network
     * receives the flag on those paths.
     */
    public void showInterstitial(boolean isFinished) {
        if (adNetwork == NO_ADS) {
            finishActivity(isFinished);
            return;
        }
        long timeAds = System.currentTimeMillis();
        // The default 0 lets the first call pass the gap check. For example, a stored 100000 and a
        // current 120000 give diffTime 20000, below 30000, so no ad is shown.
        long interstitialTime = prefs.getLong("ad_showed_time", 0l);
        long diffTime = timeAds - interstitialTime;
        if (diffTime < ADS_PERIOD) {
            finishActivity(isFinished);
            return;
        }

        switch (adNetwork) {
            case ADFOX:
                adFox.showInterstitial(isFinished);
                break;
            case AD_MOB:
                admob.showInterstitial(isFinished);
                break;
            case ADFOX_ADMOB:
                if (isRussiaOrBelorussia) {//ADFOX
                    adFox.showInterstitial(isFinished);
                } else {//ADMOB==================================
                    // admob is null while consent is pending; then nothing is shown and the
                    // activity is not finished either.
                    if (admob != null) {
                        admob.showInterstitial(isFinished);
                    }
                }
                break;
            case CAS_ADFOX:
                cas.showInterstitial(isFinished);
                break;
        }
    }

    public void showSmallBanner() {
        // The CAS_ADFOX case adds no small banner.
        switch (adNetwork) {
            case ADFOX:
                adFox.initSmallBanner();
                adFox.showBanner();
                break;
            case AD_MOB:
                admob.initBanner(0);
                break;
            case ADFOX_ADMOB:
                if (isRussiaOrBelorussia) {//ADFOX
                    adFox.initSmallBanner();
                    adFox.showBanner();
                } else {//ADMOB==================================
                    if (admob != null) {
                        admob.initBanner(0);
                    }
                }
                break;
            case CAS_ADFOX:
                break;
        }
    }

    /**
     * Switches on the given code rather than the field, but uses the objects that initAds created
     * for adNetwork.
     */
    public void showBanner(int network) {
        switch (network) {
            case ADFOX:
                adFox.initBanner(0);
                adFox.showBanner();
                break;
            case AD_MOB:
                admob.initBanner(0);
                break;
            case ADFOX_ADMOB:
                if (isRussiaOrBelorussia) {//ADFOX
                    adFox.initBanner(0);
                    adFox.showBanner();
                } else {//ADMOB==================================
                    if (admob != null) {
                        admob.initBanner(0);
                    }
                }
                break;
            case CAS_ADFOX:
                cas.showBanner();
                break;
        }
    }

    public void showBanner() {
        showBanner(adNetwork);
    }


    /**
     * The ADFOX_ADMOB branch calls isRussian again instead of using the stored flag.
     */
    public void hideBanner() throws Exception {
        switch (adNetwork) {
            case ADFOX:
                adFox.hideBanner();
                break;
            case AD_MOB:
                if (admob != null) {
                    admob.hideBanner();
                }
                break;
            case ADFOX_ADMOB:
                if (isRussian()) {//ADFOX
                    adFox.hideBanner();
                } else {//ADMOB==================================
                    if (admob != null) {
                        admob.hideBanner();
                    }
                }
                break;
            case CAS_ADFOX:
                cas.hideBanner();
                break;
        }
    }

    /**
     * Clears the consent stored by the UMP SDK and stores npa 1; consentInformation must already
     * be set by checkUMP or checkUMPStatus.
     */
    private void resetGDPR() {
        consentInformation.reset();
        prefs.edit().putString("npa", "1").apply();
    }

    /**
     * Requests a consent update and, when a form is available, hands over to loadForm; failures
     * are only logged.
     */
    private void checkUMPStatus(Activity activity) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // Kept in the field because loadForm reads the consent status from it.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {

                        if (consentInformation.isConsentFormAvailable()) {

                            Log.e("UMP_ADMOB_CHECK", "FORM AVALABE");

                            loadForm();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.e("onConsentInfoUpdateFailure.UMP_ADMOB_CHECK", formError.getMessage());
                    }
                });
    }

    /**
     * Requires consentInformation to be set first, since the load callback reads its status.
     */
    public void loadForm() {
        // A one-element array lets the anonymous listener store the form; it shadows the
        // consentForm field, which this method leaves untouched.
        final ConsentForm[] consentForm = new ConsentForm[1];
        UserMessagingPlatform.loadConsentForm(
                activity,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm form) {
                        consentForm[0] = form;
                        // The form is shown only while consent is REQUIRED; in any other state it
                        // is just kept in the local array.
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            form.show(
                                    activity,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // Both outcomes build and initialise a new Admob and
                                            // only the stored npa value differs, 0 when consent
                                            // was OBTAINED and 1 otherwise; the form is then
                                            // loaded again, and it shows only if consent is still
                                            // REQUIRED.
                                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                                // App can start requesting ads.

                                                Log.e("UMP_ADMOB_CHECK", "OBTAINED");
                                                prefs.edit().putString("npa", "0").apply();
                                                admob = new Admob(activity);
                                                admob.initAdmob();
                                            } else {
                                                Log.e("UMP_ADMOB_CHECK", "not OBTAINED");
                                                prefs.edit().putString("npa", "1").apply();
                                                admob = new Admob(activity);
                                                admob.initAdmob();
                                            }
                                            // Handle dismissal by reloading form.
                                            loadForm();
                                        }
                                    });
                        }
                    }

                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        Log.e("onConsentFormLoadFailure.UMP_ADMOB_CHECK", formError.getMessage());
                    }
                });
    }

    private void checkUMP() {
        // The debug settings register one hashed test device with the UMP SDK.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .addTestDeviceHashedId("FB59D23FD8B0B8856514AC79F5B738CA")
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(debugSettings)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // The update is asynchronous: the success lambda runs later, shows the form only if the
        // SDK reports it is required, then starts ads once canRequestAds is true; a failed request
        // is only logged and leaves admob null.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            activity,
                            loadAndShowError -> {
                                // Consent gathering failed.
                                if (loadAndShowError != null) {
                                    // A form error does not skip the canRequestAds check below it.
                                    Log.w("ContentValues", String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }

                                // Consent has been gathered.
                                if (consentInformation.canRequestAds()) {
                                   initializeMobileAdsSdk();
                                }
                            }
                    );
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w("ContentValues", String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });

        // Consent obtained in the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // Runs right after the request is started and before its callbacks, so consent saved
            // in a previous session starts ads at once; initializeMobileAdsSdk stops the later
            // callback from building a second Admob.
            initializeMobileAdsSdk();
        }
    }

    // Initializes AdMob only once.
    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first caller sees false and continues.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        admob = new Admob(activity);
        admob.initAdmob();
    }
}
