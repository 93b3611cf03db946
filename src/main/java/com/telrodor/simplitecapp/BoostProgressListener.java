/*
 * First link of the boost animation chain. When the opening animation starts, it hides both the
 * percentage and the hook. When that animation ends, it shows the percentage and starts a 0-to-100
 * progress animation with a BoostProgressStep as its callback. The four fields are kept so that
 * each later link can reach the service, control, window manager and overlay through its parent
 * references.
 */
package com.telrodor.simplitecapp;

import android.view.WindowManager;

import com.telrodor.simplitecapp.GUI.AnimationCallback;
import com.telrodor.simplitecapp.GUI.BoostAppWidgetControl;
import com.telrodor.simplitecapp.GUI.OverlayLayout;

/**
 * Callback of the first animation, starts the progress animation when it ends
 */
class BoostProgressListener implements AnimationCallback {
    final BoostAppWidget.UpdateService service;
    final BoostAppWidgetControl control;
    final WindowManager windowManager;
    final OverlayLayout dialog;
    BoostProgressListener(BoostAppWidget.UpdateService service, BoostAppWidgetControl control,
                          WindowManager windowManager, OverlayLayout dialog){
        this.service = service;
        this.control = control;
        this.windowManager = windowManager;
        this.dialog = dialog;
    }
    @Override
    public void onStart(){
        control.setShowDisplayHook(false);
        control.setShowDisplayPercentage(false);
    }
    @Override
    public void onEnd(){
        control.setShowDisplayPercentage(true);
        control.setShowDisplayHook(false);
        // Passing this as parent is what lets BoostProgressStep and its children reach control,
        // service, windowManager and dialog.
        control.animateProgress(0, 100, new BoostProgressStep(this));
    }
}
