/*
 * Closes the overlay when the back key reaches it and records a tracking event labelled for the
 * back button. Other keys return false so they keep their normal dispatch.
 */
package com.telrodor.simplitecapp;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.OverlayLayout;

/**
 * Listener to close overlay messaging on back button touch
 */
class OverlayCloseKeyListener implements View.OnKeyListener {
    final ServiceBroadcastReceiver receiver;
    final WindowManager windowManager;
    final OverlayLayout dialog;
    OverlayCloseKeyListener(ServiceBroadcastReceiver receiver, WindowManager manager, OverlayLayout layout) {
        this.receiver = receiver;
        this.windowManager = manager;
        this.dialog = layout;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Starts as handled. Only the default branch clears it.
        boolean active = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Removal comes before tracking, so an exception here skips the event.
                windowManager.removeViewImmediate(dialog);
                BaseActivity.trackEvent(true, "StorageCleaner", "Close_LeftOver_TopLevel","Close_LeftOver_TopLevel_BackButton");
                break;
            default:
                active = false;
                break;
        }
        // true marks the back key as handled. false hands other keys on.
        return active;
    }
}
