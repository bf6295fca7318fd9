/* Stand-in for Google Mobile Ads, which these machines cannot fetch: only the members the app calls. */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
