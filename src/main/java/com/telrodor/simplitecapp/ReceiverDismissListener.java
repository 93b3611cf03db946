package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.GUI.SimpleCallback;

/**
 * Callback on the dismiss event, turns the popup off and starts cleaning
 */
class ReceiverDismissListener implements SimpleCallback {
    final ServiceBroadcastReceiver receiver;
    ReceiverDismissListener(ServiceBroadcastReceiver receiver) {
        this.receiver = receiver;
    }
    @Override
    public void onComplete() {
        // The popup is hidden first, then cleaning starts on the receiver.
        receiver.updatePopup(false);
        receiver.startCleaning();
    }
}
