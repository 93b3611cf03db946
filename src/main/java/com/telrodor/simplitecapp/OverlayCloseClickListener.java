/*
 * Click handler for the overlay's close view. It removes the overlay from the window manager, then
 * records a tracking event labelled for the close button.
 */
package com.telrodor.simplitecapp;

import android.view.View;
import android.view.WindowManager;

import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.OverlayLayout;

/**
 * Callback for click on overlay close view, closes overlay messaging
 */
class OverlayCloseClickListener implements View.OnClickListener {
    final ServiceBroadcastReceiver receiver;
    final WindowManager windowManager;
    final OverlayLayout dialog;
    OverlayCloseClickListener(ServiceBroadcastReceiver receiver, WindowManager manager, OverlayLayout layout) {
        this.receiver = receiver;
        this.windowManager = manager;
        this.dialog = layout;
    }

    @Override
    public void onClick(View v) {
        // Removal comes first, so if it throws, no tracking event is recorded.
        windowManager.removeViewImmediate(dialog);
        BaseActivity.trackEvent(true, "StorageCleaner", "Close_LeftOver_TopLevel","Close_LeftOver_TopLevel_Button");
    }
}
