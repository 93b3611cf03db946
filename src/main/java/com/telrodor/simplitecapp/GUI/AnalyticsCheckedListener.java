/*
 * Reacts to the user toggling the settings checkbox. It logs an activate or deactivate event, then
 * reloads all MAINTABLE rows through the owning callback's DatabaseHelper. It hands the new state
 * to AnalyticsSaveCallback, which writes it into the first row.
 */
package com.telrodor.simplitecapp.GUI;

import android.widget.CompoundButton;

import com.telrodor.simplitecapp.data.PageType;

class AnalyticsCheckedListener
    implements CompoundButton.OnCheckedChangeListener
  {
      AnalyticsCheckedListener(
    		  AnalyticsResultCallback parentCallback) {
        this.parentCallback = parentCallback;
      }

      final AnalyticsResultCallback parentCallback;

      //-----------------------------------------------------
      // onCheckedChanged
      //-----------------------------------------------------

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
          BaseActivity.trackEvent(false, "SystemTracking", "Cancel_Analytics", "Deactivate_Analytics");
        } else {
          BaseActivity.trackEvent(false, "SystemTracking", "Start_Analytics", "Activate_Analytics");
        }
        // The save waits for a fresh load, so the flag is written onto the row as it is currently
        // stored.
        parentCallback.dataLoader.loadAll(
            new AnalyticsSaveCallback(this, isChecked),
            PageType.MAINTABLE, 5);
      }
    }
