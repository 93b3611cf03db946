package com.telrodor.simplitecapp;

/**
 * Indicates whether storage was cleared successfully or not
 */
public enum CleanResult{
    /**
     * Cleaning succeeded
     */
    SUCCESS,

    /**
     * Cleaning failed
     */
    FAILED
}
