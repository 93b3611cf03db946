/*
 * Restores the settings checkbox from storage: copies the first loaded row's autoClean flag into
 * the box, then attaches AnalyticsCheckedListener so later toggles are saved through the same
 * DatabaseHelper.
 */
package com.telrodor.simplitecapp.GUI;

import android.widget.CheckBox;

import com.telrodor.simplitecapp.CleanupStats;
import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.DatabaseHelper;

import java.util.ArrayList;

  class AnalyticsResultCallback
      extends MainThreadBus
    {
        AnalyticsResultCallback(SettingsFragment settingsFragment, CheckBox analyticsBox, DatabaseHelper dataLoader) {
          this.settingsFragment = settingsFragment;
          this.analyticsBox = analyticsBox;
          this.dataLoader = dataLoader;
        }

        SettingsFragment settingsFragment;
        final CheckBox analyticsBox;
        /**
         * Reached by AnalyticsCheckedListener and AnalyticsSaveCallback through this object, so
         * the load and the save share one helper.
         */
        final DatabaseHelper dataLoader;

        //-----------------------------------------------------
        // onEvent
        //-----------------------------------------------------

        @SuppressWarnings("unchecked")
		@Override
		public void onEvent(String event, Object param) {
          ArrayList<CleanupStats> statsList = (ArrayList<CleanupStats>) param;

          // With no rows or a null first row, the box keeps its layout default.
          if ((statsList != null) && (!statsList.isEmpty())) {
            final CleanupStats stats = statsList.get(0);
            if (stats != null) {
              boolean autoClean = stats.isAutoClean();
              analyticsBox.setChecked(autoClean);
            }
          }

          // Attached only after setChecked, so restoring the stored value neither logs an event
          // nor triggers a save.
          analyticsBox.setOnCheckedChangeListener(new AnalyticsCheckedListener(this));
        }
      }
