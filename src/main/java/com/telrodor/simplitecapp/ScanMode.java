package com.telrodor.simplitecapp;

/**
 * Modes of the scan task
 */
public enum  ScanMode {
    /**
     * Search and show the popup
     */
    SEARCH,

    /**
     * Clean the found data
     */
    CLEAN
}
