/*
 * Shows one home-page category as a two-column goods grid whose header, built once in addHead,
 * holds a banner, a sub-category grid, a new-arrivals row and a brand row. Pull-to-refresh and
 * load-more both call the presenter's getGoodsCategoryList, and the shared isRefresh flag decides
 * what happens to the answer. A refresh answer rebuilds the header and replaces the list, while a
 * load-more answer only appends a page. The page counter moves forward only when a load-more
 * answer arrives. Goods and new-arrival taps record a heat-degree entry before opening the detail
 * screen, and EventBus events of two types scroll back to the top and refresh.
 */
package com.bellaren.www.app.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.eventbus.EventBusUtils;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.activity.FirstTypeActivity;
import com.bellaren.www.app.home.activity.NodeCommoditiesActivity;
import com.bellaren.www.app.home.adapter.BrandAdapter;
import com.bellaren.www.app.home.adapter.FirstTypeHeadAdapter;
import com.bellaren.www.app.home.adapter.GoodsTypeItemAdapter;
import com.bellaren.www.app.home.adapter.NewArrivalAdapter;
import com.bellaren.www.app.home.bean.GoodsCategoryListVO;
import com.bellaren.www.app.home.bean.HomeVO;
import com.bellaren.www.app.home.bean.LabelListVO;
import com.bellaren.www.app.home.presenter.FirstTypePresenter;
import com.bellaren.www.app.home.view.FirstTypeView;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.GlideImageLoader;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.widget.ChatDetailItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.BannerTwo;
import com.youth.banner.Transformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirstTypeFragment extends BaseFragment implements FirstTypeView, OnRefreshListener, OnLoadMoreListener,View.OnClickListener {
    /**
     * Category passed in through newInstance; its id keys every list request and its name titles
     * the sub-category screen.
     */
    private HomeVO.CategoriesBean bean;
    /**
     * 0 makes the selected-recommendation heading appear above a non-empty goods list; any other
     * value hides it.
     */
    private int type;
    /**
     * Placeholder made visible in initData and hidden by the first refresh answer or by a failure.
     */
    private View mViewOccupancy;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView mTvNoGoods;
    private LinearLayout mStateLayoutError;
    private TextView mTvClickRefresh;
    private GoodsTypeItemAdapter goodsTypeItemAdapter;
    private FirstTypePresenter ftp;
    private View footerView;
    /**
     * End-of-list row inside the footer: shown once the server reports the last page, hidden again
     * on each refresh.
     */
    private LinearLayout mLlFooter;
    //头部
    private LinearLayout mLlHeadItem;
    private BannerTwo mBannerTwo;
    private RecyclerView mRvFirstTypeHead;
    private TextView mTvNewArrival;
    private RecyclerView mRvNewArrival;//新品记录
    private ImageView mIvHomeMore;
    private TextView mTvBrandPavilion;
    private RecyclerView mRvBrandPavilion;
    private TextView mTvSelectedRecommendation;
    private FirstTypeHeadAdapter firstTypeHeadAdapter;
    private NewArrivalAdapter newArrivalAdapter;
    private BrandAdapter brandAdapter;

    /**
     * Set by onRefresh and onLoadMore so getGoodsCategoryList knows which request it is answering;
     * starts true because the first load is the auto refresh.
     */
    private boolean isRefresh = true;
    /**
     * Last page already shown; reset to 1 on refresh and raised only in the load-more branch of
     * getGoodsCategoryList.
     */
    private int page = 1;
    /**
     * Image addresses handed to the banner, kept in the same order as bannerImgList so a banner
     * position picks its click target.
     */
    private List<String> bannerList = new ArrayList<>();
    private List<LabelListVO.BannerImgsBean> bannerImgList = new ArrayList<>(); // Banner 的实体类集合
    private Utils utils; // banner点击跳转类
    /**
     * Updated only when the new-goods section has show_more "1"; the more icon opens the node
     * screen with it.
     */
    private String newGoodsIdCode; // 新品的idCode

    /**
     * Packs the category and type into the arguments bundle so they survive fragment recreation;
     * initData reads them back under the same keys.
     */
    public static FirstTypeFragment newInstance(HomeVO.CategoriesBean bean, int type) {
        Bundle b = new Bundle();
        b.putSerializable("bean", bean);
        b.putInt("type", type);// 0是推荐
        FirstTypeFragment p = new FirstTypeFragment();
        p.setArguments(b);
        return p;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_first_type;
    }

    @Override
    protected void initViews() {
        mViewOccupancy = findView(R.id.view_occupancy);
        refreshLayout = findView(R.id.refreshLayout);
        recyclerView = findView(R.id.recyclerView);
        mTvNoGoods = findView(R.id.tv_no_goods);
        mStateLayoutError = findView(R.id.state_layout_error);
        mTvClickRefresh = findView(R.id.tv_refresh);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this);//刷新
        refreshLayout.setOnLoadMoreListener(this);//加载更多
        mTvClickRefresh.setOnClickListener(this);
        // mIvHomeMore comes from addHead and goodsTypeItemAdapter from initData, so these calls
        // need initData to have run first or they throw NullPointerException.
        mIvHomeMore.setOnClickListener(this);
        goodsTypeItemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_item) {
                //插入商品的热度
                HeatDegreeVO heatDegreeVO = new HeatDegreeVO();
                // Heat is recorded with type "2" and the user id from preferences, falling back to
                // "0" when none is stored, before the detail screen opens with the same goods id.
                heatDegreeVO.setGoods_id(goodsTypeItemAdapter.getData().get(position).getId());//商品id
                heatDegreeVO.setType("2");
                heatDegreeVO.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));//热度用户
                ftp.insertHeatDegree(heatDegreeVO);

                startActivity(new Intent(getActivity(), GoodsDetailNewActivity.class).
                        putExtra("goods_id", goodsTypeItemAdapter.getData().get(position).getId()));
            }
        });
    }

    @Override
    protected void initData() {
        EventBusUtils.register(this);
        mStateLayoutError.setVisibility(View.GONE);
        // Reads back what newInstance stored; without arguments bean and type keep their defaults.
        Bundle argument = getArguments();
        if (argument != null) {
            bean = (HomeVO.CategoriesBean) argument.getSerializable("bean");
            type = argument.getInt("type");
        }
        // Two-column grid; change animations are turned off here and on the header grids so
        // updated items redraw without the cross-fade.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));//设置显示方式
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //设置分割线
        recyclerView.addItemDecoration(new ChatDetailItemDecoration((int) mContext.getResources().getDimension(R.dimen.dim30),
                (int)mContext.getResources().getDimension(R.dimen.dim10),
                (int)mContext.getResources().getDimension(R.dimen.dim20),
                (int)mContext.getResources().getDimension(R.dimen.dim10),
                true, true));
        // Created before addHead, which attaches the header and footer views to this adapter.
        goodsTypeItemAdapter = new GoodsTypeItemAdapter();
        recyclerView.setAdapter(goodsTypeItemAdapter);
        //头部
        addHead();
        // Created after the views exist because autoRefresh below leads to onRefresh, which calls
        // the presenter.
        ftp = new FirstTypePresenter(this, this);
        mViewOccupancy.setVisibility(View.VISIBLE);
        refreshLayout.autoRefresh();//第一次进入触发自动刷新
    }

    /**
     * Scrolls back to the first row, header included, and starts a refresh; does nothing if the
     * list view isn't set up yet.
     */
    public void updateRecyclerView() {
        if(recyclerView != null){
            ((GridLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(0,0);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // false sends the answer to the append branch of getGoodsCategoryList.
        isRefresh = false;
        // The next page is sent as text (after the first page, "2"); page is raised only when its
        // answer arrives, so a failed load-more asks for the same page again.
        ftp.getGoodsCategoryList(refreshLayout, false, bean.getId(), (page + 1) + "");
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        // Starts over at the first page and turns load-more back on, which an earlier last-page or
        // empty answer may have turned off; the footer stays hidden until the server again reports
        // the end.
        page = 1;
        if (mLlFooter != null) {
            mLlFooter.setVisibility(View.GONE);
        }
        refreshLayout.setEnableLoadMore(true);
        ftp.getGoodsCategoryList(refreshLayout, true, bean.getId(), page + "");
    }

    @Override
    public void getGoodsCategoryList(GoodsCategoryListVO goodsCategoryListVO) {
        // Any successful answer clears an earlier error layout.
        mStateLayoutError.setVisibility(View.GONE);
        if (isRefresh) {
            mViewOccupancy.setVisibility(View.GONE);
            // Both banner lists are cleared together so they stay aligned with the new data; each
            // header section below is shown only if its data is non-empty and the fragment is
            // still attached, and hidden otherwise.
            bannerList.clear();
            bannerImgList.clear();

            // Banner
            if (goodsCategoryListVO.getBanner_imgs() != null && goodsCategoryListVO.getBanner_imgs().size() > 0) {
                if (isAdded()) {
                    mBannerTwo.setVisibility(View.VISIBLE);
                    // With two banner images, bannerList gets their two image addresses in order
                    // and bannerImgList the two beans, so banner position 1 maps to the second
                    // bean's target.
                    for (int j = 0; j < goodsCategoryListVO.getBanner_imgs().size(); j++) {
                        bannerList.add(goodsCategoryListVO.getBanner_imgs().get(j).getImg());
                    }
                    bannerImgList.addAll(goodsCategoryListVO.getBanner_imgs());
                    setBanner();
                } else {
                    mBannerTwo.setVisibility(View.GONE);
                }
            } else {
                mBannerTwo.setVisibility(View.GONE);
            }

            // 头部分类列表
            if (goodsCategoryListVO.getSub_categories() != null && goodsCategoryListVO.getSub_categories().size() > 0) {
                if (isAdded()) {
                    // The header gets a white background only when sub-categories show; otherwise
                    // it is transparent.
                    mLlHeadItem.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    mRvFirstTypeHead.setVisibility(View.VISIBLE);
                    if (firstTypeHeadAdapter != null) {
                        firstTypeHeadAdapter.setNewData(goodsCategoryListVO.getSub_categories());
                    }
                } else {
                    mLlHeadItem.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                    mRvFirstTypeHead.setVisibility(View.GONE);
                }
            } else {
                mLlHeadItem.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                mRvFirstTypeHead.setVisibility(View.GONE);
            }

            // 新品
            if (goodsCategoryListVO.getNew_goods() != null && goodsCategoryListVO.getNew_goods().getList() != null &&
                    goodsCategoryListVO.getNew_goods().getList().size() > 0) {
                if (isAdded()) {
                    // The more icon appears only when show_more is "1"; otherwise newGoodsIdCode
                    // keeps its last value, which is why onClick also checks the icon is visible.
                    if (goodsCategoryListVO.getNew_goods().getShow_more().equals("1")) {
                        newGoodsIdCode = goodsCategoryListVO.getNew_goods().getIdcode();
                        mIvHomeMore.setVisibility(View.VISIBLE);
                    } else {
                        mIvHomeMore.setVisibility(View.GONE);
                    }
                    mTvNewArrival.setVisibility(View.VISIBLE);
                    mRvNewArrival.setVisibility(View.VISIBLE);
                    mTvNewArrival.setText(goodsCategoryListVO.getNew_goods().getTitle());
                    if (newArrivalAdapter != null) {
                        newArrivalAdapter.setNewData(goodsCategoryListVO.getNew_goods().getList());
                    }
                } else {
                    mTvNewArrival.setVisibility(View.GONE);
                    mRvNewArrival.setVisibility(View.GONE);
                }
            } else {
                mTvNewArrival.setVisibility(View.GONE);
                mRvNewArrival.setVisibility(View.GONE);
            }

            // 品牌馆
            if (goodsCategoryListVO.getBrands() != null && goodsCategoryListVO.getBrands().getList() != null &&
                    goodsCategoryListVO.getBrands().getList().size() > 0) {
                if (isAdded()) {
                    mTvBrandPavilion.setVisibility(View.VISIBLE);
                    mRvBrandPavilion.setVisibility(View.VISIBLE);
                    mTvBrandPavilion.setText(goodsCategoryListVO.getBrands().getTitle());
                    if (brandAdapter != null) {
                        brandAdapter.setNewData(goodsCategoryListVO.getBrands().getList());
                    }
                } else {
                    mTvBrandPavilion.setVisibility(View.GONE);
                    mRvBrandPavilion.setVisibility(View.GONE);
                }
            } else {
                mTvBrandPavilion.setVisibility(View.GONE);
                mRvBrandPavilion.setVisibility(View.GONE);
            }

            // is_end "1" marks the first page as the last: load-more is turned off and the end
            // footer shown.
            if (goodsCategoryListVO.getIs_end().equals("1")) {
                refreshLayout.setEnableLoadMore(false);//全部加载完成，不能加载
                if (mLlFooter != null) {
                    mLlFooter.setVisibility(View.VISIBLE);
                }
            }

            // 列表商品信息
            if (goodsCategoryListVO.getList().size() > 0) {
                mTvNoGoods.setVisibility(View.GONE);
                // Only the type-0 category shows the selected-recommendation heading.
                if (type == 0) {
                    mTvSelectedRecommendation.setVisibility(View.VISIBLE);
                } else {
                    mTvSelectedRecommendation.setVisibility(View.GONE);
                }
                goodsTypeItemAdapter.setNewData(goodsCategoryListVO.getList());
            } else {
                mTvSelectedRecommendation.setVisibility(View.GONE);
                // An empty goods list still counts as content if any header section has data: the
                // grid is emptied, load-more stops and the no-goods text stays hidden. Only when
                // all four sections are empty does the no-goods text show, with the footer hidden.
                if ((goodsCategoryListVO.getSub_categories() != null && goodsCategoryListVO.getSub_categories().size() > 0) ||
                        (goodsCategoryListVO.getBanner_imgs() != null && goodsCategoryListVO.getBanner_imgs().size() > 0) ||
                        (goodsCategoryListVO.getNew_goods() != null && goodsCategoryListVO.getNew_goods().getList() != null &&
                                goodsCategoryListVO.getNew_goods().getList().size() > 0) ||
                        (goodsCategoryListVO.getBrands() != null && goodsCategoryListVO.getBrands().getList() != null &&
                                goodsCategoryListVO.getBrands().getList().size() > 0)) {
                    mTvNoGoods.setVisibility(View.GONE);
                    goodsTypeItemAdapter.setNewData(goodsCategoryListVO.getList());
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    mTvNoGoods.setVisibility(View.VISIBLE);
                    if (mLlFooter != null) {
                        mLlFooter.setVisibility(View.GONE);
                    }
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        } else {
            // Load-more succeeded, so the page just asked for becomes the current one; e.g. page 1
            // becomes 2 and the next load-more asks for "3".
            page ++;
            mTvNoGoods.setVisibility(View.GONE);
            // An empty page adds nothing; only is_end stops further load-more.
            if (goodsCategoryListVO.getList().size() > 0) {
                goodsTypeItemAdapter.addData(goodsCategoryListVO.getList());
            }
            if (goodsCategoryListVO.getIs_end().equals("1")) {
                refreshLayout.setEnableLoadMore(false);//全部加载完成，不能加载
                if (mLlFooter != null) {
                    mLlFooter.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void loadNetworkFailure() {
        // The placeholder is hidden too, so the error layout, whose refresh text calls onRefresh,
        // is what remains.
        mStateLayoutError.setVisibility(View.VISIBLE);
        mTvNoGoods.setVisibility(View.GONE);
        mViewOccupancy.setVisibility(View.GONE);
    }

    /**
     * 增加头部
     */
    private void addHead() {
        // Without an attached activity nothing is built, leaving every header view and header
        // adapter null.
        if (getActivity() != null) {
            footerView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.recyclerview_footer_layout, recyclerView, false);
            mLlFooter = (LinearLayout) footerView.findViewById(R.id.ll_footer);
            mLlFooter.setVisibility(View.GONE);
            View headView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.first_type_head_layout, recyclerView, false);
            mLlHeadItem = headView.findViewById(R.id.ll_head_item);
            mBannerTwo = headView.findViewById(R.id.banner_two);
            mRvFirstTypeHead = headView.findViewById(R.id.rv_first_type_head);
            mTvNewArrival = headView.findViewById(R.id.tv_new_arrival);
            mRvNewArrival = headView.findViewById(R.id.rv_new_arrival);
            mIvHomeMore = headView.findViewById(R.id.iv_home_more);
            mTvBrandPavilion = headView.findViewById(R.id.tv_brand_pavilion);
            mRvBrandPavilion = headView.findViewById(R.id.rv_brand_pavilion);
            mTvSelectedRecommendation = headView.findViewById(R.id.tv_selected_recommendation);

            // 分类
            mRvFirstTypeHead.setHasFixedSize(true);
            // Inner grids don't scroll on their own, so gestures scroll the outer goods list;
            // spans are 4 for sub-categories and 3 for new arrivals and brands.
            mRvFirstTypeHead.setNestedScrollingEnabled(false);
            mRvFirstTypeHead.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            ((SimpleItemAnimator) mRvFirstTypeHead.getItemAnimator()).setSupportsChangeAnimations(false);
            firstTypeHeadAdapter = new FirstTypeHeadAdapter();
            mRvFirstTypeHead.setAdapter(firstTypeHeadAdapter);

            // 新品首选
            mRvNewArrival.setHasFixedSize(true);
            mRvNewArrival.setNestedScrollingEnabled(false);
            mRvNewArrival.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            ((SimpleItemAnimator) mRvNewArrival.getItemAnimator()).setSupportsChangeAnimations(false);
            newArrivalAdapter = new NewArrivalAdapter();
            mRvNewArrival.setAdapter(newArrivalAdapter);

            // 品牌馆
            mRvBrandPavilion.setHasFixedSize(true);
            mRvBrandPavilion.setNestedScrollingEnabled(false);
            mRvBrandPavilion.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            ((SimpleItemAnimator) mRvBrandPavilion.getItemAnimator()).setSupportsChangeAnimations(false);
            brandAdapter = new BrandAdapter();
            mRvBrandPavilion.setAdapter(brandAdapter);

            // Header and footer join the goods adapter, so they scroll together with the goods
            // grid.
            goodsTypeItemAdapter.addHeaderView(headView);
            goodsTypeItemAdapter.addFooterView(footerView);
            firstTypeHeadAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // Opens the sub-category screen with the tapped index, the category name as title
                // and the whole sub-category list, cast to Serializable to fit in the intent.
                if (view.getId() == R.id.ll_item_second_type) {
                    startActivity(new Intent(getActivity(), FirstTypeActivity.class)
                            .putExtra("position", position)
                            .putExtra("title", bean.getName())
                            .putExtra("typeList", (Serializable) firstTypeHeadAdapter.getData()));
                }
            });

            // 新品首选item点击事件
            newArrivalAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // Same heat-degree record and detail launch as the goods grid, here for
                // new-arrival items.
                if (view.getId() == R.id.ll_goods_item) {
                    //插入商品的热度
                    HeatDegreeVO heatDegreeVO = new HeatDegreeVO();
                    heatDegreeVO.setGoods_id(newArrivalAdapter.getData().get(position).getId());//商品id
                    heatDegreeVO.setType("2");
                    heatDegreeVO.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));//热度用户
                    ftp.insertHeatDegree(heatDegreeVO);

                    startActivity(new Intent(getActivity(), GoodsDetailNewActivity.class).
                            putExtra("goods_id", newArrivalAdapter.getData().get(position).getId()));
                }
            });

            // 品牌馆item点击事件
            brandAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // Only the brand image reacts; it opens the node screen with that brand's idCode.
                if (view.getId() == R.id.iv_brand) {
                    startActivity(new Intent(getActivity(), NodeCommoditiesActivity.class)
                            .putExtra("idCode", brandAdapter.getData().get(position).getIdcode()));
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending request and ends the EventBus registration made in
        // initData.
        ftp.cancelCall();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRongIMEvent(RongEventVO vo) {
        // Only event types 101 and 603 cause a reload; all other types are ignored.
        if (vo.getType() == 101 || vo.getType() == 603) {
            updateLayout();
        }
    }

    /**
     * Same as updateRecyclerView, but also checks refreshLayout before using it.
     */
    public void updateLayout() {
        if (recyclerView != null && refreshLayout != null) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_refresh://异常状态布局
                // Calls onRefresh directly rather than autoRefresh, so page is reset and the
                // request sent without going through the refresh layout.
                onRefresh(refreshLayout);//网络请求
                break;
            case R.id.iv_home_more:
                // Needs both a visible icon and a stored idCode; e.g. an earlier answer with
                // show_more "1" may have left newGoodsIdCode set while a later one hid the icon.
                if (mIvHomeMore.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(newGoodsIdCode)) {
                    startActivity(new Intent(getActivity(), NodeCommoditiesActivity.class).putExtra("idCode", newGoodsIdCode));
                }
                break;
        }
    }

    /**
     * Called on each refresh that has banner images; it sets the listener and loader again, then
     * update and start display the new image list.
     */
    private void setBanner(){
        // 设置点击事件
        mBannerTwo.setOnBannerListener(position -> {
            // Ignores positions past the end of bannerImgList and items whose target type is
            // empty; e.g. with 3 images, position 3 fails because size - 1 is 2.
            if (bannerImgList.size() <= 0 || bannerImgList.size() - 1 < position ||
                    TextUtils.isEmpty(bannerImgList.get(position).getIftarget().getType())) {
                return;
            }
            // Utils is made on the first valid tap and reused for later ones.
            if (utils == null) {
                utils = new Utils();
            }
            utils.setIftarget(getActivity(), bannerImgList.get(position).getIftarget());
        });

        mBannerTwo.setBannerStyle(1);
        // 图片加载器
        mBannerTwo.setImageLoader(new GlideImageLoader());
        mBannerTwo.update(bannerList);
        // 动画效果
        mBannerTwo.setBannerAnimation(Transformer.Default);
        // 是否自动轮播
        mBannerTwo.isAutoPlay(true);
        // 轮播间隔时间
        mBannerTwo.setDelayTime(3000);
        mBannerTwo.start();
    }
}
