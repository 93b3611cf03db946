package com.telrodor.simplitecapp;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import android.content.Intent;
import android.net.Uri;
@RunWith(RobolectricTestRunner.class)
public class CoreStartTest {
    @Test public void dbg() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent i = new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:com.example.gone"));
        System.out.println("DBG receivers=" + shadowOf(app).getReceiversForIntent(i) + " env=" + System.getenv("EXTERNAL_STORAGE"));
        System.out.println("DBG pm=" + app.getPackageManager().queryBroadcastReceivers(i, 0) + " boot=" + app.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0) + " explicit=" + app.getPackageManager().queryBroadcastReceivers(new Intent(app, ServiceBroadcastReceiver.class), 0));
        System.out.println("DBG all=" + shadowOf(app).getRegisteredReceivers().size());
        com.telrodor.simplitecapp.data.AppDataCleaner c = new com.telrodor.simplitecapp.data.AppDataCleaner();
        new java.io.File("/tmp/core/extstore/Android/data/com.example.gone/files").mkdirs();
        c.scan(); System.out.println("DBG size=" + c.getSize("com.example.gone"));
    }
}
