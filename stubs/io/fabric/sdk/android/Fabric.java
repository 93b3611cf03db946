// Stand-in for the crash reporter's Fabric bootstrap: starts nothing, sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    // with(Context, Kit...)
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
