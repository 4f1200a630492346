/*
 * Shows a two-tab pager for the user's buyer shows, with a title strip above it. initData reads
 * the starting tab from the launch intent, fills menuList with the tab titles and then builds the
 * pager and the strip, so doInitViews must already have found both views. The same menuList feeds
 * MyBuyerShowAdapter and the navigator adapter. ViewPagerHelper ties the strip to the pager so
 * that swipes and title taps stay in step.
 */
package com.bellaren.www.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.home.adapter.MyBuyerShowAdapter;
import com.lanrotro.baselibrary.utils.ServiceHelper;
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

/**
 * Describe：我的买家秀
 */
public class MyBuyerShowActivity extends BaseHeaderActivity {

    /**
     * Tab titles in page order. The pager adapter and the title strip both index into this list,
     * so it must be filled before initViewPage runs.
     */
    LinkedList<String> menuList = new LinkedList();
    ViewPager mViewPager;
    private MyBuyerShowAdapter myBuyerShowAdapter;


    @Override
    protected void doInitViews() {

        mTabType = findViewById(R.id.tab_type);
        mViewPager = findViewById(R.id.rv_list);
    }

    @Override
    protected void initListener() {


    }

    /**
     * Index of the tab to open first, read from the "page_select" extra; it is 0 when the extra is
     * absent.
     */
    private int pageSelected = 0;

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // When the screen is opened from a notification, the real launch intent is nested under
        // FORM_NOTICE_OPEN_DATA; otherwise the activity's own intent carries the extras.
        Intent nIntent = intent.getParcelableExtra(ServiceHelper.FORM_NOTICE_OPEN_DATA);
        Intent intent1 = nIntent == null ? getIntent() : nIntent;
        pageSelected = intent1.getIntExtra("page_select", 0);

        menuList.add("已发表");
        menuList.add("审核");
        // Runs only after both titles are added, because both adapters read menuList as it stands
        // at that moment.
        initViewPage();

    }

    private void initViewPage() {

        myBuyerShowAdapter = new MyBuyerShowAdapter(getSupportFragmentManager(), menuList);
        mViewPager.setAdapter(myBuyerShowAdapter);
        initMagicIndicator();
    }

    private MagicIndicator mTabType;

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setSmoothScroll(true);
        // In adjust mode the titles share the strip's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard gives an empty strip rather than a crash when there is no list.
                return menuList == null ? 0 : menuList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(menuList.get(index));
                // The selected and normal sizes are equal, and so are the two colours, so titles
                // do not change on selection; only the line indicator marks the current tab.
                simplePagerTitleView.setSelectedSize(UiUtils.px2sp(context, getResources().getDimension(R.dimen.txt28)));
                simplePagerTitleView.setNormalSize(UiUtils.px2sp(context, getResources().getDimension(R.dimen.txt28)));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text));
                // Tapping a title moves the pager, and the bound helper then moves the indicator.
                simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws a rounded line in the main colour under the current title; the two
                // interpolators move its start and end edges at different speeds while it slides.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(getResources().getDimension(R.dimen.dim40));
                indicator.setLineHeight(getResources().getDimension(R.dimen.dim6));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dim3));
                indicator.setMode(2);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setColors(getResources().getColor(R.color.main_color));
                return indicator;
            }


        });
        // setNavigator comes before bind so that the helper forwards pager events to a strip that
        // already has its titles.
        mTabType.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTabType, mViewPager);
        // The strip is set to pageSelected directly, so it shows the right tab even when the pager
        // is already on that page and reports no change.
        mTabType.onPageSelected(pageSelected);
        mViewPager.setCurrentItem(pageSelected);
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_buyer_show;
    }

    @Override
    protected void processClick(View v) {

    }


}
