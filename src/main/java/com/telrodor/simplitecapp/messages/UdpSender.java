/*
 * Encodes a message and sends it as a single UDP datagram from a fresh socket to the message's
 * address and port.
 */
package com.telrodor.simplitecapp.messages;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpSender
{

    public void send(SyncMessage message)
    {

        // Nothing is sent without a destination, so a null message or a null or empty address
        // returns silently.
        if (message == null || message.address == null || message.address.isEmpty())
        {
            return;
        }

        try
        {
            ResultCodec codec = new ResultCodec();
            byte[] dataPayload = codec.encode(message);
            DatagramSocket socket = new DatagramSocket();

            if (socket != null)
            {
                // A port of -1 becomes 18209, the port the listener task uses, and the new value
                // is written back into the message.
                if (message.port == -1)
                {
                    message.port = 18209; // Default port
                }

                try
                {
                    socket.send(new DatagramPacket(dataPayload, dataPayload.length, InetAddress.getByName(message.address), message.port));
                } finally
                {
                    // Closed in finally, so the socket is released even when send throws.
                    socket.close();
                }
            }
        } catch (IOException e)
        {
            // Encoding, lookup and socket failures are printed, not rethrown, so callers cannot
            // tell that a send failed.
            e.printStackTrace();
        }
    }
}
