/*
 * Callbacks for a progress animation's start, each intermediate value, and end.
 */
package com.telrodor.simplitecapp.GUI;

public interface ProgressListener {
    void onStart();
    void onProgress(int progress);
    void onEnd();
}
