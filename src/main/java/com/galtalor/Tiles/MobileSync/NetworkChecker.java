/*
 * Answers connectivity questions through ConnectivityManager. isNetworkAvailable scans all
 * networks for a connected Wi-Fi one, and hasActiveNetwork tests for any active network.
 * canReachInternet adds an HTTP probe behind the hasActiveNetwork test. checkInternet wraps
 * canReachInternet in an InternetCheckTask that publishes the result to the given bus.
 */
package com.galtalor.Tiles.MobileSync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.callback.MainThreadBus;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkChecker {

    public NetworkChecker() {
        super();
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        // getAllNetworks needs API 21. Older releases use getAllNetworkInfo, and both paths apply
        // the same Wi-Fi test.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            NetworkInfo[] networks = cm.getAllNetworkInfo();
            for (NetworkInfo network : networks) {
                if (isWifiConnected(network)) {
                    return true;
                }
            }

        } else {
            Network[] networks = cm.getAllNetworks();
            for (int i = 0; i < networks.length; i++) {
                // getNetworkInfo can return null for a network that has gone away; isWifiConnected
                // treats null as not connected.
                boolean isNetworkConnected = isWifiConnected(cm.getNetworkInfo(networks[i]));
                if (isNetworkConnected) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isWifiConnected(NetworkInfo network) {
        // The type name must contain "WIFI", so mobile or ethernet networks return false even when
        // connected.
        return (network != null && network.getTypeName().contains("WIFI") && network.isConnected());
    }

    public boolean hasActiveNetwork() {
        Context context = TelrodorApp.getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        // An active network may still not reach the internet; canReachInternet uses this only as a
        // precheck.
        boolean result = cm.getActiveNetworkInfo() != null;
        return result;
    }

    public void checkInternet(MainThreadBus eventListener) {
        InternetCheckTask task = new InternetCheckTask(this, InternetCheckType.INTERNETCHECK);
        task.start(eventListener);
    }

    public boolean canReachInternet() {
        boolean canConnect = false;

        if (hasActiveNetwork()) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(TelrodorApp.getContext().getString(R.string.internet_check_url)).openConnection();
                connection.setRequestProperty("User-Agent", "ConnectionTest");
                connection.setRequestProperty("Connection", "close");
                // Only the connect timeout is set, at 2000 ms; reading the response keeps the
                // default read timeout.
                connection.setConnectTimeout(2000);
                connection.connect();

                // Success needs HTTP 204 with zero content length. A 200 page, such as a captive
                // portal's login page, or a redirect gives false.
                canConnect = connection.getResponseCode() == 204 && connection.getContentLength() == 0;
            } catch (IOException e) {
                // Any I/O failure, including the connect timeout, leaves the result false.
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    // Runs on both success and failure, so the connection is released either way.
                    connection.disconnect();
                }
            }
        }

        return canConnect;
    }
}
