/*
 * Shows the user's bought orders in three tabs (in progress, completed, closed), each a
 * BuyOrSoldFragment created with a type key. initData fills the tab titles before initViewPage
 * builds the pager, and the MagicIndicator reads those titles and is bound to the pager. A sticky
 * EventBus message with code 1003 moves the pager to the completed tab. An overflow popup opens
 * the evaluations screen or a web page of historical orders. The coupon presenter is cancelled and
 * the bus unregistered in onDestroy.
 */
package com.bellaren.www.app.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.currency.activity.CurrencyWebActivity;
import com.bellaren.www.app.home.activity.MyBuyerShowActivity;
import com.bellaren.www.app.home.adapter.TabPagerAdapter;
import com.bellaren.www.app.home.bean.CouponGiveVO;
import com.bellaren.www.app.home.bean.EventMessage;
import com.bellaren.www.app.home.presenter.CouponGivePresenter;
import com.bellaren.www.app.home.view.CouponGiveView;
import com.bellaren.www.app.order.fragment.BuyOrSoldFragment;
import com.bellaren.www.app.widget.DialogUtils;
import com.lanrotro.baselibrary.utils.UiUtils;
import com.lanrotro.baselibrary.widget.magicIndicator.MagicIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.ViewPagerHelper;
import com.lanrotro.baselibrary.widget.magicIndicator.abs.CommonNavigatorAdapter;
import com.lanrotro.baselibrary.widget.magicIndicator.abs.IPagerTitleView;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.CommonNavigator;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.IPagerIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.LinePagerIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.titles.ScaleTransitionPagerTitleView;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我买到的活动
 */

public class HadBoughtActivity extends BaseActivity implements CouponGiveView {

