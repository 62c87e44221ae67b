/*
 * Keeps one int preference in the default shared preferences, plus the Up handling that every
 * screen's onOptionsItemSelected calls first.
 */
package com.mivorio.dev678369.app870489;

import android.app.Activity;
import android.content.Context;
import android.support.v7.preference.PreferenceManager;
import android.view.MenuItem;

/**
 * The saved view setting, and the menu handling that every screen shares.
 */
final class ViewSettings {

    private static final String KEY_VIEW_SETTINGS = "view_settings";

    private ViewSettings() {
    }

    static int load(Context context) {
        // Returns 0 when nothing has been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_VIEW_SETTINGS, 0);
    }

    /**
     * Up finishes the screen.
     *
     * @return true when the item was handled
     */
    static boolean handleMenuItem(Activity activity, MenuItem item) {
        // Only the home id is handled; every other item returns false, so the caller passes it on.
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
