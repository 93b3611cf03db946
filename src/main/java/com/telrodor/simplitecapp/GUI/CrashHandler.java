/*
 * Uncaught-exception handler that logs the crash, refreshes the main entry through AppUtils and
 * then ends the process. Each crash time is saved in the activity's CrashTimestampStore. If the
 * previous crash was at most thirty minutes earlier, the handler moves the task to the back and
 * exits. Otherwise it schedules a broadcast to ServiceBroadcastReceiver one second later and
 * exits, so the app restarts. Without a store it exits the same way as the repeated-crash case.
 */
package com.telrodor.simplitecapp.GUI;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telrodor.simplitecapp.ServiceBroadcastReceiver;
import com.telrodor.simplitecapp.data.AppUtils;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    final BaseActivity activity;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    
    public CrashHandler(BaseActivity a, Thread.UncaughtExceptionHandler eh) {
        activity = a;
        defaultHandler = eh;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("CrashHandler", "Uncaught exception in thread " + t.getName(), e);
        
        if (activity.activity != null) {
            AppUtils.refreshMainEntry(activity.activity);
        }
        
        if (activity.sessionTimer != null) {
            // Read before the new time is saved, so this is the previous crash; the code treats 0
            // as no earlier crash.
            long latestTime = activity.sessionTimer.getCrashTimestamp();
            long now = System.currentTimeMillis();
            boolean force = false;
            
            activity.sessionTimer.saveCrashTimestamp(now);
            
            // A second crash within 30 minutes exits without scheduling a restart
            if (latestTime != 0) {
                long diff = now - latestTime;
                
                // The window is 30 * 60 * 1000 = 1,800,000 ms. For example, a previous crash at
                // 1,000,000 and now at 2,500,000 give a diff of 1,500,000, so force is set and no
                // restart is scheduled.
                if (diff <= 30 * 60 * 1000) {
                    force = true;
                }
            }
            
            if (force) {
                exitApp(true);
            }
            else {
                scheduleRestart();            
                exitApp(false);
            }
        }
        else {
            exitApp(true);
        }
    }
    
    private void scheduleRestart() {
        if (activity.activity != null) {
            AlarmManager alarmManager = (AlarmManager)activity.activity.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(activity.activity, ServiceBroadcastReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity.activity, 0, intent, 0);
    
            // AlarmManager.set replaces any alarm already set with a matching PendingIntent, so
            // repeated crashes leave a single pending restart.
            alarmManager.set(android.app.AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000), pendingIntent);
        }
    }
    
    private void exitApp(boolean toHome) {
        if (activity.activity != null) {
            if (toHome) {
                activity.moveTaskToBack(true);
            }
            
            activity.finish();
        }
        
        // Ends the process on every path, so the restart relies only on the alarm set before this
        // call.
        System.exit(0);
    }
}
