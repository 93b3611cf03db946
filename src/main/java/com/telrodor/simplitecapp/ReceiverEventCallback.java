/*
 * Bus listener that maps a channel name to an action on the receiver. ShowPopUp opens the overlay
 * window, and CleanSuccess and CleanFailed show the matching CleanResult. InitPopUp turns the
 * popup on, and ClickPopUpItem turns it off and records a close-button event. Unknown names do
 * nothing, and the message argument is not read.
 */
package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.callback.MainThreadBus;

/**
 * Bus callback to react to service events
 */
public class ReceiverEventCallback extends MainThreadBus {

    final ServiceBroadcastReceiver receiver;
    public ReceiverEventCallback(ServiceBroadcastReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    /**
     * Event processing
     * @param channel name of the notification
     * @param message custom message, extra parameters
     */
    @Override
    public void onEvent(String channel, Object message){
        String msg = channel;
        // Matching is exact and case sensitive. A null channel throws NullPointerException at this
        // first equals. ScanTask posts ShowPopUp, CleanSuccess and CleanFailed.
        if (msg.equals("ShowPopUp")) {
            receiver.showOverlayWindow();
        }
        else if (msg.equals("CleanSuccess")) {
            receiver.showCleanResult(CleanResult.SUCCESS);
        }
        else if (msg.equals("CleanFailed")) {
            receiver.showCleanResult(CleanResult.FAILED);
        }
        else if (msg.equals("InitPopUp")) {
            receiver.updatePopup(true);
        }
        else if (msg.equals("ClickPopUpItem")) {
            receiver.updatePopup(false);
            BaseActivity.trackEvent(true, "StorageCleaner", "Close_LeftOver_TopLevel","Close_LeftOver_TopLevel_Button");
        }
    }
}
