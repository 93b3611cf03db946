/*
 * Opens the privacy policy from the settings footer by setting the host fragment's title to the
 * privacy_policy string resource, then logs the open event.
 */
package com.telrodor.simplitecapp.GUI;

import android.view.View;

import com.fsecure.booster.speedup.clean.optimize.R;

class PrivacyPolicyClickListener
      implements View.OnClickListener
    {
        PrivacyPolicyClickListener(SettingsFragment settingsFragment)
        {
          this.settingsFragment = settingsFragment;
        }

        SettingsFragment settingsFragment;

        public void onClick(View view)
        {
          // Acts only while the activity is not finishing and the screenshot tile exists and is
          // not expanded; otherwise the tap does nothing and nothing is logged.
          if ((!settingsFragment.getActivity().isFinishing())
				  && (settingsFragment.screenshotHelper != null)
				  && (!settingsFragment.screenshotHelper.isExpanded())) {

        	settingsFragment.host.setTitle(
				  settingsFragment.getResources().getString(R.string.privacy_policy));
        	  
			  BaseActivity.trackEvent(true, settingsFragment.analyticsCategory, "Open_PrivacyPolicy_Website", "Open_PrivacyPolicy_Button");
          }
        }
      }
