/*
 * A callback that refuses a coupling from the overlay. The view is removed and its shared
 * reference cleared first, then declineCoupling runs for the stored device id. No analytics event
 * or popup update happens on this path.
 */
package com.telrodor.simplitecapp.messages;

import android.content.Context;
import android.view.WindowManager;

import com.telrodor.simplitecapp.GUI.SimpleCallback;

class DismissAndDisconnect implements SimpleCallback
{

    final CouplingManager couplingManager;
    final WindowManager windowManager;
    final Context context;
    final String deviceId;

    DismissAndDisconnect(CouplingManager manager, WindowManager manManager, Context ctx, String id)
    {
        couplingManager = manager;
        windowManager = manManager;
        context = ctx;
        deviceId = id;
    }

    @Override
    public void onComplete()
    {
        windowManager.removeViewImmediate(couplingManager.overlayView);
        couplingManager.overlayView = null;
        couplingManager.declineCoupling(context, deviceId);
    }

}
