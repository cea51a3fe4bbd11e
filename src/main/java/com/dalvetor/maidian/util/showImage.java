package com.dalvetor.maidian.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.dalvetor.maidian.DemoCache;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Network pictures through Glide.
 */
public class showImage {

    /**
     * Loads url into imageView, showing placeholderResId (when not 0) until it arrives. Like every
     * request of the app, it goes to the "app.server" setting's base when that is set.
     */
    public static void show(String url, ImageView imageView, boolean skipMemoryCache, boolean skipDiskCache, int placeholderResId) {
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext()).load(url == null ? null : OkHttpUtils.serverUrl(url))
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(skipDiskCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.RESULT);
        if (placeholderResId != 0) {
            request = request.placeholder(placeholderResId).error(placeholderResId);
        }
        request.into(imageView);
    }

    /**
     * Blocking (call it off the main thread): the picture at url, or the defaultResId picture
     * (when not 0) if it can't be had, else null.
     */
    public static Bitmap loadBitmap(String url, boolean skipMemoryCache, boolean skipDiskCache, int defaultResId) {
        Context context = DemoCache.getContext();
        try {
            return Glide.with(context).load(url).asBitmap()
                    .skipMemoryCache(skipMemoryCache)
                    .diskCacheStrategy(skipDiskCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.RESULT)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            e.printStackTrace();
            return defaultResId == 0 ? null : BitmapFactory.decodeResource(context.getResources(), defaultResId);
        }
    }
}
