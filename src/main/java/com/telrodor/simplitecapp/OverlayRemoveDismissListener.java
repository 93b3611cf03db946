/*
 * SimpleCallback for the dismiss path. onComplete first removes the overlay window, then asks the
 * receiver to start cleaning. The cleaning step therefore begins with the overlay already
 * detached.
 */
package com.telrodor.simplitecapp;

import android.view.WindowManager;

import com.telrodor.simplitecapp.GUI.OverlayLayout;
import com.telrodor.simplitecapp.GUI.SimpleCallback;

/**
 * Callback to remove overlay message and start storage cleaning
 */
class OverlayRemoveDismissListener implements SimpleCallback {
    final ServiceBroadcastReceiver receiver;
    final WindowManager windowManager;
    final OverlayLayout dialog;
    OverlayRemoveDismissListener(ServiceBroadcastReceiver receiver, WindowManager manager, OverlayLayout layout) {
        this.receiver = receiver;
        this.windowManager = manager;
        this.dialog = layout;
    }
    /**
     * On dismiss request cleaning initiation
     */
    @Override
    public void onComplete() {
        windowManager.removeViewImmediate(dialog);
        receiver.startCleaning();
    }
}
