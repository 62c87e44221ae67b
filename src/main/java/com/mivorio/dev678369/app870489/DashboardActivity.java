/*
 * Abstract base for dashboard screens built on MivorioRecyclerActivity. In onCreate it either
 * turns off the action bar's up button or finds this activity's position in the list from
 * getClassNames. It then loads a content ad when the subclass asks for one and tells AdManager
 * that a screen was created. The options menu inflates the dashboard menu and adds a share action
 * that always shows. Other menu items go to ViewSettings first and then to the superclass.
 */
package com.mivorio.dev678369.app870489;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity
        extends MivorioRecyclerActivity {

    private ImageView imageView;
    /**
     * -1 means no position is known; the guard in onCreate keeps any value already set before it
     * runs.
     */
    int selectedIndex = -1;

    /**
     * Should be implemented by a subclass; when true, the action bar option is switched off
     * and no dashboard index is looked up
     */
    protected abstract boolean hidesActionBar();

    /**
     * Should be implemented by a subclass to specify if content ad is displayed
     *
     * @return true if the content ad is displayed, otherwise false
     */
    protected abstract boolean showContentAd();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (hidesActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        } else if (selectedIndex == -1) {
            // Entries are class names relative to the package. With package com.example, the entry
            // "Foo" matches the class com.example.Foo. The first match wins, and no match leaves i
            // equal to the array length, which maps to -1.
            String[] classNames = getClassNames();
            String clsName = getClass().getName();
            String pkgName = getPackageName() + ".";

            int i = 0;
            for (String className : classNames) {
                if (clsName.equals(pkgName + className))
                    break;

                i++;
            }

            selectedIndex = (i == classNames.length) ? -1 : i;
        }

        if (showContentAd()) {
            // Needs a view with id contentAdLayout in the current layout, and the cast requires it
            // to be a LinearLayout.
            AdManager.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
        }

        AdManager.onScreenCreated();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the drawables so the view no longer holds them after the activity is destroyed.
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // set up the options menu
        final MenuInflater menuInflater = getMenuInflater();

        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareItem != null) {
            // SHOW_AS_ACTION_ALWAYS keeps share in the action bar rather than in the overflow
            // menu.
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The share item is handled here and returns true, so it never reaches ViewSettings or the
        // superclass.
        if (itemId == R.id.share) {
            Intent sendIntent = FeatureFlags.createShareIntent(this);
            startActivity(sendIntent);
            return true;
        }

        // try the common menu handling first, otherwise let the super handle it
        return ViewSettings.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }
}
