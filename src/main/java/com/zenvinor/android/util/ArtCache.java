package com.zenvinor.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * Keeps cover art for the player's notification and media session, keyed by its URL: a big image
 * and a small icon per URL, within a fixed memory budget.
 */
public final class ArtCache {
    private static final String TAG = ArtCache.class.getSimpleName();

    private static final int MAX_CACHE_SIZE = 12 * 1024 * 1024;
    private static final int BIG_IMAGE_SIZE = 480;
    private static final int ICON_SIZE = 128;

    private static final int BIG_BITMAP_INDEX = 0;
    private static final int ICON_BITMAP_INDEX = 1;

    private static final ArtCache sInstance = new ArtCache();

    private final LruCache<String, Bitmap[]> mCache;

    public static ArtCache getInstance() {
        return sInstance;
    }

    private ArtCache() {
        mCache = new LruCache<String, Bitmap[]>(MAX_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, Bitmap[] value) {
                return value[BIG_BITMAP_INDEX].getByteCount() + value[ICON_BITMAP_INDEX].getByteCount();
            }
        };
    }

    /**
     * The cached big image, or null when the URL has not been fetched yet.
     */
    public Bitmap getBigImage(String artUrl) {
        if (artUrl == null) {
            return null;
        }
        Bitmap[] result = mCache.get(artUrl);
        return result == null ? null : result[BIG_BITMAP_INDEX];
    }

    /**
     * Loads the art in the background and tells the listener on the main thread. Cached art is
     * handed over at once; art that cannot be loaded is not reported.
     */
    public void fetch(final Context context, final String artUrl, final FetchListener listener) {
        Bitmap[] bitmaps = mCache.get(artUrl);
        if (bitmaps != null) {
            listener.onFetched(artUrl, bitmaps[BIG_BITMAP_INDEX], bitmaps[ICON_BITMAP_INDEX]);
            return;
        }
        new AsyncTask<Void, Void, Bitmap[]>() {
            @Override
            protected Bitmap[] doInBackground(Void... objects) {
                try {
                    Bitmap bitmap = Picasso.with(context).load(artUrl)
                            .resize(BIG_IMAGE_SIZE, BIG_IMAGE_SIZE).centerInside().onlyScaleDown().get();
                    if (bitmap == null) {
                        return null;
                    }
                    Bitmap icon = Bitmap.createScaledBitmap(bitmap, ICON_SIZE, ICON_SIZE, true);
                    Bitmap[] result = new Bitmap[] {bitmap, icon};
                    mCache.put(artUrl, result);
                    return result;
                } catch (IOException | RuntimeException e) {
                    LogUtils.log(TAG + ": could not fetch " + artUrl, e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap[] bitmaps) {
                if (bitmaps != null) {
                    listener.onFetched(artUrl, bitmaps[BIG_BITMAP_INDEX], bitmaps[ICON_BITMAP_INDEX]);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public interface FetchListener {
        void onFetched(String artUrl, Bitmap bitmap, Bitmap icon);
    }
}
