/*
 * Receives worker results for a TileViewHolder through the MainThreadBus onEvent hook. An
 * IconCallback sets the icon only if the holder's current item still has the same icon key, so a
 * result for a replaced item is dropped. A WaitCallback starts the next icon load.
 */
package com.telrodor.simplitecapp.GUI;

import com.telrodor.simplitecapp.callback.MainThreadBus;

public class TileStateCallback extends MainThreadBus {
    final TileViewHolder owner;
    
    public TileStateCallback(TileViewHolder h) {
        owner = h;
    }
    
    @Override
    public void onEvent(String name, Object body) {
        // A stale or null result is dropped, but the flag below is still set so a waiting worker
        // stops polling.
        if (name.equals("IconCallback")) {
            if (body != null && body.getClass().equals(IconResult.class)) {
                IconResult result = (IconResult)body;
                
                if (result != null && owner.item != null) {
                    String key = owner.item.getIconKey();
                    
                    if (key != null && !key.isEmpty() && key.equals(result.getKey())) {
                        owner.setIcon(result.getIcon(), true);
                    }
                }
            }
            
            owner.iconLoaded = true;
        }
        else if (name.equals("WaitCallback")) {
            owner.loadIcon();
        }        
    }
}
