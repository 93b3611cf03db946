/*
 * Bitmap cache keyed by list position: fetch, store, bind to an ImageView, and clear or trim
 * entries.
 */
package com.telrodor.simplitecapp.GUI;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ThumbnailCache {
    public Bitmap getThumbnail(int position);

    void setThumbnail(ImageView view, int position);

    boolean putThumbnail(int position, Bitmap bitmap);

    void clearCache();

    void trimCache();
}
