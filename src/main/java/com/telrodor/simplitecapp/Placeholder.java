/*
 * Declares an empty final class that has no fields or methods.
 */
package com.telrodor.simplitecapp;

public final class Placeholder {}
