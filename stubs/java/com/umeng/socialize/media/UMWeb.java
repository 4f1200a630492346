// Stand-in for the Umeng shared web page.
package com.umeng.socialize.media;

public class UMWeb extends ShareMedia {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    @Override
    String link() {
        return url;
    }
}
