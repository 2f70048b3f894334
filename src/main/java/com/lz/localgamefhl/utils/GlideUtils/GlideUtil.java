/*
 * Two Glide helpers. loadCircleBitmap loads a URL as a bitmap, centre-crops it and shows it as a
 * circular drawable. loadBitmap loads a URL into an ImageView and then tells an optional listener.
 * Both bind the request to the given context through Glide.with, so that context's lifecycle
 * governs the load.
 */
package com.lz.localgamefhl.utils.GlideUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * 图片加载
 */
public class GlideUtil {

    /**
     * 加载圆形图片（头像）
     */
    public static void loadCircleBitmap(final Context context, final ImageView imageView, String url) {
        // asBitmap is needed because RoundedBitmapDrawable wraps a Bitmap, and centerCrop before
        // rounding keeps the circle filled for non-square images.
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // setCircular sets the corner radius to half the smaller side, which turns the
                // square crop into a circle.
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    /**
     * 加载图片，加载成功后回调
     * The image is put into the ImageView first; the callback then gets the same drawable.
     */
    public static void loadBitmap(Context context, ImageView imageView, String url, final IOnLoadSuccess iOnLoadSuccess) {
        Glide.with(context).load(url).into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // The super call sets the drawable on the ImageView; a null listener just skips
                // the callback.
                super.onResourceReady(resource, glideAnimation);
                if (iOnLoadSuccess != null) {
                    iOnLoadSuccess.onsuccess(resource, glideAnimation);
                }
            }
        });
    }

    public interface IOnLoadSuccess {
        void onsuccess(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation);
    }
}
