/*
 * Background job run for a TileViewHolder that either loads one icon or waits for a running load
 * to finish. The job kind is the TaskType ordinal given to BackgroundTask and read back in
 * execute. An icon job asks the holder's IconProvider for the drawable and publishes an
 * IconCallback; the body is null when there is no key or provider. A wait job polls the holder's
 * iconLoaded flag.
 */
package com.telrodor.simplitecapp.GUI;

import android.graphics.drawable.Drawable;

import com.telrodor.simplitecapp.data.BackgroundTask;

class TileWorkerThread extends BackgroundTask {
    final TileViewHolder owner;
	private String iconKey = null;
	
	public TileWorkerThread(TileViewHolder h, TaskType typ) {
       super(typ.ordinal());
       
       owner = h;
    }

    @Override
    public void execute() {
        if (isStopped()) {
            return;
        }

        TaskType type = TaskType.values()[getType()];

        switch (type) {
            case ICON: {
                IconResult r = null;
                
                if (iconKey != null && !iconKey.isEmpty() && owner.host != null) {
                    Drawable icon = owner.host.loadIcon(iconKey);
                    
                    r = new IconResult(iconKey, icon);
                }
                
                publish("IconCallback", r);
                
                break;
            }
            case WaitThread: {
                boolean waiting = true;
                
                // Poll until the running icon load has finished or the wait gives up
                while (owner.iconLoaded == false && waiting == true) {
                    waiting = waitFor(50, 25);
                }
                
                // waiting is still true only if the loop ended because the load finished, so the
                // next load is requested. If the wait gave up instead, the flag is forced to true
                // so later setItem calls can load again.
                if (waiting == true) {
                    publish("WaitCallback", null);
                }
                else {
                    owner.iconLoaded = true;
                }
                
                break;
            }
            default: {
                break;
            }
        }
    }
    
    public void setIconKey(String key) {
        iconKey = key;
    }
}
