/*
 * Keeps the size label in step with the seek bar while it moves and applies the threshold only
 * when the touch ends, so a drag triggers one rescan rather than one per step.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.widget.SeekBar;

import com.fsecure.booster.speedup.clean.optimize.R;

class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final LargeFileFragment owner;
    int lastProgress;

    SizeSeekBarListener(LargeFileFragment o) {
        owner = o;
        lastProgress = 0;
    }

    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
        // Values below 2 are shown as 2, matching applySizeLimit. Writing the label requires
        // setupSizeSeekBar to have found sizeLabel.
        int restrictedProgress = progressValue;
        if (restrictedProgress < 2)
            restrictedProgress = 2;
        lastProgress = restrictedProgress;
        owner.sizeLabel.setText(String.valueOf(restrictedProgress) + " " + owner.getResources().getString(R.string.textView_android_cleaner_unit2));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.applySizeLimit();
    }
}
