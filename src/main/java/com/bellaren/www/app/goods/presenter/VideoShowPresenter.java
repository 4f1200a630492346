/*
 * Loads the video feed for a VideoShowView activity through Manager.getVideoFlow. A loading dialog
 * is shown only when the caller asks for it, and the isCurrentItem flag is handed back to the view
 * with the result. Every failure path reports getVideoError to the view: no network, a server
 * error, or a null response. cancelCall stops the subscription held in the shared field.
 */
package com.bellaren.www.app.goods.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.goods.bean.VideoVO;
import com.bellaren.www.app.goods.view.VideoShowView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

public class VideoShowPresenter extends BasePresenter<VideoShowView, BaseActivity> {


    private Manager mManager;
    /**
     * Overwritten on each getVideoFlow call, so cancelCall reaches only the latest one.
     */
    private ModelObservable modelObservable;
    private Context context;
    /**
     * 创建Presenter的时候，将对应的view和context传进来
     *
     * @param view
     * @param context
     */
    public VideoShowPresenter(VideoShowView view, BaseActivity context) {
        super(view, context);
        this.mManager = Manager.getInstance();
        this.context = context;
    }

    /**
     * 获取视屏流
     * @param videoId 视屏id
     * @param goodsId
     * @param type
     * @param page
     * @param size
     */
    public void getVideoFlow(String videoId, String goodsId, String type, String page, String size, boolean isShow, boolean isCurrentItem) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // Unlike the other error paths, this call does not check getView() for null first.
            getView().getVideoError();
            return;
        }
        // isShow controls both showing and hiding, so a dialog is hidden only when it was shown.
        if (isShow) {
            showLoadingDialog(context.getResources().getString(R.string.data_loading));
        }
        modelObservable = mManager.getVideoFlow(videoId, goodsId, type, page, size).subscribe(new ApiObserver<ApiResponsible<VideoVO>>() {
            @Override
            protected void onResponse(ApiResponsible<VideoVO> videoVOApiResponsible, Throwable e) {
                if (isShow) {
                    hideLoadingDialog();
                }
                if (videoVOApiResponsible != null) {
                    if (videoVOApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            // isCurrentItem is not sent to the server; it is captured by the
                            // observer and passed back with the result.
                            getView().getGoodsDetailsList(videoVOApiResponsible.getResponse(), isCurrentItem);
                        }
                    }else {
                        if (getView() != null) {
                            getView().getVideoError();
                        }
                        WinToast.toast(videoVOApiResponsible.getErrorMessage());
                    }
                }else {
                    // A null response gets a view error but no toast, since there is no message to
                    // show.
                    if (getView() != null) {
                        getView().getVideoError();
                    }
                }
            }
        });
    }

    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
