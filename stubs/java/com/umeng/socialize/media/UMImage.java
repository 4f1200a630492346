// Stand-in for the Umeng shared image: an image url or a resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends ShareMedia {

    private String url;
    private int resId;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
