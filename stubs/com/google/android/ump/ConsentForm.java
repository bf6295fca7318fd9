/* Stand-in for Google User Messaging Platform (consent), which these machines cannot fetch: only the members the app calls. No form is ever needed here. */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
