/*
 * Handles the store button on the rating dialog: it records a tracking event, hides the dialog,
 * then opens the app's market page through a VIEW intent. AppUtils.bindPlayStoreDialog attaches it
 * to the button.
 */
package com.telrodor.simplitecapp.data;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.PopupDialog;
import com.telrodor.simplitecapp.GUI.SimpleCallback;

final class PlayStoreClickHandler implements SimpleCallback {
    final PopupDialog dialog;

    final Application application;
    final Activity activity;

    PlayStoreClickHandler(PopupDialog dialog, Application application, Activity activity) {
        this.dialog = dialog;
        this.application = application;
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        BaseActivity.trackEvent(true, "SystemTracking", "Open_PlayStore", "Open_PlayStore_Button");
        dialog.setVisible(false);
        // The market_url resource is a format string whose placeholder is filled with the package
        // name. An empty or missing template opens nothing, though the dialog is already hidden by
        // then.
        String urlTemplate = application.getResources().getString(R.string.market_url);
        if (urlTemplate != null && !urlTemplate.isEmpty()) {
            String url = String.format(urlTemplate, "com.fsecure.booster.speedup.clean.optimize");
            try {
                // No intent is started from a finishing activity, and a device with no handler for
                // the URL only logs the ActivityNotFoundException.
                if (!activity.isFinishing()) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
