/*
 * Gets an upload token from the app server and uploads a profile image to Qiniu storage, from a
 * file path or from raw bytes. getUpPhotoToken builds the UploadManager and then fetches the
 * token. It retries a failed fetch a few times, then passes the token and storage space to the
 * view. The caller then calls uploadHead with that token and a key of its own. uploadHead checks
 * the network and sends the path or the bytes through uploadFile or uploadBitmap. Listener
 * callbacks report the stored key and the image size values back to the view, or an error.
 */
package com.bellaren.www.app.currency.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.currency.bean.UpQiNiuTokenVO;
import com.bellaren.www.app.currency.view.PhotoTokenView;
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
import com.lanrotro.baselibrary.utils.LogUtils;

import java.io.File;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoTokenPresenter extends BasePresenter<PhotoTokenView, BaseActivity> {

    private Manager mManager;
    private Context context;
    //再次尝试请求token的次数
    private int mTokenRetry = 0;
    //获取七牛token的数据
    private UpQiNiuTokenVO upQiNiuTokenVO;
    //七牛上传管理类
    private UploadManager mUploadManager;

    /**
     * Holds the latest token request so cancelCall can unsubscribe it.
     */
    private ModelObservable modelObservable;

    public PhotoTokenPresenter(PhotoTokenView view, BaseActivity context) {
        super(view, context);
        this.context = context;
        mManager = Manager.getInstance();
    }

    /**
     * Call this before any upload: it is the only place mUploadManager is created, and the upload
     * methods use that manager without a null check.
     */
    public void getUpPhotoToken() {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // A new manager is built on each call, including each retry.
        mUploadManager = new UploadManager(ApiService.uploadConfiguration());
        modelObservable = mManager.getUpPhotoToken().subscribe(new ApiObserver<ApiResponsible<UpQiNiuTokenVO>>() {
            @Override
            protected void onResponse(ApiResponsible<UpQiNiuTokenVO> upQiNiuTokenVO, Throwable throwable) {
                if (upQiNiuTokenVO != null) {
                    if (upQiNiuTokenVO.isSuccess()) {
                        mTokenRetry = 0;
                        PhotoTokenPresenter.this.upQiNiuTokenVO = upQiNiuTokenVO.getResponse();
                        if (getView() != null) {
                            getView().getQiNiuPhotoToken(PhotoTokenPresenter.this.upQiNiuTokenVO.getToken(), PhotoTokenPresenter.this.upQiNiuTokenVO.getSpace());
                        }
                    } else {
                        // Failed replies lead to up to 3 further requests. With mTokenRetry at 0
                        // the calls run at counts 0, 1, 2 and 3, so the fourth failure resets the
                        // counter, calls getError on the view and shows the server message.
                        if (mTokenRetry < 3) {
                            mTokenRetry++;
                            getUpPhotoToken();
                        } else {
                            mTokenRetry = 0;
                            if (getView() != null) {
                                getView().getError();
                            }
                            WinToast.toast(upQiNiuTokenVO.getErrorMessage());
                        }
                    }
                } else {
                    // A null response is treated as a network failure. There is no retry in this
                    // case.
                    if (getView() != null) {
                        getView().getError();
                    }
                    WinToast.toast(R.string.network_error_retry);
                }
            }
        });
    }


    /**
     * Starts an upload only when the file exists. Otherwise it calls onFileCheckFailed, and a null
     * listener just means no callbacks.
     */
    public void uploadFile(File file, String token, String uploadKey, OnFileUploadListener onFileUploadListener) {
        if (file != null && file.exists()) {
            // The listener serves as the completion handler in put and as the progress handler and
            // cancel signal in these options; the boolean turns on CRC checking.
            UploadOptions options = new UploadOptions(null, "",
                    true, onFileUploadListener, onFileUploadListener);
            mUploadManager.put(file, uploadKey, token, onFileUploadListener, options);
            // onStartUpload runs after the upload has been handed to the manager, not after it
            // finishes.
            if (onFileUploadListener != null) {
                onFileUploadListener.onStartUpload(uploadKey);
            }
            return;
        } else {
            if (onFileUploadListener != null) {
                onFileUploadListener.onFileCheckFailed();
            }

        }
    }

    /**
     * The byte-array version of uploadFile: null data counts as a failed file check, and the rest
     * of the flow is the same.
     */
    public void uploadBitmap(byte[] data, String token, String uploadKey, OnFileUploadListener onFileUploadListener) {
        if (data == null) {
            if (onFileUploadListener != null) {
                onFileUploadListener.onFileCheckFailed();
            }
            return;
        }
        UploadOptions options = new UploadOptions(null, "",
                true, onFileUploadListener, onFileUploadListener);
        mUploadManager.put(data, uploadKey, token, onFileUploadListener, options);
        if (onFileUploadListener != null) {
            onFileUploadListener.onStartUpload(uploadKey);
        }
    }


    /**
     * Entry point for the view once it has a token and key. With no network it reports an error
     * and stops. An empty or null headPath selects the byte upload of data; any other path is
     * uploaded as a file.
     */
    public void uploadHead(String headPath, byte[] data, String token, String uploadKey) {

        if (!Utils.isNetWorkAvailable()) {
            if (getView() != null) {
                getView().getError();
            }
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // TextUtils.isEmpty covers both null and "", so either one selects the in-memory bytes.
        if (TextUtils.isEmpty(headPath)) {
            uploadBitmap(data, token, uploadKey, new OnFileUploadListener() {
                @Override
                public void onStartUpload(String key) {
                    LogUtils.d(key);
                }

                @Override
                public void onFileCheckFailed() {
                    WinToast.toast("文件不存在");
                    if (getView() != null) {
                        getView().getError();
                    }
                }

                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    // On success, the height, width and size strings are read from the JSON reply.
                    // If any is missing, the JSONException is only printed and the view gets no
                    // callback at all.
                    if (info.isOK()) {

                        if (getView() != null) {
                            try {
                                getView().getPhotoTokenKey(key, res.getString("height"), res.getString("width"), res.getString("size"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (getView() != null) {
                            getView().getError();
                        }
                        WinToast.toast("图片上传失败" + (info == null ? "" : info.statusCode));
                    }
                }

                @Override
                public void progress(String key, double percent) {
                    LogUtils.d(key + " : " + percent);
                }

                // Always returns false, so an upload started here runs until it completes or
                // fails.
                @Override
                public boolean isCancelled() {
                    return false;
                }
            });
        } else {
            // This listener matches the byte-upload one above. Only the upload source differs.
            File headFile = new File(headPath);
            uploadFile(headFile, token, uploadKey, new OnFileUploadListener() {
                @Override
                public void onStartUpload(String key) {
                    LogUtils.d(key);
                }

                @Override
                public void onFileCheckFailed() {
                    WinToast.toast("文件不存在");
                    if (getView() != null) {
                        getView().getError();
                    }
                }

                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    if (info.isOK()) {

                        if (getView() != null) {
                            try {
                                getView().getPhotoTokenKey(key, res.getString("height"), res.getString("width"), res.getString("size"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (getView() != null) {
                            getView().getError();
                        }
                        WinToast.toast("图片上传失败" + (info == null ? "" : info.statusCode));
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
    }

    /**
     * Returns a random int from start up to end minus 1; for example, getNum(10000, 99999) gives
     * 10000 to 99998. It returns 0 when end is not greater than start.
     */
    public int getNum(int start, int end) {
        if (end > start) {
            Random rand = new Random();
            int resultNum = rand.nextInt(end - start) + start;
            return resultNum;
        }
        return 0;
    }

    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }

    /**
     * Joins the three Qiniu callbacks (completion, progress, cancel) with two hooks of its own, so
     * one object can be passed everywhere the upload needs a handler.
     */
    public interface OnFileUploadListener extends UpCompletionHandler, UpProgressHandler, UpCancellationSignal {
        void onStartUpload(String uploadKey);

        void onFileCheckFailed();
    }

}
