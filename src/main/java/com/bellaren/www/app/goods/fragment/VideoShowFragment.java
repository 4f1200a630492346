/*
 * Plays one product video as a full-screen page and overlays the product's price, title,
 * description, like count, comment count and the uploader's follow button. The VideoVO.ListBean
 * given to newInstance is read in initData. It is then changed in place by the presenter callbacks
 * getFollow, getLikes and getVideoDetailNewInfo and by EventBus events, and each of these redraws
 * its own views. Playback starts when the page becomes visible (setUserVisibleHint or onStart) and
 * is reset or paused when it is hidden. The isJump flag tells a trip to the login screen apart
 * from really leaving the page. Comment paging and posting are driven by EventBus messages, with
 * mAllPageNum as the page counter.
 */
package com.bellaren.www.app.goods.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bellaren.www.app.R;
import com.bellaren.www.app.base.AppUiManager;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.eventbus.EventMessage;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.goods.bean.FollowInfoEventBusVO;
import com.bellaren.www.app.goods.bean.VideoVO;
import com.bellaren.www.app.goods.presenter.VideoShowFragPresenter;
import com.bellaren.www.app.goods.view.VideoShowFragView;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.bean.AllCommentsReplyVO;
import com.bellaren.www.app.home.bean.SendCommentInfo;
import com.bellaren.www.app.home.fragment.CommentDialogFragment;
import com.bellaren.www.app.home.presenter.FollowPresenter;
import com.bellaren.www.app.home.presenter.GoodPointPresenter;
import com.bellaren.www.app.home.view.FollowView;
import com.bellaren.www.app.home.view.GoodPointView;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.UmShareUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;
import com.bellaren.www.app.widget.LikeView;
import com.bellaren.www.app.widget.MyClickListener;
import com.bellaren.www.app.widget.listvideo.ListVideoView;
import com.lanrotro.baselibrary.utils.DensityUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Receives results from the follow, video and like presenters through the interfaces it
 * implements. It stays registered with EventBus from initData until onDestroy.
 */
public class VideoShowFragment extends BaseFragment implements View.OnClickListener, FollowView, VideoShowFragView, GoodPointView {

    private ListVideoView mLvVideo;
    private ImageView mIvVideoCover;
    private ImageView mIvVideoPlay;
    private LikeView mLikeView;
    private ProgressBar mPbLoading;
    private TextView mTvPrice;
    private LinearLayout mLlPriceBuy;
    private TextView mTvDesc, mTvGoodsTitle;
    private TextView mTvComment, mTvFabulous;
    private LottieAnimationView mLavFabulous;
    private CircleImageView mIvUserHead;
    private ImageView mIvFollow;

    private FollowPresenter fp;
    private VideoShowFragPresenter vsfp;
    private GoodPointPresenter gpp;

    /**
     * Set to true just before opening the login screen. The next visible pass clears it instead of
     * refetching and restarting, and while it is true a hide only pauses instead of resetting.
     */
    private boolean isJump;
    private VideoVO.ListBean videoVO;
    private TextView mIvShare;
    private UmShareUtils umShareUtils;

    private String uid;
    private String videoid;
    private String goodsid;
    private CommentDialogFragment mCommentDialogFragment;
    private DialogUtils dialogUtils;
    /**
     * Next comment page to request. Set back to 1 before a fresh load, and raised by
     * getAllCommentsList only when the dialog exists to take the page.
     */
    private int mAllPageNum = 1;
    /**
     * Cleared by startVideo, set when the player reports info code 10008, and read by
     * setHeatDegree.
     */
    private boolean isPlayCompletion = false;


    public static VideoShowFragment newInstance(VideoVO.ListBean videoVO) {
        Bundle args = new Bundle();
        // The class loader is set so that the parcelable bean can be unmarshalled when initData
        // reads the arguments.
        args.setClassLoader(VideoShowFragment.class.getClassLoader());
        args.putParcelable("bean", videoVO);

        VideoShowFragment adFragment = new VideoShowFragment();
        adFragment.setArguments(args);
        return adFragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.video_item_layout;
    }

