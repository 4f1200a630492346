// Stand-in for the Umeng share request: where WeChat's package is installed, share() hands the media to it and reports
// the start and the result to the listener; where it is not, it answers the error path.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.ShareMedia;

public class ShareAction {

    private final Activity activity;
    private ShareMedia media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(ShareMedia media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        Throwable error = null;
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            error = UMShareAPI.notInstalled(platform);
        } else {
            if (callback != null) {
                callback.onStart(platform);
            }
            try {
                activity.startActivity(media.toIntent().setPackage(UMShareAPI.WECHAT));
            } catch (ActivityNotFoundException e) {
                error = e;
            }
        }
        if (callback != null && error != null) {
            callback.onError(platform, error);
        } else if (callback != null) {
            callback.onResult(platform);
        }
    }
}
