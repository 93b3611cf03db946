// Stand-in for the support library's TaskStackBuilder under its shrunk name: hands on to the framework.
package android.support.v4.app;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

public class dn {

    private final TaskStackBuilder stack;

    private dn(TaskStackBuilder stack) {
        this.stack = stack;
    }

    // create
    public static dn a(Context context) {
        return new dn(TaskStackBuilder.create(context));
    }

    // addParentStack
    public dn a(Class activityClass) {
        stack.addParentStack(activityClass);
        return this;
    }

    // addNextIntent
    public dn a(Intent intent) {
        stack.addNextIntent(intent);
        return this;
    }

    // getPendingIntent
    public PendingIntent a(int requestCode, int flags) {
        return stack.getPendingIntent(requestCode, flags);
    }
}
