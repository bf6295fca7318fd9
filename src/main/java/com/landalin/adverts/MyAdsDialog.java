/*
 * Builds and shows a dialog for one house ad from a MyAdsData. The icon, title and message fill
 * my_ads_dialog_layout; download opens the store listing for the data's package, and no just
 * closes the dialog.
 */
package com.landalin.adverts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

/** The house-ad dialog: icon, title and message; download opens the app's store page. */
public class MyAdsDialog {
    public static Dialog show(Activity activity, MyAdsData data) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.my_ads_dialog_layout);
        ((ImageView) dialog.findViewById(R.id.adsImage)).setImageDrawable(data.icon);
        ((TextView) dialog.findViewById(R.id.dayTitleView)).setText(data.title);
        ((TextView) dialog.findViewById(R.id.messageView)).setText(data.message);
        dialog.findViewById(R.id.downloadButton).setOnClickListener(v -> {
            // The store link is MyAds.GOOGLE_MARKET_LINK with the package name appended; the
            // dialog is closed after the store activity starts.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MyAds.GOOGLE_MARKET_LINK + data.packName)));
            dialog.dismiss();
        });
        dialog.findViewById(R.id.noButton).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        // It is returned already showing, so the caller can dismiss it later.
        return dialog;
    }
}
