package com.telrodor.simplitecapp.Tiles;

/**
 * <p>The lists handled by the privacy cleaner.</p>
 */
public enum CleanListType {
    /**
     * Order matters: CleanTask stores ordinal() as its task type and maps it back with values().
     */
    CALLLIST,
    PERMISSIONLIST,
    BROWSERLIST,
    GPSDATALIST
}
