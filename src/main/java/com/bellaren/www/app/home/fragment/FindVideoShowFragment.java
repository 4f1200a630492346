/*
 * Shows one item of a vertical video feed: a looping video over its cover image, with the poster's
 * avatar, a follow button, like and comment counts, the goods title, description and price.
 * Playback is started and torn down from setUserVisibleHint, onStart and onStop, but only while
 * the stored tab_page is 1 and view_page is 0. isJump marks a trip to another screen, so that
 * coming back resumes the video instead of restarting it. Follow, like and video presenters call
 * back into the view methods here, which update the shared videoVO bean and its views. EventBus
 * messages pause or resume playback, sync follow state across pages and drive the comment dialog's
 * paging and sending.
 */
package com.bellaren.www.app.home.fragment;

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
import com.bellaren.www.app.home.activity.PersonalInfoActivity;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.eventbus.EventMessage;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.goods.bean.FollowInfoEventBusVO;
import com.bellaren.www.app.goods.bean.VideoVO;
import com.bellaren.www.app.goods.fragment.VideoShowFragment;
import com.bellaren.www.app.goods.presenter.VideoShowFragPresenter;
import com.bellaren.www.app.goods.view.VideoShowFragView;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.bean.AllCommentsReplyVO;
import com.bellaren.www.app.home.bean.SendCommentInfo;
import com.bellaren.www.app.home.presenter.FollowPresenter;
import com.bellaren.www.app.home.presenter.GoodPointPresenter;
import com.bellaren.www.app.home.view.FollowView;
import com.bellaren.www.app.home.view.GoodPointView;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.UmShareUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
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
 * Registered on the default EventBus from initData until onDestroy. It has four subscriber
 * methods, and two of them both receive every RongEventVO.
 */
public class FindVideoShowFragment extends BaseFragment implements View.OnClickListener, FollowView, VideoShowFragView, GoodPointView {

    private ListVideoView mLvVideo;
    private ImageView mIvVideoCover;
    private ImageView mIvVideoPlay;
    private ProgressBar mPbLoading;
    private TextView mTvPrice;
    private LinearLayout mLlPriceBuy;
    private TextView mTvDesc;
    private TextView mIvShare;
    private TextView mTvComment;
    private TextView mTvFabulous;
    private CircleImageView mIvUserHead;
    private ImageView mIvFollow;
    private LikeView mLikeView;
    private LottieAnimationView mLavFabulous;
    private TextView mTvGoodsTitle;

    /**
     * Read from the "bean" argument, then changed in place by the follow, like and detail
     * callbacks; "0" in is_follow or is_like means not followed or not liked.
     */
    private VideoVO.ListBean videoVO;
    private FollowPresenter fp;

    /**
     * VideoShowFragPresenter
     */
    private VideoShowFragPresenter vsfp;
    /**
     * Captured when the comment dialog is opened. They are null before that and after a 329/104
     * event, which makes the paging and send branches of onRecieveEvent do nothing.
     */
    private String goodsid;
    private String videoid;
    private String uid;

    /**
     * 评论弹窗
     */
    private CommentDialogFragment mCommentDialogFragment;

    /**
     * 评论页码
     */
    private int mAllPageNum = 1;

    /**
     * 是否跳转
     */
    private boolean isJump;
    /**
     * Set by info code 10008 and cleared when startVideo prepares the video again; until then
     * every setHeatDegree call records an entry.
     */
    private boolean isPlayCompletion = false;

    /**
     * 设置分享
     */
    private UmShareUtils umShareUtils;

    /**
     * 点赞-GoodPointPresenter
     */
    private GoodPointPresenter gpp;

    /**
     * 是否注册
     */
    private boolean isRegister = false;
    /**
     * Cleared when a double tap sends a like request and set again in getLikes, so further double
     * taps are ignored while that request is pending.
     */
    private boolean isSetLike = true;

    /**
     * Use this factory, because initData reads the bean back from the "bean" argument and calls
     * its getters without a null check. The class loader is set so the parcelable can be
     * unmarshalled.
     */
    public static FindVideoShowFragment newInstance(VideoVO.ListBean bean) {
        Bundle bundle = new Bundle();
        bundle.setClassLoader(VideoShowFragment.class.getClassLoader());
        bundle.putParcelable("bean", bean);
        FindVideoShowFragment fragment = new FindVideoShowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_find_video_show;
    }

