package com.telrodor.simplitecapp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Battery information provider - uses sticky receiver properties to pull current battery data from the system
 */
public class BatteryInfo {
    private Context context;
    public BatteryInfo(Context context) {
        this.context = context;
    }
    public float getBatteryPercent() {
        int level = 100;
        int scale = 100;
        //retrieve a battery status Intent
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver returns the current sticky battery intent without registering
        // anything, so nothing needs unregistering.
        Intent batteryStatus = context.registerReceiver(null, iFilter);
        if (batteryStatus != null) {
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }
        // Example: level 45 and scale 100 give 45.0. Without a sticky intent, the 100/100 defaults
        // give 100.0.
        return (float)level/scale * 100.0f;
    }

    public boolean isCharging() {
        //check whether the device is charging or not ; return true if device is charging and false if not charging
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, iFilter);
        // The default 1 is neither charging nor full, so a missing intent reports not charging.
        int status = 1;
        if (batteryStatus != null) {
            status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        }
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
        return isCharging;
    }

}
