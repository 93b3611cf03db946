/*
 * Handles taps on the settings affiliate link: logs a start event, then, if the fragment is
 * usable, loads all MAINTABLE rows and passes them to AffiliateResultCallback, which sets the host
 * title and logs the open event.
 */
package com.telrodor.simplitecapp.GUI;

import android.view.View;

import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;

class AffiliateClickListener
      implements View.OnClickListener
{
    AffiliateClickListener(SettingsFragment settingsFragment)
    {
      this.settingsFragment = settingsFragment;
    }

    SettingsFragment settingsFragment;
    
    public void onClick(View view)
    {
      BaseActivity.trackEvent(true, settingsFragment.analyticsCategory, "Start_Open_AffiliateAdvertise_Website", "Open_AffiliateAdvertise_Website_SettingsButton");
      // The start event above is logged even when this guard fails and nothing opens.
      if ((!settingsFragment.getActivity().isFinishing()) && (settingsFragment.screenshotHelper != null) && (!settingsFragment.screenshotHelper.isExpanded()) && (settingsFragment.host != null))
      {
        // The helper is created once and kept on the fragment, so later taps reuse it and skip
        // ensureTable.
        if (settingsFragment.dataLoader == null)
        {
        	settingsFragment.dataLoader = new DatabaseHelper(TelrodorApp.getContext());
        	settingsFragment.dataLoader.ensureTable(PageType.MAINTABLE, 5);
        }
        settingsFragment.dataLoader.loadAll(new AffiliateResultCallback(this), PageType.MAINTABLE, 5);
      }
    }
  }
