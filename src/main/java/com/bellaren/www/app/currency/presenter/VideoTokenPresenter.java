/*
 * Uploads a local video to Qiniu storage after getting an upload token from the app server.
 * getUpVideoToken builds the UploadManager and requests the token, retrying a few times on failed
 * replies. On success it stores the token data and starts uploadVideo on the file at the given
 * path. uploadVideoFile builds a storage key from the token's space, the current time and a random
 * number. The listener reports the key and video dimensions, or an error, to the view.
 */
package com.bellaren.www.app.currency.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.currency.bean.UpQiNiuTokenVO;
import com.bellaren.www.app.currency.view.VideoTokenView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.ApiService;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanrotro.baselibrary.utils.DateUtil;
import com.lanrotro.baselibrary.utils.LogUtils;

import java.io.File;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoTokenPresenter extends BasePresenter<VideoTokenView,BaseActivity> {

    private Manager mManager;

    private Context context;
    //再次尝试请求token的次数
    private int mTokenRetry;
    //获取七牛token的数据
    private UpQiNiuTokenVO upQiNiuTokenVO;
    //七牛上传管理类
    private UploadManager mUploadManager;

    private ModelObservable modelObservable;

    public VideoTokenPresenter(VideoTokenView view, BaseActivity context) {
        super(view, context);
        this.context = context;
        mManager = Manager.getInstance();

    }


    public void getUpVideoToken(final String video_url) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        mUploadManager = new UploadManager(ApiService.uploadConfiguration());
        // Unlike the photo flow, a successful token goes straight into the upload, and the view
        // only hears about the final result.
        modelObservable = mManager.getUpVideoToken().subscribe(new ApiObserver<ApiResponsible<UpQiNiuTokenVO>>() {
            @Override
            protected void onResponse(ApiResponsible<UpQiNiuTokenVO> upQiNiuTokenVO, Throwable throwable) {
                if (upQiNiuTokenVO != null) {
                    if (upQiNiuTokenVO.isSuccess()) {
                        mTokenRetry = 0;
                        VideoTokenPresenter.this.upQiNiuTokenVO = upQiNiuTokenVO.getResponse();
                        File f = new File(video_url);
                        String name = f.getName();
                        // The suffix keeps the dot, so "clip.mp4" gives ".mp4". It is added to the
                        // end of the generated key.
                        String suffix = name.substring(name.lastIndexOf("."));
                        uploadVideo(f,suffix,VideoTokenPresenter.this.upQiNiuTokenVO.getToken());
                    } else {
                        // Each retry passes the same video path again. After 3 further failed
                        // replies the counter is reset and getVideoError is called.
                        if (mTokenRetry < 3) {
                            mTokenRetry++;
                            getUpVideoToken(video_url);
                        } else {
                            mTokenRetry = 0;
                            if (getView() != null) {
                                getView().getVideoError();
                            }
                            WinToast.toast(upQiNiuTokenVO.getErrorMessage());
                        }
                    }
                } else {
                    if (getView() != null) {
                        getView().getVideoError();
                    }
                    WinToast.toast(R.string.network_error_retry);
                }
            }
        });
    }

    /**
     * Wraps uploadVideoFile with a listener that turns Qiniu results into view calls. Start and
     * progress events are only logged.
     */
    public void uploadVideo(File file,String suffix,String token){
        uploadVideoFile(file, suffix, token, new OnFileUploadListener() {
            @Override
            public void onStartUpload(String key) {
                LogUtils.d(key);
            }

            @Override
            public void onFileCheckFailed() {
                WinToast.toast("文件不存在");
                if (getView() != null) {
                    getView().getVideoError();
                }
            }

            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // On success the key plus the height and width strings from the JSON reply go to
                // getQiNiuVideo. A JSONException is only printed, and the view gets no callback.
                if (info.isOK()) {

                    if (getView() != null) {
                        try {
                            getView().getQiNiuVideo(key, res.getString("height"),res.getString("width"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (getView() != null) {
                        getView().getVideoError();
                    }
                    WinToast.toast("视频上传失败" + (info == null ? "" : info.statusCode));
                }
            }

            @Override
            public void progress(String key, double percent) {
                LogUtils.d(key + " : " + percent);
            }

            @Override
            public boolean isCancelled() {
                return false;
            }
        });
    }
    /**
     * Needs upQiNiuTokenVO and mUploadManager, both set by getUpVideoToken, which calls this only
     * after a successful token reply. A missing file calls onFileCheckFailed instead.
     */
    public void uploadVideoFile(File file, String suffix, String token, OnFileUploadListener onFileUploadListener) {
        if (file != null && file.exists()) {
            // Builds the key as space/year/month-and-day/hour-minute-second, then "_", a random
            // number from 10000 to 99998, and the suffix. For example:
            // "space/<year>/<month><day>/<h><m><s>_12345.mp4", with each month, day and time part
            // passed through to2Str.
            StringBuffer sb = new StringBuffer();
            sb.append(upQiNiuTokenVO.getSpace() + "/");
            sb.append(DateUtil.getCurrentYear() + "/");
            sb.append(DateUtil.to2Str(DateUtil.getCurrentMonth()) + DateUtil.to2Str(DateUtil.getDayOfMonth()) + "/");
            sb.append(DateUtil.to2Str(DateUtil.getHour()));
            sb.append(DateUtil.to2Str(DateUtil.getMinute()));
            sb.append(DateUtil.to2Str(DateUtil.getSecond()));
            sb.append("_");
            sb.append(getNum(10000, 99999));
            sb.append(suffix);

            UploadOptions options = new UploadOptions(null, "",
                    true, onFileUploadListener, onFileUploadListener);
            // The same key string is used for the upload and for onStartUpload, so the logged key
            // matches the stored one.
            mUploadManager.put(file, sb.toString(), token, onFileUploadListener, options);
            if (onFileUploadListener != null) {
                onFileUploadListener.onStartUpload(sb.toString());
            }
            return;
        } else {
            if (onFileUploadListener != null) {
                onFileUploadListener.onFileCheckFailed();
            }
        }
    }

    /**
     * Returns a random int from start up to end minus 1, or 0 when end is not greater than start.
     */
    public int getNum(int start, int end) {
        if (end > start) {
            Random rand = new Random();
            int resultNum = rand.nextInt(end - start) + start;
            return resultNum;
        }
        return 0;
    }

    public void cancelCall(){
        if(modelObservable != null){
            modelObservable.unSubscribe();
        }
    }

    /**
     * Combines the three Qiniu handler types with start and file-check hooks, so one object serves
     * every upload callback.
     */
    public interface OnFileUploadListener extends UpCompletionHandler, UpProgressHandler, UpCancellationSignal {
        void onStartUpload(String uploadKey);

        void onFileCheckFailed();
    }
}
