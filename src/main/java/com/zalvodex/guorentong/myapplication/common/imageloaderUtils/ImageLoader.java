/*
 * Every call goes through engine, which takes Universal Image Loader's process-wide instance and,
 * the first time a host yields a Context, initialises it with the default configuration on the
 * application context. options turns the caller's placeholder into display options with memory and
 * disk caching, and relay adapts the app's ImageLoadListener to the library's callbacks. The
 * cache-clearing calls and syncDownImage use the same engine, so a file downloaded once is found
 * again by later loads.
 */
package com.zalvodex.guorentong.myapplication.common.imageloaderUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

import imageload.ImageLoadListener;

/**
 * The app's image loading, on Universal Image Loader: a URL into an ImageView with a placeholder
 * (plain or rounded), a drawable resource, the caches. host is the Context, Activity or Fragment
 * that asks.
 */
public class ImageLoader {
    /**
     * Holds no state of its own: the caches and configuration all live in the library's singleton.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    private static com.nostra13.universalimageloader.core.ImageLoader engine(Object host) {
        com.nostra13.universalimageloader.core.ImageLoader engine = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        Context context = contextOf(host);
        // Initialises only once, so after isInited is true the host's context is ignored. A host
        // giving no Context (an object that is not a Context, Fragment or View, or a detached
        // Fragment) leaves the engine uninitialised.
        if (!engine.isInited() && context != null) {
            engine.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return engine;
    }

    private static Context contextOf(Object host) {
        if (host instanceof Context) return (Context) host;
        if (host instanceof Fragment) return ((Fragment) host).getContext();
        if (host instanceof View) return ((View) host).getContext();
        return null;
    }

    /** Callers pass either a drawable id or a small image-kind number (0..11); a kind gets the common default. */
    private static DisplayImageOptions.Builder options(int placeholder) {
        // Android resource ids carry a package byte in their top bits, so a real drawable id is at
        // least 0x01000000. For example, options(3) or options(0) shows bg_default_common, while
        // an id such as 0x7f080123 is kept.
        placeholder = placeholder >= 0 && placeholder < 0x01000000 ? com.zalvodex.guorentong.myapplication.R.drawable.bg_default_common : placeholder;
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true);
    }

    public void loadImage(Object host, String url, ImageView imageView, int placeholder) {
        engine(host).displayImage(url, imageView, options(placeholder).build());
    }

    public void loadRoundImage(Object host, String url, ImageView imageView, int placeholder) {
        // The 12 is the corner radius in pixels, not dp.
        engine(host).displayImage(url, imageView, options(placeholder).displayer(new RoundedBitmapDisplayer(12)).build());
    }

    public void loadImage(Object host, String url, ImageView imageView, int placeholder, ImageLoadListener listener) {
        loadImage(host, url, imageView, placeholder, false, listener);
    }

    public void loadImage(Object host, String url, ImageView imageView, int placeholder, boolean clearCache) {
        loadImage(host, url, imageView, placeholder, clearCache, null);
    }

    /** With clearCache the memory and disk copies of url go first, so it is fetched anew. */
    public void loadImage(Object host, String url, ImageView imageView, int placeholder, boolean clearCache, ImageLoadListener listener) {
        if (clearCache) {
            // Both copies are removed before displayImage runs; otherwise the memory cache would
            // answer at once with the old bitmap.
            com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(url, engine(host).getMemoryCache());
            com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(url, engine(host).getDiskCache());
        }
        engine(host).displayImage(url, imageView, options(placeholder).build(), relay(listener));
    }

    /** Loads url without a view; the listener gets the drawable. */
    public void loadDrawable(Object host, String url, ImageLoadListener listener) {
        engine(host).loadImage(url, options(0).build(), relay(listener));
    }

    private static SimpleImageLoadingListener relay(final ImageLoadListener listener) {
        if (listener == null) {
            return null;
        }
        return new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                listener.onLoadStarted(uri, (ImageView) view);
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                // For loadDrawable there is no view, so the drawable is built without resources
                // and the listener gets a null ImageView.
                listener.onLoadSuccess(uri, new BitmapDrawable(view == null ? null : view.getResources(), bitmap), (ImageView) view);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason reason) {
                // The message is the name of the FailReason type, and the cause is the library's
                // cause, which may be null.
                listener.onLoadFailed(uri, (ImageView) view, new Exception(String.valueOf(reason.getType()), reason.getCause()));
            }
        };
    }

    public void loadDrawable(Object host, int resId, ImageView imageView) {
        // Sets the resource directly on the caller's thread; host is not used and the engine is
        // not touched.
        imageView.setImageResource(resId);
    }

    /** Downloads url (or takes it from the disk cache) and returns its file, or null. */
    public File syncDownImage(Activity activity, String url) {
        com.nostra13.universalimageloader.core.ImageLoader engine = engine(activity);
        // loadImageSync blocks the calling thread. Its bitmap is dropped, because what is wanted
        // is the disk-cache file that cacheOnDisk(true) leaves, which get returns, or null when
        // nothing was stored.
        engine.loadImageSync(url, options(0).build());
        return engine.getDiskCache().get(url);
    }

    public void clearMemoryCache(Object host) {
        engine(host).clearMemoryCache();
    }

    public void clearDiskCache(Object host) {
        engine(host).clearDiskCache();
    }
}
