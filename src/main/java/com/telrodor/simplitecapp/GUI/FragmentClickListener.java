/*
 * Handles a click on a TileFragment's root layout. Clicks are ignored while the fragment's data
 * provider reports that it is scrollable. Otherwise, when a tile resolver and an attached activity
 * exist, the activity's scroll container is captured as a bitmap and handed to the resolver as its
 * icon. onTileClick then runs even if the view or the bitmap was missing.
 */
package com.telrodor.simplitecapp.GUI;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ScrollView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.data.AppUtils;

class FragmentClickListener implements View.OnClickListener {
    final TileFragment fragment;
	
	FragmentClickListener(TileFragment f) {
		fragment = f;
	}
	
	@Override
	public void onClick(View v) {
	    if (fragment.dataProvider != null && fragment.dataProvider.isScrollable()) {
	        return;
	    }
	    
	    Activity activity = fragment.getActivity();
		
	    if (fragment.tileResolver != null && activity != null) {
		    ScrollView scrollView = (ScrollView)activity.findViewById(R.id.scrollView_container);
		    
		    if (scrollView != null) {
		        Bitmap bitmap = AppUtils.captureView(scrollView);
		        
		        if (bitmap != null) {
		            fragment.tileResolver.setIcon(bitmap);
		        }
		    }
	    }
		
		fragment.onTileClick();
	}
}
