/*
 * On completion, hides the PrivacyCleanerFragment's popup before calling
 * PrivacyCleaner.openBrowserHistory with that fragment's activity and tileResolver.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import com.telrodor.simplitecapp.GUI.SimpleCallback;

class RefreshCallback implements SimpleCallback
{
    final PrivacyCleanerFragment ownerFragment;

    RefreshCallback(PrivacyCleanerFragment owner)
    {
        ownerFragment = owner;
    }

    @Override
    public void onComplete()
    {
        ownerFragment.setPopupVisible(false);
        PrivacyCleaner.openBrowserHistory(ownerFragment.getActivity(), ownerFragment.tileResolver);
    }
}
