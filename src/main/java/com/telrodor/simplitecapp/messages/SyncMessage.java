/*
 * A plain message record passed between the tasks, the bus and the network codec. A port of -1
 * means UdpSender applies its default.
 */
package com.telrodor.simplitecapp.messages;

public class SyncMessage
{
    String address = "";
    int port = -1;
    MessageType messageType = MessageType.NONEFORMULTI;
    String senderId = "";
    String payload = "";
    String token = "";
    CleanTarget target = null;
}
