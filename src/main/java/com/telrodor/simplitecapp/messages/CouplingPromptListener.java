/*
 * Answers a pending coupling request once the stored coupling decisions have been loaded. onEvent
 * looks for the first CouplingItem whose name equals the sender id. A permitted entry adds the
 * sender to coupledDevices and replies PERMITCOUPLINGREQUEST with the Firebase token. An entry
 * that is neither permitted nor enabled adds the sender to pendingDevices and replies
 * REJECTCOUPLINGREQUEST. With no match, or a match that is enabled but not permitted, the overlay
 * popup is shown and couplingBusy stays set.
 */
package com.telrodor.simplitecapp.messages;

import com.google.firebase.iid.FirebaseInstanceId;
import com.telrodor.simplitecapp.callback.MainThreadBus;

import java.util.ArrayList;
import java.util.Iterator;

class CouplingPromptListener extends MainThreadBus {
    /**************************************************/
    final SyncMessage request;
    final CouplingManager manager;

    CouplingPromptListener(CouplingManager manager, SyncMessage request)
    {
        this.manager = manager;
        this.request =request;
    }

    @Override
    public void onEvent(String id, Object data)
    {
        // Loaded value.
        ArrayList coupledDevices = (ArrayList)data;
        // Stays true when no stored decision answers the request, and then the user is prompted.
        boolean bDeviceFound = true;
        if (coupledDevices != null && !coupledDevices.isEmpty())
        {
            Iterator iCheck = coupledDevices.iterator();
            while (iCheck.hasNext())
            {
                CouplingItem couple = (CouplingItem) iCheck.next();
                if (couple.getName().equals(request.senderId))
                {
                    // If we are allowed or denied coupling, accept or reject immediate.
                    if (couple.isPermitted())
                    {
                        bDeviceFound = false;
                        // The sender is recorded before senderId is overwritten with the local id
                        // for the reply.
                        manager.coupledDevices.add(request.senderId);
                        request.messageType = MessageType.PERMITCOUPLINGREQUEST;
                        request.senderId = manager.localDeviceId;
                        // Send instance token to other device.
                        FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
                        if (instance != null)
                        {
                            request.token = instance.getToken();
                        }

                        manager.sendMessage(request);
                    }
                    else
                    {
                        if(!couple.isEnabled())
                        {
                            // We have decided to reject this attempt, do not prompt again.
                            bDeviceFound = false;
                            manager.pendingDevices.add(request.senderId);
                            request.messageType = MessageType.REJECTCOUPLINGREQUEST;
                            request.senderId = manager.localDeviceId;
                            manager.sendMessage(request);
                        }
                    }
                    // Only the first matching entry decides, even if it gives no answer.
                    break;
                }
            }
        }

        if (bDeviceFound)
        {
            // Pop up with a question to allow or deny future coupling requests.
            manager.showOverlayPopup(request.senderId);
        }
        else
        {
            // The request was answered directly, so another coupling prompt may start.
            manager.couplingBusy = false ;
        }
    }
}
