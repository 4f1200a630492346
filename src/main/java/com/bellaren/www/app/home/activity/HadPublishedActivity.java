/*
 * Shows the user's published items in a ViewPager with four tabs: on shelf, under review, taken
 * down and drafts. initData finds the starting tab index, fills menuList and then calls
 * initViewPage, which sets the adapter before initMagicIndicator builds the tab strip. The same
 * menuList feeds both the pager adapter and the tab titles, so its order decides which page each
 * tab opens. The indicator is bound to the pager and both are moved to pageSelected only after the
 * adapter is in place.
 */
package com.bellaren.www.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.home.adapter.MyPublishAdapter;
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

public class HadPublishedActivity extends BaseHeaderActivity {

    private MagicIndicator mTabType;
    ViewPager mViewPager;
    private MyPublishAdapter myBuyerShowAdapter;
    /**
     * Shared by MyPublishAdapter and the navigator adapter; it must be filled before initViewPage
     * runs, or both see zero tabs.
     */
    LinkedList<String> menuList = new LinkedList<>();
    /**
     * Index of the tab shown on open; for example, a "type" extra of 3 opens the drafts tab, and a
     * missing extra gives 0.
     */
    private int pageSelected = 0;


    @Override
    protected void doInitViews() {
        mTabType = (MagicIndicator) findViewById(R.id.tab_publish);
        mViewPager = (ViewPager) findViewById(R.id.vp_publish);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_hadpublished_layout;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // When opened from a notification, the real intent is wrapped as an extra
        Parcelable parcelableExtra = intent.getParcelableExtra(ServiceHelper.FORM_NOTICE_OPEN_DATA);
        // Without a wrapped extra, the activity's own intent is the one read for "type".
        if (parcelableExtra == null) {
            parcelableExtra = getIntent();
        }

        // The found Parcelable is read as an Intent whichever branch supplied it.
        pageSelected = ((Intent) parcelableExtra).getIntExtra("type", 0);
        // The order of these adds fixes tab positions 0 to 3, which "type" values index.
        menuList.add("已上架");
        menuList.add("审核");
        menuList.add("已下架");
        menuList.add("草稿");
        initViewPage();
    }

    private void initViewPage() {
        // 创建ViewPager的适配器
        myBuyerShowAdapter = new MyPublishAdapter(getSupportFragmentManager(), menuList);
        mViewPager.setAdapter(myBuyerShowAdapter);
        initMagicIndicator();
    }

    private void initMagicIndicator() {


        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return menuList == null ? 0 : menuList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(menuList.get(index));

                // Selected and normal size are the same dimension, and the colors below are the
                // same too, so both states get identical text settings.
                simplePagerTitleView.setSelectedSize(UiUtils.px2sp(context, getResources().getDimension(R.dimen.txt28)));
                simplePagerTitleView.setNormalSize(UiUtils.px2sp(context, getResources().getDimension(R.dimen.txt28)));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text));
                // Tapping a title only moves the pager; the binding made at the end of
                // initMagicIndicator carries the change back to the indicator.
                simplePagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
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
        mTabType.setNavigator(commonNavigator);
        // Binding makes pager scrolls and page changes drive the indicator.
        ViewPagerHelper.bind(mTabType, mViewPager);
        // The indicator is set directly as well, so it shows the right tab even when
        // setCurrentItem targets the page the pager already shows, such as index 0.
        mTabType.onPageSelected(pageSelected);
        mViewPager.setCurrentItem(pageSelected);
    }

}
