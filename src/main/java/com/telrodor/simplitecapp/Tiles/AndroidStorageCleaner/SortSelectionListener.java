package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.view.View;
import android.widget.AdapterView;

import com.telrodor.simplitecapp.GUI.BaseActivity;

/**
 * @file
 * Listener for the sort spinner of the uninstall list.
 *
 */
class SortSelectionListener implements AdapterView.OnItemSelectedListener
{
    /**
     * The owner fragment.
     */
    final StorageDetailListFragment owner;

    /**
     * Constructor for the listener.
     *
     * @param fragment Reference to the owner fragment.
     */
    SortSelectionListener(final StorageDetailListFragment fragment)
    {
        owner = fragment;
    }

    /**
    * When an item is selected from the list.
    *
    * @param parent The Adapter View.
    * @param view The view
    * @param pos The item position
    * @param id The item id
    */
    @Override
    public void onItemSelected(final AdapterView parent, final View view, final int pos, final long id)
    {
        // Selections are ignored while an action, animation or refresh runs. actionRunning is held
        // during sorting so nested selection events are dropped.
        if (owner.actionRunning == false
            && owner.animating == false
            && owner.refreshPending == false)
        {
            owner.actionRunning = true;
            // While visible is true, an event only clears that flag and does not sort. Lists of a
            // single item are never sorted.
            if (owner.adapter != null && owner.adapter.getCount() > 1 && owner.visible == false)
            {
                BaseActivity.trackEvent(
                    true,
                    owner.analyticsCategory,
                    "Sort_DetailListItems_" + owner.fragmentId,
                    owner.fragmentId + "_Sort_Spinner");
                owner.setSortMode(pos);
                owner.applySort();
            }
            else if (owner.visible == true)
            {
                owner.visible = false;
            }

            owner.actionRunning = false;
        }
    }

    /**
    * When nothing is selected from the list.
    *
    * @param parent The Adapter View.
    */
    @Override
    public void onNothingSelected(final AdapterView parent)
    {
    }
}
