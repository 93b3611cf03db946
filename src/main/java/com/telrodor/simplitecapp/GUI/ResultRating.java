package com.telrodor.simplitecapp.GUI;

/**
 * Four ordered rating levels, from no result through bad and normal to good.
 */
public enum ResultRating {
    NOTHING,
    BAD,
    NORMAL,
    GOOD
}
