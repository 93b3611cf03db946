/*
 * Passes list item clicks to the fragment's onItemClick with the clicked view and position,
 * dropping the parent and row id.
 */
package com.telrodor.simplitecapp.GUI;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener
{
    final BaseListFragment fragment;

    ItemClickListener(BaseListFragment _fragment) {
        fragment =_fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onItemClick(view, position);
    }
}
