// Stand-in for AndroidVideoCache's HttpProxyCacheServer: caches nothing; videos are played from their own URL.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
