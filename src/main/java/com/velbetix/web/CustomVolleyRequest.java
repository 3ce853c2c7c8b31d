/*
 * Lazily builds a single process-wide holder of a Volley RequestQueue and an ImageLoader. The
 * loader's memory cache is backed by that queue. Every caller of getInstance shares the same queue
 * and the same bitmap cache.
 */
package com.velbetix.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue and image loader for the whole app.
 */
public class CustomVolleyRequest {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CustomVolleyRequest customVolleyRequest;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private CustomVolleyRequest(Context context) {
        // Uses the application context so that the long-lived queue does not hold on to the
        // Activity that created it.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so the limit counts entries: at most 20 bitmaps are kept,
            // and the least recently used one is evicted first.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                // A null here makes ImageLoader fetch the image over the network. putBitmap then
                // stores the decoded result under the same key.
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized so that two threads calling first cannot build two queues. The context is only
     * used on that first call.
     */
    public static synchronized CustomVolleyRequest getInstance(Context context) {
        if (customVolleyRequest == null) {
            customVolleyRequest = new CustomVolleyRequest(context);
        }
        return customVolleyRequest;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
