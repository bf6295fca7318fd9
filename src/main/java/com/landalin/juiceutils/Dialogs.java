/*
 * Builds the app's two-button dialogs on custom_dialog_layout. A private helper fills the title,
 * message and button texts and makes No dismiss. Each public method gives Yes its own action,
 * shows the dialog and returns it. One offers the ArtPost app in the store; the other sends the
 * user to the system setting for drawing over other apps.
 */
package com.landalin.juiceutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.landalin.backgroundlib.MPermission;
import com.landalin.juice.R;

/** The juice screens' dialogs, on custom_dialog_layout. */
public class Dialogs {
    public static final String ARTPOST_PACKAGE = "com.landalin.artpost";

    private static Dialog dialog(Activity activity, String title, String message, String yes, String no) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.custom_dialog_layout);
        ((TextView) dialog.findViewById(R.id.dialogTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialogMessage)).setText(message);
        ((Button) dialog.findViewById(R.id.yesButton)).setText(yes);
        Button noButton = dialog.findViewById(R.id.noButton);
        noButton.setText(no);
        // Only No is wired here; each caller sets Yes's listener, so a dialog from this helper
        // alone has a Yes that does nothing.
        noButton.setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }

    /**
     * Offers the ArtPost app; the texts are the artpost_dialog strings (the callers pass empty
     * ones). Yes opens its store page.
     */
    public static Dialog artPostDialog(Activity activity, String title, String message) {
        // An empty title or message is replaced by its artpost_dialog string; a non-empty one is
        // shown as given.
        Dialog dialog = dialog(activity,
                title.isEmpty() ? activity.getString(R.string.artpost_dialog_title) : title,
                message.isEmpty() ? activity.getString(R.string.artpost_dialog_mes) : message,
                activity.getString(R.string.dialog_yes), activity.getString(R.string.dialog_no));
        dialog.findViewById(R.id.yesButton).setOnClickListener(v -> {
            // The market: scheme opens the store listing for the ARTPOST_PACKAGE id; the dialog is
            // closed once the store activity starts.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + ARTPOST_PACKAGE)));
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    /** Allow sends the user to this app's overlay setting, whose result the caller handles. */
    public static Dialog permissionsDialog(Activity activity, String title, String message) {
        Dialog dialog = dialog(activity, title, message,
                activity.getString(R.string.dialog_allow), activity.getString(R.string.dialog_disallow));
        dialog.findViewById(R.id.yesButton).setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            // The outcome reaches the activity's onActivityResult under MPermission's request
            // code; the dialog closes right after settings opens.
            activity.startActivityForResult(intent, MPermission.ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }
}
