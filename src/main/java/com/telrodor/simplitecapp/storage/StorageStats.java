package com.telrodor.simplitecapp.storage;

/**
 * Public fields with no checks; nothing here keeps them consistent.
 */
public class StorageStats {
    public long available;
    public long free;
    public long total;
    public long used;
    public long reserved;
    public long blockSize;
}
