// Stand-in for the support library's NotificationCompat.Builder under its shrunk name: hands on to the framework.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class bt {

    private final Notification.Builder builder;

    public bt(Context context) {
        builder = new Notification.Builder(context);
    }

    // setLargeIcon
    public bt a(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    // setSmallIcon
    public bt a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    // setAutoCancel
    public bt a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    // setContentIntent
    public bt a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    // setContentTitle
    public bt a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    // setContentText
    public bt b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    // build
    public Notification a() {
        return builder.build();
    }
}
