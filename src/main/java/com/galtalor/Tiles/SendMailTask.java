/*
 * BackgroundTask of type 0, SENDMAIL. It calls manager.checkEmail on email, publishes the
 * EmailCheckResult as "SendMailFinished", then calls waitFor(1000, 50). manager is used without a
 * null check, so it must be set before execute runs.
 */
package com.galtalor.Tiles;

import com.telrodor.simplitecapp.data.BackgroundTask;

class SendMailTask extends BackgroundTask {
    MobileSyncManager manager;
    private String email;

    @Override
    public void execute() {
        if (isStopped()) {
            return;
        }

        SendTaskType type = SendTaskType.values()[getType()];
        switch (type) {
            case SENDMAIL: {
                // Stop is checked again just before the network request in checkEmail.
                if (isStopped()) {
                    break;
                }

                EmailCheckResult result = manager.checkEmail(email);
                publish("SendMailFinished", result);
                waitFor(1000, 50);
                break;
            }
        }
    }

    protected SendMailTask() {
        super(0);
    }

}
