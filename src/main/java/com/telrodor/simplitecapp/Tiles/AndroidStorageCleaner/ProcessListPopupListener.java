/*
 * Handles the result of a process list popup on a StorageCleanerFragment. The data must be a
 * Boolean, because the cast unboxes it and null would throw. When it is false and the clean type
 * is CACHE, the cache popup is shown. When it is true and the fragment has an activity, the rating
 * popup texts are set and the store dialog is bound. In every case animating is set back to false.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.app.Activity;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.CleanCategory;
import com.telrodor.simplitecapp.GUI.PopupPart;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.AppUtils;

class ProcessListPopupListener extends MainThreadBus
{
    final StorageCleanerFragment fragment;

    ProcessListPopupListener(StorageCleanerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onEvent( String name, Object data )
    {
        boolean clean = (boolean)data;

        if ( !clean && fragment.cleanType == CleanCategory.CACHE )
        {
            fragment.setCachePopupVisible( true );
        }
        else if ( clean )
        {
            Activity activity = fragment.getActivity();
            if (activity != null)
            {
                fragment.ratingPopup.setPartText(PopupPart.POPUP_HEADERMIDDLE, R.string.textView_processlist_popup_header);
                fragment.ratingPopup.setPartText(PopupPart.POPUP_CONTENTTOPMIDDLE, R.string.textView_processlist_popup_content2);

                AppUtils.bindPlayStoreDialog( TelrodorApp.getApplication(), activity, fragment.ratingPopup );
            }
        }

        fragment.animating = false;
    }
}
