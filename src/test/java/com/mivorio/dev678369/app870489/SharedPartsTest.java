/*
 * Tests pieces shared across screens: a dashboard finding its own entry in the screen list, and
 * column fitting and adapter release in the grid. It also covers aspect-fitted image measuring, a
 * wrapping preference title, the interstitial's action timing and Glide's decode format.
 */
package com.mivorio.dev678369.app870489;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    /**
     * A test screen whose screen list is the static classNames; a null list also hides its action
     * bar.
     */
    public static class Dashboard extends DashboardActivity {
        static String[] classNames;

        @Override
        protected boolean hidesActionBar() {
            return classNames == null;
        }

        @Override
        protected boolean showContentAd() {
            return true;
        }

        @Override
        public String[] getClassNames() {
            return classNames;
        }

        @Override
        protected String getActivityTitle() {
            return "Dashboard";
        }

        @Override
        protected void setContentLayout() {
            setContentView(R.layout.photo_index_main);
        }

        @Override
        protected boolean isDetailActivity() {
            return true;
        }

        @Override
        protected boolean isAdsEnabled() {
            // The "none" network turns ads off, so the content ad container is hidden.
            return new AdHelper().shouldShowAds(this, "none");
        }
    }

    @Test
    public void dashboardFindsItselfHidesItsAdSharesTheAppAndFinishesOnUp() {
        // The list holds this class's own name at index 1, which becomes selectedIndex; a list
        // without it gives -1.
        Dashboard.classNames = new String[] {"Gallery186712", "SharedPartsTest$Dashboard"};
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        assertEquals(1, dashboard.selectedIndex);
        assertEquals(View.GONE, dashboard.findViewById(R.id.contentAdLayout).getVisibility());
        assertTrue((dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Share starts the app-share intent directly, with no chooser; its text is the app name
        // followed by the store link.
        shadowOf(dashboard).clickMenuItem(R.id.share);
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Gallery https://play.google.com/store/apps/details?id=com.mivorio.dev678369.app870489",
                share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(dashboard).clickMenuItem(android.R.id.home);
        assertTrue(dashboard.isFinishing());

        Dashboard.classNames = new String[] {"Gallery186712"};
        assertEquals(-1, Robolectric.setupActivity(Dashboard.class).selectedIndex);

        // With no list, nothing is selected, and since the action bar is hidden, no Up flag is
        // set.
        Dashboard.classNames = null;
        dashboard = Robolectric.setupActivity(Dashboard.class);
        assertEquals(-1, dashboard.selectedIndex);
        assertEquals(0, dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void gridColumnsFollowThePreferredWidthOnceLaidOutAndOnReattachAndADetachedGridDropsItsAdapter() {
        // A bare Activity hosts the grid, so only these views take part in layout.
        Activity activity = Robolectric.setupActivity(Activity.class);
        DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(new Gallery186712.PhotoAdapter(activity, 10, null));
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // Preferred 320 px over 2 columns is 160 px; 1000 px wide, 6 columns of 166 px come nearest.
        root.addView(recycler, new FrameLayout.LayoutParams(1000, 400));
        // The span count stays at the requested 2 until layout runs.
        assertEquals(2, layoutManager.getSpanCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, layoutManager.getSpanCount());

        root.removeView(recycler);
        // Detaching from the window drops the adapter.
        assertNull(recycler.getAdapter());
        // Attached again, it starts from the requested 2 columns, not from the 6 it applied.
        root.addView(recycler, new FrameLayout.LayoutParams(1000, 400));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, layoutManager.getSpanCount());
    }

    @Test
    public void aspectRatioImageViewFitsItsDrawableWithinTheLimitsItsAttributesSet() {
        Context context = RuntimeEnvironment.getApplication();
        BitmapDrawable wide = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));

        View page = LayoutInflater.from(context).inflate(R.layout.photo_viewer_page, null);
        AspectRatioImageView photo = page.findViewById(R.id.photo);
        photo.setImageDrawable(wide);
        // Forced to a 300 px square, the 100×50 drawable fills the width, and its 2:1 ratio gives
        // 150 px of height.
        page.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(300, photo.getMeasuredWidth());
        assertEquals(150, photo.getMeasuredHeight());

        // Width only, capped at half the width of the parent with the given id.
        AspectRatioImageView capped = new AspectRatioImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fitType, "width")
                .addAttribute(R.attr.parentId, "@id/caption_panel")
                .addAttribute(R.attr.widthRatio, "0.5")
                .build());
        capped.setImageDrawable(wide);
        LinearLayout parent = new LinearLayout(context);
        parent.setId(R.id.caption_panel);
        parent.addView(capped);
        parent.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        // Half of the 400 px parent is 200 px, and at 2:1 that gives 100 px of height; the exact
        // width spec still keeps the view 400 wide.
        capped.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        assertEquals(400, capped.getMeasuredWidth());
        assertEquals(100, capped.getMeasuredHeight());
    }

    @Test
    public void checkboxPreferenceTitleWraps() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout row = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        title.setSingleLine(true);
        row.addView(title);
        // The preference must lift the title's single-line limit, leaving its line count
        // unlimited.
        new CustomCheckboxPreference(context).onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
        assertEquals(Integer.MAX_VALUE, title.getMaxLines());
    }

    /**
     * An interstitial that is always ready and records "show" and "action" in the order they
     * happen; state picks the timing, and shows sets what showInternal returns.
     */
    static class Interstitial extends InterstitialHelperBase {
        final List<String> events = new ArrayList<>();
        int state;
        boolean shows = true;

        @Override
        protected boolean isReady() {
            return true;
        }

        @Override
        protected boolean canShowAd(Activity activity) {
            return true;
        }

        @Override
        protected boolean canLoadAd(Context ctx) {
            return true;
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean showInternal(Activity activity) {
            events.add("show");
            return shows;
        }

        @Override
        protected void loadAd() {
        }

        List<String> show(int timing, boolean shows) {
            state = timing;
            this.shows = shows;
            events.clear();
            // The activity can be null because canShowAd returns true without using it; the live
            // events list is returned, so later callbacks still show up in it.
            showAd(null, () -> events.add("action"));
            return events;
        }
    }

    @Test
    public void interstitialRunsTheActionOnceAtTheMomentItsTimingNames() {
        Interstitial ad = new Interstitial();
        assertEquals(List.of("action", "show"), ad.show(ActionTiming.BEFORE_SHOW, true));
        assertEquals(List.of("show", "action"), ad.show(ActionTiming.AFTER_SHOW, true));
        // Under ON_FINISH, a failed show runs the action right after the attempt.
        assertEquals(List.of("show", "action"), ad.show(ActionTiming.ON_FINISH, false));

        // Under ON_FINISH, a shown ad waits for finish, ignores dismissal, and runs the action
        // once even though finish comes twice.
        assertEquals(List.of("show"), ad.show(ActionTiming.ON_FINISH, true));
        ad.onAdDismissed();
        assertEquals(List.of("show"), ad.events);
        ad.onAdFinished();
        ad.onAdFinished();
        assertEquals(List.of("show", "action"), ad.events);

        // ON_FINISH_OR_DISMISS runs the action on the dismissal, and the later finish adds
        // nothing.
        ad.show(ActionTiming.ON_FINISH_OR_DISMISS, true);
        ad.onAdDismissed();
        ad.onAdFinished();
        assertEquals(List.of("show", "action"), ad.events);
    }

    @Test
    public void glideDecodesInArgb8888() {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // decodeFormat is private, so it is read by reflection.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(glide, "decodeFormat"));
    }
}
