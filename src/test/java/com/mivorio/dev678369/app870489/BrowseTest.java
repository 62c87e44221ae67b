/*
 * Drives the grid and detail screens in Robolectric: opening a photo from the grid, toggling
 * captions across pages and through recreation, and the loader's cache and stale-result handling.
 * Decodes run on real background threads, so the tests sleep and idle the main looper until the
 * results are posted.
 */
package com.mivorio.dev678369.app870489;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * setup runs create through resume; the extra idle lets posted work, such as creating the
     * pager's pages, finish before any page is read.
     */
    static Gallery186712_Content openDetail(ActivityController<Gallery186712_Content> controller) {
        Gallery186712_Content activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the root view of the page fragment that the detail adapter keeps for that index.
     */
    static View page(Gallery186712_Content activity, int index) {
        return activity.adapter.fragmentRefs.get(index).get().getView();
    }

    @Test
    public void gridTapOpensThePhotoWithItsTitleAndCaption() throws Exception {
        Gallery186712 grid = Robolectric.setupActivity(Gallery186712.class);
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // The grid screen's ad container is hidden, three cells are laid out, and they are spaced
        // by GridSpacingDecoration.
        assertEquals(View.GONE, grid.findViewById(R.id.contentAdLayout).getVisibility());
        assertEquals(3, recycler.getChildCount());
        assertTrue(recycler.getItemDecorationAt(0) instanceof GridSpacingDecoration);
        ImageView thumbnail = recycler.getChildAt(2).findViewById(R.id.thumbnail);
        // Up to 200 rounds of 10 ms, about 2 s, for the third thumbnail's decode to arrive.
        for (int i = 0; i < 200 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(thumbnail.getDrawable());

        // Tapping cell 2 should start the detail screen; the intent is only recorded by the
        // shadow, not run.
        recycler.getChildAt(2).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery186712_Content.class.getName(), started.getComponent().getClassName());

        // The recorded intent is used to start the detail screen, which opens at the tapped index
        // with that photo's title, caption and image.
        Gallery186712_Content detail = openDetail(Robolectric.buildActivity(Gallery186712_Content.class, started));
        assertEquals(2, detail.pager.getCurrentItem());
        assertEquals("Blue lake", ((TextView) page(detail, 2).findViewById(R.id.title)).getText().toString());
        assertEquals("Still water in the morning.",
                ((TextView) page(detail, 2).findViewById(R.id.caption)).getText().toString());
        assertNotNull(((ImageView) page(detail, 2).findViewById(R.id.photo)).getDrawable());

        // Up should finish the detail screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void captionsToggleReachesLiveAndLaterPagesAndSurvivesRecreation() {
        ActivityController<Gallery186712_Content> controller = Robolectric.buildActivity(Gallery186712_Content.class);
        Gallery186712_Content detail = openDetail(controller);
        assertEquals(0, detail.pager.getCurrentItem());
        assertEquals(View.VISIBLE, page(detail, 0).findViewById(R.id.caption_panel).getVisibility());

        // Toggling hides the current page's panel with a fade and also reaches page 1, which the
        // pager has already built as its neighbour.
        shadowOf(detail).clickMenuItem(R.id.captions);
        View current = page(detail, 0).findViewById(R.id.caption_panel);
        assertEquals(View.INVISIBLE, current.getVisibility());
        assertNotNull(current.getAnimation());
        assertEquals(View.INVISIBLE, page(detail, 1).findViewById(R.id.caption_panel).getVisibility());

        // Page 2 is built after the toggle and comes up hidden as well.
        detail.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, page(detail, 2).findViewById(R.id.caption_panel).getVisibility());

        // Recreation rebuilds the pages from saved state; the hidden choice persists, and a second
        // toggle shows the captions again.
        detail = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, page(detail, 2).findViewById(R.id.caption_panel).getVisibility());
        shadowOf(detail).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(detail, 2).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void secondLoadComesFromTheCacheAndAStaleResultIsNotShown() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        String photo = "Gallery186712/gallery_0/green_valley.jpg";

        // The view is rebound to another photo before the first one arrives.
        view.setTag(photo);
        ImageLoadTask first = new ImageLoadTask(view, photo);
        first.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        view.setTag("Gallery186712/gallery_0/blue_lake.jpg");
        // get blocks until doInBackground returns; the idle then runs onPostExecute, which sees
        // the changed tag and leaves the view empty.
        BitmapDrawable decoded = first.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(decoded);
        assertNull(view.getDrawable());

        // The decode was cached anyway, so the same drawable comes back at once and the new task
        // is never started.
        ImageLoadTask second = new ImageLoadTask(view, photo);
        assertSame(decoded, loader.load(photo, second));
        assertEquals(AsyncTask.Status.PENDING, second.getStatus());
    }
}
