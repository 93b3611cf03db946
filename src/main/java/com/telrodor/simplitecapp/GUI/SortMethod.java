package com.telrodor.simplitecapp.GUI;

/**
 * Defines the methods for sorting methods
 */
public enum SortMethod {
    StringMethod,
    /**
     * Needs values that Integer.parseInt accepts, otherwise sorting throws NumberFormatException.
     */
    NumberStringMethod
}
