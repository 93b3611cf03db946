/*
 * Click listener that records a tracking event and then dismisses the popup dialog passed to its
 * constructor.
 */
package com.telrodor.simplitecapp.data;

import android.view.View;

import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.PopupDialog;

/**
 * Handles the click to close the PopUp-Window for the rating dialogue
 */
final class CloseRatingListener implements View.OnClickListener
{
    /**
     * Final, so each listener stays bound to the one dialog it was created with.
     */
    final PopupDialog popup;


    CloseRatingListener(PopupDialog popup)
    {
        this.popup = popup;
    }

    @Override
    public void onClick(View v)
    {
        BaseActivity.trackEvent(true, "SystemTracking", "Close_Rating_PopUp", "Close_Rating_PopUpButton");
        popup.dismiss();
    }
}
