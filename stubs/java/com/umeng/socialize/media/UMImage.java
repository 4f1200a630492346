// Stand-in for the Umeng shared image: an image url or a resource id.
package com.umeng.socialize.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Keeps the image as a url, turning a resource id into an android.resource uri; toIntent sends it
 * as an image stream.
 */
public class UMImage extends ShareMedia {

    private String url;
    private int resId;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = "android.resource://" + context.getPackageName() + "/" + resId;
    }

    @Override
    public Intent toIntent() {
        Intent send = super.toIntent();
        return url == null ? send : send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
    }
}
