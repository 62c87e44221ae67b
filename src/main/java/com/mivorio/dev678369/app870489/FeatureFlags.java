/*
 * Compile-time switches plus the app-share intent; with WALLPAPER_ENABLED true, isDisabled always
 * returns false.
 */
package com.mivorio.dev678369.app870489;

import android.content.Context;
import android.content.Intent;

/**
 * The app's feature switches, and the intent that shares the app.
 */
final class FeatureFlags {

    private static final boolean WALLPAPER_ENABLED = true;

    private FeatureFlags() {
    }

    /**
     * True when set-as-wallpaper is switched off.
     */
    static boolean isDisabled() {
        return !WALLPAPER_ENABLED;
    }

    /**
     * A plain-text message with the app's name and its store link.
     */
    static Intent createShareIntent(Context context) {
        // Returned bare, not wrapped in a chooser, so the caller decides how to start it; the text
        // is the app name, a space, then the store link ending in this package name.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return intent;
    }
}
