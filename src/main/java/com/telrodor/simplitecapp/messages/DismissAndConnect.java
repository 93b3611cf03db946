/*
 * A callback that accepts a coupling from the overlay. It removes the overlay view from the window
 * manager, clears the manager's reference, then requests coupling with the stored device. Unlike
 * ConnectRunnable it does not update the popup.
 */
package com.telrodor.simplitecapp.messages;

import android.content.Context;
import android.view.WindowManager;

import com.telrodor.simplitecapp.GUI.SimpleCallback;

class DismissAndConnect implements SimpleCallback
{

    final CouplingManager couplingManager;
    final WindowManager windowManager;
    final Context context;
    final String deviceId;

    DismissAndConnect(CouplingManager manager, WindowManager manManager, Context ctx, String id)
    {
        couplingManager = manager;
        windowManager = manManager;
        context = ctx;
        deviceId = id;
    }

    @Override
    public void onComplete()
    {
        // Remove the overlay view before requesting the coupling
        windowManager.removeViewImmediate(couplingManager.overlayView);
        couplingManager.overlayView = null;

        couplingManager.requestCoupling(context, deviceId);
    }

}
