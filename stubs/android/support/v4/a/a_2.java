// Stand-in for the support library's ContextCompat under its shrunk name: hands on to the framework.
package android.support.v4.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {

    // getDrawable
    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }
}
