/*
 * Only the network string decides: any value but "none", null included, means ads are shown.
 */
package com.mivorio.dev678369.app870489;

import android.app.Activity;

/**
 * Tells whether a screen shows ads from the network it names; "none" means no ads.
 */
public class AdHelper {

    public boolean shouldShowAds(Activity activity, String network) {
        return !"none".equals(network);
    }
}
