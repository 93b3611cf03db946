/*
 * SimpleCallback for the stop path. onComplete removes the overlay window, then calls
 * neverShowAgain on the receiver, so this choice closes the overlay without starting any cleaning.
 */
package com.telrodor.simplitecapp;

import android.view.WindowManager;

import com.telrodor.simplitecapp.GUI.OverlayLayout;
import com.telrodor.simplitecapp.GUI.SimpleCallback;

/**
 * Callback to end overlay messaging without cleaning
 */
class OverlayRemoveStopListener implements SimpleCallback {
    final ServiceBroadcastReceiver receiver;
    final WindowManager windowManager;
    final OverlayLayout dialog;
    OverlayRemoveStopListener(ServiceBroadcastReceiver receiver, WindowManager manager, OverlayLayout layout) {
        this.receiver = receiver;
        this.windowManager = manager;
        this.dialog = layout;
    }
    @Override
    public void onComplete() {
        windowManager.removeViewImmediate(dialog);
        receiver.neverShowAgain();
    }
}
