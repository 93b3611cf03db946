/*
 * On completion, first hides the BrowserListFragment's popup, then calls
 * PrivacyCleaner.openBrowserHistory with the fragment's current activity and tileResolver.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import com.telrodor.simplitecapp.GUI.SimpleCallback;

class FragmentRefreshCallback implements SimpleCallback
{
    final BrowserListFragment fragment;

    FragmentRefreshCallback(BrowserListFragment frag)
    {
        fragment = frag;
    }

    @Override
    public void onComplete()
    {
        fragment.setPopupVisible(false);
        PrivacyCleaner.openBrowserHistory(fragment.getActivity(), fragment.tileResolver);
    }
}
