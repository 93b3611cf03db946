/*
 * Handles completion of the clean button by branching on the fragment's action state. While an
 * action is enabled it only records a clean event; otherwise it records a close event and closes
 * the screen through a back press.
 */
package com.telrodor.simplitecapp.GUI;

import android.app.Activity;

import com.fsecure.booster.speedup.clean.optimize.R;

class CleanButtonListener implements SimpleCallback
{
    final BaseListFragment fragment;
    final ButtonView button;

    CleanButtonListener(BaseListFragment _fragment, ButtonView _control) {
        fragment =_fragment;
        button=_control;
    }

    @Override
    public void onComplete() {
        if(!fragment.isActionEnabled()) {
            // only react when the button shows the "Next" text
            if(button.getButtonText().equals(fragment.getResources().getString(R.string.button_next_text))) {
                BaseActivity.trackEvent(true, fragment.analyticsCategory,
                        "Close_Fragment_" + fragment.fragmentId,
                        fragment.fragmentId + "_Close_Fragment_Button");
                Activity activity=fragment.getActivity();
                if(activity!=null) {
                    // Closing goes through onBackPressed, so the activity's normal back handling
                    // decides what happens; a fragment no longer attached to an activity gets null
                    // here and is skipped.
                    activity.onBackPressed();
                }
            }
        }
        else {
            BaseActivity.trackEvent(true, fragment.analyticsCategory, "Clean_" + fragment.fragmentId, fragment.fragmentId + "_Clean_Button");
        }

    }
}
