/*
 * Lets the Unicorn image-loader interface load images through Glide. Only the asynchronous path
 * loads anything: it decodes the given string's target as a Bitmap and reports success or failure
 * to the listener. The synchronous path always returns null. A Context has to be supplied through
 * the one-argument constructor, because the no-argument one leaves it null for Glide.with. The
 * width and height arguments are not used.
 */
package com.solnero.recorder.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideImageLoader implements UnicornImageLoader {
    /**
     * Passed to Glide.with. It stays null when the no-argument constructor is used.
     */
    private Context context;

    public GlideImageLoader() {
    }

    public GlideImageLoader(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public Bitmap loadImageSync(String s, int width, int height) {
        // Always returns null, whatever the arguments.
        return null;
    }

    @Override
    public void loadImage(String s, int width, int height, ImageLoaderListener imageLoaderListener) {
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(s);
        builder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable placeholder) {
                if (imageLoaderListener != null) {
                    // The listener gets null as the cause, since this callback receives only a
                    // placeholder Drawable.
                    imageLoaderListener.onLoadFailed(null);
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if (imageLoaderListener != null) {
                    // Delivered only when a listener was given, and a missing listener drops the
                    // result.
                    imageLoaderListener.onLoadComplete(bitmap);
                }
            }
        });
    }
}
