/*
 * Shows sold orders in three swipeable tabs, one MySoldFragment per tab, with a MagicIndicator tab
 * strip bound to the same ViewPager. initData fills menuList with the three titles and then builds
 * the pager and indicator from it, so titles and fragments must stay in the same order. The "page"
 * extra is passed only to the first fragment. A sticky EventBus message with code 1001 switches
 * the pager to the third tab, and the subscription lasts from doInitViews until onDestroy.
 */
package com.bellaren.www.app.order.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.home.adapter.TabPagerAdapter;
import com.bellaren.www.app.home.bean.EventMessage;
import com.bellaren.www.app.order.fragment.MySoldFragment;
import com.lanrotro.baselibrary.utils.UiUtils;
import com.lanrotro.baselibrary.widget.magicIndicator.MagicIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.ViewPagerHelper;
import com.lanrotro.baselibrary.widget.magicIndicator.abs.CommonNavigatorAdapter;
import com.lanrotro.baselibrary.widget.magicIndicator.abs.IPagerTitleView;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.CommonNavigator;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.IPagerIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.LinePagerIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.titles.ScaleTransitionPagerTitleView;
import com.lanrotro.baselibrary.widget.magicIndicator.titles.SimplePagerTitleView;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已售出订单
 */
public class HadSoldActivity extends BaseHeaderActivity {
    private MagicIndicator mTabType;
    /**
     * Tab titles in display order; they also supply the pager titles and the indicator count, so
     * index i here must match fragment i.
     */
    LinkedList<String> menuList = new LinkedList<>();
    private TabPagerAdapter tabPagerAdapter;
    ViewPager viewpager;
    /**
     * Initial page for both pager and indicator; nothing shown here changes it, so the first tab
     * opens.
     */
    private int position = 0;//当前选中的位置
    /**
     * Event code that GotoItem compares against to jump to the third tab.
     */
    private int GotoYgb = 1001;
    /**
     * Value of the "page" intent extra (default 0), forwarded only to the first tab's fragment.
     */
    private int twoPosition = 0;//二级页面

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_hadsold_layout;
    }

    @Override
    protected void doInitViews() {
        viewpager = findView(R.id.pager);
        // After the pager is found: the sticky GotoItem may arrive as soon as this registers.
        EventBus.getDefault().register(this);
        mTabType = findView(R.id.magic_type);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void processClick(View v) {

    }

    private void initViewPage() {

        List<Fragment> fragmentList = new LinkedList<>();
        // The first tab receives twoPosition; the other two always start at 0.
        fragmentList.add(MySoldFragment.newInstance("jxz",twoPosition));
        fragmentList.add(MySoldFragment.newInstance("ywc",0));
        fragmentList.add(MySoldFragment.newInstance("ygb",0));
        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList, menuList);
        // Fragments and titles both go to the adapter, so the lists must be the same length (three
        // here).
        viewpager.setAdapter(tabPagerAdapter);

        tabPagerAdapter.notifyDataSetChanged();
        // With three pages, a limit of 2 keeps the other two fragments alive from any selected
        // tab, so switching does not rebuild them.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setCurrentItem(position);
        // Built after the adapter is set, because the indicator is bound to this pager.
        initMagicIndicator();
    }

    @Override
    protected void initData() {
        // Must be read before initViewPage, which passes it to the first fragment.
        twoPosition = getIntent().getIntExtra("page",0);
        //进行中、已完成、已关闭
        menuList.add("进行中");
        menuList.add("已完成");
        menuList.add("已关闭");
        // Titles must already be in menuList, since the indicator adapter reads them by index.
        initViewPage();
    }

    private void initMagicIndicator() {
        CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setScrollPivotX(0.5f);
        mCommonNavigator.setSmoothScroll(true);
        // Adjust mode is on, so the three titles share the strip width instead of scrolling.
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 3 once initData has filled the list.
                return menuList == null ? 0 : menuList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(menuList.get(index));
                // Selected and normal sizes use the same dimension, converted from pixels to sp.
                simplePagerTitleView.setSelectedSize(UiUtils.px2sp(context, getResources().getDimension(R.dimen.txt28)));
                simplePagerTitleView.setNormalSize(UiUtils.px2sp(context, getResources().getDimension(R.dimen.txt28)));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_hint));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text));
                // Tapping a title selects its page; the bound indicator follows the pager.
                simplePagerTitleView.setOnClickListener(v -> viewpager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setLineWidth(getResources().getDimension(R.dimen.dim40));
                linePagerIndicator.setLineHeight(getResources().getDimension(R.dimen.dim6));
                linePagerIndicator.setRoundRadius(getResources().getDimension(R.dimen.dim3));
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                linePagerIndicator.setColors(getResources().getColor(R.color.main_color2));
                return linePagerIndicator;
            }
        });
        mTabType.setNavigator(mCommonNavigator);
        // Links pager scroll and selection events to the indicator so the line tracks swipes.
        ViewPagerHelper.bind(mTabType, viewpager);
        // Brings the indicator in line with the pager's starting page.
        mTabType.onPageSelected(position);
    }

    /**
     * Sticky delivery means a message posted before this activity registered still arrives when
     * register is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void GotoItem(EventMessage<String> event) {
        // Messages with any other code are ignored.
        if (event.getCode() == GotoYgb) {
            // Index 2 is the third fragment, created with "ygb"; true animates the scroll.
            viewpager.setCurrentItem(2, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no later event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
