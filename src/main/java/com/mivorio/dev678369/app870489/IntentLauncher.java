/*
 * Wraps startActivity in a Runnable and hands it to the shared interstitial helper, so the
 * helper's ActionTiming decides whether the screen opens before the ad, after it, or when it ends.
 */
package com.mivorio.dev678369.app870489;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens through the interstitial helper, which runs the start around its ad.
 */
final class IntentLauncher {

    private IntentLauncher() {
    }

    static void launch(final Activity activity, final Intent intent) {
        AdManager.interstitialHelper.showAd(activity, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
