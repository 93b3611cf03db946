/*
 * Fragment for one tile that wires its root layout to FragmentClickListener and offers helpers for
 * the improvements count, the description and the busy spinner. onCreateView relies on the base
 * class to set rootView, then attaches the click handler and loads the improvements drawable used
 * for sizing. The show helpers look up their views in rootView on each call, so they must run only
 * after onCreateView has produced it. onTileClick is an empty hook for subclasses.
 */
package com.telrodor.simplitecapp.GUI;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;

public class TileFragment extends BaseFragment {
	protected ScreenInfo tileData = null;
	private Drawable improvementsIcon = null;
    
	@Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
    	
    	if (rootView != null) {
    		RelativeLayout tileView = (RelativeLayout)rootView.findViewById(R.id.relLayout_root);
		    if (tileView != null) {
		        final TileFragment fragment = this;
		    	
			    tileView.setOnClickListener(new FragmentClickListener(fragment));
		    }
		}
			    
		// Loaded once per fragment instance; later onCreateView calls reuse it.
		if (improvementsIcon == null) {
			improvementsIcon = android.support.v4.content.ContextCompat.getDrawable(TelrodorApp.getApplication(), R.drawable.tile_improvements);
		}
    	
        return rootView;
    }

    @Override
    public void onResume() {
    	super.onResume();
    }
			
	/**
	 * Called by FragmentClickListener after the optional screenshot; subclasses override it to
	 * react to the tile being clicked.
	 */
	public void onTileClick() {
	}
	
	protected void showImprovements(boolean visible, String content) {
		TextView contentTextView = (TextView)rootView.findViewById(R.id.textView_improvements_content);
		
		if (contentTextView != null) {
			// content must not be null; an empty string is shown as 0, so the width below is
			// measured on real text.
			if (content.isEmpty()) {
				content = "0";
			}
			
			contentTextView.setText(content);
			
			if (visible) {
				ImageView contentImageView = (ImageView)rootView.findViewById(R.id.imageView_improvements_content);
				
				if (contentImageView != null && improvementsIcon != null) {
					float textWidth = contentTextView.getPaint().measureText(content);
					ViewGroup.LayoutParams imageLayout = contentImageView.getLayoutParams();
					
					// Width is the text width plus the icon's intrinsic height; for example, text
					// measuring 30.4 px with a 48 px icon gives round(78.4) = 78.
					imageLayout.width = Math.round(textWidth + improvementsIcon.getIntrinsicHeight());
					contentImageView.setLayoutParams(imageLayout);
				}
		
				contentTextView.setVisibility(View.VISIBLE);
			}
		}
		
		// Runs even when the text view is missing, so the whole block's visibility still follows
		// visible.
		RelativeLayout improvementsLayout = (RelativeLayout)rootView.findViewById(R.id.relLayout_improvements_content);
		
		if (improvementsLayout != null) {
			if (visible) {
				improvementsLayout.setVisibility(View.VISIBLE);
			}
			else {
				// INVISIBLE keeps the block's space in the layout, unlike the GONE used for the
				// description and the spinner.
				improvementsLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	protected void showDescription(boolean visible, String content) {
		TextView descriptionTextView = (TextView)rootView.findViewById(R.id.textView_description);
		
		if (descriptionTextView != null) {
			if (visible == false) {
				descriptionTextView.setVisibility(View.GONE);
			}
			else {
				descriptionTextView.setVisibility(View.VISIBLE);
				
				// An empty content keeps the current text, so the call then only makes the view
				// visible.
				if (!content.isEmpty()) {
					descriptionTextView.setText(content);
				}
			}
		}
	}
	
	protected void showProgress(boolean visible) {
		ProgressBar progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar_busy_progress);
		
		if (progressBar != null) {
			if (visible == false) {
				progressBar.setVisibility(View.GONE);
			}
			else {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
}
