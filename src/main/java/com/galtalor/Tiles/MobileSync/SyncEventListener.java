/*
 * Bus listener that forwards the "Connected" event to TelrodorService.onConnected. It ignores
 * every other key and never reads the value.
 */
package com.galtalor.Tiles.MobileSync;

import com.telrodor.simplitecapp.callback.MainThreadBus;

public class SyncEventListener extends MainThreadBus {
    final TelrodorService service;

    public SyncEventListener(TelrodorService service) {
        this.service = service;
    }

    @Override
    public void onEvent(String key, Object value) {
        if (key.equals("Connected")) {
            service.onConnected();
        }
    }
}
