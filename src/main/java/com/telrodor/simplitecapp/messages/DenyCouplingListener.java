/*
 * A bus callback run with the stored coupling list when a device is refused. It marks the matching
 * entry as not permitted and disabled and updates its row, or inserts a new entry for the device
 * with id -1. In both cases the device id is added to pendingDevices.
 */
package com.telrodor.simplitecapp.messages;

import com.telrodor.simplitecapp.data.PageType;

import java.util.ArrayList;

/**
 * In case of rejection, marks the device as not permitted and remembers it
 */
class DenyCouplingListener extends com.telrodor.simplitecapp.callback.MainThreadBus
{

    final CouplingManager couplingManager;
    final String deviceId;

    DenyCouplingListener(CouplingManager manager, String id)
    {
        couplingManager = manager;
        deviceId = id;
    }

    @Override
    public void onEvent(String key, Object value)
    {
        // A null value is treated as an empty list, so the device is then inserted as a new entry.
        ArrayList<CouplingItem> globalList = (ArrayList<CouplingItem>) value;

        if (globalList == null)
        {
            globalList = new ArrayList<CouplingItem>();
        }

        boolean matchFound = false;

        for (CouplingItem coupling : globalList)
        {
            // Matching is by exact name against the device id, and only the first match is changed
            // because the loop breaks.
            if (coupling.getName().equals(deviceId))
            {
                matchFound = true;
                coupling.setPermitted(false);
                coupling.setEnabled(false);
                couplingManager.messenger.updateRow(coupling, PageType.MOBILECLEAN, 5);
                break;
            }
        }

        if (!matchFound)
        {
            CouplingItem newCoupling = new CouplingItem(-1, deviceId, false, false);
            couplingManager.messenger.insert(newCoupling, PageType.MOBILECLEAN, 5);
        }
        couplingManager.pendingDevices.add(deviceId);
    }
}
