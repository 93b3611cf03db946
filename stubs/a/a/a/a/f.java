// Stand-in for the crash reporter's Fabric bootstrap under its shrunk name: starts nothing, sends nothing.
package a.a.a.a;

import android.content.Context;

public class f {

    // with(Context, Kit...)
    public static f a(Context context, Object... kits) {
        return new f();
    }
}
