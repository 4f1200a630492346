/*
 * Shows videos in a vertical pager backed by videoList, filled through FindVideoShowPresenter.
 * initData loads the native player, registers for events and requests the first batch. Moving
 * forward near the end requests the next batch. getGoodsDetailsList copies user and goods fields
 * into each item, appends the batch and posts EventMessage 1716, which FindFragment uses to enable
 * swiping. Follow events update the matching items in place.
 */
package com.bellaren.www.app.home.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.eventbus.EventMessage;
import com.bellaren.www.app.goods.adapter.VideoShowAdapter;
import com.bellaren.www.app.goods.bean.FollowInfoEventBusVO;
import com.bellaren.www.app.goods.bean.VideoVO;
import com.bellaren.www.app.goods.view.VideoShowView;
import com.bellaren.www.app.home.presenter.FindVideoShowPresenter;
import com.bellaren.www.app.utils.GlideCacheUtil;
import com.bellaren.www.app.widget.SuperVerticalViewPager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 发现-视频
 */

public class FindVideoFragment extends BaseFragment implements VideoShowView {

    private SuperVerticalViewPager mViewPager;
    /**
     * Nothing here assigns preItem after 0, so any position above 0 counts as forward, and
     * refreshes jump back to page 0.
     */
    private int preItem = 0; //viewPager 上一个fragment
    private VideoShowAdapter videoShowAdapter;
    /**
     * Set when a forward load is requested and cleared by a non-empty forward batch or by
     * getVideoError. While it is set, forward requests are skipped.
     */
    private boolean isNetWorkRight; //是否正在加载中(right 网络)
    private boolean isNetWorkLeft; //是否正在加载中(left 网络)
    private List<VideoVO.ListBean> videoList = new ArrayList<>();

    //viewPager状态
    private int direction = 0; //2:right

    private FindVideoShowPresenter fvsp;
    /**
     * Holds only the latest batch's ids and is sent with each request.
     */
    private String filterIds = ""; // 视频列表id

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_find_video;
    }


    @Override
    protected void initViews() {
        mViewPager = (SuperVerticalViewPager) findView(R.id.viewpager);
    }

    @Override
    protected void initListeners() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //上拉加载
                if (position > preItem) {
                    direction = 2;
                    // With 10 videos, selecting position 8 requests more, but position 7 does not.
                    if (position >= videoList.size() - 2 && !isNetWorkRight) {
                        isNetWorkRight = true;
                        fvsp.followDiscovery(filterIds, false, false);
                    } else {
                        return;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    protected void initData() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        EventBus.getDefault().register(this);

        //初始化
        videoShowAdapter = new VideoShowAdapter(getChildFragmentManager(), videoList, 1);
        mViewPager.setAdapter(videoShowAdapter);
        mViewPager.setOffscreenPageLimit(1);

        fvsp = new FindVideoShowPresenter(this, this);
        fvsp.followDiscovery(filterIds, false, true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(FollowInfoEventBusVO followInfoEventBusVO) {
        // All items with the event's uid change, since one user can own several videos.
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getUid().equals(followInfoEventBusVO.getUid())) {
                videoList.get(i).setIs_follow(followInfoEventBusVO.getIsFollow());
            }
        }

    }


    @Override
    public void getGoodsDetailsList(VideoVO videoVO, boolean isRefresh) {

        // An empty forward batch leaves isNetWorkRight set, blocking forward requests until
        // getVideoError clears it.
        if (direction == 2 && videoVO.getList().size() > 0) {
            isNetWorkRight = false;
        }

        // Ids 5, 7 and 9 give "5,7,9". Nickname and avatar come from the users entry keyed by uid,
        // and name, desc and price come from the goods_map entry keyed by goodsid.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < videoVO.getList().size(); i++) {
            VideoVO.ListBean listBean = videoVO.getList().get(i);
            if (i == 0) {
                sb.append(listBean.getId());
            } else {
                sb.append("," + listBean.getId());
            }

            for (Map.Entry<String, VideoVO.UsersBean> entry : videoVO.getUsers().entrySet()) {
                if (entry.getKey().equals(listBean.getUid())) {
                    VideoVO.UsersBean usersBean = entry.getValue();
                    listBean.setNickname(usersBean.getNickname());
                    listBean.setAvatar(usersBean.getAvatar());
                }
            }

            for (Map.Entry<String, VideoVO.GoodsMapBean> entry : videoVO.getGoods_map().entrySet()) {
                if (entry.getKey().equals(listBean.getGoodsid())) {
                    VideoVO.GoodsMapBean goodsMapBean = entry.getValue();
                    listBean.setName(goodsMapBean.getName());
                    listBean.setDesc(goodsMapBean.getDesc());
                    listBean.setPrice(goodsMapBean.getPrice());
                }
            }
        }
        filterIds = sb.toString();

        if (videoVO.getList().size() > 0) {
            videoList.addAll(videoVO.getList());
            videoShowAdapter.notifyDataSetChanged();
        }

        if (isRefresh && videoVO.getList().size() > 0) {
            mViewPager.setCurrentItem(preItem, false);
        }
        
        // Posted after every result, even an empty one.
        EventBus.getDefault().post(new EventMessage<>(1716));
    }

    @Override
    public void getVideoError() {
        isNetWorkLeft = false;
        isNetWorkRight = false;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request, ends the profiling begun in initData, unregisters and
        // clears Glide's in-memory images.
        fvsp.cancelCall();
        IjkMediaPlayer.native_profileEnd();
        EventBus.getDefault().unregister(this);
        GlideCacheUtil.getInstance().clearImageMemoryCache(getActivity());
    }
}
