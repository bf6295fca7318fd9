/*
 * Static helpers for locale-based lookups: getCountryCode reads the device's default locale, while
 * private helpers resolve an address or log a code.
 */
package com.landalin.adverts;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

public class Utils {
    /**
     * Reads the region of the default locale, e.g. "US" for en_US; a locale without a region
     * yields an empty string, not null.
     */
    public static String getCountryCode() {
        // Получение текущей локали (языка) на устройстве
        Locale locale = Locale.getDefault();

        // Получение кода страны из локали
        return locale.getCountry();
    }

    private static String getCountryByIP(String ipAddress) throws UnknownHostException {
        InetAddress address = InetAddress.getByName(ipAddress);
        return address.getHostAddress();
    }

    private void handleResult(String countryCode) {
        // Обработка результатов

        if (countryCode != null) {
            Log.i("Country code", countryCode);
        } else {
            Log.e("Error", "Error getting country code");
        }
    }
}
