/*
 * Drives a client's binding to TelrodorService. start binds only when the manager is neither
 * connecting nor initialized. bind marks it connecting and passes a MobileSyncServiceConnection to
 * bindService. Events passed to onMobileSyncEvent end the connecting phase. sendMail hands the bus
 * listener to the service, reports whether saved settings show servers and posts "MobileSyncInit".
 * checkEmail validates an address and calls a mail service URL with it, and disconnect unbinds
 * when bound.
 */
package com.galtalor.Tiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.galtalor.Tiles.MobileSync.MobileSyncSettings;
import com.galtalor.Tiles.MobileSync.TelrodorService;
import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.AppUtils;

import java.util.Locale;

/**
 * Holds the binding to TelrodorService and the flags that MobileSync bus events update. The
 * MobileSyncServiceConnection writes service and clears email directly.
 */
public class MobileSyncManager {
    /**
     * True from bind until a "MobileSyncInit" or "MobileSyncInitFailed" event. While it is true,
     * start does nothing, so a second bind is not started.
     */
    private boolean connecting = false;
    private boolean initialized = false;
    private Activity activity = null;
    /**
     * Bus given to start. sendMail and the service connection post to it and hand it to the
     * service as the external listener.
     */
    MainThreadBus listener = null;
    TelrodorService service = null;
    private ServiceConnection serviceConnection = null;
    private boolean bound = false;
    /**
     * Starts true and is cleared once servers are found, by a ServersFound event or by sendMail.
     */
    private boolean searching = true;
    private boolean serversFound = false;
    private boolean paused = false;
    private boolean autoStart = false;
    private boolean transferFinished = false;

    /**
     * Pending text for service.sendMessage; empty means nothing is pending.
     */
    String email = "";
    private SendMailTask sendMailTask = null;

    public MobileSyncManager() {
    }

    public void onMobileSyncEvent(String key, Object value) {
        if (key.equals("MobileSyncInit")) {
            initialized = true;
            connecting = false;
        } else if (key.equals("MobileSyncInitFailed")) {
            initialized = false;
            connecting = false;
        } else if (key.equals("ServersFound")) {
            // A null value leaves both flags unchanged. sendMail posts this key with null data but
            // sets the flags itself.
            if (value != null) {
                searching = false;
                serversFound = true;
            }
        }
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void start(Activity activity, MainThreadBus listener) {
        // Ignored while connecting. Before initialization it stores the listener and binds; after
        // initialization the brand check decides whether sendMail runs.
        if (!isConnecting()) {
            if (!isInitialized()) {
                this.listener = listener;
                bind(activity);
            } else {
                if ("partnerbrand".equals("basebrand")) {
                    sendMail();
                }
            }
        }
    }

    public void setPaused(boolean isPaused) {
        paused = isPaused;
    }

    public static boolean isValidEmail(CharSequence target) {
        // TextUtils.isEmpty rejects null and empty input before the pattern runs. The pattern must
        // match the whole text, so surrounding spaces fail, which is why checkEmail trims first.
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    public void disconnect() {
        if (serviceConnection != null) {
            // unbindService throws for a connection that is not bound, so the bound flag guards
            // the call.
            if (bound) {
                activity.unbindService(serviceConnection);
                bound = false;
            }
        }
    }

    /**
     * Queues the id of a device waiting for the coupling prompt; a service already bound shows
     * the prompt at once, otherwise the connection does once it binds.
     */
    public void setEmail(String text) {
        if (service != null && activity != null) {
            service.sendMessage(activity, text);
        } else {
            email = text;
        }
    }

    public void setAutoStart(boolean value) {
        autoStart = value;
    }

    public void setTransferFinished(boolean value) {
        transferFinished = value;
    }

    private void bind(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            // An existing service reference skips binding entirely.
            if (service == null) {
                initialized = false;
                connecting = true;
                serviceConnection = new MobileSyncServiceConnection(this, activity);
                Intent serviceIntent = new Intent(this.activity, TelrodorService.class);
                // bound records whether bindService accepted the request, and disconnect unbinds
                // only in that case.
                bound = this.activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    EmailCheckResult checkEmail(String email) {
        // Null gives NOTSEND, not WRONGEMAIL. An invalid address gives WRONGEMAIL without any
        // network request.
        if (email == null) {
            return EmailCheckResult.NOTSEND;
        }

        String cleanedEmail = email.trim();
        if (isValidEmail(cleanedEmail)) {
            // The resource URL goes through AppUtils.resolveRedirect with a 3000 limit; a null or
            // empty result ends in NOTSEND.
            String url = AppUtils.resolveRedirect(activity.getResources().getString(R.string.mobilesync_mail_service), 3000);
            if (url != null && !url.isEmpty()) {
                // The resolved URL is used as a format string with two arguments: the URI-encoded
                // email, then the language. Locale's toString gives values such as "&lang=en_US".
                Locale locale = Locale.getDefault();

                // Send mail to service
                int result = AppUtils.getHttpStatus(String.format(url, "email=" + Uri.encode(cleanedEmail), "&lang=" + locale), 3000);
                // Any 2xx or 3xx status counts as sent. For example, 302 gives SEND and 404 gives
                // NOTSEND.
                if (result >= 200 && result <= 399) {
                    return EmailCheckResult.SEND;
                }
            }

            return EmailCheckResult.NOTSEND;
        } else {
            return EmailCheckResult.WRONGEMAIL;
        }
    }

    /**
     * Does nothing unless both listener and service are set, so it is only effective after the
     * connection has stored the service.
     */
    final void sendMail() {
        if (listener != null && service != null) {
            service.setExternalListener(listener);
            service.startSync();
            // Servers count as found when the saved settings are in action state or have a
            // positive last use date.
            serversFound = hasServers();
            if (serversFound) {
                searching = false;
                listener.postEventWithData("ServersFound", null);
            } else {
                service.stopSync();
            }
            // Posted in both branches, after any ServersFound event.
            listener.postEvent("MobileSyncInit");
        }
    }

    private boolean hasServers() {
        if (service != null) {
            MobileSyncSettings settings = service.getSettings();
            if (settings != null) {
                // Example: settings that are not in action state and have last use date 0 give
                // false, as do missing settings.
                if (settings.isActionState() || settings.getLastUseDate() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

}