    ViewPager viewpager;
    private MagicIndicator mTabType;
    private TabPagerAdapter tabPagerAdapter;
    /**
     * Tab titles, filled in initData. Their order must match the fragments list, because the
     * indicator's getCount and getTitleView index into this list.
     */
    LinkedList<String> menuList = new LinkedList<>();
    /**
     * Never reassigned in this class, so the pager and indicator always start on the first tab.
     */
    private int position = 0;
    private DialogUtils dialogUtils;
    private LinearLayout mLlPoint;
    private ImageView mIvPoints;
    private View btnback;
    /**
     * Event code that switches the pager; see GotoYWC.
     */
    private int GotoYwc=1003;
    private CouponGivePresenter cgp;
    /**
     * Value of the "page" extra, defaulting to 0 when absent; only the in-progress fragment
     * receives it.
     */
    private int twoPosition=0;
    /**
     * Overwritten by the "from" extra in initData and becomes null when that extra is missing; it
     * is passed to all three fragments.
     */
    private String from="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hadbought_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        btnback=findView(R.id.rl_back_btn);
        viewpager =(ViewPager) findView(R.id.pager);
        // After the pager is found: the sticky GotoYWC may arrive as soon as this registers.
        EventBus.getDefault().register(this);
        mTabType = (MagicIndicator) findView(R.id.tab_type);
        ((TextView)findView(R.id.tv_main_title)).setText("我买到的");
        mLlPoint = (LinearLayout) findViewById(R.id.ll_point);
        mLlPoint.setVisibility(View.VISIBLE);
        mIvPoints = (ImageView) findViewById(R.id.iv_points);
    }



    private void initViewPage() {
        // Fragment keys "jxz", "ywc" and "ygb" line up with the titles 进行中, 已完成 and 已关闭 by index.
        List<Fragment> fragments = new LinkedList<>();
        fragments.add(BuyOrSoldFragment.newInstance("jxz",twoPosition,from));
        fragments.add(BuyOrSoldFragment.newInstance("ywc",0,from));
        fragments.add(BuyOrSoldFragment.newInstance("ygb",0,from));
        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, menuList);
        viewpager.setAdapter(tabPagerAdapter);
        tabPagerAdapter.notifyDataSetChanged();
        // With three pages, an offscreen limit of 2 keeps all three fragments alive while the user
        // switches tabs.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setCurrentItem(position);
        initMagicIndicator();
    }

    @Override
    protected void initListener() {
        btnback.setOnClickListener(this);
        setOnClick(mLlPoint);
    }

    @Override
    protected void initData() {
        twoPosition=getIntent().getIntExtra("page",0);
        from=getIntent().getStringExtra("from");
        menuList.add("进行中");
        menuList.add("已完成");
        menuList.add("已关闭");
        // Runs after menuList is filled, because initViewPage hands the list to the adapter and
        // the indicator.
        initViewPage();
        //优惠券接口
        cgp = new CouponGivePresenter(this, this);
        cgp.getCouponNotify();
    }


    /**
     * 初始化MagicIndicator
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setSmoothScroll(true);
        // Adjust mode spreads the three titles across the full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return menuList == null ? 0 : menuList.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(menuList.get(index));
                // Selected and normal sizes are the same txt28 dimension, converted from px to sp.
                colorTransitionPagerTitleView.setSelectedSize(UiUtils.px2sp(context, getResources().getDimension(R.dimen.txt28)));
                colorTransitionPagerTitleView.setNormalSize(UiUtils.px2sp(context, getResources().getDimension(R.dimen.txt28)));
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.text_hint));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.text));
                // Tapping a title moves the pager; the bind below carries the move back to the
                // indicator.
                colorTransitionPagerTitleView.setOnClickListener(v -> viewpager.setCurrentItem(index));
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(getResources().getDimension(R.dimen.dim40));
                indicator.setLineHeight(getResources().getDimension(R.dimen.dim6));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dim3));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setColors(getResources().getColor(R.color.main_color2));
                return indicator;
            }
        });
        mTabType.setNavigator(commonNavigator);
        // bind forwards pager scroll and selection to the indicator. The explicit onPageSelected
        // sets the first highlight, which a pager set up without a page change would not report.
        ViewPagerHelper.bind(mTabType, viewpager);
        mTabType.onPageSelected(position);
    }


    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back_btn:
                finish();
                // Applied right after finish so the exit uses the left-in/right-out animation.
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
            case R.id.ll_point:
                setPopWindow();
                break;
        }
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void GotoYWC(EventMessage<String> eventMessage) {
        // Any other code is ignored. Because the subscription is sticky, a message posted before
        // this activity registered is delivered when it registers.
        if (eventMessage.getCode() == GotoYwc){
            // Index 1 is the 已完成 tab.
            viewpager.setCurrentItem(1,true);
        }
    }
    @Override
    protected void onDestroy() {
        cgp.cancelCall();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * 弹出我的评价 / 历史订单菜单
     */
    private void setPopWindow() {

        View popupView = LayoutInflater.from(this).inflate(R.layout.my_evaluate_order_layout, null);
        //我的评价
        TextView tv_my_evaluate = (TextView) popupView.findViewById(R.id.tv_my_evaluate);
        TextView tv_original_order = (TextView) popupView.findViewById(R.id.tv_original_order);
        // The window is focusable and touchable outside, so a tap outside dismisses it.
        final PopupWindow pop = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        pop.setFocusable(true); //设置PopupWindow可获得焦点
        // 设置PopupWindow外部区域是否可触摸
        pop.setOutsideTouchable(true);
        // Shown as a drop-down under the dots icon with no offset.
        pop.showAsDropDown(mIvPoints, 0, 0);
        tv_my_evaluate.setOnClickListener(v -> {
            pop.dismiss();
            startActivity(new Intent(this, MyBuyerShowActivity.class));
        });
        tv_original_order.setOnClickListener(v -> {
            pop.dismiss();
            // Opens the history page in the in-app web screen through the "url" extra.
            startActivity(new Intent(this, CurrencyWebActivity.class).putExtra("url", "https://m.shop.example/v/historyOrder"));
        });
    }

    @Override
    public void getCouponGive(CouponGiveVO couponGiveVO, int page) {

    }
}
