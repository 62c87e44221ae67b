/*
 * Subclasses supply the title, layout, ad switches and screen list. onCreate applies
 * getThemeStyle, and the subclass then calls initActivity to set content and title and add the Up
 * arrow. onOptionsItemSelected turns that arrow into finish through ViewSettings.
 */
package com.mivorio.dev678369.app870489;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme, sets the content layout and title, and gives
 * detail screens an Up arrow that finishes them.
 */
public abstract class MivorioActivity
        extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is created in super.onCreate.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    /**
     * Called by each screen after super.onCreate.
     */
    protected void initActivity() {
        setContentLayout();
        setTitle(getActivityTitle());

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme gives no action bar, so the Up arrow is set
        // only when one exists.
        if (isDetailActivity() && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ViewSettings sees the item first; anything it doesn't handle, which is any id but home,
        // goes on to the platform.
        return ViewSettings.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * The app has no background image, so its screens use the unpinned style without one.
     */
    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * The app's screen list, R.array.activity_000_classes.
     */
    public abstract String[] getClassNames();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected abstract boolean isAdsEnabled();

    /**
     * Returning true adds the Up arrow in initActivity.
     */
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Read by AdManager.loadAds; false hides the ad container even when ads are on.
     */
    protected boolean shouldShowBanner() {
        return true;
    }

    /**
     * Null when the screen names none.
     */
    protected String getScreenName() {
        return null;
    }

    /**
     * Null when the screen names none.
     */
    protected String getContentType() {
        return null;
    }

    /**
     * Reloads the screen's ads; screens also place their content ad again.
     */
    public void refreshAdLayout() {
        AdManager.refresh();
    }
}
