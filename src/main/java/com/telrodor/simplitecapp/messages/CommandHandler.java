/*
 * Receives keyed events on the bus from the background tasks and the network listener. Scan and
 * Clean results are re-addressed from this device and sent back. The tiles they covered are then
 * removed from the manager's allowed sets, and a notification follows a clean. Received and
 * interpreted messages go to the manager's request handling, and the popup keys open or dismiss
 * the coupling popup.
 */
package com.telrodor.simplitecapp.messages;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.data.AppUtils;

import java.util.List;

/**
 * Handles foreground commands
 *
 */

class CommandHandler extends com.telrodor.simplitecapp.callback.MainThreadBus
{

    final CouplingManager couplingManager;

    CommandHandler(CouplingManager manager)
    {
        couplingManager = manager;
    }

    @Override
    public void onEvent(String key, Object value)
    {
        // The keys match the names given to publish in CommandTask and to postEventWithData in
        // MobileSyncClient. An unknown key falls through every branch with no effect.
        if (key.equals("Scan"))
        {
            // getClass().equals accepts only exactly SyncMessage, so a null value, another type or
            // a subclass is skipped silently.
            if (value != null && value.getClass().equals(SyncMessage.class))
            {
                SyncMessage result = (SyncMessage) value;

                if (result != null && result.target != null)
                {
                    // The incoming message object is reused as the reply. Its type becomes the
                    // scan-results type and its sender becomes this device, so the target filled
                    // in by CommandTask goes back unchanged.
                    result.messageType = MessageType.DELIVERSCANRESULTS;
                    result.senderId = couplingManager.localDeviceId;
                    couplingManager.sendMessage(result);

                    CleanCategory category = result.target.getCategory();

                    // A whole-storage scan passes the group category to removeTileDependencies
                    // once. Otherwise each child category is passed on its own.
                    if (category == CleanCategory.STORAGECLEANER)
                    {
                        // The entire system is analyzed, mark everything done!
                        couplingManager.removeTileDependencies(couplingManager.scanAllowedTiles, category);
                    } else
                    {
                        // In case of single tiles, mark the single tile as done
                        List<CleanTarget> infoList = result.target.getChildren();

                        if (infoList != null && !infoList.isEmpty())
                        {
                            for (CleanTarget info : infoList)
                            {
                                CleanCategory subtileCategory = info.getCategory();

                                // The scan tool expands all to subtiles, so there is no reason to ever
                                // scan storage leves as part of a scannable! (Only when on its own)

                                if (subtileCategory != CleanCategory.STORAGECLEANER)
                                {
                                    couplingManager.removeTileDependencies(couplingManager.scanAllowedTiles, subtileCategory);
                                }
                            }
                        }
                    }
                }
            }
        } else if (key.equals("Clean"))
        {
            if (value != null && value.getClass().equals(SyncMessage.class))
            {
                SyncMessage result = (SyncMessage) value;

                if (result != null && result.target != null)
                {
                    // The sender id is read before it is overwritten with the local id, so the
                    // notification can name the partner that asked for the clean.
                    String partnerName = result.senderId;

                    result.messageType = MessageType.DELIVERSOLVERESULTS;
                    result.senderId = couplingManager.localDeviceId;
                    couplingManager.sendMessage(result);

                    CleanCategory category = result.target.getCategory();

                    // Mirrors the scan branch but removes the covered tiles from cleanAllowedTiles
                    // instead of scanAllowedTiles.
                    if (category == CleanCategory.STORAGECLEANER)
                    {
                        // The entire system is cleaned, mark everything done
                        couplingManager.removeTileDependencies(couplingManager.cleanAllowedTiles, category);
                    } else
                    {
                        // In case of single tiles, mark each cleaned tile as done
                        List<CleanTarget> infoList = result.target.getChildren();

                        if (infoList != null && !infoList.isEmpty())
                        {
                            for (CleanTarget info : infoList)
                            {
                                CleanCategory subtileCategory = info.getCategory();

                                // Storage cleaner subtiles are skipped

                                if (subtileCategory != CleanCategory.STORAGECLEANER)
                                {
                                    couplingManager.removeTileDependencies(couplingManager.cleanAllowedTiles, subtileCategory);
                                }
                            }
                        }
                    }

                    // At this point, we can raise a notification that a clean has been done
                    couplingManager.showNotification(AppUtils.resolvePlaceholders(TelrodorApp.getContext(), R.string.mobileclean_notification_title),
                            String.format(TelrodorApp.getContext().getResources().getString(R.string.mobileclean_notification_text), partnerName));
                }
            }
            // The event is tracked outside the checks above, so it is logged for every Clean
            // event.
            BaseActivity.trackEvent(true, "StorageCleaner", "Clean_MobileClean", "Clean_From_PC");
        } else if (key.equals("InterpretMessage"))
        {
            if (value != null && value.getClass().equals(SyncMessage.class))
            {
                SyncMessage message = (SyncMessage) value;

                if (message != null)
                {
                    // Interpreted messages and raw received ones take the same path into
                    // handleRequest.
                    couplingManager.handleRequest(message);
                }
            }
        } else if (key.equals("MessageReceived"))
        {
            if (value != null && value.getClass().equals(SyncMessage.class))
            {
                SyncMessage responseSync = (SyncMessage) value;

                if (responseSync != null)
                {
                    couplingManager.handleRequest(responseSync);
                }
            }
        } else if (key.equals("InitPopUp"))
        {
            // Opens the popup for the device id already stored on the manager.
            couplingManager.updatePopup(true, couplingManager.popupDeviceId);
        } else if (key.equals("ClickPopUpItem"))
        {
            // Clicking a popup item counts as a dismissal. The time is stamped, the pending
            // request is rejected, and the popup is hidden with an empty device id.
            couplingManager.lastCouplingRequestTime = System.currentTimeMillis();
            couplingManager.rejectPendingRequest();
            BaseActivity.trackEvent(true, "StorageCleaner", "Close_Coupling_TopLevel", "Close_Coupling_TopLevel_Button");
            couplingManager.updatePopup(false, "");
        }
    }
}
