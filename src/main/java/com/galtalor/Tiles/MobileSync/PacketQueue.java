/*
 * Bounded holder for received datagrams, filled by MulticastListenerThread up to 2048 entries.
 */
package com.galtalor.Tiles.MobileSync;

import java.util.concurrent.ArrayBlockingQueue;

public class PacketQueue {
    public ArrayBlockingQueue packets;

    public PacketQueue() {
        packets = new ArrayBlockingQueue(2048);
    }
}
