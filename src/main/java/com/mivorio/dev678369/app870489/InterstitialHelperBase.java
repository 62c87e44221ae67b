/*
 * Base for interstitial ad helpers: subclasses load and show the ad, and getState picks when the
 * caller's action runs. That can be before showing, after showing, when the ad finishes, or on
 * finish or dismissal. showAd stores the action, and runPendingAction clears it after running, so
 * each stored action runs at most once. A show that fails runs the action right away. A static
 * receiver also records the current audio item from service state broadcasts.
 */
package com.mivorio.dev678369.app870489;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    /**
     * Holds the action from the latest showAd; a newer call replaces any action that has not run
     * yet.
     */
    private Runnable pendingAction;
    boolean loaded = true;

    protected abstract boolean isReady();

    protected abstract boolean canShowAd(Activity activity);

    protected abstract boolean canLoadAd(Context ctx);

    protected abstract int getState();

    protected abstract boolean showInternal(Activity activity);

    protected abstract void loadAd();

    public final boolean showAd(Activity activity, Runnable action)
    {
        pendingAction = action;

        // With BEFORE_SHOW the action runs, and ads are refreshed, before the ad is displayed.
        if (getState() == ActionTiming.BEFORE_SHOW)
        {
            runPendingAction();
            AdManager.refresh();
        }

        boolean ret = showInternal(activity);
        // A failed show runs the action whatever the timing, so the caller is not left waiting on
        // an ad that never appeared; with BEFORE_SHOW it has already been cleared, so nothing runs
        // twice.
        if (!ret || getState() == ActionTiming.AFTER_SHOW)
        {
            runPendingAction();
            AdManager.refresh();
        }

        return ret;
    }

    protected void onAdLoaded(Activity activity)
    {

    }

    protected void onAdShown(Activity activity)
    {

    }

    public String getPlacementName()
    {
        return "developer_forgot_about_this_one";
    }

    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected final void onAdFinished()
    {
        // Finishing runs the action for both ON_FINISH and ON_FINISH_OR_DISMISS, and ads are
        // refreshed in every case.
        if (getState() == ActionTiming.ON_FINISH ||
                getState() == ActionTiming.ON_FINISH_OR_DISMISS)
        {
            runPendingAction();
        }
        AdManager.refresh();
    }

    protected final void onAdDismissed()
    {
        // Dismissal runs the action only for ON_FINISH_OR_DISMISS; with ON_FINISH it stays pending
        // until a finish arrives or showAd replaces it.
        if (getState() == ActionTiming.ON_FINISH_OR_DISMISS)
        {
            runPendingAction();
        }
        AdManager.refresh();
    }

    static Context context;

    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                if ("".equals(intent.getAction()))
                {
                    String stateName = intent.getStringExtra("");
                    // Enum valueOf throws NullPointerException when the extra is missing and
                    // IllegalArgumentException for a name that is not a State constant.
                    switch (AudioService.State.valueOf(stateName))
                    {
                        case Stopped:
                        {
                            break;
                        }
                        case Preparing:
                        {
                            break;
                        }
                        case Playing:
                        {
                            break;
                        }
                        case Paused:
                        {
                            // Only the Paused state acts: while audioPending is set, it stores the
                            // broadcast's parcelable item and clears the flag, so only the first
                            // paused broadcast is recorded.
                            if (audioPending)
                            {
                                currentAudio = (AudioItem) intent.getParcelableExtra("");
                                audioPending = false;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Static fields shared by every helper instance and by AudioServiceReceiver, which reads and
     * writes audioPending and currentAudio.
     */
    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioReceiver;
    static AudioItem currentAudio;
    static boolean audioPending;

    protected void onAdClosed(Activity activity)
    {
    }
}