    @Override
    protected void initViews() {
        mLvVideo = (ListVideoView) findView(R.id.lv_video);
        mIvVideoCover = (ImageView) findView(R.id.iv_video_cover);
        mIvVideoPlay = (ImageView) findView(R.id.iv_video_play);
        mLikeView= (LikeView) findView(R.id.like_view);
        mPbLoading= (ProgressBar) findView(R.id.pb_loading);
        mTvPrice= (TextView) findView(R.id.tv_price);
        mLlPriceBuy= (LinearLayout) findView(R.id.ll_price_buy);
        mTvDesc= (TextView) findView(R.id.tv_desc);
        mTvGoodsTitle= (TextView) findView(R.id.tv_goods_title);
        mTvComment= (TextView) findView(R.id.tv_comment);
        mLavFabulous= (LottieAnimationView) findView(R.id.lav_fabulous);
        mTvFabulous= (TextView) findView(R.id.tv_fabulous);
        mIvUserHead= (CircleImageView) findView(R.id.iv_user_head);
        mIvFollow= (ImageView) findView(R.id.iv_follow);
    }

    @Override
    protected void initListeners() {
        mIvFollow.setOnClickListener(this);
        mLlPriceBuy.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvFabulous.setOnClickListener(this);
        mIvUserHead.setOnClickListener(this);
        mLavFabulous.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        /**注册订阅者*/
        EventBus.getDefault().register(this);//订阅
        fp = new FollowPresenter(this, this);
        vsfp=new VideoShowFragPresenter(this,this);
        gpp = new GoodPointPresenter(this, this);


        Bundle bundle = getArguments();
        if (bundle != null) {
            videoVO = bundle.getParcelable("bean");
        }
        // With no cover image, the video URL is handed to the image loader and the cover keeps its
        // layout height. Only a real cover gets the height fitting below, and only when both width
        // and height are given.
        if (TextUtils.isEmpty(videoVO.getCoverimg())) {
            GlideImageUtils.setImageLoader(getActivity(), mIvVideoCover, videoVO.getUrl());
        } else {
            //缓冲封面设置高度
            GlideImageUtils.setImageLoader(getActivity(), mIvVideoCover, videoVO.getCoverimg());

            if (!TextUtils.isEmpty(videoVO.getHeight()) && !TextUtils.isEmpty(videoVO.getWidth())) {


                int navigationBarHeight = DensityUtil.getNavigationBarHeight(getActivity());
                int mScreenHeightVirtual = DensityUtil.getScreenHeightVirtual(getActivity());
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvVideoCover.getLayoutParams();
                // Usable height is the virtual screen height minus the navigation bar.
                float  mIconHeight = (float) (mScreenHeightVirtual - navigationBarHeight);
                // sheight actually holds the screen width, so sscale is the screen's
                // height-to-width ratio and scale is the video's.
                float sheight = (float) DensityUtil.getScreenWhith(getActivity());
                float sscale = mIconHeight / sheight;
                float scale = Float.parseFloat(videoVO.getHeight()) / Float.parseFloat(videoVO.getWidth());
                int height;
                // Example with a screen of usable height 2220 and width 1080 (sscale about 2.06).
                // A 1080-high, 1920-wide video gives scale 0.5625 and a ratio of 3.65, which is at
                // least 1.6, so the height is 1080*0.5625=607. A 1920-high, 1080-wide video gives
                // scale 1.78 and a ratio of 1.16, so it fills all 2220.
                if (sscale<scale||sscale/scale>=1.6){
                    int defoultHeight = (int) (sheight * scale);
                    // The cover is never made taller than the usable height.
                    if (mIconHeight > defoultHeight){
                        height = defoultHeight;
                    }else {
                        height= (int) mIconHeight;
                    }
                }else {
                    height = (int) mIconHeight;
                }
                lp.height = height;
                mIvVideoCover.setLayoutParams(lp);
            }
        }

        //设置头像

        GlideImageUtils.setImageLoader(getActivity(),mIvUserHead,videoVO.getAvatar());
        // "0" means not followed, and only then is the follow button shown.
        mIvFollow.setVisibility(videoVO.getIs_follow().equals("0") ? View.VISIBLE : View.GONE);
        // Like state is shown as a Lottie frame: progress 0 is the first frame and 1 is the last,
        // set without animating.
        if (videoVO.getIs_like().equals("0")) {
            mLavFabulous.setProgress(0);
        } else {
            mLavFabulous.setProgress(1f);
        }
        mTvFabulous.setText(videoVO.getLikes_num());
        mTvComment.setText(videoVO.getComment_num());
        mTvGoodsTitle.setText(videoVO.getName());
        mTvDesc.setText(videoVO.getDesc());
        mTvPrice.setText("¥" + videoVO.getPrice());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_follow:

                // The follow, like-count and like-animation taps share this login check, which
                // sets isJump so that returning from login does not restart the video.
                if (Utils.isUserLogin() == false) {
                    isJump = true;
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                fp.setFollow(videoVO.getUid());
                break;
            case R.id.ll_price_buy:
                // When the activity returned by countdownSecondActivity is the goods detail
                // screen, the current activity is finished instead of opening another detail
                // screen.
                String className = AppUiManager.getInstance().countdownSecondActivity().getLocalClassName();
                if (className.equals("goods.activity.GoodsDetailNewActivity")) {
                    getActivity().finish();
                } else {
                    //跳转到商品详情
                    Intent intent = new Intent(getActivity(), GoodsDetailNewActivity.class)
                            .putExtra("goods_id", videoVO.getGoodsid());
                    startActivity(intent);
                }

                break;
            case R.id.tv_comment:
                // The ids are kept in fields so that later comment events in onRecieveEvent can
                // load and post comments for this video. They stay null until this tap.
                videoid = videoVO.getId();
                goodsid = videoVO.getGoodsid();
                uid = videoVO.getUid();
                mCommentDialogFragment = CommentDialogFragment.newInstance(videoid,goodsid,uid,1);
                mCommentDialogFragment.show(getChildFragmentManager(),"CommentDialogFragment");
                break;
            case R.id.tv_fabulous:
                if (Utils.isUserLogin() == false) {
                    isJump = true;
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Only the request is sent here. getLikes toggles the local state once the
                // presenter reports success.
                gpp.setLikes(0, videoVO.getId());
                break;
            case R.id.lav_fabulous:
                if (Utils.isUserLogin() == false) {
                    isJump = true;
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                gpp.setLikes(0, videoVO.getId());
                break;
        }
    }

    /**
     * Called by the pager as pages change. The mLvVideo null checks skip calls made before
     * initViews has run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser); //告诉父类用户是否是可见的
        if (getUserVisibleHint()) {
            // 可见的
            if (mLvVideo != null) {


                // Coming back from login, the flag is cleared and the video keeps its current
                // state.
                if (isJump == true) {
                    isJump = false;
                } else {
                    // Refreshes counts and follow state, reports a play, then starts playback from
                    // the beginning.
                    vsfp.getVideoNewInfo(videoVO.getId());
                    vsfp.incrplay(videoVO.getId());

                    startVideo();
                }
            }

        } else {
            //不可见的

            if (mLvVideo != null) {
                //isJump 是控制跳转登录的不执行该方法的，只有跳出到了别的页面才是相应关闭
                if (isJump == false) {
                    // setHeatDegree reads the player's current position, so it is called here
                    // before reset.
                    setHeatDegree();

                    // Cover and play icon are shown again so that a later visit starts from the
                    // cover until rendering begins.
                    mIvVideoCover.setVisibility(View.VISIBLE);
                    mIvVideoPlay.setVisibility(View.VISIBLE);

                    mLvVideo.reset();
                } else {
                    if (mLvVideo.isPlaying()) {
                        mLvVideo.pause();
                        mIvVideoPlay.setVisibility(View.VISIBLE);
                    }
                }


            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers a page that is already visible when the fragment starts again, such as returning
        // from another activity. A return from login only clears isJump.
        if (getUserVisibleHint()) {
            if (isJump == true) {
                isJump = false;
            } else {
                vsfp.getVideoNewInfo(videoVO.getId());
                vsfp.incrplay(videoVO.getId());

                startVideo();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // A heat record may be written on every pause, in addition to the one written when the
        // page is hidden.
        setHeatDegree();
    }

    /**
     * Set when buffering pauses a playing video. The next buffering-end or rendering-start event
     * restarts playback and clears it.
     */
    private boolean needResume = false;
    /**
     * Blocks repeated double-tap likes while a request is pending. getLikes sets it back to true.
     */
    private boolean isSetLike = true;
    private void setHeatDegree() {
        // Writes a type "4" heat record if the run was flagged as completed, or if the player has
        // a position past 0. A video that never advanced writes nothing.
        if (isPlayCompletion) {
            HeatDegreeVO heatDegreeVO = new HeatDegreeVO();
            heatDegreeVO.setGoods_id(videoVO.getGoodsid());
           heatDegreeVO.setType("4");
            // The user id comes from preferences and defaults to "0".
            heatDegreeVO.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
            vsfp.insertHeatDegree(heatDegreeVO);
        } else {
            if (mLvVideo.getMediaPlayer() != null) {
                if (mLvVideo.getMediaPlayer().getCurrentPosition() > 0) {
                    HeatDegreeVO heatDegreeVO = new HeatDegreeVO();
                    heatDegreeVO.setGoods_id(videoVO.getGoodsid());
                   heatDegreeVO.setType("4");
                    heatDegreeVO.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
                    vsfp.insertHeatDegree(heatDegreeVO);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

            //isJump 是控制跳转登录的不执行该方法的，只有跳出到了别的页面才是相应关闭
            if (isJump == false) {
                mIvVideoCover.setVisibility(View.VISIBLE);
                mIvVideoPlay.setVisibility(View.VISIBLE);

                mLvVideo.reset();
            } else {
                if (mLvVideo.isPlaying()) {
                    mLvVideo.pause();
                    mIvVideoPlay.setVisibility(View.VISIBLE);
                }
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /**解除注册订阅者*/
        EventBus.getDefault().unregister(this);
        // Only the follow presenter's call is cancelled here.
        fp.cancelCall();
    }

    @Override
    public void getFollow() {
        // After a successful follow, the model and button are updated locally. The new state is
        // then broadcast so other pages showing this uploader can update, and this fragment
        // receives its own post as well.
        videoVO.setIs_follow("1");
        mIvFollow.setVisibility(View.GONE);

        //发送消息去刷新数据
        EventBus.getDefault().post(new FollowInfoEventBusVO(videoVO.getUid(), videoVO.getIs_follow()));


        // The same message is posted after every like toggle.
        EventBus.getDefault().post(new EventMessage(200, 201));

    }

    /**
     * 处理关注消息
     *
     * @param eventbus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(FollowInfoEventBusVO eventbus) {
        // Only an event for this video's uploader changes the model, but the button is redrawn
        // from the model in every case.
        if (eventbus.getUid().equals(videoVO.getUid())) {
            videoVO.setIs_follow(eventbus.getIsFollow());
        }
        mIvFollow.setVisibility(videoVO.getIs_follow().equals("0") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getLikes(int type) {
        isSetLike = true;
        // Toggles state and count as strings. Example: is_like "0" with likes_num "12" becomes "1"
        // and "13", and tapping again goes back to "0" and "12".
        if (videoVO.getIs_like().equals("0")) {
            videoVO.setIs_like("1");
            videoVO.setLikes_num("" + (Integer.parseInt(videoVO.getLikes_num()) + 1));
        } else {
            videoVO.setIs_like("0");
            videoVO.setLikes_num("" + (Integer.parseInt(videoVO.getLikes_num()) - 1));
        }
        //执行动画
        if (mLavFabulous.isAnimating()) {
            mLavFabulous.cancelAnimation();
        }
        // An unlike jumps to the first frame; a like plays the animation from its start at normal
        // speed.
        if (videoVO.getIs_like().equals("0")) {
            mLavFabulous.setProgress(0);
        } else {
            mLavFabulous.setSpeed(1f);
            mLavFabulous.setProgress(0);
            mLavFabulous.playAnimation();
        }

        mTvFabulous.setText(videoVO.getLikes_num());

        EventBus.getDefault().post(new EventMessage(200, 201));
    }

    @Override
    public void getVideoDetailNewInfo(VideoVO.ListBean listBean) {
        // Only the counters, flags and share info are copied from the fresh details. The URL,
        // price and texts keep their first values.
        videoVO.setLikes_num(listBean.getLikes_num());
        videoVO.setComment_num((listBean.getComment_num()));
        videoVO.setIs_like(listBean.getIs_like());
        videoVO.setIs_follow((listBean.getIs_follow()));
        videoVO.setShare_info(listBean.getShare_info());

        mIvFollow.setVisibility(videoVO.getIs_follow().equals("0") ? View.VISIBLE : View.GONE);
        if (videoVO.getIs_like().equals("0")) {
            mLavFabulous.setProgress(0);
        } else {
            mLavFabulous.setProgress(1f);
        }
        mTvFabulous.setText(videoVO.getLikes_num());
        mTvComment.setText(videoVO.getComment_num());

    }



    //发评论评论成功
    @Override
    public void sendVideoCommentSuccess() {
        WinToast.toast(R.string.comment_success);
        // After a comment is posted, the list is reloaded from page 1.
        mAllPageNum = 1;
        vsfp.getAllComments(videoid, goodsid, mAllPageNum);
    }

    @Override
    public void getAllCommentsList(AllCommentsReplyVO allComments) {

        String total = allComments.getTotal();
        List<AllCommentsReplyVO.CommentReplyEntity> commentsReplyEntities = allComments.getList();
        // The page number advances only when the dialog is there to take the data, so the next
        // request asks for the following page.
        if (mCommentDialogFragment != null) {
            mCommentDialogFragment.setAllCommentsData(mAllPageNum, total, commentsReplyEntities);
            mAllPageNum++;
        }
    }


    /**
     * 接收消息
     *
     * @param eventMessage
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveEvent(EventMessage eventMessage) {
        int requestCode = eventMessage.getRequestCode();
        int responseCode = eventMessage.getResponseCode();
        // Request code 329 carries comment dialog events, and the response code picks the action.
        switch (requestCode) {
            case 329:
                // Response 104 clears the stored ids and page and refetches the video's counts.
                // Later 101, 105 and 102 events are then ignored until the comment text is tapped
                // again.
                if (responseCode == 104) {
                    mAllPageNum = 1;
                    videoid = null;
                    goodsid = null;
                    uid = null;

                    vsfp.getVideoNewInfo(videoVO.getId());
                } else if (responseCode == 101) {
                    // Response 101 loads the page at the current mAllPageNum.
                    if (videoid != null && goodsid != null) {
                        vsfp.getAllComments(videoid, goodsid, mAllPageNum);
                    }
                } else if (responseCode == 105) {
                    // Response 105 reloads from page 1.
                    if (videoid != null && goodsid != null) {
                        mAllPageNum = 1;
                        vsfp.getAllComments(videoid, goodsid, mAllPageNum);
                    }
                } else if (responseCode == 102) {
                    // Response 102 posts the comment carried in the SendCommentInfo payload.
                    // Success comes back through sendVideoCommentSuccess.
                    if (videoid != null && goodsid != null) {
                        Object data = eventMessage.getData();
                        if (data != null) {
                            SendCommentInfo sendCommentInfo = (SendCommentInfo) data;
                            vsfp.sendVideoComment(sendCommentInfo.getVideoId(), sendCommentInfo.getContent(),
                                    sendCommentInfo.getToUid(), sendCommentInfo.getParentId());
                        }

                    }
                }
                break;

            default:
                break;
        }
    }

    private   void startVideo(){
        setStopMusic();
        // Each start begins a new run, so the completion flag read by setHeatDegree is cleared.
        isPlayCompletion = false;

        mLvVideo.setVideoPath(videoVO.getUrl());
        // 设置是否为循环播放。true为循环
        mLvVideo.setLooping(true);
        //异步初始化
        mLvVideo.prepareAsync();

        // The listeners are attached to the player returned by getMediaPlayer after prepareAsync
        // has been called for this path.
        mLvVideo.getMediaPlayer().setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // On the first rendered frame, a type "3" play record is written, the cover and
                // play icon are hidden, and a resume is done if buffering paused playback.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    /**
                     * 加入播放记录
                     */
                    HeatDegreeVO heatDegreeVO = new HeatDegreeVO();
                    heatDegreeVO.setGoods_id(videoVO.getGoodsid());
                    heatDegreeVO.setType("3");
                    heatDegreeVO.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
                    vsfp.insertHeatDegree(heatDegreeVO);

                    //隐藏封面
                    mIvVideoCover.setVisibility(View.GONE);
                    mIvVideoPlay.setVisibility(View.INVISIBLE);

                    if (needResume) {
                        needResume = false;
                        if (null != mLvVideo) {
                            setStopMusic();
                            mLvVideo.start();
                        }
                    }
                    mPbLoading.setVisibility(View.GONE);
                } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                    // The rotation reported in extra is applied to the texture view.
                    mLvVideo.getmTextureView().setRotation(extra);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // The video is paused only if it is playing, and is marked to be resumed.
                    if (mLvVideo != null) {
                        if (mLvVideo.isPlaying()) {
                            mLvVideo.pause();
                            needResume = true;
                        }
                    }
                    mPbLoading.setVisibility(View.VISIBLE);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (needResume) {
                        needResume = false;
                        if (null != mLvVideo) {
                            setStopMusic();
                            mLvVideo.start();
                        }
                    }
                    mPbLoading.setVisibility(View.GONE);
                } else if (what == 10008) {
                    isPlayCompletion = true;
                }

                // Returning false reports the info event as not handled.
                return false;
            }
        });
        mLvVideo.getMediaPlayer().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Completion only shows the play icon. It does not set isPlayCompletion.
                mIvVideoPlay.setVisibility(View.VISIBLE);
            }
        });
        // The oneClick callback toggles pause and play, and doubleClick sends a like.
        mLikeView.setOnClickListener(new MyClickListener(new MyClickListener.MyClickCallBack() {

            @Override
            public void oneClick() {
                if (mLvVideo.isPlaying()) {
                    mLvVideo.pause();
                    mIvVideoPlay.setVisibility(View.VISIBLE);
                } else {
                    setStopMusic();
                    mLvVideo.start();

                    mIvVideoCover.setVisibility(View.GONE);
                    mIvVideoPlay.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void doubleClick() {
                // A double tap only likes and never unlikes. It is ignored while an earlier like
                // request is still pending.
                if (videoVO.getIs_like().equals("0") && isSetLike) {
                    if (Utils.isUserLogin() == false) {
                        isJump = true;
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    isSetLike = false;

                    gpp.setLikes(0, videoVO.getId());
                }

            }
        }));
    }

    /**
     * Transient audio focus is requested with no listener, and only when other music is playing,
     * so that music is asked to give way to the video.
     */
    private void setStopMusic(){
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isMusicActive()) {
            //音频焦点
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

}
