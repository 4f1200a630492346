package com.bellaren.www.app.home.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.VideoBiranAp;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.home.activity.GoodsClassificationActivity;
import com.bellaren.www.app.home.activity.SearchActivity;
import com.bellaren.www.app.home.adapter.HomeTabTypeAdapter;
import com.bellaren.www.app.home.bean.HomeTypeFragmentVO;
import com.bellaren.www.app.home.bean.HomeVO;
import com.bellaren.www.app.home.presenter.HomePresenter;
import com.bellaren.www.app.home.view.HomeView;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.message.activity.NoticeActivity;
import com.bellaren.www.app.utils.Utils;
import com.lanrotro.baselibrary.widget.magicIndicator.MagicIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.ViewPagerHelper;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: search, category and message entries on top, and a tab strip bound to a pager built
 * from the first home response.
 */
public class HomeFragment extends BaseFragment implements HomeView, View.OnClickListener {
    private LinearLayout mLlTop;
    private TextView mTvSearch;
    private ImageView mIvType;
    private MagicIndicator mTabType;
    ViewPager mViewPager;
    private String mFirstName;
    /**
     * Tab titles read by HomeTabNavigatorAdapter. They are filled from the same categories list as
     * the pager adapter, so title index and page index match.
     */
    List<String> menuList = new ArrayList<>();
    private int position = 0;
    /**
     * getHomeData builds tabs only while this is true. Once updateLayout sets it false, later home
     * responses are ignored.
     */
    private boolean isFirst = true;
    private HomePresenter hp;
    private HomeTabTypeAdapter homeTabTypeAdapter;
    private FrameLayout mFlMessage;
    private TextView mTvUnReadNumber;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        mLlTop = (LinearLayout) findView(R.id.ll_top);
        mTvSearch = (TextView) findView(R.id.tv_search);
        mIvType = findView(R.id.iv_type);
        mTabType = (MagicIndicator) findView(R.id.tab_type);
        mViewPager = (ViewPager) findView(R.id.viewPager);
        mFlMessage = findView(R.id.fl_message);
        mTvUnReadNumber = findView(R.id.tv_un_read_number);
    }

    @Override
    protected void initListeners() {
        mTvSearch.setOnClickListener(this);
        mFlMessage.setOnClickListener(this);
        mIvType.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //设置状态栏位沉浸效果
        ViewGroup.LayoutParams params = mLlTop.getLayoutParams();
        // Bar height is the status bar plus dim88, and the same status bar height becomes top
        // padding. For example, a 24 px status bar and 88 px dim88 give a 112 px bar with content
        // starting 24 px down.
        params.height = (int) (Utils.getStatusBarHeight(VideoBiranAp.getContent()) + getResources().getDimension(R.dimen.dim88));
        mLlTop.setLayoutParams(params);
        mLlTop.setPadding(0, Utils.getStatusBarHeight(VideoBiranAp.getContent()), 0, 0);

        // The presenter must exist before onDestroy, which cancels its call.
        hp = new HomePresenter(this,this);
        hp.getHome();
    }

    private void initMagicIndicator() {
        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setScrollPivotX(0.5f);
        navigator.setSmoothScroll(true);
        navigator.setAdapter(new HomeTabNavigatorAdapter(this));
        mTabType.setNavigator(navigator);
        ViewPagerHelper.bind(mTabType, mViewPager);
        // Selects the indicator tab at position so it matches the page set in getHomeData.
        mTabType.onPageSelected(position);
    }

    @Override
    public void getHomeData(HomeVO data) {
        if (isFirst) {
            mFirstName = data.getDiscovery_name();
            // The discovery entry is inserted at index 0 of the response's own category list, so
            // the first tab and the first page are both discovery.
            HomeVO.CategoriesBean dis = new HomeVO.CategoriesBean();
            dis.setName(data.getDiscovery_name());
            data.getCategories().add(0, dis);
            for (int i=0;i<data.getCategories().size();i++){
                menuList.add(data.getCategories().get(i).getName());
            }
            // The adapter must be on the pager before initMagicIndicator binds the indicator to
            // it.
            homeTabTypeAdapter = new HomeTabTypeAdapter(getFragmentManager(), data.getCategories());
            mViewPager.setAdapter(homeTabTypeAdapter);
            homeTabTypeAdapter.notifyDataSetChanged();
            // Keeps two pages on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.setCurrentItem(position);
            initMagicIndicator();
        }
    }

    /**
     * Refreshes every page. Pages are told apart only by name: the one named like the discovery
     * tab is cast to RecommendFragment, every other to FirstTypeFragment.
     */
    public void updateLayout() {
        isFirst = false;
        if (homeTabTypeAdapter != null) {
            List<HomeTypeFragmentVO> list = homeTabTypeAdapter.getFragmentList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getName().equals(mFirstName)) {
                        ((RecommendFragment) list.get(i).getFragment()).updateRecyclerView();
                    } else {
                        ((FirstTypeFragment) list.get(i).getFragment()).updateRecyclerView();
                    }
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        hp.cancelCall();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.iv_type:
                startActivity(new Intent(getActivity(), GoodsClassificationActivity.class));
                break;
            case R.id.fl_message:
                if (!Utils.isUserLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), NoticeActivity.class));
                }
                break;
        }
    }

    /**
     * 0 hides the badge and 1 to 99 show the number. 100 and above, and any negative value, show
     * the message_number text. Nothing happens before the view is found.
     */
    public void onCountChangedUnRead(int unReadCount) {
        if (mTvUnReadNumber != null) {
            if (unReadCount == 0) {
                mTvUnReadNumber.setVisibility(View.GONE);
            } else if (unReadCount > 0 && unReadCount < 100) {
                mTvUnReadNumber.setVisibility(View.VISIBLE);
                mTvUnReadNumber.setText(String.valueOf(unReadCount));
            } else {
                mTvUnReadNumber.setVisibility(View.VISIBLE);
                mTvUnReadNumber.setText(R.string.message_number);
            }
        }
    }
}
