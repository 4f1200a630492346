/*
 * Plays one looping video full screen from the URL in the launching intent, and shows a cover
 * image until the first frame is drawn. initData loads the ijkplayer native libraries and reads
 * the extras, then startVideo sizes the cover, prepares the player and installs its listeners. The
 * info listener drives the spinner, cover and play icon, and it pauses playback during buffering,
 * using needResume to restart it afterwards. Each start first asks for transient audio focus if
 * other audio is playing, and onDestroy stops playback, releases focus and ends the profiling
 * begun in initData.
 */
package com.bellaren.www.app.commodityRelease.activity;

import android.app.Service;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.goods.bean.GoodsDetailVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.UmShareUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.widget.listvideo.ListVideoView;
import com.lanrotro.baselibrary.utils.DensityUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPreviewActivity extends BaseActivity {

    private ListVideoView mLvVideo;
    private ImageView mIvVideoCover, mIvVideoPlay;
    private ProgressBar mPbLoading;
    private LinearLayout mLlFinish;
    private String videoUrl, videoCover, videoWidth, videoHeight2, goodsId;
    private GoodsDetailVO.ShareInfoBean shareInfo;
    private UmShareUtils umShareUtils;
    /**
     * Set only when buffering interrupted a playing video, so the end of buffering restarts only
     * that playback and not one the user paused.
     */
    private boolean needResume = false;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLvVideo = (ListVideoView) findViewById(R.id.lv_video);
        mIvVideoCover = (ImageView) findViewById(R.id.iv_video_cover);
        mIvVideoPlay = (ImageView) findViewById(R.id.iv_video_play);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mLlFinish = findViewById(R.id.ll_finish);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlFinish);
    }

    @Override
    protected void initData() {
        // Moves the close button down by the status bar height so it is not drawn under the status
        // bar.
        Utils.setMargins(mLlFinish, 0, Utils.getStatusBarHeight(this), 0, 0);
        // The native libraries must be loaded before startVideo sets up any playback.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        videoUrl = getIntent().getStringExtra("video_url");
        videoCover = getIntent().getStringExtra("video_cover");
        shareInfo = getIntent().getParcelableExtra("share_info");
        videoWidth = getIntent().getStringExtra("video_width");
        videoHeight2 = getIntent().getStringExtra("video_height");
        goodsId = getIntent().getStringExtra("goods_id");
        startVideo();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finish:
                finish();
                break;
        }
    }

    private void startVideo() {
        setStopMusic();
        mIvVideoCover.setVisibility(View.VISIBLE);
        // With no cover URL, the video URL itself goes to the image loader and the cover keeps its
        // layout size.
        if (TextUtils.isEmpty(videoCover)) {
            GlideImageUtils.setImageLoader(this, mIvVideoCover, videoUrl);
        } else {
            GlideImageUtils.setImageLoader(this, mIvVideoCover, videoCover);
            // Sizing needs both dimensions, and they are parsed as floats, so a non-numeric value
            // makes parseFloat throw.
            if (!TextUtils.isEmpty(videoHeight2) && !TextUtils.isEmpty(videoWidth)) {
                int virtualHeight = DensityUtil.getNavigationBarHeight(this);
                int dpHeight = DensityUtil.getScreenHeightVirtual(this);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mIvVideoCover.getLayoutParams();
                // Height over width of the area above the navigation bar; for example, 2340 minus
                // 120 over 1080 gives about 2.06.
                float screenRatio = (dpHeight - virtualHeight) / (float) DensityUtil.getScreenWhith(this);
                float videoRatio = Float.parseFloat(videoHeight2) / Float.parseFloat(videoWidth);
                // The cover fills the usable height when the screen is at most 1.6 times taller in
                // proportion than the video: a video 1080 wide and 1920 high has ratio 1.78, and
                // 2.06 / 1.78 is about 1.16, so the cover gets the full 2220.
                if (screenRatio >= videoRatio && screenRatio / videoRatio < 1.6) {
                    lp.height = dpHeight - virtualHeight;
                } else {
                    // Otherwise the cover keeps the video's proportion at full width: a video 1920
                    // wide and 1080 high gives 1080 × 0.5625 = 607, which fits under 2220, while a
                    // ratio of 2.5 would give 2700 and is capped at 2220.
                    int h = (int) (DensityUtil.getScreenWhith(this) * videoRatio);
                    if (((dpHeight - virtualHeight)) > h) {
                        lp.height = h;
                    } else {
                        lp.height = dpHeight - virtualHeight;
                    }
                }
                mIvVideoCover.setLayoutParams(lp);
            }
        }
        mPbLoading.setVisibility(View.VISIBLE);
        mLvVideo.setVideoPath(videoUrl);
        mLvVideo.setLooping(true);
        // Preparation is asynchronous, so the cover and spinner stay until the rendering-start
        // event below.
        mLvVideo.prepareAsync();
        mLvVideo.getMediaPlayer().setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mIvVideoPlay.setVisibility(View.INVISIBLE);
                    mPbLoading.setVisibility(View.GONE);
                    mIvVideoCover.setVisibility(View.GONE);
                } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                    // For a rotation event, extra carries the angle in degrees, which is applied
                    // to the texture view.
                    mLvVideo.getmTextureView().setRotation(extra);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {  // 开始缓冲
                    if (mLvVideo != null && mLvVideo.isPlaying()) {
                        mLvVideo.pause();
                        needResume = true;
                    }
                    mPbLoading.setVisibility(View.VISIBLE);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) { // 结束缓冲
                    if (needResume) {
                        needResume = false;
                        if (mLvVideo != null) {
                            setStopMusic();
                            mLvVideo.start();
                        }
                    }
                    mPbLoading.setVisibility(View.GONE);
                }
                return false;
            }
        });
        mLvVideo.getMediaPlayer().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                mIvVideoPlay.setVisibility(View.VISIBLE);
            }
        });
        mLvVideo.setOnClickListener(v -> {
            if (mLvVideo.isPlaying()) {
                mLvVideo.pause();
                mIvVideoPlay.setVisibility(View.VISIBLE);
            } else {
                setStopMusic();
                mLvVideo.start();
                mIvVideoPlay.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Transient focus is requested only when some audio is already playing, and with no listener,
     * so this activity is never told if it later loses focus.
     */
    private void setStopMusic() {
        AudioManager am = (AudioManager) mContext.getSystemService(Service.AUDIO_SERVICE);
        if (am.isMusicActive()) { //获取手机音频状态，如果在播放音乐
            //请求短暂的音频焦点 --GAIN_TRANSIENT
            am.requestAudioFocus(null,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // abandonAudioFocus with null matches the null-listener requests from setStopMusic, and
        // native_profileEnd closes the profiling opened in initData.
        mLvVideo.stopPlayback();
        ((AudioManager) mContext.getSystemService(Service.AUDIO_SERVICE)).abandonAudioFocus(null);
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_preview;
    }
}
