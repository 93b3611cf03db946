/*
 * run opens a MulticastSocket on port and joins group. It receives into a fresh 1024-byte buffer
 * each pass and adds each packet to queue.packets while the queue has room. A 60 s receive timeout
 * keeps the loop returning to its interrupt and idle checks. shutdown, called from another thread,
 * closes the socket, empties the queue and interrupts the thread.
 */
package com.galtalor.Tiles.MobileSync;

import java.io.IOException;

/**
 * Receives multicast datagrams for group and port into a shared PacketQueue. It stops when
 * interrupted, on a receive I/O error, or when the socket cannot be opened and joined.
 */
public class MulticastListenerThread extends Thread {

    /**
     * Opened and cleared by run; shutdown only closes it.
     */
    protected java.net.MulticastSocket socket = null;
    protected PacketQueue queue = null;
    protected java.net.InetAddress group = null;

    /**
     * A negative port makes run return at once without opening a socket.
     */
    protected int port = -1;
    /**
     * Set only when the socket is opened, not on each packet. closeIdleSocket therefore recycles
     * the socket about 60 s after opening, whatever the traffic.
     */
    protected long lastActivity = 0;

    public MulticastListenerThread(PacketQueue queue, java.net.InetAddress group, int port) {
        this.port = port;
        this.queue = queue;
        this.group = group;
    }

    public void shutdown() {
        // Closing also ends a receive blocked in run; run then breaks out on the resulting
        // IOException.
        if (this.socket != null && !this.socket.isClosed()) {
            this.socket.close();
        }

        if (this.queue != null) {
            this.queue.packets.clear();
        }

        this.interrupt();
    }

    @Override
    public void run() {
        java.net.DatagramPacket packet = null;

        if (port >= 0) {
            // At start lastActivity is 0, so the idle time looks huge, but socket is still null
            // and nothing is closed.
            closeIdleSocket();

            while (!isInterrupted()) {
                try {
                    if (socket == null) {
                        lastActivity = System.currentTimeMillis();
                        socket = new java.net.MulticastSocket(port);
                        socket.joinGroup(group);
                        socket.setSoTimeout(60000);
                    }

                    if (socket != null) {
                        // A new array for each pass, since each queued DatagramPacket keeps its
                        // own buffer. Datagrams longer than 1024 bytes are truncated.
                        byte[] buffer = new byte[1024];

                        packet = new java.net.DatagramPacket(buffer, buffer.length);
                        if (!socket.isClosed()) {
                            try {
                                socket.receive(packet);

                            } catch (java.net.SocketTimeoutException ex) {
                                // A timeout is not an error: the empty packet is discarded and the
                                // loop goes on to the interrupt and idle checks.
                                packet = null;

                            } catch (IllegalStateException ignored) {
                                packet = null;

                            } catch (IOException ex) {
                                ex.printStackTrace();
                                socket.close();
                                socket = null;
                                break;
                            }

                            if (packet != null) {
                                // add throws on a full ArrayBlockingQueue, so the capacity check
                                // first drops the packet instead.
                                if (queue.packets.remainingCapacity() > 0) {
                                    queue.packets.add(packet);
                                }
                            }
                        }
                    }

                } catch (IOException ex) {
                    ex.printStackTrace();
                    if (socket != null) {
                        socket.close();
                    }
                    socket = null;
                    break;
                }

                closeIdleSocket();
            }
        }
    }

    /**
     * Example: a socket opened at t=0 is closed on the first check after 60000 ms, say at 60001 ms
     * after a receive times out. run then reopens and rejoins on its next pass.
     */
    private void closeIdleSocket() {
        long idle = System.currentTimeMillis() - lastActivity;
        if (idle > 60000) {
            if (socket != null) {
                if (!socket.isClosed()) {
                    socket.close();
                }

                socket = null;
            }
        }
    }
}
