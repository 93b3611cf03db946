/*
 * Single-method callback signalled when some work completes.
 */
package com.telrodor.simplitecapp.GUI;

public interface SimpleCallback {
    void onComplete();
}
