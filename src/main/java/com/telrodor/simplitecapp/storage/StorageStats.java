/*
 * Plain holder for storage space figures; it computes nothing itself.
 */
package com.telrodor.simplitecapp.storage;

public class StorageStats {
    public long available;
    public long capacity;
    public long total;
    public long allAvailable;
    public long externalCapacity;
    public long externalAvailable;
}
