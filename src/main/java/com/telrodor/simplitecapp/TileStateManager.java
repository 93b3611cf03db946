/*
 * Tracks a state for each screen type and turns them into a summary text and an overall state for
 * the tile container. updateTileState stores one screen's state and recomputes the two privacy
 * cleaner entries from the browser, call and GPS list states. It then walks privacy, storage and
 * booster in that order to pick a summary string resource. The overall state, the worst of the
 * three tile states, is only recomputed when a host is set and reports it is not scrollable.
 * setTileState stores a value without any of this, and the remaining fields are plain holders for
 * the tile's icon, background and view flags.
 */
package com.telrodor.simplitecapp;

import android.graphics.Bitmap;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.GUI.TileScreenManager;
import com.telrodor.simplitecapp.Tiles.TileState;

import java.util.HashMap;

public class TileStateManager {
    /**
     * Raw map from ScreenType to TileState; states are enum constants, so the code compares them
     * with ==.
     */
    private final HashMap tileStates = new HashMap();
    private TileState overallState = TileState.GOOD;
    private String summaryText = "";
    /**
     * Stays null until setHost is called, and while null updateOverallState changes nothing.
     */
    private TileScreenManager host = null;
    private Bitmap icon = null;
    private Bitmap background = null;
    private boolean expanded = false;
    private boolean highlighted = false;


    /**
     * Constructor.
     */
    public TileStateManager() {

        // Every ScreenType starts as GOOD, so each lookup in updateTileState and
        // updateOverallState finds an entry.
        for (ScreenType screenType : ScreenType.values()) {
            tileStates.put(screenType, TileState.GOOD);
        }

        // Runs the summary logic once so summaryText starts as the default resource text rather
        // than empty; the host is still null here, so overallState keeps its field value GOOD.
        updateTileState(ScreenType.TILECONTAINER, TileState.GOOD);
    }


    /**
     * Sets host for manager instance.
     *
     * @param host The host that decides whether the overall state is computed.
     */
    public void setHost(TileScreenManager host) {
        // Does not recompute the overall state; that happens on the next updateTileState call.
        this.host = host;
    }


    /**
     * Sets new state for specific tile.
     *
     * @param screenType on what screen the tile that the state is updated.
     * @param tileState The new state of the tile.
     */
    public void updateTileState(ScreenType screenType, TileState tileState) {

        // Stored first so the new value takes part in the checks below.
        setTileState(screenType, tileState);

        // cntWarn counts groups found BAD and cntUnknown groups found NORMAL, in the order
        // privacy, storage, booster; each later group replaces the summary only as these counts
        // allow.
        int cntWarn = 0;
        int cntUnknown = 0;
        // Kept as the summary when privacy, storage and booster are all GOOD.
        String summary = TelrodorApp.getApplication().getResources().getString(R.string.textView_overhead_state10);

        // Only a BAD browser list, or a NORMAL call or GPS list, makes the privacy entries
        // non-GOOD, checked in that order; every other case resets both to GOOD, so a value stored
        // directly for them is overwritten here.
        if (tileStates.get(ScreenType.ABSTRACTBROWSERLIST) == TileState.BAD) {
            summary = describeTileState(ScreenType.PRIVACYCLEANERTILE, TileState.BAD);
            cntWarn += 1;
            tileStates.put(ScreenType.PRIVACYCLEANERLIST, TileState.BAD);
            tileStates.put(ScreenType.PRIVACYCLEANERTILE, TileState.BAD);
        } else if (tileStates.get(ScreenType.CALLLIST) == TileState.NORMAL) {
            summary = describeTileState(ScreenType.PRIVACYCLEANERTILE, TileState.NORMAL);
            cntUnknown += 1;
            tileStates.put(ScreenType.PRIVACYCLEANERLIST, TileState.NORMAL);
            tileStates.put(ScreenType.PRIVACYCLEANERTILE, TileState.NORMAL);
        } else if (tileStates.get(ScreenType.GPSDATALIST) == TileState.NORMAL) {
            summary = describeTileState(ScreenType.PRIVACYCLEANERTILE, TileState.NORMAL);
            cntUnknown += 1;
            tileStates.put(ScreenType.PRIVACYCLEANERLIST, TileState.NORMAL);
            tileStates.put(ScreenType.PRIVACYCLEANERTILE, TileState.NORMAL);
        } else {
            tileStates.put(ScreenType.PRIVACYCLEANERLIST, TileState.GOOD);
            tileStates.put(ScreenType.PRIVACYCLEANERTILE, TileState.GOOD);
        }

        // A BAD storage tile gives its own text if nothing was BAD before, else the shared state12
        // text; e.g. privacy BAD then storage BAD yields state12 with cntWarn 2.
        if (tileStates.get(ScreenType.STORAGECLEANERTILE) == TileState.BAD) {
            if (cntWarn == 0) {
                summary = describeTileState(ScreenType.STORAGECLEANERTILE, TileState.BAD);
            } else {
                summary = TelrodorApp.getApplication().getResources().getString(R.string.textView_overhead_state12);
            }
            ++cntWarn;
        } else if (tileStates.get(ScreenType.STORAGECLEANERTILE) == TileState.NORMAL) {
            // With an earlier BAD group the summary is left as is; with only an earlier NORMAL
            // group it becomes state11.
            if (cntWarn == 0 && cntUnknown == 0) {
                summary = describeTileState(ScreenType.STORAGECLEANERTILE, TileState.NORMAL);
            } else if (cntWarn == 0) {
                summary = TelrodorApp.getApplication().getResources().getString(R.string.textView_overhead_state11);
            }
            ++cntUnknown;
        }

        // Same rules as storage; e.g. storage NORMAL (state5, cntUnknown 1) then booster NORMAL
        // gives state11, while storage GOOD and booster BAD gives state3.
        if (tileStates.get(ScreenType.SYSTEMBOOSTERTILE) == TileState.BAD) {
            if (cntWarn == 0) {
                summary = describeTileState(ScreenType.SYSTEMBOOSTERTILE, TileState.BAD);
            } else {
                summary = TelrodorApp.getApplication().getResources().getString(R.string.textView_overhead_state12);
            }
            ++cntWarn;
        } else if (tileStates.get(ScreenType.SYSTEMBOOSTERTILE) == TileState.NORMAL) {
            if (cntWarn == 0 && cntUnknown == 0) {
                summary = describeTileState(ScreenType.SYSTEMBOOSTERTILE, TileState.NORMAL);
            } else if (cntWarn == 0) {
                summary = TelrodorApp.getApplication().getResources().getString(R.string.textView_overhead_state11);
            }
            ++cntUnknown;
        }

        // The summary is saved before the overall state is computed, which reads the privacy
        // entries just rewritten above.
        summaryText = summary;
        updateOverallState();
    }


