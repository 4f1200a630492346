// Replacement for PictureSelector 2.x's ImageSource: where a SubsamplingScaleImageView reads its image.
package com.luck.picture.lib.widget.longimage;

import android.net.Uri;

public final class ImageSource {

    final Uri uri;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    public static ImageSource uri(Uri uri) {
        return new ImageSource(uri);
    }
}
