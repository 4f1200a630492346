/*
 * Loads images into an ImageView through Glide, each with a shared error drawable and a choice of
 * plain, center-crop, rounded-corner or circle transforms. Every loader checks
 * isValidContextForGlide first, directly or through delegation, so a null context or a destroyed
 * or finishing Activity means the call quietly loads nothing. The overloads differ by source (URL
 * or path string, resource id, Bitmap) and by transform chain. The boolean overload hands off to
 * setImageLoaderNoCenterCrop when cropping is off, and setImageHead delivers its result through a
 * SimpleTarget instead of binding Glide to the view.
 */
package com.bellaren.www.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideImageUtils {
    /**
     * Center-crops the loaded image to fill the view's bounds; if the load fails, default_diagram
     * is shown instead.
     */
    public static void setImageLoader(Context context, ImageView imageView, String url) {
        if (isValidContextForGlide(context)) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.default_diagram)
                    .centerCrop();
            Glide.with(context)
                    .load(url).apply(options).into(imageView);
        }
    }

    /**
     * No transform is requested, so the ImageView's own scale type decides how the image fits the
     * view.
     */
    public static void setImageLoaderNoCenterCrop(Context context, ImageView imageView, String url) {
        if (isValidContextForGlide(context)) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.default_diagram);
            Glide.with(context)
                    .load(url).apply(options).into(imageView);
        }
    }

    /**
     * The int is treated as a drawable resource id, with the same error fallback and center-crop
     * as the URL loader.
     */
    public static void setImageLoader(Context context, ImageView imageView, int resource) {
        if (isValidContextForGlide(context)) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.default_diagram)
                    .centerCrop();
            Glide.with(context)
                    .load(resource).apply(options).into(imageView);
        }
    }

    /**
     * 设置圆角
     *
     * @param context
     * @param imageView
     * @param filePath
     * @param radius
     */
    public static void setImageLoader(Context context, ImageView imageView, String filePath, int radius) {
        // Order inside transforms matters: CenterCrop runs first, so the corners are rounded on
        // the already-cropped bitmap and stay visible; the 0 passed after radius is the
        // transformation's margin.
        if (isValidContextForGlide(context)) {
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCornersTransformation(radius, 0))
                    .error(R.drawable.default_diagram);
            Glide.with(context)
                    .load(filePath).apply(options).into(imageView);
        }
    }

    /**
     * 设置圆角
     *
     * @param context
     * @param imageView
     * @param filePath
     * @param radius
     */
    public static void setImageLoader2(Context context, ImageView imageView, String filePath, int radius, RoundedCornersTransformation.CornerType corner) {
        // Like the rounded loader above, but corner picks which corners are rounded, e.g. TOP
        // rounds only the two upper corners and leaves the bottom ones square.
        if (isValidContextForGlide(context)) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.default_diagram)
                    .transforms(new CenterCrop(), new RoundedCornersTransformation(radius, 0, corner));
            Glide.with(context)
                    .load(filePath).apply(options).into(imageView);
        }
    }

    /**
     * 设置圆角
     *
     * @param context
     * @param imageView
     * @param headImage
     * @param radius
     */
    public static void setImageHead(Context context, final ImageView imageView, String headImage, int radius) {
        if (isValidContextForGlide(context)) {
            // This is the only loader here that also sets a placeholder, using the same default
            // head image it uses on error.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.default_head_image)
                    .placeholder(R.drawable.default_head_image)
                    .transforms(new CenterCrop(),
                            new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL));

            // A SimpleTarget built with no size loads at the original image size rather than the
            // view's size, and the result reaches the view only through the setImageDrawable call
            // below.
            Glide.with(context)
                    .load(headImage).apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            imageView.setImageDrawable(resource);
                        }
                    });
        }
    }

    /**
     * Same crop-then-round chain as the string version, applied to a Bitmap already held in
     * memory.
     */
    public static void setImageLoader(Context context, ImageView imageView, Bitmap bitmap, int radius) {
        if (isValidContextForGlide(context)) {
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCornersTransformation(radius, 0))
                    .error(R.drawable.default_diagram);
            Glide.with(context)
                    .load(bitmap).apply(options).into(imageView);
        }
    }

    /**
     * isCenterCrop picks the path: true loads here with centerCrop, false delegates to
     * setImageLoaderNoCenterCrop, which runs its own context check.
     */
    public static void setImageLoader(Context context, ImageView imageView, String url, boolean isCenterCrop) {
        if (isCenterCrop) {
            if (isValidContextForGlide(context)) {
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.default_diagram);
                Glide.with(context)
                        .load(url)
                        .apply(requestOptions)
                        .into(imageView);
            }
        } else {
            setImageLoaderNoCenterCrop(context, imageView, url);
        }
    }


    /**
     * Glide.with throws when given a destroyed Activity, so such contexts are rejected here.
     * Non-Activity contexts such as the Application are always accepted.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    /**
     * 设置圆形
     *
     * @param context
     * @param imageView
     * @param headImage
     */
    public static void setImageLoaderCircle(Context context, final ImageView imageView, String headImage) {
        // CenterCrop first makes the image fill the view, and CropCircleTransformation then cuts a
        // circle out of that result; failures fall back to the default head image.
        if (isValidContextForGlide(context)) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.default_head_image)
                    .transforms(new CenterCrop(), new CropCircleTransformation());

            Glide.with(context)
                    .load(headImage).apply(options)
                    .into(imageView);
        }
    }
}
