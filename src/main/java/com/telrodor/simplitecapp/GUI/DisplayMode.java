package com.telrodor.simplitecapp.GUI;

/**
 * Lists two ways of showing content: full screen or as a tile.
 */
public enum DisplayMode {
    FULLSCREEN,
    TILE
}
