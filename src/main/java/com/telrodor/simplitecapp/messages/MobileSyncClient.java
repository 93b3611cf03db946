/*
 * Receives multicast datagrams and turns them into messages on the bus. startListening takes a
 * Wi-Fi multicast lock and starts a listener thread that feeds a packet queue. It then loops on
 * the calling thread while a network is available, decoding each packet and posting it as
 * MessageReceived with the sender's address attached. Whatever ends the loop, the finally block
 * shuts the listener thread down.
 */
package com.telrodor.simplitecapp.messages;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.galtalor.Tiles.MobileSync.MulticastListenerThread;
import com.galtalor.Tiles.MobileSync.NetworkChecker;
import com.galtalor.Tiles.MobileSync.PacketQueue;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.callback.MainThreadBus;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.Arrays;

public class MobileSyncClient
{
    Context context = null;
    MainThreadBus bus = null;

    MulticastListenerThread socketListener = null;

    public MobileSyncClient(Context activity, MainThreadBus mainThreadBus)
    {
        context = activity;

        // With a null bus the field stays null, and startListening still takes packets off the
        // queue but decodes and posts none.
        if (mainThreadBus != null)
        {
            bus = mainThreadBus;
        }
    }

    public void stopListening()
    {
        if (socketListener != null)
        {
            socketListener.shutdown();
        }
    }

    public void startListening(String server, int port)
    {
        // A fresh queue is made on every start and handed to the new listener thread.
        final PacketQueue packetQueue = new PacketQueue();

        WifiManager wifi = (WifiManager) TelrodorApp.getContext().getSystemService(Context.WIFI_SERVICE);

        if (wifi != null)
        {
            WifiManager.MulticastLock lock = wifi.createMulticastLock("mobileCleanLock");
            // The lock lets the Wi-Fi interface deliver multicast packets to the app. It is
            // acquired before the loop and released after it.
            lock.acquire();

            try
            {
                packetQueue.packets.clear();
                // Any earlier listener thread is shut down before a new one replaces the field.
                stopListening();
                InetAddress address = InetAddress.getByName(server);
                socketListener = new MulticastListenerThread(packetQueue, address, port);
                socketListener.start();

                NetworkChecker networkCheck = new NetworkChecker();

                // The network check runs again only after a packet arrives, because take blocks
                // until the queue holds one.
                while (networkCheck.isNetworkAvailable(TelrodorApp.getContext()))
                {
                    // Wait for the next packet
                    DatagramPacket packet = (DatagramPacket) packetQueue.packets.take();

                    if (bus != null && packet.getLength() > 0)
                    {
                        // Copies exactly getLength bytes, since the packet's buffer can be larger
                        // than the datagram it holds. A 40-byte datagram in a larger buffer is
                        // decoded from a 40-byte array.
                        byte[] dataPack = new byte[packet.getLength()];
                        Arrays.fill(dataPack, (byte) 0);
                        System.arraycopy(packet.getData(), 0, dataPack, 0, packet.getLength());

                        ResultCodec codec = new ResultCodec();
                        SyncMessage message = codec.decode(dataPack);

                        if (message != null && message.messageType != null)
                        {
                            // Placeholder types from either range are dropped, as are packets that
                            // decode to no message or no type.
                            if (message.messageType != MessageType.NONEFORMULTI && message.messageType != MessageType.NONEFORUNI)
                            {
                                // Remember the sender address
                                message.address = packet.getAddress().toString();
                                // For an address without a host name, InetAddress.toString yields
                                // a slash followed by the IP. Removing the slash leaves a string
                                // that InetAddress.getByName in UdpSender can resolve for replies.
                                message.address = message.address.replace("/","");

                                // Hand the message to the listener
                                bus.postEventWithData("MessageReceived", message);
                            }
                        }
                    }
                }
            } catch (IOException e)
            {
                // An I/O error or an interrupt while waiting ends the loop. Both are only printed,
                // and the finally block still runs.
                e.printStackTrace();
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            } finally
            {
                // Once the loop ends (no Wi-Fi, stopped, or an error) the socket is closed too,
                // until the next start.
                stopListening();
            }
            lock.release();
        }
    }

    public boolean isListening()
    {
        // True only while a listener thread exists, is alive and has not been interrupted. Before
        // the first start it is false.
        return (socketListener != null && !socketListener.isInterrupted() && socketListener.isAlive());
    }
}