    /**
     * Save state of specific tile. Do not adapt text in tile view and do not adapt overall state.
     *
     * @param screenType on what screen the tile that the state is updated.
     * @param state The new state of the tile.
     */
    public void setTileState(ScreenType screenType, TileState state) {
        // Leaves the privacy entries, summary and overall state unchanged until the next
        // updateTileState.
        tileStates.put(screenType, state);
    }


    /**
     * Returns state of specific tile.
     *
     * @param screenType Screen of the tile.
     * @return Stored state, or GOOD if none is stored.
     */
    public TileState getTileState(ScreenType screenType) {

        // The constructor seeds every ScreenType, so the GOOD fallback is normally not reached for
        // enum keys.
        if (tileStates.containsKey(screenType)) {
            return (TileState)tileStates.get(screenType);
        }

        return TileState.GOOD;
    }


    /**
     * Returns overall state of all tiles.
     *
     * @return Overall state
     */
    public TileState getOverallState() {
        return overallState;
    }


    /**
     * Returns summary text.
     *
     * @return Summary text of the last state update.
     */
    public String getSummaryText() {
        return summaryText;
    }


    /**
     * Compute and store overall state of all tiles.
     *
     */
    private void updateOverallState() {
        TileState newState = TileState.GOOD;

        // With no host, or a scrollable one, overallState and the TILECONTAINER entry keep their
        // previous values.
        if (host != null && !host.isScrollable()) {
            // BAD on any of the three tiles wins over NORMAL; e.g. booster NORMAL and storage BAD
            // gives BAD, and all GOOD keeps GOOD.
            if (tileStates.get(ScreenType.SYSTEMBOOSTERTILE) == TileState.BAD ||
                    tileStates.get(ScreenType.PRIVACYCLEANERTILE) == TileState.BAD ||
                    tileStates.get(ScreenType.STORAGECLEANERTILE) == TileState.BAD) {
                newState = TileState.BAD;
            } else if (tileStates.get(ScreenType.SYSTEMBOOSTERTILE) == TileState.NORMAL ||
                    tileStates.get(ScreenType.PRIVACYCLEANERTILE) == TileState.NORMAL ||
                    tileStates.get(ScreenType.STORAGECLEANERTILE) == TileState.NORMAL) {
                newState = TileState.NORMAL;
            }

            overallState = newState;
            // Mirrored into the map so getTileState(TILECONTAINER) matches getOverallState after a
            // computed update.
            setTileState(ScreenType.TILECONTAINER, overallState);
        }
    }


    /**
     * Return text describing the tile state.
     *
     * @param screenType Tiles screen type.
     * @param tileState State to describe.
     * @return Describing text. Return empty string for other screen types.
     */
    private String describeTileState(ScreenType screenType, TileState tileState) {

        String tileStateDescription = "";

        // Only the three tile screen types have texts; any other type gives the empty string, and
        // any state other than NORMAL picks the second resource.
        switch (screenType) {
            case STORAGECLEANERTILE:
                tileStateDescription = tileState == TileState.NORMAL ?
                        TelrodorApp.getApplication().getResources().getString(R.string.textView_overhead_state5) :
                        TelrodorApp.getApplication().getResources().getString(R.string.textView_overhead_state6);
                break;
            case PRIVACYCLEANERTILE:
                tileStateDescription = tileState == TileState.NORMAL ?
                        TelrodorApp.getApplication().getResources().getString(R.string.textView_overhead_state8) :
                        TelrodorApp.getApplication().getResources().getString(R.string.textView_overhead_state9);
                break;
            case SYSTEMBOOSTERTILE:
                tileStateDescription = tileState == TileState.NORMAL ?
                        TelrodorApp.getApplication().getResources().getString(R.string.textView_overhead_state2) :
                        TelrodorApp.getApplication().getResources().getString(R.string.textView_overhead_state3);
                break;
            default:
                break;
        }

        return tileStateDescription;
    }

    /**
     * Plain holders for the tile's view data; the state logic above neither reads nor writes them.
     */
    public void setIcon(Bitmap icon) { this.icon = icon; }

    public Bitmap getIcon() { return icon; }

    public void setBackground(Bitmap background) { this.background = background; }

    public Bitmap getBackground() { return background; }

    public void setExpanded(boolean expanded) { this.expanded = expanded; }

    public boolean isExpanded() { return expanded; }

    public void setHighlighted(boolean highlighted) { this.highlighted = highlighted; }

    public boolean isHighlighted() { return highlighted; }
}
