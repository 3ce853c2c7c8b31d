package com.velbetix.utils;

import android.app.Application;

import com.android.volley.toolbox.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velbetix.web.CustomVolleyRequest;

/**
 * The application: reachable from anywhere, it hands out the shared Volley image loader and sets up
 * Universal Image Loader.
 */
public class AppController extends Application {
    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return CustomVolleyRequest.getInstance(this).getImageLoader();
    }
}
