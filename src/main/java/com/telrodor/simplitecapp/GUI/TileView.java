/*
 * Custom RelativeLayout for one tile. It inflates the tile layout into itself, keeps references to
 * its child views and offers setters for title, improvements count, description, icon and busy
 * state. The two-argument constructor casts the context to ListController as the host, so the view
 * must be created from a context that implements it. The four-argument constructor also binds the
 * views and applies styled attributes. release drops the references and the click listener, and
 * ensureInitialized binds them again. TileClickListener reads tileData, allowsClick and host to
 * decide whether a click closes the tile.
 */
package com.telrodor.simplitecapp.GUI;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.TileStateManager;
import com.telrodor.simplitecapp.Tiles.TileState;

public class TileView extends RelativeLayout {
	protected ScreenType tileInfo = null;
	protected int index = 0;
	protected String name = "";
	protected ListController host = null;
	protected ScreenInfo tileData = null;
	protected TileStateManager listener = null;
	protected Activity activity = null;
	protected OverheadActionView overheadView = null;
	protected TileState status = TileState.GOOD;
	protected ImageView iconView = null;
	
	private RelativeLayout rootLayout = null;
	private TextView titleView = null;
	private TextView contentView = null;
	private ImageView contentIconView = null;
	private Drawable contentIcon = null;
	private RelativeLayout improvementsLayout = null;
	private TextView descriptionView = null;
	private ProgressBar progressBar = null;
	
