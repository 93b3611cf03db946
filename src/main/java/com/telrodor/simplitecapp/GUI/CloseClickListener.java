/*
 * Closes the settings screen when its screenshot image is tapped: logs a close event, then has the
 * hosting activity handle a back press.
 */
package com.telrodor.simplitecapp.GUI;

import android.view.View;

class CloseClickListener
      implements View.OnClickListener {

        CloseClickListener(SettingsFragment settingsFragment) {
          this.settingsFragment = settingsFragment;
        }

        SettingsFragment settingsFragment;

        public void onClick(View view) {
          // With fragmentId "Settings", the action reads Close_Fragment_Settings and the label
          // reads Settings_Close_Settings_Image.
          BaseActivity.trackEvent(true, "SystemTracking", "Close_Fragment_" + settingsFragment.fragmentId, settingsFragment.fragmentId + "_Close_Settings_Image");
          settingsFragment.getActivity().onBackPressed();
        }
      }
