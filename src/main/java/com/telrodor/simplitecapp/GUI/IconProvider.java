/*
 * Contract for loading a drawable icon for a given package name.
 */
package com.telrodor.simplitecapp.GUI;

import android.graphics.drawable.Drawable;

public interface IconProvider {
    Drawable loadIcon(String packageName);
}
