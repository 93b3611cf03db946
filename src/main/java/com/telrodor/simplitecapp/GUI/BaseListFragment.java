/*
 * Base screen for lists: holds the item list, the adapter, a selection index and the busy flags
 * (animating, actionRunning, updating, refreshPending, locked) that click listeners read before
 * they act. onCreateView resets those flags and connects the refresh and action buttons to views
 * in rootView. Subclasses override the no-op item click hooks and the refresh and action enable
 * checks. onPause cancels overhead animations and, for most screen types, empties the adapter.
 */
package com.telrodor.simplitecapp.GUI;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;

public class BaseListFragment extends BaseFragment {
    protected final ProgressCallbackForwarder presenter        = new ProgressCallbackForwarder(this);
    public          boolean                   animating        = false;
    public          boolean                   actionRunning    = false;
    public          boolean                   updating         = false;
    /**
     * Starts true, so RefreshClickListener ignores taps until onCreateView sets this to false.
     */
    public          boolean                   refreshPending   = true;
    public          ArrayList<ParcelableObject> items          = new ArrayList<ParcelableObject>();
    public          BaseItemAdapter           adapter          = null;
    /**
     * Reset to 0 on every view creation; SortedListFragment.moveIndex steps it from there.
     */
    public          int                       selectedIndex    = 0;
    /**
     * While true, refresh taps are ignored; SortedListFragment.updateViews(false) clears it.
     */
    protected       boolean                   locked           = false;
    private         ImageView                 refreshButton    = null;

    public BaseListFragment() {
        // Every list screen puts the inherited helper field into fullscreen mode.
        helper = DisplayMode.FULLSCREEN;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setupRefreshButton();
        // Clears the selection and all busy flags so a recreated view accepts refresh and action
        // taps again; refreshPending turning false is what enables the refresh button.
        selectedIndex = 0;
        refreshPending = false;
        animating = false;
        actionRunning = false;
        setupActionButton();
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the fragment resumes still flagged as animating after its animation has finished, it
        // navigates back through the activity; a null activity means the fragment is not attached,
        // so nothing happens.
        if (animating && animationFinished) {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending overhead animations are cancelled so they do not keep running while paused.
        if (overheadView != null) {
            overheadView.cancelAnimations();
        }

        // Adapter contents are dropped on pause except on the privacy and storage cleaner lists,
        // which keep theirs; with no adapter nothing is cleared.
        if ((adapter != null) && (state != ScreenType.PRIVACYCLEANERLIST) && (state != ScreenType.STORAGECLEANERLIST)) {
            adapter.clearItems();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onEvent(final String name, final Object object) {

    }

    /**
     * No-op hooks; subclasses override them to react to a tapped or long-pressed row at the given
     * position.
     */
    public void onItemClick(final View view, final int position) {
    }

    public void onItemLongClick(final View view, final int position) {
    }

    /**
     * Returning false makes RefreshClickListener skip its analytics event unless a subclass
     * overrides this.
     */
    public boolean isRefreshEnabled() {
        return false;
    }

    /**
     * The base reports the action as disabled; subclasses override this to enable it.
     */
    public boolean isActionEnabled() {
        return false;
    }

    public void setupRefreshButton() {
        // Layouts without the refresh icon get no listener; when the id is present, the cast
        // expects an ImageView.
        refreshButton = (ImageView) rootView.findViewById(R.id.imageView_actionbar_refresh);
        if (refreshButton != null) {
            refreshButton.setOnClickListener(new RefreshClickListener(this));
        }
    }

    public void setupActionButton() {
        // Same pattern for the action button; CleanButtonListener receives both the fragment and
        // the button view.
        final ButtonView actionButton = (ButtonView) rootView.findViewById(R.id.buttonview_action_button);
        if (actionButton != null) {
            actionButton.setOnClickListener(new CleanButtonListener(this, actionButton));
        }
    }

    protected void setListAdapter(final BaseItemAdapter listAdapter) {
        // Binds the adapter and row click listener to the content list if the layout has one; the
        // adapter field is not set here.
        final ListView listView = (ListView) this.rootView.findViewById(R.id.listView_content);
        if (listView != null) {
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(new ItemClickListener(this));
        }
    }

    protected void setupButtonText() {
        final ButtonView nextButtonView = (ButtonView) rootView.findViewById(R.id.buttonview_action_button);
        if (nextButtonView != null) {
            // Relabels the action button with the "next" title and subtitle from the string
            // resources.
            nextButtonView.setButtonText(rootView.getResources().getString(R.string.button_next_text));
            nextButtonView.setSubtitleText(rootView.getResources().getString(R.string.button_next_detail_text));
        }
    }

    protected void deselectAll() {
        // Clears the selected flag on every item; an empty list leaves nothing to do.
        for (final ParcelableObject ele : (ArrayList<ParcelableObject>) items) {
            ele.setSelected(false);
        }
    }

}
