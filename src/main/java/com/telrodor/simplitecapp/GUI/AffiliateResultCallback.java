/*
 * Receives the rows loaded by AffiliateClickListener and collects three values: a campaign string
 * from the first row's message, the app version from the package's versionName and the default
 * locale. It then sets the host fragment's title from a website string resource and logs the
 * open-website event under the fragment's analytics category.
 */
package com.telrodor.simplitecapp.GUI;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.CleanupStats;
import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.AppUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Scanner;

class AffiliateResultCallback
      extends MainThreadBus
    {
        AffiliateResultCallback(AffiliateClickListener parentListener)
        {
          this.parentListener = parentListener;
        }

        AffiliateClickListener parentListener;

        @SuppressWarnings("unchecked")
		public void onEvent(String event, Object data)
        {
          // The loader is expected to pass an ArrayList of CleanupStats; any other object type
          // fails this cast with ClassCastException.
          ArrayList<CleanupStats> statsList = (ArrayList<CleanupStats>) data;

          CleanupStats stats;

          String campaign = "";
          // A null or empty list, or a null first row, leaves campaign empty.
          if ((statsList != null) && (!statsList.isEmpty())) {
            stats = statsList.get(0);
            if (stats != null) {
              campaign = stats.getMessage();
            }
          }
          
          String version = "";
          PackageInfo pInfo = null;
          // Reads this app's own package; a NameNotFoundException is only logged and leaves
          // version empty.
          try {
            pInfo = TelrodorApp.getApplication().getPackageManager().getPackageInfo(TelrodorApp.getApplication().getPackageName(), 0);
          } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
          }
          if(pInfo != null) {
	          // Only the first token for delimiter "_" is kept, and the scanner is closed whether
	          // or not it had one.
	          Scanner packageScanner = AppUtils.scannerWithEscapedDelimiter(pInfo.versionName, "_");
	          if (packageScanner.hasNext()) {
	            version = packageScanner.next();
	          }
	          packageScanner.close();
          }

          // Guards against a null message so the later string concatenation never inserts the text
          // null.
          if (campaign == null) {
            campaign = "";
          }
          if (version == null) {
            version = "";
          }

          String language = Locale.getDefault().toString();

          if("partnerbrand".equals("vendorbrand")) {
        	  parentListener.settingsFragment.host.setTitle(
	              parentListener.settingsFragment.getResources().getString(R.string.product_website_http_advertise) + "?language=" + language + "&cmp=" + campaign + "&version=" + version);
          } else {
        	  parentListener.settingsFragment.host.setTitle(parentListener.settingsFragment.getResources().getString(R.string.product_website_http_settings));
          }

          // Logged after the title is set, so it marks a completed open rather than an attempt.
          BaseActivity.trackEvent(true, parentListener.settingsFragment.analyticsCategory, "Open_AffiliateAdvertise_Website", "Open_AffiliateAdvertise_Website_SettingsButton");
        }
      }
