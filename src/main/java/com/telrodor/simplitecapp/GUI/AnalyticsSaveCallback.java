/*
 * Writes a checkbox state into storage: on the reload started by AnalyticsCheckedListener, it sets
 * autoClean on the first loaded row to the captured state and updates that row through the shared
 * DatabaseHelper.
 */
package com.telrodor.simplitecapp.GUI;

import com.telrodor.simplitecapp.CleanupStats;
import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.PageType;

import java.util.ArrayList;

class AnalyticsSaveCallback
      extends MainThreadBus
    {
      AnalyticsSaveCallback(
    		  AnalyticsCheckedListener parentListener,
    		  boolean isChecked) {
        this.parentListener = parentListener;
        enabled = isChecked;
      }

      final AnalyticsCheckedListener parentListener;
      /**
       * Captured at toggle time; each toggle creates a new callback with its own value.
       */
      final boolean enabled;

      //-----------------------------------------------------
      // onEvent
      //-----------------------------------------------------

      @SuppressWarnings("unchecked")
	  @Override
      public void onEvent(String event, Object param) {
        ArrayList<CleanupStats> statsList = (ArrayList<CleanupStats>) param;

        // Nothing is written when the list is null or empty, or when the first row is null.
        if ((statsList != null) && (!statsList.isEmpty())) {
          final CleanupStats stats = statsList.get(0);
          if (stats != null) {
            stats.setAutoClean(enabled);
            parentListener.parentCallback.dataLoader.updateRow(stats, PageType.MAINTABLE, 5);
          }
        }
      }
    }
