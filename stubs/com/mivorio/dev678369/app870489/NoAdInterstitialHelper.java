/*
 * Every check returns false, getState is fixed at ActionTiming.BEFORE_SHOW, and loadAd does
 * nothing.
 */
package com.mivorio.dev678369.app870489;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad network, which is not part of this app: it never has an interstitial to
 * load or show, so InterstitialHelperBase.showAd runs the caller's action at once.
 */
final class NoAdInterstitialHelper
        extends InterstitialHelperBase {

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean canShowAd(Activity activity) {
        return false;
    }

    @Override
    protected boolean canLoadAd(Context ctx) {
        return false;
    }

    @Override
    protected int getState() {
        return ActionTiming.BEFORE_SHOW;
    }

    @Override
    protected boolean showInternal(Activity activity) {
        return false;
    }

    @Override
    protected void loadAd() {
    }
}
