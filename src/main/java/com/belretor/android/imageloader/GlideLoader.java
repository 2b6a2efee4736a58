/*
 * Adapts Glide to the ILoader interface. Each ImageView entry point turns its source (a URL,
 * resource id, asset path or file) into a bitmap RequestBuilder from the RequestManager that
 * getRequestManager picks. It then hands that builder to load, which sets the placeholder, error
 * image, scale type, resource disk caching and a cross-fade before binding the image to the view.
 * The callback variant builds the same options but delivers the bitmap to a LoadCallback through a
 * SimpleTarget instead of a view. Cache clearing and pausing or resuming requests go straight to
 * Glide for the given context.
 */
package com.belretor.android.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belretor.android.AppMainForMdd;

import java.io.File;

public class GlideLoader implements ILoader {
    @Override
    public void loadNet(ImageView imageView, String url, LoadOptions options) {
        load(getRequestManager(imageView.getContext()).asBitmap().load(url), imageView, options);
    }

    @Override
    public void loadNet(Context context, String url, LoadOptions options, final LoadCallback callback) {
        RequestBuilder builder;
        if (!isMainThread()) {
            // Off the main thread, the request goes through the AppMainForMdd instance instead of
            // the passed context, so it is not tied to that context's lifecycle.
            builder = getRequestManager(AppMainForMdd.getInstance()).asBitmap().load(url);
        } else {
            builder = getRequestManager(context).asBitmap().load(url);
        }
        // Null options fall back to LoadOptions.defaultOptions(), so the fields read below are
        // never read from a null reference.
        if (null == options) {
            options = LoadOptions.defaultOptions();
        }
        RequestOptions requestOptions = new RequestOptions();
        // A value of -1 means "not set"; any other value is used as a drawable resource id.
        if (options.loadingResId != -1) {
            //失败或加载的图片
            requestOptions.placeholder(options.loadingResId);
        }
        if (options.loadErrorResId != -1) {
            requestOptions.error(options.loadErrorResId);
        }
        // wrapScaleType changes and returns the same RequestOptions object, so the disk cache
        // strategy is set on the object applied below. DiskCacheStrategy.RESOURCE caches the
        // decoded, transformed result rather than the source data.
        wrapScaleType(requestOptions, options).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // SimpleTarget has no view to measure, so the bitmap is requested at its original size and
        // handed to the callback instead of being drawn.
        builder.apply(requestOptions).transition(BitmapTransitionOptions.withCrossFade()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // The error drawable comes from loadErrorResId and is null when none was set; the
                // callback is optional.
                if (callback != null) {
                    callback.onLoadFailed(errorDrawable);
                }
            }

            @Override
            public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                // An animated image arrives as its first frame. A null bitmap produces no callback
                // at all, neither ready nor failed.
                if (null != bitmap) {
                    if (callback != null) {
                        callback.onLoadReady(bitmap);
                    }
                }
            }
        });

    }

    @Override
    public void loadResource(ImageView imageView, int resId, LoadOptions options) {
        load(getRequestManager(imageView.getContext()).asBitmap().load(resId), imageView, options);
    }

    @Override
    public void loadAssets(ImageView imageView, String url, LoadOptions options) {
        load(getRequestManager(imageView.getContext()).asBitmap().load("file:///android_asset/" + url), imageView, options);
    }

    @Override
    public void loadFile(ImageView imageView, File file, LoadOptions options) {
        load(getRequestManager(imageView.getContext()).asBitmap().load(file), imageView, options);
    }

    @Override
    public void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    @Override
    public void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    @Override
    public void resume(Context context) {
        // Restarts the requests that pause stopped on the same RequestManager.
        getRequestManager(context).resumeRequests();
    }

    @Override
    public void pause(Context context) {
        // Stops in-progress and pending requests of this context's RequestManager until resume is
        // called.
        getRequestManager(context).pauseRequests();
    }

    /**
     * Nothing to prepare here: Glide builds itself on the first Glide.get or Glide.with call.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * An Activity context gives a manager whose requests follow that activity's lifecycle; any
     * other context goes through Glide.with(Context).
     */
    private RequestManager getRequestManager(Context context) {
        if (context instanceof Activity) {
            return Glide.with((Activity) context);
        } else {
            return Glide.with(context);
        }
    }

    private void load(final RequestBuilder builder,
                      final ImageView imageView, LoadOptions options) {
        if (null == options) {
            options = LoadOptions.defaultOptions();
        }
        RequestOptions requestOptions = new RequestOptions();
        if (options.loadingResId != -1) {
            //失败或加载的图片
            requestOptions.placeholder(options.loadingResId);
        }
        if (options.loadErrorResId != -1) {
            requestOptions.error(options.loadErrorResId);
        }
        wrapScaleType(requestOptions, options).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // into(imageView) also cancels any earlier request bound to the same view before starting
        // this one.
        builder.apply(requestOptions).transition(BitmapTransitionOptions.withCrossFade()).into(imageView);
    }

    /**
     * Only FIT_CENTER and CENTER_CROP add a transformation; a null scale type or any other value
     * leaves the options unchanged.
     */
    private RequestOptions wrapScaleType(RequestOptions requestOptions, LoadOptions options) {
        if (null == options || options.scaleType == null) {
            return requestOptions;
        }
        switch (options.scaleType) {
            case FIT_CENTER:
                requestOptions.fitCenter();
                break;
            case CENTER_CROP:
                requestOptions.centerCrop();
                break;
        }
        return requestOptions;
    }

    /**
     * Compares the thread id of the main looper's thread with the thread id of the caller.
     */
    public boolean isMainThread() {
        Thread mainThread = Looper.getMainLooper().getThread();
        Thread currentThread = Thread.currentThread();
        return mainThread.getId() == currentThread.getId();
    }
}
