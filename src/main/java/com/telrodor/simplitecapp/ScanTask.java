package com.telrodor.simplitecapp;

import java.io.IOException;

/**
 * Runs the search or the clean step and posts the resulting event to the callback
 */
public class ScanTask implements Runnable {
    final ServiceBroadcastReceiver receiver;
    ReceiverEventCallback callback = null;
    ScanMode mode = null;
    public ScanTask(ServiceBroadcastReceiver receiver, ReceiverEventCallback callback, ScanMode mode) {
        this.receiver = receiver;
        this.callback = callback;
        this.mode = mode;
    }
    @Override
    public void run() {
        String callbackName = "";
        // A null mode throws NullPointerException in the switch.
        switch (mode) {
            case SEARCH:
                callbackName = "ShowPopUp";

                // SEARCH always posts ShowPopUp, whatever the size computation finds.
                receiver.readPackageName();
                receiver.computeSize();
                break;
            case CLEAN:
                // A receiver that MainActivity made for the in-app popup has only the package
                // name, so it scans for the leftovers here.
                if (receiver.sizeCalculator == null) {
                    receiver.computeSize();
                }
                // The result stays CleanFailed unless a size calculator exists, a package name is
                // set and clean returns true. An IOException also reports failure.
                callbackName = "CleanFailed";
                if (receiver.sizeCalculator != null && !receiver.packageName.isEmpty()) {
                    try {
                        if (receiver.sizeCalculator.delete(receiver.packageName)) {
                            callbackName = "CleanSuccess";
                        }
                    } catch (IOException ioExc) {
                        ioExc.printStackTrace();
                    }
                }
                break;
        }

        if (callback != null && !callbackName.isEmpty()) {
            callback.postEvent(callbackName);
        }
    }

    /**
     * Switching the mode lets the receiver reuse one task for both steps.
     */
    public void setMode(ScanMode mode){
        this.mode = mode;
    }
}
