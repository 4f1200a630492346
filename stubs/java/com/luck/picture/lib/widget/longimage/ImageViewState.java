// Replacement for PictureSelector 2.x's ImageViewState: the scale and the image point to show at the view's centre.
package com.luck.picture.lib.widget.longimage;

import android.graphics.PointF;

public class ImageViewState {

    final float scale;
    final PointF center;

    /** scale: view pixels per image pixel; center: in image pixels; the image is shown unrotated whatever the orientation. */
    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
    }
}
