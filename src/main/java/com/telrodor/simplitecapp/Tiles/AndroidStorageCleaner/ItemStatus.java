/*
 * Three item states: NONE, NEW and CURRENT.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

enum ItemStatus
{
    NONE, NEW, CURRENT;

}
