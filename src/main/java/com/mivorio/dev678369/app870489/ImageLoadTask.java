/*
 * Each task runs once per bind. onPreExecute blanks the view on the caller's thread,
 * doInBackground decodes the asset and adds it to the shared ImageLoader cache, and onPostExecute
 * sets it only if the view's tag still matches. A stale result is still cached, so the next load
 * of that asset hits.
 */
package com.mivorio.dev678369.app870489;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset off the main thread and caches it. The view gets it only while its tag still
 * names that asset: a recycled view that was bound to another photo meanwhile keeps that one.
 */
public class ImageLoadTask
        extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String assetPath;
    private final Resources resources;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        // Resources are taken up front, so the background thread needn't reach through the view
        // for them.
        this.resources = imageView.getResources();
    }

    @Override
    protected void onPreExecute() {
        // The view shows nothing until its own photo arrives, rather than the one it showed last.
        imageView.setImageDrawable(null);
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // A stream that isn't a decodable image gives null: nothing is cached, and the view
            // stays empty.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            ImageLoader.getInstance(imageView.getContext()).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            Log.w("ImageLoadTask", "Cannot read " + assetPath, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // Compared with equals, so a tag set to this same path counts; a null tag or another path
        // leaves the view alone.
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
