package com.telrodor.simplitecapp.Tiles;

/**
 * The lists handled by the system booster.
 */
public enum TileCategory {
    PROCESSLIST
}
