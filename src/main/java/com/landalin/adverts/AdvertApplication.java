/*
 * Process-wide startup that activates AppMetrica with the key from resources, then initialises the
 * Yandex Mobile Ads SDK and, on Android 9 and later, gives WebView in each non-main process its
 * own data directory.
 */
package com.landalin.adverts;

import android.app.Application;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.yandex.mobile.ads.common.MobileAds;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

public class AdvertApplication extends Application {

    private static final String YANDEX_MOBILE_ADS_TAG = "YandexMobileAds";

    @Override
    public void onCreate() {
        super.onCreate();
// Creating an extended library configuration.
        AppMetricaConfig config =
                AppMetricaConfig.newConfigBuilder(getString(R.string.adfox_api_key)).build();
// Initializing the AppMetrica SDK.
        AppMetrica.activate(this, config);
        initAds();
    }

    private void initAds() {
        MobileAds.initialize(this, () -> Log.d(YANDEX_MOBILE_ADS_TAG, "SDK initialized"));
        // Both Error and Exception are caught and logged, so startup continues if the suffix call
        // fails.
        try {
            // From API 28 a WebView data directory cannot be shared between an app's processes, so
            // any process whose name differs from the package name uses that name as its suffix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = Application.getProcessName();
                if (!getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Error e) {
            Log.e("ERROR= ", e.getMessage());
        } catch (Exception e) {
            Log.e("ERROR= ", e.getMessage());
        }
        Log.e("MYAPLICATION", "START");
    }
}
