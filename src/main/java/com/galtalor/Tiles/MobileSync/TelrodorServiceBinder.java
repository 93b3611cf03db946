/*
 * Binder returned by TelrodorService.onBind. In-process clients cast to it and call getService to
 * reach the service directly.
 */
package com.galtalor.Tiles.MobileSync;

import android.os.Binder;

public class TelrodorServiceBinder extends Binder {
    final TelrodorService service;

    public TelrodorServiceBinder(TelrodorService service) {
        this.service = service;
    }

    public TelrodorService getService() {
        return service;
    }
}
