/*
 * BackgroundTask whose type is the ordinal of an InternetCheckType. For INTERNETCHECK it asks the
 * NetworkChecker whether the internet is reachable and publishes the boolean under
 * "ActiveInternetConnection".
 */
package com.galtalor.Tiles.MobileSync;

import com.telrodor.simplitecapp.data.BackgroundTask;

class InternetCheckTask extends BackgroundTask {
    final NetworkChecker checker;

    public InternetCheckTask(NetworkChecker checker, InternetCheckType icheck) {
        // execute maps this ordinal back through InternetCheckType.values().
        super(icheck.ordinal());
        this.checker = checker;
    }

    @Override
    public void execute() {
        // A task stopped before it runs publishes nothing.
        if (isStopped()) {
            return;
        }

        InternetCheckType type = InternetCheckType.values()[getType()];
        switch (type) {
            case INTERNETCHECK:
                boolean canReachInternet = checker.canReachInternet();
                publish("ActiveInternetConnection", canReachInternet);
                break;
        }

    }
}
