/*
 * Owns the app's single interstitial helper. Screen creation and refreshes ask it to load, and
 * loadAds hides the ad container of a screen that has no ads or no banner.
 */
package com.mivorio.dev678369.app870489;

import android.view.View;
import android.widget.LinearLayout;

/**
 * The app's ad layer. The ad network behind it is a stand-in (stubs/) that never has an ad.
 */
final class AdManager {

    static final InterstitialHelperBase interstitialHelper = new NoAdInterstitialHelper();

    private AdManager() {
    }

    /**
     * Hides the screen's ad container when its ads are off or it shows no banner.
     */
    static void loadAds(MivorioActivity activity, LinearLayout layout, AdConfig.Placement placement) {
        // A null layout is skipped; otherwise visibility is left alone only when ads and the
        // banner are both on.
        if (layout != null && !(activity.isAdsEnabled() && activity.shouldShowBanner())) {
            layout.setVisibility(View.GONE);
        }
    }

    static void onScreenCreated() {
        refresh();
    }

    /**
     * Asks the interstitial helper to load its next ad.
     */
    static void refresh() {
        interstitialHelper.loadAd();
    }
}
