package com.telrodor.simplitecapp.messages;

/*
MessageType is selected based on what the sent message is about.

Message type codes from 1000 and up are multicast messages.
Message type codes from 600 and up are unicast messages the apps send to each other.
*/

public enum MessageType
{

    // #################### Multicast #####################################################################

    // Initial multicast setup and connection info detection.
    NONEFORMULTI(1000),
    REQUESTIDENTIFICATION(1001),
    DELIVERIDENTIFICATION(1002),

    // #################### Unicast messages for specific apps ############################################

    // Request coupling - asks the 2nd device to permit the other, only for pairs
    NONEFORUNI(600),
    REQUESTCOUPLING(601),
    REJECTCOUPLINGREQUEST(602),
    PERMITCOUPLINGREQUEST(603),

    // Check something on a connected device, such as a paired Mobile Clean
    REQUESTCHECK(604),
    DELIVERSCANRESULTS(605),
    REQUESTSOLVE(606),
    DELIVERSOLVERESULTS(607),

    BUSY(608),

    ;

    private final int code;

    private MessageType(int c)
    {
        code = c;
    }

    public int getCode()
    {
        return code;
    }

    public static MessageType fromCode(int code)
    {
        for (MessageType e : MessageType.values())
        {
            if (e.getCode() == code)
            {
                return e;
            }
        }
        return null;
    }
}
