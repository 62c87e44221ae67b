/*
 * A content provider that serves files from the app's assets; the URI path without its leading
 * slash is the asset path. query returns one row of metadata: display name, size when known, a
 * fixed JPEG MIME type and a _data column. openAssetFile and openTypedAssetFile open the asset
 * through AssetManager.openFd. Insert, update, delete and openFile do nothing and return 0 or
 * null. The AssetManager is fetched in onCreate, which the other methods depend on.
 */
package com.mivorio.dev678369.app870489;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider
        extends ContentProvider {
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Example: the path /images/a.jpg becomes the asset path images/a.jpg.
        String assetPath = uri.getPath().substring(1);

        long length = 0;
        if (assetPath != null) {
            try {
                // openFd only works for assets stored uncompressed; a compressed or missing asset
                // throws, which leaves the length at 0.
                AssetFileDescriptor fd = assetManager.openFd(assetPath);
                if (fd != null) {
                    length = fd.getLength();

                    try {
                        fd.close();
                    } catch (IOException ex) {
                    }
                }
            } catch (IOException exp) {
                length = 0;
            }
        }

        // A length of 0 means the asset is missing, unreadable or empty, and the SIZE column is
        // then left out instead of reporting 0.
        if (length == 0) {
            MatrixCursor matrixCursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, "_data" });
            // The display name and _data both hold the last path segment, such as a.jpg.
            matrixCursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });

            return matrixCursor;
        } else {
            MatrixCursor matrixCursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Images.Media.MIME_TYPE, "_data" });
            matrixCursor.addRow(new Object[] { uri.getLastPathSegment(), Long.valueOf(length), "image/jpeg", uri.getLastPathSegment() });

            return matrixCursor;
        }
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null)
            throw new FileNotFoundException(unableToOpen(uri));

        try {
            // The returned descriptor belongs to the caller, who must close it.
            return assetManager.openFd(assetPath);
        } catch (IOException exc) {
            throw new FileNotFoundException(unableToOpen(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null)
            throw new FileNotFoundException(unableToOpen(uri));

        try {
            // mimeTypeFilter and opts are not used; the typed open behaves exactly like
            // openAssetFile.
            return assetManager.openFd(assetPath);
        } catch (IOException exc) {
            throw new FileNotFoundException(unableToOpen(uri));
        }
    }

    private static String unableToOpen(Uri uri) {
        // Builds the error message from a string resource through the application instance, with
        // the URI as its argument.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
