/*
 * Identifies the page an ObjectQueryTask passes to DatabaseHelper.selectAll.
 */
package com.telrodor.simplitecapp.data;

public enum PageType {
    MOBILECLEAN,
    MOBILESYNCSETTINGS,
    CPUDATA,
    APPLIST,
    PROCESSRESTARTLIST,
    NEWSFEED,
    MAINTABLE
}
