// Stand-in for what the Umeng share media have in common: a thumbnail, a title and a description.
package com.umeng.socialize.media;

public abstract class ShareMedia {

    private UMImage thumb;
    private String title;
    private String description;

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
