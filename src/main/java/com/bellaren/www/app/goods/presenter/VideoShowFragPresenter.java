/*
 * Sends the network calls for a fragment that shows videos: counting a play, fetching the video's
 * latest details, loading its comment pages and posting comments or replies. Each request method
 * returns early with a toast when the network is unavailable, then subscribes to a Manager call
 * and passes successful results to the VideoShowFragView. Server failures become toasts. No method
 * here shows a loading dialog. The signed comment requests get their parameter maps from two
 * private builders. Every subscription is stored in one shared field for cancelCall, and
 * insertHeatDegree writes straight to the local AppRepository without any network step.
 */
package com.bellaren.www.app.goods.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.goods.bean.VideoVO;
import com.bellaren.www.app.goods.view.VideoShowFragView;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.bean.AllCommentsReplyVO;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.HashMap;
import java.util.Map;

public class VideoShowFragPresenter extends BasePresenter<VideoShowFragView, BaseFragment> {
    private Manager mManager;
    /**
     * Overwritten by each request, so cancelCall reaches only the most recent one.
     */
    private ModelObservable modelObservable;
    private Context context;

    public VideoShowFragPresenter(VideoShowFragView videoShowFragView, BaseFragment context) {
        super(videoShowFragView, context);
        this.mManager = Manager.getInstance();
        // The context is taken from the fragment through getContext() once, at construction.
        this.context = context.getContext();
    }

    /**
     * 视频播放
     * @param videoId
     */
    public void incrplay(String videoId) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> incrplayMap = new HashMap<>();
        incrplayMap.put("id", videoId);
        incrplayMap.put("ifts", ifts);
        // Signed as videoId then ifts.
        incrplayMap.put("ifsign", HttpUtils.getIfsign(new String[]{videoId, ifts}));
        modelObservable=mManager.incrplay(incrplayMap).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse apiResponse, Throwable e) {
                // Success is silent: the view is never notified. Only a non-null failed response
                // produces a toast.
                if (apiResponse != null) {
                    if (!apiResponse.isSuccess()) {
                        WinToast.toast(apiResponse.getErrorMessage());
                    }
                }
            }
        });
    }
    /**
     * Delegates to the AppRepository singleton on the calling thread, with no network check.
     */
    public void insertHeatDegree(HeatDegreeVO heatDegree){
        AppRepository.getInstance().insertHeatDegree( heatDegree );
    }
    /**
     * 获取最新视屏信息
     */
    public void getVideoNewInfo(String videoId){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // The videoId goes straight to Manager, and no timestamp or signature is built here.
        modelObservable=mManager.getVideoNewInfo(videoId).subscribe(new ApiObserver<ApiResponsible<VideoVO.ListBean>>() {
            @Override
            protected void onResponse(ApiResponsible<VideoVO.ListBean> listBeanApiResponsible, Throwable e) {
                if (listBeanApiResponsible != null) {
                    if (listBeanApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            getView().getVideoDetailNewInfo(listBeanApiResponsible.getResponse());
                        }
                    }else {
                        WinToast.toast(listBeanApiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 视屏评论
     * @param videoId
     * @param goods_id
     * @param page
     */
    public void getAllComments(String videoId, String goods_id, int page) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // The map carries its own timestamp and signature, so each page request is signed afresh.
        Map<String, Object> commentParams = getAllCommentParams(videoId, goods_id, page);
        modelObservable = mManager.getAllComments(commentParams).subscribe(new ApiObserver<ApiResponsible<AllCommentsReplyVO>>() {
            @Override
            protected void onResponse(ApiResponsible<AllCommentsReplyVO> allCommentsReplyVOApiResponsible, Throwable e) {
                if (allCommentsReplyVOApiResponsible != null) {
                    if (allCommentsReplyVOApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            getView().getAllCommentsList(allCommentsReplyVOApiResponsible.getResponse());
                        }
                    }else {
                        WinToast.toast(allCommentsReplyVOApiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    //发表回复
    public void sendVideoComment(String videoId, String content, String to_uid, String parentId) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        Map<String, Object> sendParams = getCommentParams(videoId, content, to_uid, parentId);
        modelObservable = mManager.sendVideoComment(sendParams).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse apiResponse, Throwable e) {
                if (apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        if (getView() != null) {
                            // The view receives only a success signal, not the posted comment.
                            getView().sendVideoCommentSuccess();
                        }
                    }else {
                        WinToast.toast(apiResponse.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Builds the signed map for a new comment or a reply. Here ifts is the first signed value, not
     * the last as in the order requests.
     */
    private Map<String , Object> getCommentParams(String video_id,String content,String to_uid, String parent_id){
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> commentParams = new HashMap<>();
        commentParams.put("ifts", ifts);
        commentParams.put("video_id", video_id);
        commentParams.put("content", content);
        commentParams.put("to_uid", to_uid);
        // A null or empty parent_id means a top-level comment. The key is then left out of both
        // the map and the signature, so the server sees four signed values instead of five.
        if (!TextUtils.isEmpty(parent_id)) {
            //评论回复才有
            commentParams.put("parent_id", parent_id);
            commentParams.put("ifsign", HttpUtils.getIfsign(new String[]{ifts, video_id, content, to_uid,parent_id}));
        }else {
            //评论
            commentParams.put("ifsign", HttpUtils.getIfsign(new String[]{ifts, video_id, content, to_uid}));
        }
        return commentParams;
    }

    private Map<String , Object> getAllCommentParams(String videoId, String goods_id, int page){
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> allCommentParams = new HashMap<>();
        allCommentParams.put("ifts", ifts);
        allCommentParams.put("video_id", videoId);
        allCommentParams.put("goods_id", goods_id);
        // The page is stored as an int in the map but signed as its decimal string. For example,
        // page 2 is put as 2 and signed as "2".
        allCommentParams.put("page", page);
        allCommentParams.put("ifsign", HttpUtils.getIfsign(new String[]{ifts, videoId, goods_id, String.valueOf(page)}));
        return allCommentParams;
    }
    /**
     * Can be called before any request. Earlier, overwritten subscriptions keep running.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
