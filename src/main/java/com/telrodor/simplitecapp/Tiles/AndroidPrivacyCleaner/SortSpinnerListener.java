/*
 * Reacts to the GPS list's sort spinner. When no action, animation or refresh is running it holds
 * actionRunning; with at least two rows and visible false it tracks the event, updates the
 * fragment's sort order for the position and applies it, and when visible is true it only clears
 * that flag.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.view.View;
import android.widget.AdapterView;

import com.telrodor.simplitecapp.GUI.BaseActivity;

class SortSpinnerListener implements AdapterView.OnItemSelectedListener 
{
	final GpsListMapFragment fragment;

	SortSpinnerListener(GpsListMapFragment fragment) 
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		if ((! this.fragment.actionRunning) && (! this.fragment.animating) && (! this.fragment.refreshPending))
		{
			this.fragment.actionRunning = true;

			if ((this.fragment.adapter != null) && (this.fragment.adapter.getCount() > 1) && (this.fragment.visible == false))
			{
				BaseActivity.trackEvent(true, this.fragment.analyticsCategory, "Sort_DetailListItems_" + this.fragment.fragmentId, this.fragment.fragmentId + "_Sort_Spinner");

				this.fragment.updateSortOrder(position);

				this.fragment.applySort();
			}
			else if (this.fragment.visible == true)
			{
				this.fragment.visible = false;
			}

			this.fragment.actionRunning = false;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

}
