/*
 * Reads grid column-fitting settings from resources, so the values can differ by screen
 * configuration.
 */
package com.mivorio.dev678369.app870489;

import android.content.Context;

/**
 * Grid sizing settings, from resources.
 */
final class ScreenUtils {

    private ScreenUtils() {
    }

    static boolean isColumnFittingEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.column_fitting_enabled);
    }

    /**
     * In pixels.
     */
    static int getPreferredGridWidth(Context context) {
        // getDimensionPixelSize rounds the dimension to whole pixels.
        return context.getResources().getDimensionPixelSize(R.dimen.preferred_grid_width);
    }
}
