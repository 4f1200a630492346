// Stand-in for what the Umeng share media have in common: a thumbnail, a title and a description.
package com.umeng.socialize.media;

import android.content.Intent;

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

    /** What a share hands on: the title, and the description with the media's link as text. */
    public Intent toIntent() {
        String text = link() == null ? description : description == null ? link() : description + "\n" + link();
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text);
    }

    /** The page the media links to, if any. */
    String link() {
        return null;
    }
}
