/*
 * Finds the launcher activity declared for this package and starts it through Robolectric's full
 * lifecycle. It then waits for the grid thumbnails and prints the title and each visible cell's
 * file and load state.
 */
package com.mivorio.dev678369.app870489;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host, and prints what the launcher screen shows. Not part of
 * the test suite: README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // The first match is used; with no launcher activity, get(0) throws.
        String name = found.get(0).activityInfo.name;
        launcher.setClassName(RuntimeEnvironment.getApplication(), name);

        @SuppressWarnings("unchecked")
        Class<? extends AppCompatActivity> cls = (Class<? extends AppCompatActivity>) Class.forName(name);
        AppCompatActivity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Up to 100 rounds of a 20 ms sleep followed by a main-looper idle, about 2 s in all, let
        // the background decodes finish and post their results.
        for (int i = 0; i < 100 && !allThumbnailsShown(grid); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Started " + name);
        System.out.println("Action bar title: " + activity.getSupportActionBar().getTitle());
        Gallery186712.PhotoAdapter adapter = (Gallery186712.PhotoAdapter) grid.getAdapter();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            int position = grid.getChildAdapterPosition(cell);
            Gallery186712.PhotoAdapter.PhotoViewHolder holder =
                    (Gallery186712.PhotoAdapter.PhotoViewHolder) grid.getChildViewHolder(cell);
            // A cell still without a drawable after the wait is printed as loading.
            System.out.println("Cell " + position + ": " + adapter.photoFiles[position]
                    + (holder.thumbnail.getDrawable() != null ? " (shown)" : " (loading)"));
        }
    }

    /**
     * Returns false for an empty grid, so the wait goes on until cells are laid out and every one
     * has a drawable.
     */
    private static boolean allThumbnailsShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((Gallery186712.PhotoAdapter.PhotoViewHolder) grid.getChildViewHolder(grid.getChildAt(i)))
                    .thumbnail.getDrawable() == null) {
                return false;
            }
        }
        return grid.getChildCount() > 0;
    }
}