    @Override
    protected void initViews() {
        mLikeView = findView(R.id.like_view);
        mLvVideo = findView(R.id.lv_video);
        mIvVideoCover = findView(R.id.iv_video_cover);
        mIvVideoPlay = findView(R.id.iv_video_play);
        mPbLoading = findView(R.id.pb_loading);
        mTvPrice = findView(R.id.tv_price);
        mLlPriceBuy = findView(R.id.ll_price_buy);
        mTvDesc = findView(R.id.tv_desc);//描述
        mTvGoodsTitle = findView(R.id.tv_goods_title);
        mTvComment = findView(R.id.tv_comment);
        mLavFabulous = findView(R.id.lav_fabulous);
        mTvFabulous = findView(R.id.tv_fabulous);
        mIvUserHead = findView(R.id.iv_user_head);
        mIvFollow = findView(R.id.iv_follow);
    }

    @Override
    protected void initListeners() {
        // The lottie heart and the count text both send the same like toggle; taps on the like
        // view over the video are wired later in startVideo.
        mIvFollow.setOnClickListener(this);
        mLlPriceBuy.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvFabulous.setOnClickListener(this);
        mIvUserHead.setOnClickListener(this);
        mLavFabulous.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Pairs with unregister in onDestroy.
        EventBus.getDefault().register(this);
        fp = new FollowPresenter(this, this);
        vsfp = new VideoShowFragPresenter(this, this);
        gpp = new GoodPointPresenter(this, this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            videoVO = arguments.getParcelable("bean");
        }
        // Without a cover image the video URL itself goes to the image loader, and only a real
        // cover gets the height adjustment below.
        if (TextUtils.isEmpty(videoVO.getCoverimg())) {
            GlideImageUtils.setImageLoader(getActivity(), mIvVideoCover, videoVO.getUrl());
        } else {
            GlideImageUtils.setImageLoader(getActivity(), mIvVideoCover, videoVO.getCoverimg());
            if (!TextUtils.isEmpty(videoVO.getHeight()) && !TextUtils.isEmpty(videoVO.getWidth())) {
                int navigationBarHeight = DensityUtil.getNavigationBarHeight(getActivity());
                int screenHeightVirtual = DensityUtil.getScreenHeightVirtual(getActivity());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvVideoCover.getLayoutParams();
                // height/width is the usable screen aspect (screen height minus navigation bar)
                // and v1 is the video's aspect, both as height over width.
                int height = screenHeightVirtual - navigationBarHeight;
                int width = DensityUtil.getScreenWhith(getActivity());
                float v = height * 1.0f / width;
                // Both strings must parse as floats, or Float.parseFloat throws
                // NumberFormatException. A width of "0" makes v1 infinite, heightY becomes
                // Integer.MAX_VALUE, and the cover gets the full height.
                float v1 = Float.parseFloat(videoVO.getHeight()) * 1.0f / Float.parseFloat(videoVO.getWidth());
                int actHeight;
                // The cover keeps full height when the screen is at least as tall as the video,
                // relative to width, but less than 1.6 times taller; otherwise it follows the
                // video aspect, capped at the screen. With a 1000x2000 usable area (v = 2.0):
                // width 1080, height 1920 gives v1 ≈ 1.78 and v/v1 ≈ 1.13, so 2000; width 1280,
                // height 720 gives v1 = 0.5625 and v/v1 ≈ 3.56, so 562; width 1000, height 2400
                // gives v1 = 2.4 > v and heightY 2400, capped to 2000.
                if (!(v >= v1 && (v / v1) < 1.6)) {
                    int heightY = (int) (v1 * width);
                    if (height > heightY) {
                        actHeight = heightY;
                    } else {
                        actHeight = height;
                    }
                } else {
                    actHeight = height;
                }
                layoutParams.height = actHeight;
                mIvVideoCover.setLayoutParams(layoutParams);
            }
        }
        GlideImageUtils.setImageLoader(getActivity(), mIvUserHead, videoVO.getAvatar());
        // The follow button is shown only when is_follow is "0".
        mIvFollow.setVisibility(videoVO.getIs_follow().equals("0") ? View.VISIBLE : View.GONE);
        // Progress 1 shows the animation's last frame, the liked state, without playing it.
        if (videoVO.getIs_like().equals("0")) {
            mLavFabulous.setProgress(0f);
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
                // Follow and like need a logged-in user. Otherwise isJump is set before login
                // opens, so returning to this screen resumes the video rather than restarting it.
                if (!Utils.isUserLogin()) {
                    isJump = true;
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                fp.setFollow(videoVO.getUid());
                break;
            case R.id.lav_fabulous:
                if (!Utils.isUserLogin()) {
                    isJump = true;
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // Position 0 is passed. getLikes flips the local state once the presenter reports
                // success.
                gpp.setLikes(0, videoVO.getId());
                break;
            case R.id.iv_user_head:
                // Opening the profile or goods page sets isJump, so onStop only pauses and the
                // next onStart clears the flag without replaying from the start.
                isJump = true;
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class).putExtra("owner_uid", videoVO.getUid()));
                break;
            case R.id.ll_price_buy:
                isJump = true;
                startActivity(new Intent(getActivity(), GoodsDetailNewActivity.class).putExtra("goods_id", videoVO.getGoodsid()));
                break;
            case R.id.tv_comment:
                // Opening comments does not set isJump. The ids are kept in fields because later
                // 329 events from the dialog use them to load and send comments.
                videoid = videoVO.getId();
                goodsid = videoVO.getGoodsid();
                uid = videoVO.getUid();
                mCommentDialogFragment = CommentDialogFragment.newInstance(videoid, goodsid, uid,1);
                mCommentDialogFragment.show(getChildFragmentManager(), "CommentDialogFragment");
                break;
            case R.id.tv_fabulous:
                if (!Utils.isUserLogin()) {
                    isJump = true;
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                gpp.setLikes(0, videoVO.getId());
                break;
        }
    }

    /**
     * Types 19730, 1721 and 9731 pause a playing video and show the play icon; 1721 also sets
     * isJump when this page is the visible one. Type 9730 resumes only while isRegister is true,
     * that is after startVideo and before a reset, so a reset page is not restarted here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusVideo(RongEventVO vo) {
        if (vo.getType() == 19730) {
            if (mLvVideo != null) {
                if (mLvVideo.isPlaying()) {
                    mLvVideo.pause();
                    mIvVideoPlay.setVisibility(View.VISIBLE);
                }
            }
        } else if (vo.getType() == 1721) {
            if (getUserVisibleHint()) {
                isJump = true;
            }
            if (mLvVideo != null) {
                if (mLvVideo.isPlaying()) {
                    mLvVideo.pause();
                    mIvVideoPlay.setVisibility(View.VISIBLE);
                }
            }
        } else if (vo.getType() == 9731) {
            if (mLvVideo != null) {
                if (mLvVideo.isPlaying()) {
                    mLvVideo.pause();
                    mIvVideoPlay.setVisibility(View.VISIBLE);
                }
            }
        } else if (vo.getType() == 9730) {
            if (mLvVideo != null && isRegister) {
                if (!mLvVideo.isPlaying()) {
                    setStopMusic();
                    mLvVideo.start();
                    mIvVideoCover.setVisibility(View.GONE);
                    mIvVideoPlay.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Acts only after the views exist and while tab_page is 1 and view_page is 0. Becoming visible
     * counts a play and restarts the video unless it is returning from a jump. Becoming hidden
     * records a heat entry, shows the cover and resets the player; if a jump is in progress, it
     * only pauses.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (mLvVideo != null && UserSpfManager.getInstance().getInteger("tab_page", 0) == 1 && UserSpfManager.getInstance().getInteger("view_page", 0) == 0) {
                // A visible hint after a jump only clears the flag and leaves the paused player as
                // it was.
                if (isJump) {
                    isJump = false;
                } else {
                    vsfp.getVideoNewInfo(videoVO.getId());
                    vsfp.incrplay(videoVO.getId());
                    startVideo();
                }
            }
        } else {
            if (mLvVideo != null && UserSpfManager.getInstance().getInteger("tab_page", 0) == 1 && UserSpfManager.getInstance().getInteger("view_page", 0) == 0) {
                if (!isJump) {
                    // Called before mLvVideo.reset() so setHeatDegree reads the player's position
                    // as it stood during this viewing.
                    setHeatDegree();
                    mIvVideoCover.setVisibility(View.VISIBLE);
                    mIvVideoPlay.setVisibility(View.VISIBLE);
                    mLvVideo.reset();
                    // With isRegister false, a 9730 event cannot restart the reset player.
                    isRegister = false;
                } else {
                    if (mLvVideo.isPlaying()) {
                        mLvVideo.pause();
                        mIvVideoPlay.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Runs the same start logic as the visible branch of setUserVisibleHint, for a fragment that
     * is already visible when it starts, such as on return from another activity. A pending isJump
     * is consumed here instead of restarting the video.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (UserSpfManager.getInstance().getInteger("tab_page", 0) == 1 && UserSpfManager.getInstance().getInteger("view_page", 0) == 0) {
            if (getUserVisibleHint()) {
                if (isJump) {
                    isJump = false;
                } else {
                    vsfp.getVideoNewInfo(videoVO.getId());
                    vsfp.incrplay(videoVO.getId());
                    startVideo();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A heat entry is checked for on every pause, whatever the tab state or isJump.
        setHeatDegree();
    }

    /**
     * Inserts a type "4" heat record for the goods when info code 10008 has arrived since the last
     * startVideo, or when the player exists and has moved past position 0; otherwise nothing is
     * recorded. The uid comes from the release2_video_user_id preference, with "0" as the default.
     */
    private void setHeatDegree() {
        if (isPlayCompletion) {
            HeatDegreeVO vo = new HeatDegreeVO();
            vo.setGoods_id(videoVO.getGoodsid());
            vo.setType("4");
            vo.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
            vsfp.insertHeatDegree(vo);
        } else {
            if (mLvVideo.getMediaPlayer() != null && mLvVideo.getMediaPlayer().getCurrentPosition() > 0) {
                HeatDegreeVO vo = new HeatDegreeVO();
                vo.setGoods_id(videoVO.getGoodsid());
                vo.setType("4");
                vo.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
                vsfp.insertHeatDegree(vo);
            }
        }
    }

    /**
     * Mirrors the hidden branch of setUserVisibleHint without the heat record, which onPause has
     * already written. Without a jump the player is reset to the cover; with a jump it is only
     * paused so it can resume.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (UserSpfManager.getInstance().getInteger("tab_page", 0) == 1 && UserSpfManager.getInstance().getInteger("view_page", 0) == 0) {
            if (!isJump) {
                mIvVideoCover.setVisibility(View.VISIBLE);
                mIvVideoPlay.setVisibility(View.VISIBLE);
                mLvVideo.reset();
                isRegister = false;
            } else {
                if (mLvVideo.isPlaying()) {
                    mLvVideo.pause();
                    mIvVideoPlay.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Runs when a follow succeeds. The bean and the button are updated, then a
     * FollowInfoEventBusVO lets other pages for the same poster sync, and EventMessage(200, 201)
     * is posted. This fragment also receives its own FollowInfoEventBusVO, which changes nothing
     * because the value already matches.
     */
    @Override
    public void getFollow() {
        videoVO.setIs_follow("1");
        mIvFollow.setVisibility(View.GONE);
        EventBus.getDefault().post(new FollowInfoEventBusVO(videoVO.getUid(), videoVO.getIs_follow()));
        EventBus.getDefault().post(new EventMessage<>(200, 201));
    }

    /**
     * Only a matching uid updates the bean, but the button visibility is reapplied for every
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(FollowInfoEventBusVO vo) {
        if (vo.getUid().equals(videoVO.getUid())) {
            videoVO.setIs_follow(vo.getIsFollow());
        }
        mIvFollow.setVisibility(videoVO.getIs_follow().equals("0") ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives every RongEventVO alongside eventBusVideo. Types 101 and 603 request the video's
     * info again through the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRongIMEvent(RongEventVO vo) {
        if (vo.getType() == 101 || vo.getType() == 603) {
            if (vsfp != null) {
                if (videoVO != null) {
                    vsfp.getVideoNewInfo(videoVO.getId());
                }
            }
        }
    }

    /**
     * Runs when a like toggle succeeds: the flag and count flip locally, so "12" becomes "13" on a
     * like and "11" on an unlike. The count must be a decimal integer string, or Integer.parseInt
     * throws.
     */
    @Override
    public void getLikes(int position) {
        isSetLike = true;
        if (videoVO.getIs_like().equals("0")) {
            videoVO.setIs_like("1");
            videoVO.setLikes_num((Integer.parseInt(videoVO.getLikes_num()) + 1) + "");
        } else {
            videoVO.setIs_like("0");
            videoVO.setLikes_num((Integer.parseInt(videoVO.getLikes_num()) - 1) + "");
        }
        // A running animation is cancelled first, so a new like plays from frame 0 and an unlike
        // snaps to the unliked frame.
        if (mLavFabulous.isAnimating()) {
            mLavFabulous.cancelAnimation();
        }
        if (videoVO.getIs_like().equals("0")) {
            mLavFabulous.setProgress(0f);
        } else {
            mLavFabulous.setSpeed(1f);
            mLavFabulous.setProgress(0f);
            mLavFabulous.playAnimation();
        }
        mTvFabulous.setText(videoVO.getLikes_num());
        // This is the same EventMessage(200, 201) that getFollow posts after a follow.
        EventBus.getDefault().post(new EventMessage<>(200, 201));
    }

    /**
     * Copies only the counts, the like and follow flags and the share info from the fresh bean;
     * name, description, price and URL keep their values from the arguments.
     */
    @Override
    public void getVideoDetailNewInfo(VideoVO.ListBean bean) {
        videoVO.setLikes_num(bean.getLikes_num());
        videoVO.setComment_num(bean.getComment_num());
        videoVO.setIs_like(bean.getIs_like());
        videoVO.setIs_follow(bean.getIs_follow());
        videoVO.setShare_info(bean.getShare_info());
        mIvFollow.setVisibility(videoVO.getIs_follow().equals("0") ? View.VISIBLE : View.GONE);
        if (videoVO.getIs_like().equals("0")) {
            mLavFabulous.setProgress(0f);
        } else {
            mLavFabulous.setProgress(1f);
        }
        mTvFabulous.setText(videoVO.getLikes_num());
        mTvComment.setText(videoVO.getComment_num());
    }

    /**
     * A new comment restarts paging at page 1, using the ids stored when the dialog opened.
     */
    @Override
    public void sendVideoCommentSuccess() {
        WinToast.toast(R.string.comment_success);
        mAllPageNum = 1;
        vsfp.getAllComments(videoid, goodsid, mAllPageNum);
    }

    /**
     * The dialog receives the page number that was just requested, and the number then advances so
     * the next 329/101 event fetches the following page. For example, after a reset to 1 the first
     * list arrives as page 1 and mAllPageNum becomes 2. If the dialog was never created, the
     * result is dropped and the page does not advance.
     */
    @Override
    public void getAllCommentsList(AllCommentsReplyVO vo) {
        String total = vo.getTotal();
        List<AllCommentsReplyVO.CommentReplyEntity> list = vo.getList();
        if (mCommentDialogFragment != null) {
            mCommentDialogFragment.setAllCommentsData(mAllPageNum, total, list);
            mAllPageNum++;
        }
    }

    /**
     * Handles requestCode 329 events. Code 104 forgets the comment context and refreshes the
     * video's info; 101, 105 and 102 act only while a comment context set from tv_comment exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveEvent(EventMessage message) {
        int requestCode = message.getRequestCode();
        int responseCode = message.getResponseCode();
        if (requestCode == 329) {
            if (responseCode == 104) {
                mAllPageNum = 1;
                videoid = null;
                goodsid = null;
                uid = null;
                vsfp.getVideoNewInfo(videoVO.getId());
            } else if (responseCode == 101) {//获取全部评论
                if (videoid != null && goodsid != null) {
                    vsfp.getAllComments(videoid, goodsid, mAllPageNum);
                }
            } else if (responseCode == 105) {//从第一页重新获取评论
                if (videoid != null && goodsid != null) {
                    mAllPageNum = 1;
                    vsfp.getAllComments(videoid, goodsid, mAllPageNum);
                }
            } else if (responseCode == 102) {//发送评论
                if (videoid != null && goodsid != null) {
                    // The payload carries its own video id, so the stored ids only decide whether
                    // the call is made.
                    SendCommentInfo data = (SendCommentInfo) message.getData();
                    if (data != null) {
                        vsfp.sendVideoComment(data.getVideoId(), data.getContent(), data.getToUid(), data.getParentId());
                    }
                }
            }
        }
    }

    /**
     * Set when buffering interrupts a playing video, so buffering end or rendering start restarts
     * it. A video the user paused stays paused.
     */
    private boolean needResume = false;

    /**
     * Prepares and loops the feed video from its URL, clears the completion flag and marks the
     * page as registered for 9730 resumes. Cover, icon and spinner changes come from the info
     * listener below. The listeners and the tap handler are attached again on every call.
     */
    private void startVideo() {
        setStopMusic();
        isRegister = true;
        isPlayCompletion = false;
        mLvVideo.setVideoPath(videoVO.getUrl());
        mLvVideo.setLooping(true);
        mLvVideo.prepareAsync();
        mLvVideo.getMediaPlayer().setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                // First frame rendered: records a type "3" heat entry, replaces the cover and play
                // icon with the video, resumes if buffering had paused it, and hides the spinner.
                if (i == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    HeatDegreeVO vo = new HeatDegreeVO();
                    vo.setGoods_id(videoVO.getGoodsid());
                    vo.setType("3");
                    vo.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
                    vsfp.insertHeatDegree(vo);

                    mIvVideoCover.setVisibility(View.GONE);
                    mIvVideoPlay.setVisibility(View.INVISIBLE);
                    if (needResume) {
                        needResume = false;
                        if (mLvVideo != null) {
                            setStopMusic();
                            mLvVideo.start();
                        }
                    }
                    mPbLoading.setVisibility(View.GONE);
                } else if (i == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                    // The rotation in degrees arrives in the second int argument.
                    mLvVideo.getmTextureView().setRotation(i1);
                } else if (i == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (mLvVideo != null) {
                        // Only a video that was playing is paused and flagged; the spinner shows
                        // either way.
                        if (mLvVideo.isPlaying()) {
                            mLvVideo.pause();
                            needResume = true;
                        }
                    }
                    mPbLoading.setVisibility(View.VISIBLE);
                } else if (i == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (needResume) {
                        needResume = false;
                        if (mLvVideo != null) {
                            setStopMusic();
                            mLvVideo.start();
                        }
                    }
                    mPbLoading.setVisibility(View.GONE);
                } else if (i == 10008) {
                    isPlayCompletion = true;
                }
                // Returning false reports the info event as not consumed by this listener.
                return false;
            }
        });
        mLvVideo.getMediaPlayer().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // On completion the play icon is shown again.
                mIvVideoPlay.setVisibility(View.VISIBLE);
            }
        });
        // MyClickListener tells single taps from double taps on the like view over the video.
        mLikeView.setOnClickListener(new MyClickListener(new MyClickListener.MyClickCallBack() {
            @Override
            public void oneClick() {
                // A single tap toggles between play and pause and hides the cover when starting.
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
                // A double tap only likes and never unlikes. It is ignored while isSetLike is
                // false, because an earlier like request has not yet come back through getLikes.
                if (videoVO.getIs_like().equals("0") && isSetLike) {
                    if (!Utils.isUserLogin()) {
                        isJump = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        return;
                    }
                    isSetLike = false;
                    gpp.setLikes(0, videoVO.getId());
                }
            }
        }));
    }

    /**
     * Runs before each start. When other music is playing, it requests transient audio focus for
     * STREAM_MUSIC with no listener, which gives other audio apps a transient focus loss; nothing
     * is requested when no music is active.
     */
    private void setStopMusic() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isMusicActive()) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Unregisters from EventBus and cancels any pending follow call, so the fragment gets no more
     * events or follow results after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        fp.cancelCall();
    }
}
