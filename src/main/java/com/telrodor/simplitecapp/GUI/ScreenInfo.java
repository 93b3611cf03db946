/*
 * Queries for scrolling and screen size, plus a notification when sorting switches between screen
 * types.
 */
package com.telrodor.simplitecapp.GUI;

import android.graphics.Point;

public interface ScreenInfo {
    boolean isScrollable();

    public Point getScreenSize();

    void onSortChanged(ScreenType oldScreenType, ScreenType newScreenType);
}
