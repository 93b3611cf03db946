/*
 * Two filter values for downloads, DOWNLOAD and ALL.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

enum DownloadFilter
{
    DOWNLOAD,
    ALL
}
