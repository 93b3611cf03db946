/*
 * First link of the clean animation chain. When the opening animation starts, it hides both the
 * percentage and the hook. When that animation ends, it shows the percentage and starts a 0-to-100
 * progress animation with a CleanProgressStep as its callback. The four fields are kept so that
 * each later link can reach the service, control, window manager and overlay through its parent
 * references.
 */
package com.telrodor.simplitecapp;

import android.view.WindowManager;

import com.telrodor.simplitecapp.GUI.CleanAnimationCallback;
import com.telrodor.simplitecapp.GUI.CleanAppWidgetControl;
import com.telrodor.simplitecapp.GUI.OverlayLayout;

/**
 * Callback of the first animation, starts the progress animation when it ends
 */
class CleanProgressListener implements CleanAnimationCallback {
    final CleanAppWidget.UpdateService service;
    final CleanAppWidgetControl control;
    final WindowManager windowManager;
    final OverlayLayout dialog;
    CleanProgressListener(CleanAppWidget.UpdateService service, CleanAppWidgetControl control,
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
        // Passing this as parent is what lets CleanProgressStep and its children reach control,
        // service, windowManager and dialog.
        control.animateProgressTo(0, 100, new CleanProgressStep(this));
    }
}
