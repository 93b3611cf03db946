/*
 * Two browser data kinds, with ordinals BOOKMARK 0 and SEARCH 1.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

public enum BrowserDataType
{
    BOOKMARK,
    SEARCH
}
