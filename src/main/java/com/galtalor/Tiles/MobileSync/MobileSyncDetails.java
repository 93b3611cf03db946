package com.galtalor.Tiles.MobileSync;

import com.galtalor.Tiles.MobileSyncManager;
import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.DisplayMode;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.TileFragment;

/**
 * MobileSync details screen. Like the tile fragment it uses the privacy-cleaner layout; it shows
 * the progress while the manager connects and hides it once the mail job has ended.
 */
public class MobileSyncDetails extends TileFragment {
    private MobileSyncManager manager = null;

    public MobileSyncDetails() {
        super();
        this.state = ScreenType.MOBILESYNCDETAILS;
        this.layoutResId = R.layout.fragmenttile_android_privacy_cleaner;
        this.helper = DisplayMode.FULLSCREEN;
        this.analyticsCategory = "MobileSync";
    }

    public void setMobileSyncManager(MobileSyncManager manager) {
        this.manager = manager;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (rootView != null && manager != null) {
            showProgress(manager.isConnecting());
        }
    }

    /**
     * Events are relayed by MainEventListener. SendMailFinished ends the mail job; the others
     * refresh the screen.
     */
    @Override
    public void onEvent(String event, Object data) {
        if (rootView == null) {
            return;
        }

        if (event.equals("SendMailFinished")) {
            showProgress(false);
        } else {
            onRefresh();
        }
    }
}
