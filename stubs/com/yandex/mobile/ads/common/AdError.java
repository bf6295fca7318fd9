/* Stand-in for the Yandex Mobile Ads SDK, which these machines cannot fetch: only the members the app calls. */
package com.yandex.mobile.ads.common;

public class AdError extends AdRequestError {
    public AdError(String description) {
        super(description);
    }
}
