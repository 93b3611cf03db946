/*
 * Task kinds whose ordinals serve as background task types, so the order of the constants matters.
 */
package com.telrodor.simplitecapp.messages;

enum Command
{
    LISTENER,
    SCAN,
    CLEAN,
    INTERPRETMESSAGE,
    SENDMESSAGE
}
