// Stand-in for the crash reporter's Crashlytics kit under its shrunk name: does nothing.
package com.a.a;

public class a_2 {
}
