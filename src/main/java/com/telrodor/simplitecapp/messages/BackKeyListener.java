/*
 * Closes the coupling overlay when the Back key arrives. It removes the view held by the coupling
 * manager from the window manager, clears that reference, rejects the pending coupling request and
 * records an analytics event. Any other key is left to the next handler.
 */
package com.telrodor.simplitecapp.messages;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.telrodor.simplitecapp.GUI.BaseActivity;

class BackKeyListener implements View.OnKeyListener
{

    final CouplingManager couplingManager;
    final WindowManager windowManager;

    BackKeyListener(CouplingManager manager, WindowManager manManager)
    {
        couplingManager = manager;
        windowManager = manManager;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {

        // Returning true for Back consumes the event, and false for any other key lets the default
        // handling run.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Remove the overlay view
                windowManager.removeViewImmediate(couplingManager.overlayView);
                // The overlay view is a shared field that every overlay handler reads, so clearing
                // it after removal marks the overlay as gone for all of them.
                couplingManager.overlayView = null;
                couplingManager.rejectPendingRequest();
                BaseActivity.trackEvent(true, "StorageCleaner", "Close_Coupling_TopLevel", "Close_Coupling_TopLevel_BackButton");
                return true;
            default:
                return false;
        }
    }
}
