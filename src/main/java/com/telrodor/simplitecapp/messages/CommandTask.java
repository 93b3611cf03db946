/*
 * A background worker that runs one Command against the coupling manager and publishes the result
 * by key for CommandHandler. LISTENER records this device's id and name and starts the connector
 * listening. SCAN and CLEAN fill the message target with counts and sizes from buildTileInfo or
 * cleanTile and add the current storage level. INTERPRETMESSAGE only forwards the message, and
 * SENDMESSAGE hands it to the session.
 */
package com.telrodor.simplitecapp.messages;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.data.BackgroundTask;
import com.telrodor.simplitecapp.data.DeviceInfo;

import java.util.List;

/**
 * Interprets commands and run in background
 *
 */
class CommandTask extends BackgroundTask
{

    final CouplingManager couplingManager;

    /**
     * SCAN and CLEAN replace this message's target or fill in its children before it is published.
     */
    private SyncMessage message;

    public CommandTask(CouplingManager manager, Command cmd, SyncMessage msg)
    {
        // The ordinal becomes the task type, and execute maps it back through Command.values(), so
        // reordering Command would route old types to the wrong branch.
        super(cmd.ordinal());
        couplingManager = manager;
        message = msg;
    }

    @Override
    public void execute()
    {
        // A stopped task does nothing and publishes nothing, so no reply is sent for it.
        if (isStopped())
        {
            return;
        }

        Command command = Command.values()[getType()];
        switch (command)
        {
            case LISTENER:

                if (couplingManager.connector != null)
                {
                    DeviceInfo deviceInfo = new DeviceInfo(TelrodorApp.getContext());
                    // The device id and token are set before listening starts, so messages built
                    // afterwards carry the local id.
                    couplingManager.localDeviceId = deviceInfo.getBestDeviceId();
                    couplingManager.deviceToken = deviceInfo.deviceName;

                    // Port 18209 is the same default port UdpSender applies when a message has
                    // none.
                    couplingManager.connector.startListening(
                            TelrodorApp.getContext().getString(R.string.multicast_address_ipv4),
                            18209);
                }
                break;
            case SCAN:

                // Wait for tool > Get info
                if (message != null && message.target != null)
                {
                    CleanCategory category = message.target.getCategory();

                    // A whole-storage request replaces the target with a fresh full result, then
                    // copies level, flags and size from the separate storage-level tile. The size
                    // sent is therefore the storage level's size, replacing what buildTileInfo
                    // returned for the group.
                    if (category == CleanCategory.STORAGECLEANER)
                    {
                        // Piggyback the storage level initially
                        CleanTarget storageInfo = couplingManager.buildTileInfo(CleanCategory.STORAGELEVEL);

                        // Complete info for the main PC app
                        CleanTarget completeInfo = couplingManager.buildTileInfo(category);
                        completeInfo.setLevel(storageInfo.getLevel());
                        completeInfo.setFlags(storageInfo.getFlags());
                        completeInfo.setSize(storageInfo.getSize());
                        message.target = completeInfo;
                    } else
                    {
                        // Piggyback the storage level initially
                        CleanTarget storageInfo = couplingManager.buildTileInfo(CleanCategory.STORAGELEVEL);
                        // For a single tile the incoming target object is kept, and only its
                        // level, flags and size are overwritten. Its children are then updated in
                        // place.
                        message.target.setLevel(storageInfo.getLevel());
                        message.target.setFlags(storageInfo.getFlags());
                        message.target.setSize(storageInfo.getSize());

                        // In case of single tiles, build all subtiles and send them as well
                        List<CleanTarget> infoList = message.target.getChildren();

                        if (infoList != null && !infoList.isEmpty())
                        {
                            for (CleanTarget info : infoList)
                            {
                                CleanCategory subtileCategory = info.getCategory();

                                // Storage cleaner subtiles are skipped
                                if (subtileCategory != CleanCategory.STORAGECLEANER)
                                {
                                    CleanTarget completeInfo = couplingManager.buildTileInfo(subtileCategory);
                                    // Only count and size are copied, so the child keeps the
                                    // category, level and flags it arrived with.
                                    info.setCount(completeInfo.getCount());
                                    info.setSize(completeInfo.getSize());
                                }
                            }
                        }
                    }
                }
                // Published even when the message or its target is null. CommandHandler still
                // receives the key and drops the value after its own checks.
                publish("Scan", message);
                break;
            case CLEAN:
                // Wait for tool > Clean storage
                if (message != null && message.target != null)
                {
                    CleanCategory category = message.target.getCategory();

                    if (category == CleanCategory.STORAGECLEANER)
                    {
                        // Complete cleaning message for the main PC app
                        CleanTarget completeTarget = couplingManager.cleanTile(category);

                        // Piggyback the new storage level as well
                        CleanTarget storageInfo = couplingManager.buildTileInfo(CleanCategory.STORAGELEVEL);
                        completeTarget.setLevel(storageInfo.getLevel());
                        completeTarget.setFlags(storageInfo.getFlags());
                        completeTarget.setSize(storageInfo.getSize());
                        message.target = completeTarget;
                    } else
                    {
                        // Clean each subtile and send the results along
                        List<CleanTarget> infoList = message.target.getChildren();

                        // Children are cleaned first and the storage level is read afterwards, for
                        // the same ordering reason as above.
                        if (infoList != null && !infoList.isEmpty())
                        {
                            for (CleanTarget info : infoList)
                            {
                                CleanCategory subtileCategory = info.getCategory();

                                // Storage cleaner subtiles are skipped
                                if (subtileCategory != CleanCategory.STORAGECLEANER)
                                {
                                    // Each listed category is cleaned in list order, so a category
                                    // listed twice is cleaned twice.
                                    CleanTarget completeInfo = couplingManager.cleanTile(subtileCategory);
                                    info.setCount(completeInfo.getCount());
                                    info.setSize(completeInfo.getSize());
                                }
                            }
                        }

                        // Piggyback the new storage level as well
                        CleanTarget storageInfo = couplingManager.buildTileInfo(CleanCategory.STORAGELEVEL);
                        message.target.setLevel(storageInfo.getLevel());
                        message.target.setFlags(storageInfo.getFlags());
                        message.target.setSize(storageInfo.getSize());
                    }
                }

                publish("Clean", message);
                break;
            case INTERPRETMESSAGE:
                // No work is done here. The message goes straight to CommandHandler, which passes
                // it to handleRequest.
                publish("InterpretMessage", message);
                break;
            case SENDMESSAGE:
                if (message != null)
                {
                    // With no session the message is dropped without an error.
                    if (couplingManager.session != null)
                    {
                        couplingManager.session.send(message);
                    }
                }
                break;
        }
    }

}
