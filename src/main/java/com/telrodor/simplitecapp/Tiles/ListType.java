package com.telrodor.simplitecapp.Tiles;

/**
 * Ordinals double as the BackgroundTask type of StorageCleanTask.
 */
public enum ListType {
    STORAGEINFO,
    CACHELIST,
    DOWNLOADLIST,
    WHATSAPPLIST,
    LARGEFILELIST,
    UNINSTALLLIST
}
