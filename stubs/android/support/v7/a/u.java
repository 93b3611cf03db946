// Stand-in for the support library's AppCompatActivity under its shrunk name: hands on to the framework.
package android.support.v7.a;

import android.support.v4.app.ab;
import android.support.v7.widget.Toolbar;

public class u extends ab {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