	public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    	
        // A context that does not implement ListController throws ClassCastException here.
        host = (ListController)context;
        
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated views become children of this view, and bindViews
		// later finds them with findViewById.
		inflater.inflate(R.layout.fragmenttile, this, true);
    }
	
	public TileView(Context context, AttributeSet attrs, ScreenType t, String n) {
        this(context, attrs);
        
        tileInfo = t;
        name = n;
        
        // Bound before the attributes are applied, because the title, content, description and
        // busy setters do nothing while their view reference is null.
        bindViews();

        if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TileView, 0, 0);
			
			// Only attributes present in the XML are visited; the cases map styleable positions 0
			// to 4 to title, content, description, icon resource and busy flag.
			int total = ta.getIndexCount();
			
			for (int i = 0; i < total; ++i) {
				switch (ta.getIndex(i)) {
					case 0: {
						setTitle(ta.getString(0));
						break;
					}
					case 1: {
						setContent(ta.getString(1));
						
						break;
					}
					case 2: {
						setDescription(ta.getString(2));
						
						break;
					}
					case 3: {
						// A missing resource gives -1, which setIconResource passes to the host
						// unchanged.
						setIconResource(ta.getResourceId(3, -1));
						break;
					}
					case 4: {
						setBusy(ta.getBoolean(4, false));
						break;
					}
				}
			}
			
			// Returns the TypedArray to its pool; it must not be read after this.
			ta.recycle();
		}
    }
	
	public void setTileData(ScreenInfo e) {
		tileData = e;
        
        if (tileData != null) {
        	Point tileSize = tileData.getScreenSize();
        	LayoutParams layoutParams = (LayoutParams)getLayoutParams();
        	
        	// Half the screen width and the full height, so a 1080x1920 size gives 540 by 1920.
        	// Layout params must already be set and be RelativeLayout.LayoutParams for the cast.
        	layoutParams.width = tileSize.x / 2;
        	layoutParams.height = tileSize.y;
        	setLayoutParams(layoutParams);
        }
	}
	
	public void setListener(TileStateManager l) {
		listener = l;
	}
	
	public void setActivity(Activity parentActivity) {
		activity = parentActivity;
	}
	
	/**
	 * Clears the icon image and the root click listener, then drops each cached reference.
	 * Afterwards the title, content, description and busy setters do nothing until
	 * ensureInitialized binds the views again.
	 */
	public void release() {
		if (iconView != null) {
			iconView.setImageBitmap(null);
			iconView = null;
		}
		
		if (rootLayout != null) {
			rootLayout.setOnClickListener(null);
			rootLayout = null;
		}
		
		if (titleView != null) {
			titleView = null;
		}
		
		if (contentView != null) {
			contentView = null;
		}
		
		if (contentIconView != null) {
			contentIconView = null;
		}
		
		if (contentIcon != null) {
			contentIcon = null;
		}
		
		if (improvementsLayout != null) {
			improvementsLayout = null;
		}
		
		if (descriptionView != null) {
			descriptionView = null;
		}
		
		if (progressBar != null) {
			progressBar = null;
		}
	}
	
	/**
	 * rootLayout serves as the marker for bound views; bindViews only fills references that are
	 * still null, so repeated calls change nothing already bound.
	 */
	public void ensureInitialized() {
	    if (rootLayout == null) {
	        bindViews();
	    }
	}
	
	/**
	 * Checked by TileClickListener; a subclass returns false to make clicks do nothing.
	 */
	protected boolean allowsClick() {
	    return true;
	}
	
	protected void setTitle(String title) {
		// title must not be null; an empty title keeps the current text.
		if (titleView != null && !title.isEmpty()) {
			titleView.setText(title);
		}
	}
	
	protected void setContent(String content) {
		// Needs the text view, the icon view and the drawable used for sizing; if any is missing,
		// nothing changes.
		if (contentView != null && contentIconView != null && contentIcon != null) {
        	if (content.isEmpty()) {
        		content = "0";
        	}
	
        	contentView.setText(content);
        	
        	float textWidth = contentView.getPaint().measureText(content);
        	ViewGroup.LayoutParams imageLayout = contentIconView.getLayoutParams();
        	
        	// Text width plus the drawable's intrinsic height, e.g. 22.6 px of text with a 40 px
        	// icon gives round(62.6) = 63.
        	imageLayout.width = Math.round(textWidth + contentIcon.getIntrinsicHeight());
        	contentIconView.setLayoutParams(imageLayout);
        }
	}
	
	protected void setDescription(String description) {
		if (descriptionView != null) {
			descriptionView.setText(description);
		}
	}
	
	protected boolean isBusy() {
		boolean result = false;
		
		// Busy is read from the spinner's visibility, so it reports false once the views are
		// released.
		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Swaps the improvements block and description for the spinner when waking is true, and back
	 * when false. It returns false and changes nothing if any of the three views is unbound.
	 */
	protected boolean setBusy(boolean waking) {
		boolean result = true;
		
		if (improvementsLayout != null && descriptionView != null && progressBar != null) {
			if (waking) {
				improvementsLayout.setVisibility(View.GONE);
				descriptionView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
			else {
				improvementsLayout.setVisibility(View.VISIBLE);
				descriptionView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		}
		else {
			result = false;
		}
		
		return result;
	}
	
	protected void setIconResource(int resId) {
	    if (host != null) {
	        // The host receives the icon view as it stands, which is null after release, together
	        // with the resource id as given.
	        host.setThumbnail(iconView, resId);
	    }
	}
	
	/**
	 * Each lookup runs only while its field is null, so an earlier partial bind is completed
	 * without replacing references. The drawable comes from the application context and is kept
	 * for each view.
	 */
	private void bindViews() {
	    if (titleView == null) {
            titleView = (TextView)findViewById(R.id.textView_tile_title);
        }
        
        if (iconView == null) {
            iconView = (ImageView)findViewById(R.id.imageView_tile_icon);
        }
        
        if (contentView == null) {
        	contentView = (TextView)findViewById(R.id.textView_improvements_content);
        }
        
        if (contentIconView == null) {
        	contentIconView = (ImageView)findViewById(R.id.imageView_improvements_content);
        }
        
        if (contentIcon == null) {
        	contentIcon = android.support.v4.content.ContextCompat.getDrawable(TelrodorApp.getApplication(), R.drawable.tile_improvements);
        }
        
        if (improvementsLayout == null) {
        	improvementsLayout = (RelativeLayout)findViewById(R.id.relLayout_improvements_content);
        }
        
        if (descriptionView == null) {
        	descriptionView = (TextView)findViewById(R.id.textView_description);
        }
        
        if (progressBar == null) {
        	progressBar = (ProgressBar)findViewById(R.id.progressBar_busy_progress);
        }
        
        // rootLayout is bound last and is what ensureInitialized tests; the click listener is
        // attached only when the root view exists.
        if (rootLayout == null) {
            rootLayout = (RelativeLayout)findViewById(R.id.relLayout_root);
    	    
    	    if (rootLayout != null) {
    	        final TileView tileView = this;
    	    	
    		    rootLayout.setOnClickListener(new TileClickListener(tileView));
    	    }
        }
	}
}
