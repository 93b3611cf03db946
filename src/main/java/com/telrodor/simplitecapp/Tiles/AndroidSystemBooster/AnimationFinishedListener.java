/*
 * Receives the Boolean result of the check that ProcessListFragment.onEvent starts when the result
 * animation ends. When that Boolean is true and the fragment still has an activity, it puts the
 * rating texts into the fragment's popup and hands the popup to AppUtils.bindPlayStoreDialog. In
 * both cases it then clears the fragment's updating and resultShown flags.
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import android.app.Activity;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.PopupPart;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.AppUtils;

class AnimationFinishedListener extends MainThreadBus
{
    final ProcessListFragment outer;

    AnimationFinishedListener(ProcessListFragment outer)
    {
        this.outer = outer;
    }

    @Override
    public void onEvent(String tag, Object data)
    {
        // data must be a non-null Boolean, because any other value throws on the cast or on
        // unboxing.
        boolean playStoreAvailable = (Boolean) data;

        if (playStoreAvailable)
        {
            Activity activity = outer.getActivity();

            if (activity != null)
            {
                outer.popupDialog.setPartText(PopupPart.POPUP_HEADERMIDDLE, R.string.textView_processlist_popup_header);
                outer.popupDialog.setPartText(PopupPart.POPUP_CONTENTTOPMIDDLE, R.string.textView_processlist_popup_content2);
                AppUtils.bindPlayStoreDialog(TelrodorApp.getApplication(), activity, outer.popupDialog);
            }
        }

        // These resets run whatever the Boolean was, so the fragment's next onStateChanged can
        // request a new scan again.
        outer.updating = false;
        outer.resultShown = false;
    }
}
