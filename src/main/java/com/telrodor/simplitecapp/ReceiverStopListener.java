package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.GUI.SimpleCallback;

/**
 * Callback on stop, turns the popup off and stops further popups
 */
class ReceiverStopListener implements SimpleCallback {
    final ServiceBroadcastReceiver receiver;
    ReceiverStopListener(ServiceBroadcastReceiver receiver) {
        this.receiver = receiver;
    }
    @Override
    public void onComplete() {
        // The popup is hidden first, then neverShowAgain stops further popups.
        receiver.updatePopup(false);
        receiver.neverShowAgain();
    }
}
