// Stand-in for the support library's FragmentActivity under its shrunk name: the framework Activity.
package android.support.v4.app;

import android.app.Activity;

public class ab extends Activity {
}
