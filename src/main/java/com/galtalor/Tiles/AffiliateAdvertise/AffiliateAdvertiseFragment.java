/*
 * Tile fragment for the promotion screen. The constructor sets the screen type, layout, tile
 * display mode and analytics category. onCreateView lets TileFragment build the view and then
 * calls updateViews. updateViews fills the title, description and improvements texts from string
 * resources with placeholders resolved, sets the tile icon, and widens the improvements icon view
 * to fit its text. A tile click records an analytics event and passes a website string to
 * host.setTitle.
 */
package com.galtalor.Tiles.AffiliateAdvertise;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtalor.Tiles.MobileSync.MobileSyncSettings;
import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.DisplayMode;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.GUI.TileFragment;
import com.telrodor.simplitecapp.data.AppUtils;
import com.telrodor.simplitecapp.data.BitmapUtils;
import com.telrodor.simplitecapp.data.DatabaseHelper;

public class AffiliateAdvertiseFragment extends TileFragment {

    /**
     * Loaded once from the application context and kept across updateViews calls. Only its
     * intrinsic height is read, to size the improvements icon view.
     */
    Drawable improvementsIcon = null;
    private DatabaseHelper settings = null;
    private MobileSyncSettings mobileSyncSettings = null;
    private boolean loaded = false;

    public AffiliateAdvertiseFragment() {
        this.state = ScreenType.AFFILIATETILE;
        this.layoutResId = R.layout.fragmenttile_affiliate_advertise;
        this.helper = DisplayMode.TILE;
        this.analyticsCategory = "Promotion";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // updateViews and the return value both read rootView, so they must follow the superclass
        // call.
        super.onCreateView(inflater, container, savedInstanceState);
        // true selects a full update, so texts and the icon width are set. With false only the two
        // icons would be handled.
        updateViews(true);
        return rootView;
    }

    @Override
    public void onStateChanged(ScreenType newState) {
    }

    @Override
    public void onTileClick() {
        // The event is logged before host is checked, so a click counts even when no host is
        // attached.
        BaseActivity.trackEvent(false, "Affiliate_Advertise_Fragment_Clicked", analyticsCategory, "Open_AffiliateAdvertise_Website");

        if (host != null) {
            host.setTitle(getResources().getString(R.string.product_website_http_download_mobilesync));
        }
    }

    /**
     * Each view is looked up in rootView and skipped when the layout lacks it. Texts are set only
     * on a full update while an Activity is attached, because placeholders are resolved against
     * that Activity.
     */
    private void updateViews(boolean fullUpdate) {
        TextView titleView = (TextView) rootView.findViewById(R.id.textView_title2);
        if (titleView != null) {
            Activity activity = getActivity();
            if (activity != null && fullUpdate) {
                String title = AppUtils.resolvePlaceholders(activity, R.string.affiliateadvertise_activity_name1);
                titleView.setText(title);
            }
        }

        ImageView iconView = (ImageView) rootView.findViewById(R.id.imageView_tile_icon);
        if (iconView != null) {
            // If setting the resource throws, the same drawable is loaded through BitmapUtils and
            // set as a bitmap instead.
            try {
                iconView.setImageResource(R.drawable.tile_boost_your_pc_icon);
            } catch (Exception ignored) {
                iconView.setImageBitmap(BitmapUtils.loadBitmap(null, null, R.drawable.tile_boost_your_pc_icon, null));
            }
        }

        // Fetched only on the first pass; later passes reuse the cached drawable.
        if (improvementsIcon == null) {
            improvementsIcon = android.support.v4.content.ContextCompat.getDrawable(TelrodorApp.getApplication(), R.drawable.tile_improvements);
        }

        TextView improvementsView = (TextView) rootView.findViewById(R.id.textView_improvements_content);
        TextView descriptionView = (TextView) rootView.findViewById(R.id.textView_description);
        if (improvementsView != null && descriptionView != null) {
            Activity activity = getActivity();
            if (activity != null && fullUpdate) {
                String description = AppUtils.resolvePlaceholders(activity, R.string.affiliateadvertise_fragment_description);
                String improvements = AppUtils.resolvePlaceholders(activity, R.string.affiliateadvertise_learn_more_description);

                descriptionView.setText(description);
                improvementsView.setText(improvements);

                ImageView improvementsIconView = (ImageView) rootView.findViewById(R.id.imageView_improvements_content);
                if (improvementsIconView != null && improvementsIcon != null) {
                    // The icon's intrinsic height is added to the measured text width and the sum
                    // is rounded. For example, 300.4 px of text and a 48 px icon give a width of
                    // 348 px.
                    float improvementsTextWidth = improvementsView.getPaint().measureText(improvements);
                    ViewGroup.LayoutParams layoutParameters = improvementsIconView.getLayoutParams();
                    layoutParameters.width = Math.round(improvementsTextWidth + improvementsIcon.getIntrinsicHeight());
                    improvementsIconView.setLayoutParams(layoutParameters);
                }
            }
        }

    }
}
