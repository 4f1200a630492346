/*
 * Shows a vertically swiped pager of video pages and grows it at either end as the user nears an
 * edge. initData reads the launch extras, taking them from a nested notification intent when one
 * is present. It then builds the adapter over the shared videoList and asks the presenter for the
 * first batch; replies arrive through getGoodsDetailsList or getVideoError. The page-change
 * listener records the swipe direction. Within two pages of an edge it requests more items keyed
 * by the id at that edge, using isNetWorkLeft and isNetWorkRight so each side has one request at a
 * time. Follow-state events from EventBus are patched into the list in place.
 */
package com.bellaren.www.app.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.goods.adapter.VideoShowAdapter;
import com.bellaren.www.app.goods.bean.FollowInfoEventBusVO;
import com.bellaren.www.app.goods.bean.VideoVO;
import com.bellaren.www.app.goods.presenter.VideoShowPresenter;
import com.bellaren.www.app.goods.view.VideoShowView;
import com.bellaren.www.app.utils.GlideCacheUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.widget.SuperVerticalViewPager;
import com.umeng.socialize.UMShareAPI;
import com.lanrotro.baselibrary.utils.ServiceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoShowActivity extends BaseActivity implements VideoShowView {

    private LinearLayout mLlFinish;
    private SuperVerticalViewPager mViewPager;
    private VideoShowAdapter videoShowAdapter;
    /**
     * Index of the last selected page; the listener compares each new index with it to tell the
     * swipe direction, and the first reply sets it to the index of videoid.
     */
    private int preItem = 0;
    /**
     * The same list object the adapter reads, so it is changed in place and never replaced.
     */
    private List<VideoVO.ListBean> videoList = new ArrayList<>();
    /**
     * True while a top-edge request is pending; only a top-edge reply with items or an error
     * clears it, so an empty reply leaves it set and no further top-edge request is made.
     */
    private boolean isNetWorkLeft;
    /**
     * Same guard for the bottom edge, cleared by a bottom-edge reply with items or by an error.
     */
    private boolean isNetWorkRight;
    private int direction = 0; // 1：向左  2向右
    private int loadDirection = 0; // direction of the most recent load request
    private String unique_id;
    /**
     * Cursor sent to the presenter: starts from the intent, then is overwritten with the edge
     * item's id before each edge load.
     */
    private String pagetime;
    private String goodsid; //商品id
    private String videoid;//视频id
    private VideoShowPresenter vsp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_show;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlFinish = findView(R.id.ll_finish);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlFinish);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index i is always valid here because every page comes from videoList.
                videoid = videoList.get(i).getId();
                // A smaller index means a swipe toward the top (direction 1), a larger one toward
                // the bottom (direction 2); an equal index changes nothing.
                if (i < preItem) {
                    Log.v("走这里", "从上往下滑");
                    direction = 1;
                    preItem = i;
                    // With 10 items, selecting index 2, 1 or 0 triggers a top load, keyed by the
                    // id of item 0 and sent with order "asc".
                    if (i <= 2 && isNetWorkLeft == false) {
                        isNetWorkLeft = true;
                        loadDirection = 1;
                        pagetime = videoList.get(0).getId();
                        vsp.getVideoFlow(goodsid, "", unique_id, pagetime, "asc", false,true);
                    }
                } else if (i > preItem) {
                    direction = 2;
                    preItem = i;
                    // With 10 items, size - 2 is 8, so selecting index 8 or 9 triggers a bottom
                    // load keyed by the id of item 9 and sent with order "desc".
                    if (i >= videoList.size() - 2 && isNetWorkRight == false) {
                        isNetWorkRight = true;
                        loadDirection = 2;
                        pagetime = videoList.get(videoList.size() - 1).getId();
                        vsp.getVideoFlow(goodsid, "", unique_id, pagetime, "desc", false,false);

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {
        //设置沉浸式的状态栏
        ViewGroup.LayoutParams layoutParams = mLlFinish.getLayoutParams();
        // The bar's height is the status-bar height plus a fixed dimension, and its top padding
        // equals the status-bar height, so its content sits below the status bar.
        layoutParams.height = (int) (Utils.getStatusBarHeight(this) + getResources().getDimension(R.dimen.dim88));
        mLlFinish.setLayoutParams(layoutParams);
        mLlFinish.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);

        // Native player libraries load before any page can create a player; native_profileBegin is
        // paired with native_profileEnd in onDestroy.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        // Paired with unregister in onDestroy, so follow events reach this activity only while it
        // exists.
        EventBus.getDefault().register(this);
        //接受intent 参数
        Intent intent = getIntent();
        // When the activity is opened from a notification, its real extras are in a nested Intent
        // under this key, and every read below uses that intent.
        Intent msgIntent = intent.getParcelableExtra(ServiceHelper.FORM_NOTICE_OPEN_DATA);
        if (msgIntent != null) {
            intent = msgIntent;
        }

        unique_id = intent.getStringExtra("unique_id");
        pagetime = intent.getStringExtra("pagetime");
        goodsid = intent.getStringExtra("goods_id");
        videoid = intent.getStringExtra("video_id");

        videoShowAdapter = new VideoShowAdapter(getSupportFragmentManager(), videoList);
        mViewPager.setAdapter(videoShowAdapter);
        // Keeps one page alive on each side of the current one.
        mViewPager.setOffscreenPageLimit(1);
        vsp = new VideoShowPresenter(this,this);
        // First request: it passes the video id from the intent and an empty order, and isFirst is
        // true so the reply scrolls to that video.
        vsp.getVideoFlow(goodsid, videoid, unique_id, pagetime, "",true,true);

    }

    @Override
    protected void processClick(View v) {
        if (v.getId() == R.id.ll_finish) finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(FollowInfoEventBusVO followInfoEventBusVO) {

        // Every item by the same uploader gets the new follow flag, since one user can have
        // several videos in the list.
        for (int i = 0; i < videoList.size(); i++) {

            if (videoList.get(i).getUid().equals(followInfoEventBusVO.getUid())) {
                videoList.get(i).setIs_follow(followInfoEventBusVO.getIsFollow());
            }
        }

    }

    /**
     * Joins each returned item with the reply's lookup maps: nickname and avatar come from the
     * users entry whose key equals the item's uid, and name, desc and price come from the
     * goods_map entry whose key equals its goodsid. The items are then prepended for a top load,
     * or appended for a bottom load or the first load (loadDirection 0).
     */
    @Override
    public void getGoodsDetailsList(VideoVO v, boolean  isFirst) {
        // The first load leaves loadDirection at 0, so it touches neither guard.
        if (loadDirection == 1 && v.getList().size() > 0) {
            isNetWorkLeft = false;
        }
        if (loadDirection == 2 && v.getList().size() > 0) {
            isNetWorkRight = false;
        }
        for (int i = 0; i < v.getList().size(); i++) {
            VideoVO.ListBean listBean = v.getList().get(i);
            for (Map.Entry<String, VideoVO.UsersBean> stringUsersBeanEntry : v.getUsers().entrySet()) {
                if (stringUsersBeanEntry.getKey().equals(listBean.getUid())) {
                    VideoVO.UsersBean usersBean = stringUsersBeanEntry.getValue();
                    listBean.setNickname(usersBean.getNickname());
                    listBean.setAvatar(usersBean.getAvatar());
                }
            }
            for (Map.Entry<String, VideoVO.GoodsMapBean> stringGoodsMapBeanEntry : v.getGoods_map().entrySet()) {
                if (stringGoodsMapBeanEntry.getKey().equals(listBean.getGoodsid())) {
                    VideoVO.GoodsMapBean goodsMapBean = stringGoodsMapBeanEntry.getValue();
                    listBean.setName(goodsMapBean.getName());
                    listBean.setDesc(goodsMapBean.getDesc());
                    listBean.setPrice(goodsMapBean.getPrice());
                }
            }
        }

        // Prepending shifts every index, so the adapter is set again to rebuild all pages;
        // appending only needs a data-change notification.
        if (v.getList().size() > 0) {
            if (loadDirection == 1) {
                videoList.addAll(0, v.getList());
                mViewPager.setAdapter(videoShowAdapter);
            } else {
                videoList.addAll(v.getList());
                videoShowAdapter.notifyDataSetChanged();
            }
        }

        // On the first reply, the pager jumps without animation to the item whose id equals
        // videoid. If it is index 3 of 5, preItem becomes 3, so the next move to 4 counts as a
        // downward swipe. If no id matches, preItem stays at its current value.
        if (isFirst&&v.getList().size()>0) {

            for (int i = 0; i < videoList.size(); i++) {
                if(videoList.get(i).getId().equals(videoid)){
                    preItem =i;
                }
            }
            mViewPager.setCurrentItem(preItem, false);
        }

    }

    @Override
    public void getVideoError() {
        // Clearing both guards lets either edge request again on the next page change.
        isNetWorkLeft = false;
        isNetWorkRight = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the UMShareAPI instance for this activity.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending call so no reply reaches a destroyed view.
        vsp.cancelCall();
        // Gives back the transient audio focus that the pages' videos took from other music.
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        IjkMediaPlayer.native_profileEnd();
        EventBus.getDefault().unregister(this);
        //清空内存里面的缓存
        GlideCacheUtil.getInstance().clearImageMemoryCache(this);
    }

}
