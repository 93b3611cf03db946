/*
 * A touch handler that treats any touch it receives as dismissing the overlay. It removes the
 * view, clears the shared reference, rejects the pending request and logs the close. Returning
 * false leaves the touch event unconsumed.
 */
package com.telrodor.simplitecapp.messages;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.telrodor.simplitecapp.GUI.BaseActivity;

class OutsideTouchListener implements View.OnTouchListener
{

    final CouplingManager couplingManager;
    final WindowManager windowManager;

    OutsideTouchListener(CouplingManager manager, WindowManager manManager)
    {
        couplingManager = manager;
        windowManager = manManager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Remove the overlay view
        windowManager.removeViewImmediate(couplingManager.overlayView);
        couplingManager.overlayView = null;
        couplingManager.rejectPendingRequest();
        BaseActivity.trackEvent(true, "StorageCleaner", "Close_Coupling_TopLevel", "Close_Coupling_TopLevel_Outside");
        return false;
    }

}
