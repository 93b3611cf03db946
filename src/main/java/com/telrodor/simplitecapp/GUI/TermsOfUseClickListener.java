/*
 * Opens the terms of use from the settings footer by setting the host fragment's title to the
 * terms_of_use string resource, then logs the open event.
 */
package com.telrodor.simplitecapp.GUI;

import android.view.View;

import com.fsecure.booster.speedup.clean.optimize.R;

class TermsOfUseClickListener
      implements View.OnClickListener
    {
        TermsOfUseClickListener(SettingsFragment settingsFragment)
        {
          this.settingsFragment = settingsFragment;
        }

        SettingsFragment settingsFragment;

        public void onClick(View view)
        {
          // Same guard as the privacy-policy link: nothing happens or is logged while the activity
          // is finishing or the screenshot tile is missing or expanded.
          if ((!settingsFragment.getActivity().isFinishing())
				  && (settingsFragment.screenshotHelper != null)
				  && (!settingsFragment.screenshotHelper.isExpanded())) {

        	  settingsFragment.host.setTitle(
        			  settingsFragment.getResources().getString(R.string.terms_of_use));
        	  
			  BaseActivity.trackEvent(true, settingsFragment.analyticsCategory, "Open_TermsOfUse_Website", "Open_TermsOfUse_Button");
          }
        }
      }
