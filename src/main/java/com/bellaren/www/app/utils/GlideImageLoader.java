/*
 * Image loader for the banner library that loads each image with Glide, center-cropped, with
 * rounded corners when a radius is given, and the default picture on failure.
 */
package com.bellaren.www.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView mImageView, int imgRadius) {
        // With a null context nothing is loaded and the view keeps its current image.
        if (context != null) {
            if (imgRadius == 0) {
                // A radius of 0 loads a plain center crop and skips the memory cache.
                RequestOptions requestOptions = new RequestOptions()
                        .skipMemoryCache(true)
                        .error(R.drawable.default_diagram)//失败时图片
                        .centerCrop();
                Glide.with(context).load(path).apply(requestOptions).into(mImageView);
            } else {
                // The crop runs before the rounding, so the corners are cut on the cropped image;
                // the second argument is the corner margin, set to 0.
                RequestOptions requestOptions = new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCornersTransformation(imgRadius, 0))
                        .error(R.drawable.default_diagram);//失败时图片
                Glide.with(context).load(path).apply(requestOptions).into(mImageView);
            }
        }
    }

    @Override
    public ImageView createImageView(Context context, int type) {
        ImageView imageView = new ImageView(context);
        // Type 1 gets left and right padding of dim30; other types get none.
        if (type == 1) {
            imageView.setPadding(
                    context.getResources().getDimensionPixelSize(R.dimen.dim30),
                    0,
                    context.getResources().getDimensionPixelSize(R.dimen.dim30),
                    0
            );
        }
        return imageView;
    }

}
