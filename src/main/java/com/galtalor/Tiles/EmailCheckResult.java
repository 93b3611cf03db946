/*
 * Outcome of checkEmail: the mail was sent, was not sent, or the address was rejected as invalid.
 */
package com.galtalor.Tiles;

public enum EmailCheckResult {
    SEND,
    NOTSEND,
    WRONGEMAIL,
}
