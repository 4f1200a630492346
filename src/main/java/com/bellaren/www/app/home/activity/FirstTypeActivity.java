/*
 * Shows a set of categories as swipeable pages, with a scrolling tab strip of category names above
 * them. initData reads the page list, the starting index and the header title from the launching
 * Intent. It builds the pager adapter first and the tab strip second, and the tab strip reads the
 * same typeList field, so that field must be set before initMagicIndicator runs. Tapping a tab
 * moves the pager, and ViewPagerHelper.bind makes pager swipes update the tabs.
 */
package com.bellaren.www.app.home.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.home.adapter.FirstTypeAdapter;
import com.bellaren.www.app.home.bean.HomeVO;
import com.lanrotro.baselibrary.utils.UiUtils;
import com.lanrotro.baselibrary.widget.magicIndicator.MagicIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.ViewPagerHelper;
import com.lanrotro.baselibrary.widget.magicIndicator.abs.CommonNavigatorAdapter;
import com.lanrotro.baselibrary.widget.magicIndicator.abs.IPagerTitleView;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.CommonNavigator;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.IPagerIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.titles.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class FirstTypeActivity extends BaseHeaderActivity {
    ViewPager mViewPager;
    /**
     * Replaced by the Intent extra in initData, and becomes null if that extra is absent, which is
     * why getCount checks for null.
     */
    List<HomeVO.CategoriesBean> typeList = new ArrayList<>();
    /**
     * Index of the page to open first, defaulting to 0; both the pager and the tab strip are moved
     * to it.
     */
    private int position;
    private MagicIndicator mTabType;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_first_type;
    }

    @Override
    protected void doInitViews() {
        mTabType = findView(com.bellaren.www.app.R.id.tab_first_type);
        mViewPager = findView(R.id.viewPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        position = getIntent().getIntExtra("position", 0);
        // Unchecked cast of the serializable extra; this list feeds both the pager adapter and the
        // tab titles.
        typeList = (List<HomeVO.CategoriesBean>) getIntent().getSerializableExtra("typeList");
        String title = getIntent().getStringExtra("title");
        FirstTypeAdapter firstTypeAdapter = new FirstTypeAdapter(getSupportFragmentManager(), typeList);
        mViewPager.setAdapter(firstTypeAdapter);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        // This runs before the tab strip is bound to the pager, so the tab strip is moved to the
        // same index separately at the end of initMagicIndicator.
        mViewPager.setCurrentItem(position);
        setPageLable(title);
        initMagicIndicator();
    }

    @Override
    protected void processClick(View view) {

    }


    private void initMagicIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // With no list passed in, no tabs are built.
                return typeList==null?0:typeList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Tab i shows the name of typeList entry i, the same list given to the pager
                // adapter.
                scaleTransitionPagerTitleView.setText(typeList.get(i).getName());
                scaleTransitionPagerTitleView.setNormalStyle(Typeface.NORMAL);
                scaleTransitionPagerTitleView.setSelectStyle(Typeface.BOLD);
                scaleTransitionPagerTitleView.setSelectedSize(UiUtils.px2sp(FirstTypeActivity.this,getResources().getDimension(R.dimen.txt28)));
                // Both sizes come from the same dimension converted from px to sp, so the selected
                // and unselected sizes are equal.
                scaleTransitionPagerTitleView.setNormalSize(UiUtils.px2sp(FirstTypeActivity.this,getResources().getDimension(R.dimen.txt28)));
                scaleTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.text5));
                scaleTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.text));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Because i is final, each listener keeps the index of its own tab.
                        mViewPager.setCurrentItem(i);
                    }
                });

                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator view is supplied for the selected tab.
                return null;
            }
        });
        mTabType.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTabType, mViewPager);
        // setCurrentItem ran before the bind, so the tab strip is told the starting page directly.
        mTabType.onPageSelected(position);
    }
}
