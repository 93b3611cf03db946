/*
 * Kinds of SyncTask work; the ordinal is the BackgroundTask type.
 */
package com.galtalor.Tiles.MobileSync;

enum SyncTaskType {
    CONNECT,
    CHECK,
    SENDMESSAGE,
}
