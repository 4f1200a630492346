/*
 * Shows consignment orders in tabs whose number and titles come from the server rather than being
 * fixed. initData adds a header menu that opens MyFundsActivity and asks StatusWithCountPresenter
 * for the status list. The presenter answers through getStatusWithCount, which builds the pager
 * adapter and then the indicator from that same list, so one list fixes both the pages and their
 * titles. The pending request is cancelled in onDestroy.
 */
package com.bellaren.www.app.order.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.home.activity.MyFundsActivity;
import com.bellaren.www.app.order.adapter.ConsignmentOrderPageAdapter;
import com.bellaren.www.app.order.bean.StatusWithCountVO;
import com.bellaren.www.app.order.presenter.StatusWithCountPresenter;
import com.bellaren.www.app.order.view.StatusWithCountView;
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

import java.util.List;

/**
 * 我的托售订单
 */
public class MyConsignmentOrderActivity extends BaseHeaderActivity implements StatusWithCountView {

    private MagicIndicator mTabType;
    ViewPager mViewPager;
    private ConsignmentOrderPageAdapter consignmentOrderPageAdapter;
    /**
     * Starting tab for both pager and indicator; stays 0 in the code shown.
     */
    private int position = 0;//当前选中的位置
    /**
     * Created in initData and used again in onDestroy to cancel its call.
     */
    private StatusWithCountPresenter swcp;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_consignment_order;
    }


    @Override
    protected void doInitViews() {
        mTabType = findView(R.id.magic_type);
        mViewPager = findView(R.id.pager);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initData() {
        // The header menu opens the funds screen and passes it a "url" extra.
        addTextMenu(getResources().getString(R.string.my_funds), v -> startActivity(new Intent(this, MyFundsActivity.class).putExtra("url", "https://m.shop.example/v/userCenter/settlement?uid=")));
        swcp = new StatusWithCountPresenter(this,this);
        // The result arrives later in getStatusWithCount; the pager stays empty until then.
        swcp.getStatusWithCount();
    }
    /**
     * Takes the same list that built the pager adapter, so title index i matches page i.
     */
    private void initMagicIndicator(List<StatusWithCountVO.ListBean> listBeans) {
        CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setScrollPivotX(0.5f);
        mCommonNavigator.setSmoothScroll(true);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero tabs.
                return listBeans == null ? 0 : listBeans.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Counts that are empty or exactly "0" are hidden; for status text "A" with count
                // "3" the title becomes "A 3".
                if (TextUtils.isEmpty(listBeans.get(index).getCount()) || listBeans.get(index).getCount().equals("0")) {
                    simplePagerTitleView.setText(listBeans.get(index).getStatus_text());
                } else {
                    simplePagerTitleView.setText(listBeans.get(index).getStatus_text() + " " + listBeans.get(index).getCount());
                }
                simplePagerTitleView.setSelectedSize(UiUtils.px2sp(context, getResources().getDimension(R.dimen.txt28)));
                simplePagerTitleView.setNormalSize(UiUtils.px2sp(context, getResources().getDimension(R.dimen.txt28)));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_hint));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text));
                // Tapping a title selects the matching page.
                simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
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
                // Uses main_color here, while HadSoldActivity uses main_color2.
                linePagerIndicator.setColors(getResources().getColor(R.color.main_color));
                return linePagerIndicator;
            }
        });
        mTabType.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(mTabType, mViewPager);
        // Moves the indicator to the pager's starting page.
        mTabType.onPageSelected(position);
    }

    @Override
    public void getStatusWithCount(List<StatusWithCountVO.ListBean> listBeans) {
        // One page per status entry, built from the server's list.
        consignmentOrderPageAdapter = new ConsignmentOrderPageAdapter(getSupportFragmentManager(),listBeans);
        mViewPager.setAdapter(consignmentOrderPageAdapter);
        consignmentOrderPageAdapter.notifyDataSetChanged();
        // Keeps one page on each side of the current one in memory.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(position);
        // Called after the adapter is set, because the indicator is bound to this pager.
        initMagicIndicator(listBeans);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the status request after super.onDestroy, which covers a reply that has not yet
        // arrived.
        swcp.cancelCall();
    }
}
