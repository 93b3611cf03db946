/*
 * Touch handler on the overlay. Any touch it receives removes the overlay and records a tracking
 * event labelled as a tap outside.
 */
package com.telrodor.simplitecapp;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.OverlayLayout;

/**
 * Close overlay messaging on screen touch outside the visible elements
 */
class OverlayCloseTouchListener implements View.OnTouchListener {
    final ServiceBroadcastReceiver receiver;
    final WindowManager windowManager;
    final OverlayLayout dialog;
    OverlayCloseTouchListener(ServiceBroadcastReceiver receiver, WindowManager manager, OverlayLayout layout) {
        this.receiver = receiver;
        this.windowManager = manager;
        this.dialog = layout;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        windowManager.removeViewImmediate(dialog);
        BaseActivity.trackEvent(true, "StorageCleaner", "Close_LeftOver_TopLevel","Close_LeftOver_TopLevel_Outside");
        // false leaves the touch unconsumed, so the view's other touch handling still runs.
        return false;
    }
}
