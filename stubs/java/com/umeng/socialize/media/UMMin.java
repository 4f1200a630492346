// Stand-in for the Umeng shared mini program card: a fallback web page, the program's id and the page path.
package com.umeng.socialize.media;

import android.content.Intent;

public class UMMin extends ShareMedia {

    private final String url;
    private String path;
    private String userName;

    public UMMin(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    String link() {
        return url;
    }

    /** The program's id and page path go along as extras. */
    @Override
    public Intent toIntent() {
        return super.toIntent().putExtra("userName", userName).putExtra("path", path);
    }
}
