package com.galtalor.Tiles.MobileSync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.MainActivity;
import com.telrodor.simplitecapp.callback.MainThreadBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import peer.InternetCheckServer;

/**
 * The internet check as the GPS map asks it in the running app: online or offline as the stand-in
 * page answers, and
 * offline without asking when no network is active.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetCheckTest {
    private InternetCheckServer page;

    @Before
    public void setUp() throws IOException {
        // The port of R.string.internet_check_url.
        page = new InternetCheckServer(InternetCheckServer.DEFAULT_PORT, true);
    }

    @After
    public void tearDown() throws IOException {
        page.close();
    }

    private static Boolean check() {
        final Object[] result = new Object[1];
        new NetworkChecker().checkInternet(new MainThreadBus() {
            @Override
            public void onEvent(String key, Object value) {
                if (key.equals("ActiveInternetConnection")) {
                    result[0] = value;
                }
            }
        });
        AppTestSupport.waitUntil(() -> result[0] != null, 5000);
        return (Boolean) result[0];
    }

    @Test
    public void answersOnlineOrOfflineAsThePageAnswers() {
        ActivityController<MainActivity> app = AppTestSupport.startMainActivity();
        int asked = page.requests;

        assertEquals(Boolean.TRUE, check());
        assertEquals(asked + 1, page.requests);

        // A page served with 200, as a captive portal does, is no internet.
        page.online = false;
        assertEquals(Boolean.FALSE, check());

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        app.pause().stop().destroy();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void noActiveNetworkIsOfflineWithoutAsking() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        assertEquals(Boolean.FALSE, check());
        assertEquals(0, page.requests);
    }
}
