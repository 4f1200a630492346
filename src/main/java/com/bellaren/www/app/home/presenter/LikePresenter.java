/*
 * Sends the like, likers-list, comment-list and comment-posting requests for a video screen hosted
 * in a fragment, and passes successful results to LikeView. Each request method first checks
 * connectivity and, when offline, shows a network toast instead of calling out. Otherwise it
 * builds a parameter map, subscribes through the shared Manager and stores the subscription in
 * modelObservable. Every request overwrites that one field, so cancelCall can only stop the most
 * recently started call. Server-reported failures appear as toasts, and a null reply is ignored.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.bean.AllCommentsReplyVO;
import com.bellaren.www.app.home.bean.LikersListVO;
import com.bellaren.www.app.home.view.LikeView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.Map;

public class LikePresenter extends BasePresenter<LikeView,BaseFragment>{
    /**
     * Manager singleton taken in the constructor; every request in this presenter goes through it.
     */
    private Manager mManager;
    /**
     * Holds just the latest subscription, because each request method replaces it when it
     * subscribes.
     */
    private ModelObservable modelObservable;
    private Context context;


    public LikePresenter(LikeView likeView, BaseFragment baseFragment) {
        super(likeView, baseFragment);
        mManager = Manager.getInstance();
        this.context = baseFragment.getContext();
    }

    /**
     * Likes the item with this id. position is not sent to the server; it is handed back to
     * getLikes on success so the view knows which row to update. The signature covers id and then
     * the timestamp, in that order.
     */
    public void setLikes(final int position, String id){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("ifts", ifts);
        map.put("ifsign", HttpUtils.getIfsign(new String[]{id, ifts}));

        modelObservable = mManager.setLikes(map).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse apiResponse, Throwable e) {
                hideLoadingDialog();
                if (apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        if (getView() != null) {
                            getView().getLikes(position);
                        }
                    } else {
                        WinToast.toast(apiResponse.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Loads the likers of a video into a pull-to-refresh list. isRefresh picks which indicator to
     * stop: finishRefresh after a pull-down, finishLoadMore after a load-more. The indicator is
     * stopped both on the offline path and on each response.
     */
    public void getLikersList(final RefreshLayout refreshLayout, final boolean isRefresh, String videoId){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            if (getView() != null) {
                // Only this request also tells the view through loadNetworkFailure when offline,
                // so the list can show an error state.
                getView().loadNetworkFailure();
            }
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        modelObservable = mManager.getLikersList(videoId).subscribe(new ApiObserver<ApiResponsible<LikersListVO>>() {
            @Override
            protected void onResponse(ApiResponsible<LikersListVO> apiResponsible, Throwable e) {
                // Stopped before the null and success checks, so a failed or null reply still ends
                // the refresh animation.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (apiResponsible != null) {
                    if (apiResponsible.isSuccess()) {
                        if (getView() != null) {
                            getView().getLabelList(apiResponsible.getResponse());
                        }
                    } else {
                        WinToast.toast(apiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Fetches one page of comments for a video and goods id; commentCount is sent as the page
     * number, not as a total.
     */
    public void getAllComments(String videoId, String goodsId, final int commentCount){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        Map<String, Object> map = getAllCommentParams(videoId, goodsId, commentCount);
        modelObservable = mManager.getAllComments(map).subscribe(new ApiObserver<ApiResponsible<AllCommentsReplyVO>>() {
            @Override
            protected void onResponse(ApiResponsible<AllCommentsReplyVO> apiResponsible, Throwable e) {
                if (apiResponsible != null){
                    if (apiResponsible.isSuccess()){
                        if (getView() != null){
                            getView().getAllCommentsList(apiResponsible.getResponse());
                        }
                    }else {
                        WinToast.toast(apiResponsible.getErrorMessage());
                    }
                }

            }
        });
    }

    /**
     * Posts a comment on a video, or a reply to a comment when parentId is non-empty;
     * getCommentParams decides which of the two requests is built.
     */
    public void sendVideoComment(String videoId,String content, String toUid, String parentId){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        Map<String, Object> map = getCommentParams(videoId, content, toUid, parentId);
        modelObservable = mManager.sendVideoComment(map).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse apiResponse, Throwable e) {
                if (apiResponse != null){
                    if (apiResponse.isSuccess()){
                        if (getView() != null){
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
     * 回复评论参数
     * @param videoId   视频id
     * @param content   评论内容
     * @param toUid     被回复人uid
     * @param parentId  评论id(被回复人)
     */
    private Map<String, Object> getCommentParams(String videoId,String content, String toUid, String parentId){
        String ifts = TimeUtil.getTimeStamp();          //时间戳
        Map<String, Object> map = new HashMap<>();      //请求参数
        map.put("ifts", ifts);
        map.put("video_id", videoId);
        map.put("content", content);
        map.put("to_uid", toUid);
        //只有回复别人的评论有这个值
        if (!TextUtils.isEmpty(parentId)){
            map.put("parent_id", parentId);
            map.put("ifsign", HttpUtils.getIfsign(new String[]{ifts, videoId, content, toUid, parentId}));
            return map;
        }
        //如果为直接评论视频，则parentId为空，即不传，参数为以下四个参数
        map.put("ifsign", HttpUtils.getIfsign(new String[]{ifts, videoId, content, toUid}));
        return map;
    }

    /**
     * 评论参数
     * @param videoId       视频id
     * @param goodsId       商品id
     * @param commentCount  页码
     */
    private Map<String, Object> getAllCommentParams(String videoId, String goodsId, int commentCount){
        String ifts = TimeUtil.getTimeStamp();          //时间戳
        Map<String, Object> map = new HashMap<>();      //请求参数
        map.put("ifts", ifts);
        map.put("video_id", videoId);
        map.put("goods_id", goodsId);
        // The page goes into the map as an Integer, while the signature gets its string form. For
        // example, commentCount 2 is sent as page 2 and signed as "2" after ifts, videoId and
        // goodsId.
        map.put("page", commentCount);
        map.put("ifsign", HttpUtils.getIfsign(new String[]{ifts, videoId, goodsId, String.valueOf(commentCount)}));
        return map;
    }

    /**
     * Writes the record straight to the local repository, with no network check and no view
     * callback.
     */
    public void insertHeatDegree(HeatDegreeVO heatDegree){
        AppRepository.getInstance().insertHeatDegree(heatDegree);
    }

    /**
     * Stops only the subscription held in modelObservable, which belongs to the most recently
     * started request.
     */
    public void cancelCall() {
        if (modelObservable != null)
            modelObservable.unSubscribe();
    }
}
