/*
 * Closes the clean overlay when the back key reaches it and reports that key as handled. Every
 * other key returns false, so the view's normal key handling goes on.
 */
package com.telrodor.simplitecapp;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.telrodor.simplitecapp.GUI.OverlayLayout;

/**
 * Callback on system back, removes the overlay message
 */
class CleanOverlayKeyListener implements View.OnKeyListener {

    final CleanAppWidget.UpdateService service;
    final WindowManager windowManager;
    final OverlayLayout dialog;
    CleanOverlayKeyListener(CleanAppWidget.UpdateService service, WindowManager windowManager, OverlayLayout dialog) {
        this.service = service;
        this.windowManager = windowManager;
        this.dialog = dialog;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Starts as handled. Only the default branch clears it.
        boolean active = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // onKey is called for both the down and the up event of a key, and
                // removeViewImmediate throws when the view is no longer attached. The catch lets a
                // second call for the same press pass without effect.
                try {
                    windowManager.removeViewImmediate(dialog);
                }
                catch (Exception exc) {
                    // ignored
                }
                break;
            default:
                active = false;
                break;
        }
        // true stops further dispatch of the back key. false passes other keys on.
        return active;
    }

}
