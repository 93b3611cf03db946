/*
 * Read-only pair of an icon key and the drawable loaded for it, passed from the icon worker to the
 * holder's callback.
 */
package com.telrodor.simplitecapp.GUI;

import android.graphics.drawable.Drawable;

public class IconResult {
    private Drawable icon = null;
    private String key = "";
    
    public IconResult(String k, Drawable i) {
        key = k;
        icon = i;
    }
    
    public Drawable getIcon() {
        return icon;
    }
    
    public String getKey() {
        return key;
    }
}
