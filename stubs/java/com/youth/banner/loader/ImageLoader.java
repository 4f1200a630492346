// Replacement for the banner fork's ImageLoader: makes each page's ImageView and fills it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Loads path into imageView, with corners rounded by imgRadius pixels when it is not 0. */
    public abstract void displayImage(Context context, Object path, ImageView imageView, int imgRadius);

    /** The view of one page; type is the banner's kind (0 for Banner, 1 for BannerTwo). */
    public ImageView createImageView(Context context, int type) {
        return new ImageView(context);
    }
}
