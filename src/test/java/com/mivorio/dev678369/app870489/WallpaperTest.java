/*
 * Robolectric tests for the set-as-wallpaper action, started from the grid's context menu and from
 * the detail screen's menu and photo context menu. The action should save a copy of the asset
 * under Pictures, register it with the media store and send an ACTION_ATTACH_DATA chooser carrying
 * its content URI. setUp registers MediaStoreStandIn under the media store authority, so the app's
 * lookups and inserts go to its paths list. The lazily built grid and detail activities are reused
 * by later calls in the same test, so checks that run twice act on one activity and shadow.
 */
package com.mivorio.dev678369.app870489;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Stands in for the device's media store: rows of _id and _data, found by _data.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Row ids are the list index plus one, and tests read and seed this list directly to
         * control what the media store already knows.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only args[0] is used, taken as the file path; uri, projection, selection and order
            // are ignored. With paths ["a", "b"], a query for "b" gives one row with _id 2, and an
            // unknown path gives an empty cursor.
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            if (paths.contains(args[0])) {
                rows.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The new id is the list size after the add, so the first insert returns .../1,
            // matching the indexOf + 1 that query reports for that path.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Asset whose bytes must equal the saved copy and the wallpaper data.
     */
    private static final String PHOTO = "Gallery186712/gallery_0/red_dunes.jpg";
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private MediaStoreStandIn mediaStore;

    @Before
    public void setUp() {
        // A fresh provider per test, so row ids in each test start at 1.
        mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    static File savedCopy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Lock Screen Wallpaper/" + name);
    }

    private Gallery186712 grid;

    /**
     * The activity is built once per test instance, then the first context-menu item of the first
     * grid child is picked.
     */
    private void setFromGrid() {
        if (grid == null) {
            grid = Robolectric.setupActivity(Gallery186712.class);
        }
        ShareTest.pickFromContextMenu(((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0), 0);
    }

    private Gallery186712_Content detail;

    /**
     * Like setFromGrid, but it triggers the action through the detail screen's options menu item.
     */
    private void setFromDetail() {
        if (detail == null) {
            detail = BrowseTest.openDetail(Robolectric.buildActivity(Gallery186712_Content.class));
        }
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
    }

    /**
     * Takes the next started activity and unwraps the chooser titled "Set as". It checks the
     * attach action, the image type and that both URI grant flags are set, then returns the photo
     * URI.
     */
    private Uri attachedPhoto(Activity activity) {
        Intent attach = ShareTest.sharedIntent(shadowOf(activity).getNextStartedActivity(), "Set as");
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        return attach.getData();
    }

    @Test
    public void savesACopyAndOffersItToSetAsWallpaperFromBothScreens() throws Exception {
        // Granted up front so the action runs without a permission request.
        shadowOf(app).grantPermissions(STORAGE);
        setFromGrid();
        File copy = savedCopy("wallpaper.jpg");
        assertArrayEquals(ShareTest.asset(PHOTO), ShareTest.read(new FileInputStream(copy)));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
        // First save in an empty media store, so the URI ends in row 1.
        assertEquals(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), attachedPhoto(grid));
        assertEquals(copy.getAbsolutePath(), mediaStore.paths.get(0));

        // Taken names are not reused; a path the media store already knows keeps its row.
        mediaStore.paths.add(savedCopy("wallpaper1.jpg").getAbsolutePath());
        // wallpaper.jpg now exists on disk, but wallpaper1.jpg is only known to the media store.
        // The expected /2 is therefore that existing row, not a new insert.
        setFromDetail();
        assertEquals(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2"), attachedPhoto(detail));
        ShareTest.pickFromContextMenu(BrowseTest.page(detail, 0).findViewById(R.id.photo), 0);
        // wallpaper.jpg and wallpaper1.jpg are now taken, so wallpaper2.jpg is inserted as row 3.
        assertEquals(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/3"), attachedPhoto(detail));
        assertEquals(savedCopy("wallpaper2.jpg").getAbsolutePath(), mediaStore.paths.get(2));
    }

    /**
     * Permission is never granted here, so each run of the action must go through the request
     * path, with request code 2.
     */
    private void checkPermissionFlow(Runnable setWallpaper, java.util.function.Supplier<Activity> screen) {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        setWallpaper.run();
        Activity activity = screen.get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertEquals(2, request.requestCode);

        // With a rationale due, a dialog comes first. Its negative button must leave the last
        // request untouched (assertSame), and its positive button issues a new request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        setWallpaper.run();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertSame(request, shadow.getLastRequestedPermission());
        setWallpaper.run();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);

        // Cleared so that only activities started by the results below are seen.
        shadow.clearNextStartedActivities();
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        // A denied result and an empty result array must both start nothing.
        activity.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertNull(shadow.getNextStartedActivity());
        // Only a granted result resumes the action and sends the attach intent.
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertNotNull(attachedPhoto(activity));
    }

    @Test
    public void withoutStoragePermissionAsksFirstAndGoesOnOnlyWhenGranted() {
        checkPermissionFlow(this::setFromGrid, () -> grid);
        checkPermissionFlow(this::setFromDetail, () -> detail);
    }

    /**
     * Stands in for the device's wallpaper service (Robolectric's own shadow needs a newer SDK).
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperServiceStandIn {
        /**
         * Static so the test can read the bytes from the class after the app calls setStream on
         * its own WallpaperManager.
         */
        static byte[] wallpaper;

        @Implementation
        protected void setStream(InputStream data) throws IOException {
            // Records the stream's bytes instead of changing any wallpaper.
            wallpaper = ShareTest.read(data);
        }
    }

    private void checkFallback(Runnable setWallpaper, java.util.function.Supplier<Activity> screen) throws IOException {
        // startActivity now fails when nothing resolves the intent, so the chooser cannot start
        // and the app must use its fallback.
        shadowOf(app).checkActivities(true);
        // Reset so the toast count covers only this run.
        ShadowToast.reset();
        setWallpaper.run();
        assertArrayEquals(ShareTest.asset(PHOTO), WallpaperServiceStandIn.wallpaper);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers both WALLPAPER_CHANGED broadcasts, yet exactly one toast must appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        ComponentName picker = new ComponentName("com.example.wallpapers", "Picker");
        // A picker that resolves ACTION_SET_WALLPAPER with the default category. Once it is
        // present, the fallback must launch it instead of setting the wallpaper directly.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        setWallpaper.run();
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen.get()).getNextStartedActivity().getAction());
        // Removed so the next screen's check starts again with no picker.
        shadowOf(app.getPackageManager()).removeActivity(picker);
    }

    @Test
    @Config(shadows = WallpaperServiceStandIn.class)
    public void whenNoAppTakesTheChooserFallsBackToThePickerOrSetsItDirectly() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        checkFallback(this::setFromGrid, () -> grid);
        checkFallback(this::setFromDetail, () -> detail);
    }
}
