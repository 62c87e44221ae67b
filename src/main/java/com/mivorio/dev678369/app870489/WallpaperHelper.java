/*
 * Checks, through the application's package manager, which wallpaper intents some activity can
 * handle; MivorioApplication must have been created first.
 */
package com.mivorio.dev678369.app870489;

import android.app.Activity;
import android.content.Intent;

/**
 * What the system offers for setting a wallpaper.
 */
final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * True when an app takes the set-as chooser's ACTION_ATTACH_DATA for images.
     */
    static boolean useChooser() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when the system wallpaper picker resolves.
     */
    static boolean hasSettingsScreen() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void openSettings(Activity activity) {
        // startActivity throws ActivityNotFoundException when nothing resolves; hasSettingsScreen
        // lets a caller test for that first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        // resolveActivity returns null when no installed activity matches.
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }
}
