/*
 * Holder that links one mount-table entry (first) with the block partition (second) it was matched
 * to.
 */
package com.telrodor.simplitecapp.storage;

import android.util.Pair;

import com.telrodor.simplitecapp.data.AppInfo;
import com.telrodor.simplitecapp.data.ProcessSample;

public class MountPartition {
    public Pair<AppInfo, ProcessSample> pair;
}
