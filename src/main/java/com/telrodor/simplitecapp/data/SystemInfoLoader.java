package com.telrodor.simplitecapp.data;

import android.app.Activity;

import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.UninstallController;
import com.telrodor.simplitecapp.callback.MainThreadBus;

//Class for loading system info data using a background thread
public class SystemInfoLoader {
    /**
     * Each task is created once and reused; a request made while its task is still running is
     * ignored.
     */
    private InfoTask systemDataTask = null;
    private InfoTask rootTask = null;
    InfoTask cleanMasterTask = null;

    //Used to determine if a target package is installed
    private UninstallController packageChecker = null;

    //Property caches
    boolean rooted = false;
    /**
     * Written by the worker thread just before each publish, so every event carries the value
     * refreshed in that run.
     */
    boolean cleanMasterInstalled = false;

    //Constructor
    public SystemInfoLoader(Activity activity) {
        //Pass the base activity as a context reference
        packageChecker = new UninstallController(activity);
    }

    //Stop and join all running tasks, will block until all task threads are stopped
    public void cancelTasks() {
        // Each stop blocks the caller until that task's thread ends, so calling this on the main
        // thread can hold up the UI.
        if (systemDataTask != null) {
            systemDataTask.stop();
        }
        if (rootTask != null) {
            rootTask.stop();
        }
        if (cleanMasterTask != null) {
            cleanMasterTask.stop();
        }
    }

    //Post a request for system data
    public void requestSystemData(MainThreadBus cb) {
        if (systemDataTask == null) {
            systemDataTask = new InfoTask(this, InfoType.GETSYSTEMDATA);
        }
        // Without a bus the task is not started, so nothing runs without a receiver.
        if (cb != null && systemDataTask != null) {
            //Only start the task if it's finished
            if (systemDataTask.isFinished()) {
                systemDataTask.start(cb);
            }
        }
    }

    //Post a request to check if the device is rooted
    public void requestRootCheck(MainThreadBus cb) {
        if (rootTask == null) {
            rootTask = new InfoTask(this, InfoType.CHECKISROOTED);
        }
        if (cb != null && rootTask != null) {
            //Only start the task if it's finished
            if (rootTask.isFinished()) {
                rootTask.start(cb);
            }
        }
    }

    //Post a request to check if Clean Master is installed
    public void requestCleanMasterCheck(MainThreadBus cb) {
        if (cleanMasterTask == null) {
            cleanMasterTask = new InfoTask(this, InfoType.CHECKISCLEANMASTERINSTALLED);
        }
        if (cb != null && cleanMasterTask != null) {
            //Only start the task if it's finished
            if (cleanMasterTask.isFinished()) {
                cleanMasterTask.start(cb);
            }
        }
    }

    //Update the rooting cache
    final void refreshRootState() {
        rooted = AppUtils.isRooted();
    }

    //Update the Clean Master cache
    final void refreshCleanMasterState() {
        if (packageChecker != null) {
            // Without a package checker the cached value is left unchanged.
            cleanMasterInstalled = packageChecker.isPackageInstalled("com.cleanmaster.mguard");
        }
    }
}
