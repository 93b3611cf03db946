package com.galtalor.Tiles.MobileSync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by TelrodorService for connectivity changes. Once a Wi-Fi network is connected the
 * service is told, so the listener that ended without Wi-Fi starts again.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    final TelrodorService service;

    NetworkChangeReceiver(TelrodorService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (service.networkChecker == null) {
            service.networkChecker = new NetworkChecker();
        }

        if (service.networkChecker.isNetworkAvailable(context)) {
            service.onConnected();
        }
    }
}
