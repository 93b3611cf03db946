/*
 * Caches Integer-keyed bitmaps in an LRU cache whose capacity and entry sizes are both counted in
 * kilobytes.
 */
package com.telrodor.simplitecapp;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache {

    final MainActivity activity;

    BitmapCache(MainActivity activity, int maxSize) {
        super(maxSize); 
        this.activity = activity;
    } 

    @Override 
    protected int sizeOf(Object k, Object b) {
        return sizeInKb( (Integer)k, (Bitmap)b);
    }

    // Entry size is measured in kilobytes
    protected int sizeInKb(Integer key, Bitmap bitmap) {
        // Integer division truncates, so a bitmap under 1024 bytes counts as size 0.
        return bitmap.getByteCount() / 1024;
    }
}
