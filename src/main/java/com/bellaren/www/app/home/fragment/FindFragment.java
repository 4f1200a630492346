/*
 * Hosts a two-page pager with video content on page 0 and LikeFragment on page 1, switched by the
 * two tab labels in a top bar sized to sit below the status bar. Tab taps and page selections
 * update MainActivity's bar background. Page selections also recolor the labels and save the
 * index, and page 1 sends a logged-out user to LoginActivity before returning to page 0. Showing,
 * hiding and starting the fragment post RongEventVO events with type codes. The pager starts with
 * noScroll set, and eventBusVideo clears it 800 ms after FindVideoFragment posts its EventMessage
 * 1716.
 */
package com.bellaren.www.app.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.VideoBiranAp;
import com.bellaren.www.app.base.AppUiManager;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.eventbus.EventMessage;
import com.bellaren.www.app.home.activity.MainActivity;
import com.bellaren.www.app.home.adapter.FindViewPagerAdapter;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.Utils;
import com.lanrotro.baselibrary.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现
 */

public class FindFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mLlTop;
    private TextView mTvFind;
    private TextView mTvAttention;
    private NoScrollViewPager mViewPager;


    private int pageSelected = 0;

    /**
     * Shared by both branches of onHiddenChanged, so showing the fragment can cancel the delayed
     * event queued when it was hidden.
     */
    private final Handler mHiddenHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_find;
    }


    @Override
    protected void initViews() {
        mLlTop = (LinearLayout) findView(R.id.llTop);
        mTvFind = (TextView) findView(R.id.tv_find);
        mTvAttention = (TextView) findView(R.id.tv_attention);
        mViewPager = (NoScrollViewPager) findView(R.id.viewpager);
    }

    @Override
    protected void initListeners() {
        mTvFind.setOnClickListener(this);
        mTvAttention.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        EventBus.getDefault().register(this);

        // The bar's height is the status bar height plus dim88, with that status bar height also
        // used as top padding, so the labels sit in the dim88 band below the status bar.
        ViewGroup.LayoutParams lp = mLlTop.getLayoutParams();
        lp.height = (int) (Utils.getStatusBarHeight(VideoBiranAp.getContent()) + getResources().getDimension(R.dimen.dim88));
        mLlTop.setLayoutParams(lp);
        mLlTop.setPadding(0, Utils.getStatusBarHeight(VideoBiranAp.getContent()), 0, 0);

        initViewPage();

    }


    private void initViewPage() {
        // Index 0 is FindVideoFragment and index 1 is LikeFragment, matching the indexes used in
        // onClick and MyPagerChangeListener.
        List<Fragment> list = new ArrayList<>();
        list.add(new FindVideoFragment());
        list.add(new LikeFragment());
        FindViewPagerAdapter findViewPagerAdapter = new FindViewPagerAdapter(getChildFragmentManager(), list);
        mViewPager.setAdapter(findViewPagerAdapter);
        mViewPager.setOnPageChangeListener(new MyPagerChangeListener());
        mViewPager.setNoScroll(true);
        // A limit of 2 covers both pages, so neither child page is dropped while the other is
        // shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(pageSelected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The bar background is set right away, then the pager moves, and if the page changes,
            // onPageSelected repeats the background change and recolors the labels.
            case R.id.tv_find:
                ((MainActivity) AppUiManager.getInstance().getActivity(MainActivity.class)).setBarBgBackground(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_attention:
                ((MainActivity) AppUiManager.getInstance().getActivity(MainActivity.class)).setBarBgBackground(1);
                mViewPager.setCurrentItem(1);
                break;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Cancelling first means a quick hide-then-show posts only type 9730. Resetting to page 0
        // also runs page 0's selection logic if page 1 was current.
        if (!hidden) {
            mHiddenHandler.removeCallbacksAndMessages(null);
            mViewPager.setCurrentItem(0);
            RongEventVO rongEventVO = new RongEventVO();
            rongEventVO.setType(9730);
            EventBus.getDefault().post(rongEventVO);
        } else {
            // The event is posted 200 ms after hiding. The runnable is cancelled if the
            // fragment is shown again within that time.
            final Handler handler = mHiddenHandler;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RongEventVO rongEventVO = new RongEventVO();
                    rongEventVO.setType(9731);
                    EventBus.getDefault().post(rongEventVO);
                }
            }, 200);
        }
    }


    /**
     * Keeps RGB and scales only alpha, truncating: opaque white (alpha 255) with fraction 0.5
     * gives alpha 127.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }


    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // v is the scroll offset, 0 at rest, so the bar is transparent on a settled page and
            // grows more opaque white as a drag advances.
            mLlTop.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), Math.abs(v)));
        }

        @Override
        public void onPageSelected(int i) {
            // After a login redirect, the follow-up selection of page 0 overwrites this with 0.
            UserSpfManager.getInstance().putInteger("view_page", i);
            if (i == 0) {
                ((MainActivity) AppUiManager.getInstance().getActivity(MainActivity.class)).setBarBgBackground(0);
                mTvFind.setTextColor(getResources().getColor(R.color.white));
                mTvAttention.setTextColor(getResources().getColor(R.color.no_attention));
            } else if (i == 1) {
                ((MainActivity) AppUiManager.getInstance().getActivity(MainActivity.class)).setBarBgBackground(1);
                mTvFind.setTextColor(getResources().getColor(R.color.no_attention));
                mTvAttention.setTextColor(getResources().getColor(R.color.text));
                RongEventVO rongEventVO = new RongEventVO();
                rongEventVO.setType(1721);
                EventBus.getDefault().post(rongEventVO);

                // Page 1 needs a logged-in user. Otherwise LoginActivity starts and the pager
                // returns to page 0, which re-enters onPageSelected and restores page 0's colors
                // after type 1721 was already posted.
                if (!Utils.isUserLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    mViewPager.setCurrentItem(0);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Type 19730 is posted only when the fragment starts while page 1 is current.
        if (mViewPager.getCurrentItem() == 1) {
            RongEventVO rongEventVO = new RongEventVO();
            rongEventVO.setType(19730);
            EventBus.getDefault().post(rongEventVO);
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusVideo(EventMessage msg) {
        // ThreadMode.MAIN delivers this on the main thread, so new Handler() uses the main looper.
        // Each 1716 message queues its own task.
        if (msg.getRequestCode() == 1716) {
            //视频加载后延迟允许滑动
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setNoScroll(false);
                }
            }, 800);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
