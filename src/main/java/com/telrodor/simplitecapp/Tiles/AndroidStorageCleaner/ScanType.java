/*
 * Scan kinds for InitTask; the ordinal is passed as the task type, so the order matters.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

enum ScanType
{
    CACHE,
    CACHEICON,

    DOWNLOAD,
    DOWNLOADICON,

    LARGEFILE,
    LARGEFILEICON,
    LARGEFILEINFO,

    STORAGEINFO,

    WHATSAPP,
    WHATSAPPINFO
}
