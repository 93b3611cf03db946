/*
 * Opens the app's market page from the settings rate button: logs the event, fills the market_url
 * string with a package name and starts a VIEW intent for the result.
 */
package com.telrodor.simplitecapp.GUI;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fsecure.booster.speedup.clean.optimize.R;

class RateClickListener
      implements SimpleCallback
    {
      RateClickListener(SettingsFragment settingsFragment)
      {
        this.settingsFragment = settingsFragment;
      }

      SettingsFragment settingsFragment;
      
      public void onComplete()
      {
        BaseActivity.trackEvent(true, "SystemTracking", "Open_PlayStore", "Open_PlayStore_SettingsButton");
        String str = TelrodorApp.getContext().getResources().getString(R.string.market_url);
        // A missing or empty resource string skips the intent, although the event above is already
        // logged.
        if (str != null && !str.isEmpty())
        {
          // String.format substitutes the package name for the format specifier in market_url.
          str = String.format(str, "com.partnerbrand.booster.speedup.clean.optimize");
          // ActivityNotFoundException, raised when no installed activity handles the URI, is only
          // logged.
          try
          {
            if (!settingsFragment.getActivity().isFinishing())
            {
              Intent intent = new Intent("android.intent.action.VIEW");
              intent.setData(Uri.parse(str));
              settingsFragment.startActivity(intent);
            }
          }
          catch (ActivityNotFoundException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
