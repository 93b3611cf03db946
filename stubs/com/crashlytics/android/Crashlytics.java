// Stand-in for the crash reporter's Crashlytics kit: does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
