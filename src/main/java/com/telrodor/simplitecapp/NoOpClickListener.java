/*
 * Consumes clicks on a view without doing anything; the activity is only held as a field.
 */
package com.telrodor.simplitecapp;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final MainActivity activity;

    NoOpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Intentionally does nothing.
    }
}
