package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

/**
 * Only APP is handled by the load task. The ordinal is the task type, so the order of constants
 * matters.
 */
enum UninstallMode {
    APP, ICON
}
