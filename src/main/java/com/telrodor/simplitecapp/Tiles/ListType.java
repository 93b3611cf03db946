package com.telrodor.simplitecapp.Tiles;

/**
 * Ordinals double as the BackgroundTask type of CleanTask2.
 */
public enum ListType {
    STORAGEINFO,
    CACHELIST,
    DOWNLOADLIST,
    WHATSAPPLIST,
    LARGEFILELIST,
    UNINSTALLLIST
}
