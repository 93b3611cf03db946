package com.telrodor.simplitecapp.GUI;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrodor.simplitecapp.TileStateManager;
import com.telrodor.simplitecapp.Tiles.TileState;

/**
 * Base for screens hosted by a ListController activity; subclasses set layoutResId and override
 * the empty hooks.
 */
public class BaseFragment extends Fragment {

    public ListController host;
    public String analyticsCategory = "";
    public String fragmentId = "";
    public ScreenType state = null;
    public View rootView = null;
    public ScreenInfo dataProvider = null;
    protected DisplayMode helper = null;
    protected OverheadActionView overheadView = null;
    /**
     * tile resolver, use it to get the tile value
     */
    public TileStateManager tileResolver = null;
    /**
     * layout inflated as the fragment's view
     */
    protected int layoutResId = 0;
    /**
     * tile level
     */
    public TileState tileLevel = TileState.GOOD;
    /**
     * true while the fragment is paused
     */
    protected boolean paused = false;
    protected boolean hidden = false;
    /**
     * false while the transition animation is running
     */
    protected boolean animationFinished = true;
    /**
     * Whether to refresh the overhead tile when the transition animation starts.
     */
    public boolean refreshOnAnimate = true;

    /**
     * The current index of the tile
     */
    protected int tileIndex = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // host is assigned in onAttach, which runs before onCreate, so this message reaches the
        // host whenever the activity is a ListController.
        if (this.host != null)
            host.showMessage(true, analyticsCategory, "Close_Fragment_" + fragmentId, fragmentId + "_Close_Fragment_Button");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // layoutResId must be set by a subclass before this runs. attachToRoot is false because
        // the fragment manager adds the view to the container itself.
        rootView = inflater.inflate(layoutResId, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the activity is not a ListController, host stays null; every use of host checks
            // for null first.
            host = (ListController) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // The host is notified on every resume, including a return from pause, with the screen's
        // current state.
        if (this.host != null) {
            host.onDismiss();
            host.onListTypeChanged(state);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Handle and process state change
     *
     * @param currentState current state
     */
    public void onStateChanged(ScreenType currentState) {

    }

    public boolean canGoBack() {
        return false;
    }

    public void onAnimationStarted() {
    }

    /**
     * Resets the state to NONE; called when the transition animation ends.
     */
    public void resetState() {
        this.onStateChanged(ScreenType.NONE);
    }


    public void onDataUpdated(Object data) {

    }

    public void onDataReceived(Object data) {

    }

    public void onRefresh() {

    }

    public void onEvent(String evetMessage, Object data) {

    }


    @Override
    public Animator onCreateAnimator(int transit, boolean enter,
                                     int nextAnim) {
        // When super supplies no animator, nextAnim is inflated instead; a nextAnim of 0 or a
        // missing activity means no animation and no listener.
        Animator animator = super.onCreateAnimator(transit, enter, nextAnim);
        Activity activity = this.getActivity();
        if (animator == null) {
            if (nextAnim != 0 && activity != null)
                animator = AnimatorInflater.loadAnimator(activity, nextAnim);
        }
        if (animator != null) {
            // The listener tracks animationFinished, refreshes the overhead tile when the
            // animation starts and resets the state when it ends.
            animator.addListener(new TileAnimationListener(this));
        }

        return animator;
    }

    /**
     * Get state
     */
    public ScreenType getState() {
        return state;
    }

    /**
     * Set the data provider
     *
     * @param dataProvider data provider
     */
    public void setDataProvider(ScreenInfo dataProvider) {
        this.dataProvider = dataProvider;
    }

    public boolean hasDataProvider() {
        return this.dataProvider != null;
    }

    public void setTileResolver(TileStateManager resolver) {
        this.tileResolver = resolver;
    }

    public int getTileIndex() {
        return this.tileIndex;
    }

    public void setTileIndex(int index) {
        this.tileIndex = index;
    }

    /**
     * Update the overhead tile status according to the tile level.
     */
    protected void updateOverheadTile() {

        // The settings screen keeps its overhead status. Any tileLevel other than BAD or NORMAL,
        // including null, shows GOOD.
        if (overheadView != null && state != ScreenType.SETTINGS) {
            if (tileLevel == TileState.BAD) {
                overheadView.setStatus(ResultRating.BAD, this.getActivity());
            } else if (tileLevel == TileState.NORMAL) {
                overheadView.setStatus(ResultRating.NORMAL, this.getActivity());
            } else {
                overheadView.setStatus(ResultRating.GOOD, this.getActivity());
            }
        }
    }


    /**
     * Update the current number value of the tile
     *
     * @param value the progress percentage
     */
    public void updateOverheadValue(int value) {

        if (overheadView != null) {
            // The status is refreshed from tileLevel before the state is set.
            this.updateOverheadTile();
            overheadView.setState(value);
        }
    }
}
