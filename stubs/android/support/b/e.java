// Stand-in for the support library's MultiDexApplication under its shrunk name: the framework Application.
package android.support.b;

import android.app.Application;

public class e extends Application {
}
