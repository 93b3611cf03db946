/*
 * A bus callback run with the stored coupling list when a device is accepted. The entry matching
 * by name is marked permitted and enabled and its row updated; otherwise a new entry with id -1 is
 * inserted. The device is then added to coupledDevices, and a permit reply with this device's id
 * and the Firebase instance token is sent. Finally the manager's busy flag is cleared.
 */
package com.telrodor.simplitecapp.messages;

import com.google.firebase.iid.FirebaseInstanceId;
import com.telrodor.simplitecapp.data.PageType;

import java.util.ArrayList;

/**
 * In case of permission, adds the device to the list of coupled ones
 */
class PermitCouplingListener extends com.telrodor.simplitecapp.callback.MainThreadBus
{

    final CouplingManager couplingManager;
    final String deviceId;

    PermitCouplingListener(CouplingManager manager, String id)
    {
        couplingManager = manager;
        deviceId = id;
    }

    @Override
    public void onEvent(String key, Object value)
    {
        ArrayList<CouplingItem> globalList = (ArrayList<CouplingItem>) value;

        // A null list and an empty list both become a new empty list, so no match is found and the
        // device is inserted.
        if (globalList == null || globalList.isEmpty())
        {
            globalList = new ArrayList<CouplingItem>();
        }

        boolean matchFound = false;

        for (CouplingItem coupling : globalList)
        {
            if (coupling.getName().equals(deviceId))
            {
                matchFound = true;
                coupling.setPermitted(true);
                coupling.setEnabled(true);
                couplingManager.messenger.updateRow(coupling, PageType.MOBILECLEAN, 5);
                break;
            }
        }

        if (!matchFound)
        {
            CouplingItem newCoupling = new CouplingItem(-1, deviceId, true, true);
            couplingManager.messenger.insert(newCoupling, PageType.MOBILECLEAN, 5);
        }

        couplingManager.coupledDevices.add(deviceId);

        // Immediately send a confirmation message
        SyncMessage responseSync = new SyncMessage();
        responseSync.messageType = MessageType.PERMITCOUPLINGREQUEST;
        responseSync.senderId = couplingManager.localDeviceId;
        // The reply goes to the manager's pendingAddress, not to an address taken from the list
        // entry.
        responseSync.address = couplingManager.pendingAddress;
        FirebaseInstanceId deviceInstance = FirebaseInstanceId.getInstance();

        if (deviceInstance != null)
        {
            // When no instance is available, the token keeps its empty default.
            responseSync.token = deviceInstance.getToken();
        }
        couplingManager.sendMessage(responseSync);
        // The flag is cleared only after the reply has been handed to sendMessage.
        couplingManager.couplingBusy = false;
    }
}
