/*
 * Holds a list row's views and coordinates icon loading for the item shown in it. setItem stores
 * the item and starts an icon load through a TileWorkerThread when none is running. If a load is
 * still running, it starts a wait worker that polls iconLoaded and then requests loadIcon through
 * a WaitCallback. Results come through one lazily created TileStateCallback, which checks the
 * item's icon key before setting the icon. The iconLoaded flag is shared by this holder, the
 * callback and both workers.
 */
package com.telrodor.simplitecapp.GUI;

import android.graphics.drawable.Drawable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrodor.simplitecapp.callback.MainThreadBus;

import java.util.ArrayList;
import java.util.List;

public class TileViewHolder {
	public TextView titleView = null;
	public ImageView iconView = null;
	public TextView descriptionView = null;
	public TextView unitView = null;
	public TextView countView = null;
	public TextView extraView = null;
	public ImageView improvementsIcon = null;
	public TextView improvementsText = null;
	public TextView footerView = null;
	public ProgressBar progressBar = null;
	public RelativeLayout improvementsLayout = null;	
	public ImageButton button = null;
	
	IconProvider host = null;
	ParcelableObject item = null;
	public RelativeLayout rootLayout = null;
	
	private TileWorkerThread waitTask = null;
	private TileWorkerThread iconTask = null;
	private TileStateCallback callback = null;
	
	/**
	 * True when no icon load is in flight; loadIcon clears it, and an IconCallback or a wait that
	 * gives up sets it again.
	 */
	boolean iconLoaded = true;
	
	public List pendingQueue = null;
	public List completedQueue = null;
	
	public TileViewHolder(IconProvider n) {
	    host = n;
	    
	    pendingQueue = new ArrayList();
	    completedQueue = new ArrayList();
	}
	
	public MainThreadBus getCallback() {
	    if (callback == null) {
	        callback = new TileStateCallback(this);
	    }
	    
	    return callback;
	}
	
	public void setIcon(Drawable icon, boolean onlyIfShown) {
	    if (iconView == null) {
	        return;
	    }
	    
	    // With onlyIfShown, a view that is not on screen keeps its old drawable.
	    if (onlyIfShown && iconView.isShown()) {
	        iconView.setImageDrawable(icon);
	    }
	    else if (!onlyIfShown) {
	        iconView.setImageDrawable(icon);
	    }
	}
	
	public void setItem(ParcelableObject i) {
		item = i;
		
		// A new load starts only if no icon task exists yet, or the last one has finished and its
		// result was handled.
		if (iconTask == null || (iconTask.isFinished() && iconLoaded == true)) {
		    loadIcon();
		}
		else {
		    // An icon load is still running: wait for it before loading the new one
		    if (waitTask == null || waitTask.isFinished()) {
		        // One wait worker is reused, and it is started again only after the previous wait
		        // has finished.
		        if (waitTask == null) {
		            waitTask = new TileWorkerThread(this, TaskType.WaitThread);
		        }
		        
	            waitTask.start(getCallback());
		    }
		}
	}
	
	final void loadIcon() {
	    // Same guard as setItem, so a call made while a load is running does nothing. item must
	    // already be set, because its icon key is read below.
	    if (iconTask == null || (iconTask.isFinished() && iconLoaded == true)) {	        
	        iconLoaded = false;
	                    
	        if (iconTask == null) {
	            iconTask = new TileWorkerThread(this, TaskType.ICON);
	        }
	        
	        // The same worker object serves every load, with the key updated just before each
	        // start.
	        iconTask.setIconKey(item.getIconKey());
            iconTask.start(getCallback());
	    }
	}
}
