/*
 * Shows the user's coupons on two swipeable pages, unused and used/expired, under a title strip
 * whose labels carry counts. initData registers on EventBus, seeds both titles with a count of
 * zero, builds the pager from CouponViewPagerAdapter over menuList and binds the strip to it. When
 * a CouponListVO.StatBean is posted, onRecieveEvent rebuilds both titles with its counts and
 * refreshes the strip. The EventBus registration is dropped in onDestroy.
 */
package com.bellaren.www.app.home.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.home.adapter.CouponViewPagerAdapter;
import com.bellaren.www.app.home.bean.CouponListVO;
import com.lanrotro.baselibrary.utils.UiUtils;
import com.lanrotro.baselibrary.widget.magicIndicator.MagicIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.ViewPagerHelper;
import com.lanrotro.baselibrary.widget.magicIndicator.abs.CommonNavigatorAdapter;
import com.lanrotro.baselibrary.widget.magicIndicator.abs.IPagerTitleView;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.CommonNavigator;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.IPagerIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.titles.ScaleTransitionPagerTitleView;
import com.lanrotro.baselibrary.widget.magicIndicator.titles.SimplePagerTitleView;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的优惠券
 */
public class CouponMineActivity extends BaseHeaderActivity {
    private MagicIndicator mTabType;
    ViewPager mViewPager;

    /**
     * Tab titles in page order, with index 0 for unused and index 1 for used/expired; both the
     * title adapter and the pager adapter read this list.
     */
    LinkedList<String> menuList = new LinkedList<>();
    /**
     * Starting page for both the strip and the pager; nothing here changes it from 0.
     */
    private int pageSelected = 0;
    private CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {

        @Override
        public int getCount() {
            return menuList == null ? 0 : menuList.size();
        }

        @Override
        public IPagerTitleView getTitleView(final Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
            simplePagerTitleView.setText(menuList.get(index));
            // Selected and normal sizes are both txt28 converted from px to sp, so a selected
            // title differs only by colour.
            simplePagerTitleView.setSelectedSize(UiUtils.px2sp(context, getResources().getDimension(R.dimen.txt28)));
            simplePagerTitleView.setNormalSize(UiUtils.px2sp(context, getResources().getDimension(R.dimen.txt28)));
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_hint));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text));
            // Tapping a title moves the pager to that page, and ViewPagerHelper.bind keeps the
            // strip in step with swipes.
            simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // No indicator view is supplied to the strip.
            return null;
        }
    };

    @Override
    protected void doInitViews() {
        mTabType = (MagicIndicator) findViewById(R.id.tab_type);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
    }


    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so events are received while this screen
        // exists.
        EventBus.getDefault().register(this);
        menuList.add("未使用(0)");
        menuList.add("已使用/过期(0)");
        initViewPage();
    }

    @Override
    protected void initListener() {

    }

    private void initViewPage() {
        CouponViewPagerAdapter pagerAdapter = new CouponViewPagerAdapter(getSupportFragmentManager(), menuList);
        mViewPager.setAdapter(pagerAdapter);
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        mTabType.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTabType, mViewPager);
        mTabType.onPageSelected(pageSelected);
        mViewPager.setCurrentItem(pageSelected);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveEvent(CouponListVO.StatBean bean) {
        // Titles are rebuilt in the starting order so each stays over its page; the format strings
        // take bindNum and expiredNum.
        menuList.clear();
        menuList.add(String.format(mContext.getResources().getString(R.string.not_used), bean.getBindNum()));
        menuList.add(String.format(mContext.getResources().getString(R.string.expired), bean.getExpiredNum()));
        // Only the title strip is refreshed here; the pager's pages are not rebuilt.
        commonNavigatorAdapter.notifyDataSetChanged();
    }

    @Override
    protected void processClick(View view) {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_coupon_mine;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
