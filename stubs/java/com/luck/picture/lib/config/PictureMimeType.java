// Replacement for PictureSelector 2.x's PictureMimeType: the kinds of media the picker lists.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    /** Images and videos. */
    public static final int ALL = 0;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;

    public static int ofImage() {
        return IMAGE;
    }

    public static int ofVideo() {
        return VIDEO;
    }
}
