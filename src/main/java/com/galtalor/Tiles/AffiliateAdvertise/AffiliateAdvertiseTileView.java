/*
 * Tile view for the promotion screen; every constructor passes screen type AFFILIATETILE and the
 * name "Promotion" to TileView. ensureInitialized sets the icon and calls refresh. refresh sets
 * the description only while the tile is busy and then clears busy. A click marks the tile busy
 * when a host exists, logs an event and passes a website string to host.setTitle.
 */
package com.galtalor.Tiles.AffiliateAdvertise;

import android.content.Context;
import android.util.AttributeSet;

import com.galtalor.Tiles.MobileSync.MobileSyncSettings;
import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.GUI.TileView;
import com.telrodor.simplitecapp.data.AppUtils;
import com.telrodor.simplitecapp.data.DatabaseHelper;

public class AffiliateAdvertiseTileView extends TileView {
    private DatabaseHelper databaseHelper = null;
    private MobileSyncSettings settings = null;

    public AffiliateAdvertiseTileView(Context context) {
        super(context, null, ScreenType.AFFILIATETILE, "Promotion");
    }

    public AffiliateAdvertiseTileView(Context context, AttributeSet attrs) {
        super(context, attrs, ScreenType.AFFILIATETILE, "Promotion");
    }

    /**
     * defStyleAttr is not passed on; all three constructors end in the same superclass call.
     */
    public AffiliateAdvertiseTileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, ScreenType.AFFILIATETILE, "Promotion");
    }

    @Override
    public boolean allowsClick() {
        if (host != null) {
            setBusy(true);
        }

        // The click is accepted only once tileData is set. Otherwise the method returns false
        // without logging, though busy may already have been set.
        if (tileData != null) {
            BaseActivity.trackEvent(true, name, "Open_AffiliateAdvertise_Website", "AffiliateAdvertiseTile_Fragment");
            if (host != null) {
                host.setTitle(getResources().getString(R.string.product_website_http_advertise));
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void ensureInitialized() {
        super.ensureInitialized();
        setIconResource(R.drawable.tile_boost_your_pc_icon);
        refresh();
    }

    public void refresh() {
        updateDescription();
    }

    private void updateDescription() {
        // Busy gates the update and is then cleared. Repeated refresh calls therefore set the
        // description once, until busy is set again.
        if (isBusy()) {
            String descriptionShort = AppUtils.resolvePlaceholders(TelrodorApp.getContext(), R.string.affiliateadvertise_fragment_description);
            AppUtils.resolvePlaceholders(TelrodorApp.getContext(), R.string.affiliateadvertise_learn_more_description);

            setDescription(descriptionShort);
            setBusy(false);
        }
    }
}
