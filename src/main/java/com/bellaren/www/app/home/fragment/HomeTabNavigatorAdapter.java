/*
 * Supplies HomeFragment's tab strip: one scaling title per entry in the fragment's menuList, plus
 * a single line indicator under the selected title. Tapping a title moves the fragment's
 * mViewPager to that same index, so titles and pages stay aligned by position.
 */
package com.bellaren.www.app.home.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.bellaren.www.app.R;
import com.lanrotro.baselibrary.utils.UiUtils;
import com.lanrotro.baselibrary.widget.magicIndicator.abs.CommonNavigatorAdapter;
import com.lanrotro.baselibrary.widget.magicIndicator.abs.IPagerTitleView;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.IPagerIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.LinePagerIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.titles.ScaleTransitionPagerTitleView;
import com.lanrotro.baselibrary.widget.magicIndicator.titles.SimplePagerTitleView;

class HomeTabNavigatorAdapter extends CommonNavigatorAdapter {
    final HomeFragment homeFragment;

    HomeTabNavigatorAdapter(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public int getCount() {
        // A null menuList yields zero tabs, so getTitleView is never asked for an index before the
        // list exists.
        return homeFragment.menuList == null ? 0 : homeFragment.menuList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setText(homeFragment.menuList.get(index));
        simplePagerTitleView.setNormalStyle(Typeface.NORMAL);
        simplePagerTitleView.setSelectStyle(Typeface.BOLD);
        // getDimension returns pixels while the size setters take sp, hence the px2sp conversion;
        // the selected title uses txt32 and the unselected one uses txt30.
        simplePagerTitleView.setSelectedSize(UiUtils.px2sp(homeFragment.getActivity(), homeFragment.getResources().getDimension(R.dimen.txt32)));
        simplePagerTitleView.setNormalSize(UiUtils.px2sp(homeFragment.getActivity(), homeFragment.getResources().getDimension(R.dimen.txt30)));
        simplePagerTitleView.setNormalColor(homeFragment.getResources().getColor(R.color.text5));
        simplePagerTitleView.setSelectedColor(homeFragment.getResources().getColor(R.color.text));
        // Each listener captures its own index, so every title jumps to its own page.
        simplePagerTitleView.setOnClickListener(v -> homeFragment.mViewPager.setCurrentItem(index));
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // All offsets are pixel values from dimension resources; the line height reuses the same
        // dim14 value as the horizontal offset.
        indicator.setYOffset(homeFragment.getResources().getDimension(R.dimen.dim24));
        indicator.setXOffset(homeFragment.getResources().getDimension(R.dimen.dim14));
        indicator.setLineHeight(homeFragment.getResources().getDimension(R.dimen.dim14));
        indicator.setMode(0);
        // The start and end interpolators shape how the line's two edges follow a page change.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
        indicator.setColors(homeFragment.getResources().getColor(R.color.main_color));
        return indicator;
    }
}
