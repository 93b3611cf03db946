/*
 * A callback that, once complete, declines coupling with the stored device id and then hides the
 * popup with updatePopup(false, ""). It is the refusal counterpart of ConnectRunnable.
 */
package com.telrodor.simplitecapp.messages;

import android.content.Context;

import com.telrodor.simplitecapp.GUI.SimpleCallback;

class DisconnectRunnable implements SimpleCallback
{

    final CouplingManager couplingManager;
    final Context context;
    final String deviceId;

    DisconnectRunnable(CouplingManager manager, Context ctx, String id)
    {
        couplingManager = manager;
        context = ctx;
        deviceId = id;
    }

    @Override
    public void onComplete()
    {
        couplingManager.declineCoupling(context, deviceId);
        couplingManager.updatePopup(false, "");
    }

}
