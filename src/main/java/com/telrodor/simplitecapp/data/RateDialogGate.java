/*
 * Decides whether to show the rating dialog after a clean. It receives the main-table rows loaded
 * by DatabaseHelper.loadAll, which AppUtils.loadWithCallback starts. It then bumps the clean
 * counter for the category in the first CleanupStats row, reports milestone counts, writes the row
 * back, and posts a ShouldShow boolean to the caller's bus.
 */
package com.telrodor.simplitecapp.data;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telrodor.simplitecapp.CleanCategory;
import com.telrodor.simplitecapp.CleanupStats;
import com.telrodor.simplitecapp.callback.MainThreadBus;

import java.util.ArrayList;

final class RateDialogGate extends MainThreadBus {
    final CleanCategory cleanType;
    final Application application;
    final DatabaseHelper storage;
    final MainThreadBus callback;

    RateDialogGate(CleanCategory cleanType, Application application, DatabaseHelper storage, MainThreadBus callback) {
        this.cleanType = cleanType;
        this.application = application;
        this.storage = storage;
        this.callback = callback;
    }

    @Override
    public void onEvent(String eventName, Object extra) {
        // A null or empty list means there is no stats row, so nothing is saved and the caller
        // receives no ShouldShow event.
        ArrayList collectedUrls = (ArrayList) extra;
        if (collectedUrls == null || collectedUrls.isEmpty()) {
            // no-op
        } else {
            CleanupStats stats = (CleanupStats) collectedUrls.get(0);
            if (stats != null) {
                int count = stats.incrementCategory(cleanType);
                AppUtils.trackCleanCount(cleanType, count);
                boolean showDialog = false;
                boolean isActive = !stats.isPaused();
                long ticks = stats.getTicks();
                boolean shouldReview = false;
                PackageManager pm = application.getPackageManager();
                if (pm != null) {
                    try {
                        PackageInfo packageInfo = pm.getPackageInfo(application.getPackageName(), 0);
                        if (packageInfo != null) {
                            long installTime = packageInfo.firstInstallTime;
                            // The install age must exceed 48 hours (48 × 3,600,000 ms); a failed
                            // package lookup leaves shouldReview false.
                            if (System.currentTimeMillis() - installTime > 172800000) { // 48 hours
                                shouldReview = true;
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Example: not paused, ticks 0, installed three days ago and count 5 gives true.
                // The row is marked paused before saving, so later calls fail the isActive test
                // while it stays paused. A save that touches no rows withdraws the decision to
                // show.
                if (isActive && (ticks <= 0 && shouldReview) && count >= 5) {
                    showDialog = true;
                    stats.setPaused(true);
                    if (storage.updateRow(stats, PageType.MAINTABLE, 5) <= 0) {
                        showDialog = false;
                    }
                } else {
                    storage.updateRow(stats, PageType.MAINTABLE, 5);
                }
                callback.postEventWithData("ShouldShow", showDialog);
            }
        }
    }
}
