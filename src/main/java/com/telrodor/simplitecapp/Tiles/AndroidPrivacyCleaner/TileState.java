/*
 * Three states with ordinals NONE 0, NEW 1 and CURRENT 2.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

enum TileState
{
    NONE,
    NEW,
    CURRENT
}
