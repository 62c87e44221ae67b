/*
 * Checks photo sharing from the grid's context menu and from the detail screen's context menu and
 * share item. It also checks the content provider that serves asset bytes: its query columns, its
 * type, a typed open and the error for a missing asset.
 */
package com.mivorio.dev678369.app870489;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * A share URI is this prefix followed by the asset's path.
     */
    private static final String PROVIDER = "content://com.mivorio.dev678369.app870489.provider.FileAssetProvider/";
    private static final String PHOTO = "Gallery186712/gallery_0/green_valley.jpg";

    static byte[] read(InputStream in) throws IOException {
        // Closes the stream whatever happens, after reading it to the end.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static byte[] asset(String path) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    /**
     * Long-presses the view and picks the context menu item at the given position.
     */
    static void pickFromContextMenu(View view, int item) {
        // The long press's menu is taken as the latest dialog, an AlertDialog that must be titled
        // Photo; the item at the given position in its list is then clicked.
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        shadowOf(menu.getListView()).performItemClick(item);
    }

    static Intent sharedIntent(Intent chooser, String title) {
        // Every share goes through a chooser with the given title; the wrapped intent is returned
        // for checking.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharesAPhotoFromTheGridAndFromTheDetailScreen() throws Exception {
        Gallery186712 grid = Robolectric.setupActivity(Gallery186712.class);
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // Item 1 of cell 1's menu shares green_valley.jpg as image/jpeg, with a provider URI whose
        // bytes equal the asset's.
        pickFromContextMenu(recycler.getChildAt(1), 1);
        Intent send = sharedIntent(shadowOf(grid).getNextStartedActivity(), "Share using");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(PROVIDER + PHOTO, stream.toString());
        assertArrayEquals(asset(PHOTO), read(grid.getContentResolver().openInputStream(stream)));

        // The detail screen is opened at index 1 through the index_position extra.
        Gallery186712_Content detail = BrowseTest.openDetail(Robolectric.buildActivity(Gallery186712_Content.class,
                new Intent().putExtra("index_position", 1)));
        pickFromContextMenu(BrowseTest.page(detail, 1).findViewById(R.id.photo), 1);
        shadowOf(detail).clickMenuItem(R.id.share);
        for (int i = 0; i < 2; i++) {
            send = sharedIntent(shadowOf(detail).getNextStartedActivity(), "Share using");
            assertEquals("image/*", send.getType());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.mivorio.dev678369.app870489.provider", stream.getAuthority());
            assertArrayEquals(asset(PHOTO), read(detail.getContentResolver().openInputStream(stream)));
        }
    }

    @Test
    public void assetProviderReportsSizeOnlyWhenKnownAndNamesAMissingAsset() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        // A known asset reports its file name, its byte length as the size, and a mime_type
        // column.
        try (Cursor found = resolver.query(Uri.parse(PROVIDER + PHOTO), null, null, null, null)) {
            found.moveToFirst();
            assertEquals("green_valley.jpg", found.getString(found.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset(PHOTO).length, found.getLong(found.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", found.getString(found.getColumnIndex("mime_type")));
        }
        Uri missing = Uri.parse(PROVIDER + "Gallery186712/gallery_0/none.jpg");
        // A missing asset has no size column at all, though its name is still reported.
        try (Cursor unknown = resolver.query(missing, null, null, null, null)) {
            unknown.moveToFirst();
            assertEquals(-1, unknown.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("none.jpg", unknown.getString(unknown.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        // A type is still reported for a missing asset.
        assertEquals("image/jpeg", resolver.getType(missing));
        assertArrayEquals(asset(PHOTO),
                read(resolver.openTypedAssetFileDescriptor(Uri.parse(PROVIDER + PHOTO), "image/*", null).createInputStream()));
        // Opening a missing asset must fail with a FileNotFoundException whose message names the
        // URI.
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }
}
