/*
 * Builds the settings screen: after the base class's onCreateView, it fills the version and
 * placeholder-resolved texts and wires listeners for the affiliate link, privacy policy, terms of
 * use, rate button and close image. It also loads the stored checkbox state through a
 * DatabaseHelper. The TileStateManager in screenshotHelper gates the link listeners and supplies
 * the background bitmap. It can arrive before or after the view exists, so both onCreateView and
 * setTileResolver call updateScreenshot, which acts only when both are present.
 */
package com.telrodor.simplitecapp.GUI;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.TileStateManager;
import com.telrodor.simplitecapp.data.AppUtils;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;

import java.util.Scanner;

/**
 * The Class SettingsFragment.
 */
public class SettingsFragment extends BaseFragment {

	/**
	 * Set by setTileResolver; while it is null, link taps do nothing and no screenshot is drawn.
	 */
	protected TileStateManager screenshotHelper = null;

	/** The data loader. */
	DatabaseHelper dataLoader = null;

	//-----------------------------------------------------
	// constructor
	//-----------------------------------------------------

	public SettingsFragment() {

		//super class fields
		state = ScreenType.SETTINGS;
		// The constructor only fills base-class fields: fragmentId "Settings" becomes part of
		// CloseClickListener's event names, and analyticsCategory is the category used by the link
		// listeners.
		layoutResId = R.layout.fragment_settings;
		fragmentId = "Settings";
		analyticsCategory = "SystemTracking";
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	//-----------------------------------------------------
	// onCreateView
	//-----------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The lookups below read rootView after this call, and each one is null-checked, so a
		// layout without a given view simply skips that feature.
		super.onCreateView(inflater, container, savedInstanceState);

		TextView tv;

		tv = (TextView) rootView.findViewById(R.id.textView_version_text);
		if (tv != null) {
			// A NameNotFoundException is only logged, leaving the version view as the layout
			// defined it.
			try {
				PackageInfo pInfo = TelrodorApp.getApplication().getPackageManager()
						.getPackageInfo(TelrodorApp.getApplication().getPackageName(), 0);
				Scanner packageScanner = AppUtils.scannerWithEscapedDelimiter(
						pInfo.versionName, "_");
				// Text and visibility change only when the scanner yields a first token for
				// delimiter "_"; otherwise the view keeps its layout state.
				if (packageScanner.hasNext()) {
					String versionNumber = packageScanner.next();
					tv.setText(getResources().getString(R.string.textView_version)
							+ " " + versionNumber);
					tv.setVisibility(View.VISIBLE);
				}
				packageScanner.close();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		tv = (TextView) rootView.findViewById(R.id.textView_analytics_text);
		if (tv != null) {
			tv.setText(AppUtils.resolvePlaceholders(TelrodorApp.getContext(),
					R.string.settings_analytics_check_text));
		}

		tv = (TextView) rootView.findViewById(R.id.textView_content_text);
		if (tv != null) {
			tv.setText(AppUtils.resolvePlaceholders(TelrodorApp.getContext(),
					R.string.settings_content_text));
		}

		tv = (TextView) rootView.findViewById(R.id.textView_thank_you_text);
		if (tv != null) {
			tv.setText(AppUtils.resolvePlaceholders(TelrodorApp.getContext(),
					R.string.settings_thank_you_text));
		}

		tv = (TextView) rootView.findViewById(R.id.textView_newsfeed_contenttext);
		if (tv != null) {
			tv.setText(AppUtils.resolvePlaceholders(TelrodorApp.getContext(),
					R.string.settings_newsfeed_content));
		}

		// The affiliate link and both footer links get listeners that check screenshotHelper
		// before acting.
		tv = (TextView) rootView.findViewById(R.id.textView_newsfeed_link);
		if (tv != null) {
			tv.setOnClickListener(new AffiliateClickListener(this));
		}

		tv = (TextView) rootView.findViewById(R.id.textView_footer_privacypolicy);
		if (tv != null) {
			tv.setOnClickListener(new PrivacyPolicyClickListener(this));
		}

		tv = (TextView) rootView.findViewById(R.id.textView_footer_termsofuse);
		if (tv != null) {
			tv.setOnClickListener(new TermsOfUseClickListener(this));
		}

		// RateClickListener is passed as a SimpleCallback, and its onComplete opens the market
		// URL.
		ButtonView bt = (ButtonView) rootView.findViewById(R.id.buttonview_ratebtn);
		if (bt != null) {
			bt.setOnClickListener(new RateClickListener(this));
		}

		// A separate DatabaseHelper is used here rather than the dataLoader field; ensureTable
		// runs before loadAll, and AnalyticsResultCallback keeps this helper so the later save
		// uses it too.
		final CheckBox analyticsBox = (CheckBox) rootView.findViewById(R.id.checkBox_analytics);
		if (analyticsBox != null) {
			DatabaseHelper analyticsLoader = new DatabaseHelper(TelrodorApp.getContext());
			analyticsLoader.ensureTable(PageType.MAINTABLE, 5);
			analyticsLoader.loadAll(
					new AnalyticsResultCallback(this, analyticsBox, analyticsLoader),
					PageType.MAINTABLE, 5);
		}

		ImageView img = (ImageView) rootView.findViewById(R.id.imageView_dashboard_screenshot);
		if (img != null) {
			// Tapping the screenshot image closes the screen through a back press.
			img.setOnClickListener(new CloseClickListener(this));
		}

		img = (ImageView) rootView.findViewById(R.id.imageView_logo);
		if (img != null) {
			if ("partnerbrand".equals("partnerbrand")) {
				img.setVisibility(View.INVISIBLE);
			}
		}

		// Covers the case where setTileResolver ran before the view existed.
		updateScreenshot();

		return rootView;
	}

	@Override
	public void onPause() {
		// Clears the tile's highlight whenever the fragment pauses, if a tile manager is set.
		super.onPause();
		if(screenshotHelper != null) {
			screenshotHelper.setHighlighted(false);
		}
	}

	/**
	 * Covers the case where the view already exists when the resolver arrives; if rootView is
	 * still null, updateScreenshot does nothing and onCreateView repeats the call later.
	 */
	@Override
	public void setTileResolver(TileStateManager resolver) {
		screenshotHelper = resolver;
		updateScreenshot();
	}

	@Override
	public void onStateChanged(ScreenType type) {
		if(animationFinished){
		}
	}

	@Override
	public void onEvent(String event, Object param) {
		//do nothing
	}

	/**
	 * The scaling is posted to the image view's queue so it runs after layout, when the view's
	 * bounds are known.
	 */
	private void updateScreenshot() {
		if ((screenshotHelper != null) && (rootView != null)) {
			ImageView img = (ImageView) rootView.findViewById(R.id.imageView_dashboard_screenshot);
			if(img != null)
				img.post(new ScreenshotScaleRunnable(this, img));
		}
	}

}
