/*
 * A lazily created singleton holding an LruCache keyed by asset path. load either answers from the
 * cache or starts the supplied task, which calls put once it has decoded the asset.
 */
package com.mivorio.dev678369.app870489;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's photo loader: a memory cache of decoded assets, filled by ImageLoadTasks off the main
 * thread.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    /**
     * Sized in KiB, an eighth of the heap.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                // Entries are weighed in KiB to match the limit: a 256 MiB heap allows 262144 / 8
                // = 32768 KiB, and a 1000×800 ARGB_8888 bitmap (3,200,000 bytes) counts as 3125.
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Anything under 1 KiB still counts as 1.
                    return Math.max(1, value.getBitmap().getByteCount() / 1024);
                }
            };

    private ImageLoader() {
    }

    /**
     * One loader serves the whole app, whichever context asks.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once; on a miss runs the task in the background and returns
     * null.
     */
    public BitmapDrawable load(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // An AsyncTask runs only once, so each call needs a new task; on a hit the task stays
            // PENDING and is never started.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
