/*
 * Close-button handler for the coupling overlay. It stamps the request time, removes and forgets
 * the overlay view, rejects the pending coupling request and logs which control closed it.
 */
package com.telrodor.simplitecapp.messages;

import android.view.View;
import android.view.WindowManager;

import com.telrodor.simplitecapp.GUI.BaseActivity;

class CloseButtonClickListener implements View.OnClickListener
{

    final CouplingManager couplingManager;
    final WindowManager windowManager;

    CloseButtonClickListener(CouplingManager manager, WindowManager manManager)
    {
        couplingManager = manager;
        windowManager = manManager;
    }

    @Override
    public void onClick(View v)
    {

        // Of the three overlay-closing handlers, only this one updates lastCouplingRequestTime.
        // The Back-key and touch handlers close without stamping it.
        couplingManager.lastCouplingRequestTime = System.currentTimeMillis();

        // Remove the overlay view
        windowManager.removeViewImmediate(couplingManager.overlayView);
        couplingManager.overlayView = null;
        couplingManager.rejectPendingRequest();
        BaseActivity.trackEvent(true, "StorageCleaner", "Close_Coupling_TopLevel", "Close_Coupling_TopLevel_Button");
    }

}
