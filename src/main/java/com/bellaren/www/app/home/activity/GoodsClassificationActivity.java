/*
 * Drives a two-level goods category browser that shows paged goods for one category at a time. The
 * presenter's category tree arrives in getGoodsClassification and fills the left group list. The
 * selected group's children become a tab strip, and the goods request always uses categoryId: the
 * selected child's id, or the group's id when it has none. Every group change, tab change or sort
 * change resets the sort as needed and calls onRefreshData, whose page-1 response replaces the
 * goods list, while load-more responses append to it. Pull-down steps back to the previous tab or
 * group, and pull-up after the last page steps forward to the next one.
 */
package com.bellaren.www.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.adapter.CategoryGoodsAdapter;
import com.bellaren.www.app.home.adapter.ExPandableListViewAdapter;
import com.bellaren.www.app.home.bean.GoodsCategorySlidelistVO;
import com.bellaren.www.app.home.bean.GoodsClassificationVO;
import com.bellaren.www.app.home.presenter.GoodsClassificationPresenter;
import com.bellaren.www.app.home.view.GoodsClassificationView;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.refresh.ClassificationRefreshFooter;
import com.bellaren.www.app.widget.refresh.ClassificationRefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanrotro.baselibrary.widget.magicIndicator.MagicIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.abs.CommonNavigatorAdapter;
import com.lanrotro.baselibrary.widget.magicIndicator.abs.IPagerTitleView;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.CommonNavigator;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.IPagerIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.modul.FragmentContainerHelper;
import com.lanrotro.baselibrary.widget.magicIndicator.titles.CommonPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class GoodsClassificationActivity extends BaseHeaderActivity implements GoodsClassificationView, OnRefreshListener, OnLoadMoreListener {

    private RecyclerView mElGoodsCategory;
    private LinearLayout mLlTab;
    private MagicIndicator mTabType;
    private RefreshLayout refreshLayout;
    private RecyclerView mRvGoods;
    private TextView mTvComprehensive;
    private LinearLayout mLlPrice;
    private TextView mTvPrice;
    private ImageView mIvPriceUpward;
    private ImageView mIvPriceDown;
    /**
     * Top-level groups from the last category response, passed to the left adapter as its data.
     */
    private List<GoodsClassificationVO.TreeBean> goodsCategoryList = new ArrayList<>();
    /**
     * Children of the selected group; the tab navigator's getCount and getTitleView read this list
     * directly, so it must be refilled before initMagicIndicator runs.
     */
    private List<GoodsClassificationVO.TreeBean.ChildBean> twoGoodsCategory = new ArrayList<>();
    private ExPandableListViewAdapter exPandableListViewAdapter;
    private CategoryGoodsAdapter categoryGoodsAdapter;
    /**
     * Index of the selected group in the left adapter's data; it moves by one in setGroupSelect
     * and setLoadGroupSelect.
     */
    private int oneSign = 0;
    /**
     * Index of the selected tab within twoGoodsCategory; it is only meaningful while the tab row
     * is visible.
     */
    private int sign = 0;
    /**
     * Category sent with each goods request; set to the first (or last) child's id when the
     * selected group has children, otherwise to the group's own id.
     */
    private String categoryId = "0";
    /**
     * Tells getGoodsCategorySlideList whether the response replaces the goods list (true, set by
     * onRefreshData) or is appended (false, set by onLoadMore).
     */
    private boolean isRefresh = true;
    /**
     * Last page shown. It is reset to 1 by onRefreshData and raised when a load-more page arrives.
     */
    private int page = 1;
    /**
     * "asc", "desc", or "" when the list is in its default order.
     */
    private String price_sort = "";
    /**
     * Sent with every goods request; the shown code only ever clears it to "" alongside
     * price_sort.
     */
    private String discount_sort = "";
    //  控制是否可以 继续加载
    private boolean isLoadMore = true;

    /**
     * Built once on the first initMagicIndicator call; later calls only notify it that
     * twoGoodsCategory changed.
     */
    private CommonNavigator commonNavigator;
    private GoodsClassificationPresenter gcp;
    private ClassificationRefreshFooter refreshFooter;
    private TextView mTvDeduction;
    private ImageView mIvDeductionUpward;
    private ImageView mIvDeductionDown;
    private LinearLayout mLlDeduction;
    private View emptyView;


    @Override
    protected void doInitViews() {
        mElGoodsCategory = findViewById(R.id.el_goods_category);
        mLlTab = findViewById(R.id.ll_tab);
        mTabType = findViewById(R.id.tab_type);
        refreshLayout = findView(R.id.refreshLayout);
        mRvGoods = findViewById(R.id.rv_goods);
        mTvComprehensive = findViewById(R.id.tv_comprehensive);
        mLlPrice = findViewById(R.id.ll_price);
        mTvPrice = findViewById(R.id.tv_price);
        mIvPriceUpward = findViewById(R.id.iv_price_upward);
        mIvPriceDown = findViewById(R.id.iv_price_down);


        // Inflated with a null parent, so the next line sets MATCH_PARENT layout params itself so
        // the empty state fills the goods area.
        emptyView = getLayoutInflater().inflate(R.layout.state_empty_content_layout, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout rootView = emptyView.findViewById(R.id.state_layout_empty);
        rootView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
        ivEmpty.setImageDrawable(getResources().getDrawable(R.drawable.no_distribution_goods));
        TextView tvEmptyText = emptyView.findViewById(R.id.tv_empty_text);
        tvEmptyText.setText(R.string.no_shop);
    }

    @Override
    protected void initListener() {
        setOnClick(mTvComprehensive);
        setOnClick(mLlPrice);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // A tap on a group selects only that group, restores the default sort, and shows its
        // children as tabs starting at index 0; without children the tab row is hidden and the
        // group id is queried.
        exPandableListViewAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.fl_item) {
                for (GoodsClassificationVO.TreeBean treeBean : exPandableListViewAdapter.getData()) {
                    treeBean.setSelect(false);
                }
                exPandableListViewAdapter.getData().get(position).setSelect(true);
                exPandableListViewAdapter.notifyDataSetChanged();
                categoryId = exPandableListViewAdapter.getData().get(position).getId();
                oneSign = position;
                sign = 0;
                initType();
                twoGoodsCategory.clear();
                // When the group has children, categoryId is overwritten by the first child's id,
                // so the goods shown belong to that child tab rather than to the whole group.
                if (exPandableListViewAdapter.getData().size() > 0 && exPandableListViewAdapter.getData().get(position).getChild().size() > 0) {
                    mLlTab.setVisibility(View.VISIBLE);
                    twoGoodsCategory.addAll(exPandableListViewAdapter.getData().get(position).getChild());
                    categoryId = twoGoodsCategory.get(sign).getId();
                    initMagicIndicator();
                } else {
                    mLlTab.setVisibility(View.GONE);
                }
                onRefreshData();
            }
        });
        // A goods tap records a heat entry of type "2" for that goods id and the stored user id
        // (falling back to "0") before opening the detail screen with the same id.
        categoryGoodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_item) {
                HeatDegreeVO bean = new HeatDegreeVO();
                bean.setGoods_id(categoryGoodsAdapter.getData().get(position).getId());
                bean.setType("2");
                bean.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
                gcp.insertHeatDegree(bean);
                startActivity(new Intent(this, GoodsDetailNewActivity.class).putExtra("goods_id", categoryGoodsAdapter.getData().get(position).getId()));
            }
        });
    }

    @Override
    protected void initData() {
        refreshLayout.setRefreshHeader(new ClassificationRefreshHeader(this));
        // Kept in a field because onRefreshData, onLoadMore and getGoodsCategorySlideList toggle
        // its text visibility.
        refreshFooter = new ClassificationRefreshFooter(this);
        refreshLayout.setRefreshFooter(refreshFooter);
        exPandableListViewAdapter = new ExPandableListViewAdapter();
        mElGoodsCategory.setAdapter(exPandableListViewAdapter);
        categoryGoodsAdapter = new CategoryGoodsAdapter();
        categoryGoodsAdapter.setEmptyView(emptyView);
        mRvGoods.setAdapter(categoryGoodsAdapter);
        // The presenter reports back through this activity's view callbacks; the category tree
        // requested next arrives in getGoodsClassification.
        gcp = new GoodsClassificationPresenter(this, this);
        gcp.getGoodsCategory();
    }

    /**
     * 快速置顶并刷新
     */
    public void updateLayout() {
        // Does nothing when the views are not yet bound; otherwise jumps the goods list to the
        // first item and reloads page 1.
        if (mRvGoods != null && refreshLayout != null) {
            // The cast assumes the goods list uses a LinearLayoutManager.
            LinearLayoutManager manager = (LinearLayoutManager) mRvGoods.getLayoutManager();
            manager.scrollToPositionWithOffset(0, 0);
        } else {
            return;
        }
        onRefreshData();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_comprehensive:
                mTvComprehensive.setTextColor(ContextCompat.getColor(this, R.color.text));
                discount_sort = "";
                price_sort = "";
                mIvPriceUpward.setSelected(false);
                mIvPriceDown.setSelected(false);
                mTvPrice.setTextColor(ContextCompat.getColor(this, R.color.text_hint));
                onRefreshData();
                break;
            case R.id.ll_price:
                mTvComprehensive.setTextColor(ContextCompat.getColor(this, R.color.text_hint));
                discount_sort = "";
                // From the unsorted state the first price tap selects ascending; later taps flip
                // both arrows, so the sort alternates. For example: unsorted, tap gives up-arrow
                // and "asc"; tap again gives down-arrow and "desc"; tap again gives "asc".
                if (!mIvPriceUpward.isSelected() && !mIvPriceDown.isSelected()) {
                    mTvPrice.setTextColor(ContextCompat.getColor(this, R.color.text));
                    price_sort = "asc";
                    mIvPriceUpward.setSelected(true);
                    mIvPriceDown.setSelected(false);
                } else {
                    mIvPriceUpward.setSelected(!mIvPriceUpward.isSelected());
                    mIvPriceDown.setSelected(!mIvPriceDown.isSelected());
                    if (mIvPriceUpward.isSelected()) {
                        price_sort = "asc";
                    }
                    if (mIvPriceDown.isSelected()) {
                        price_sort = "desc";
                    }
                }
                onRefreshData();
                break;
        }
    }

    /**
     * Tracks which tab is selected and, through handlePageSelected, triggers the title views'
     * onSelected and onDeselected callbacks.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();

    /**
     * Rebuilds the tab strip from twoGoodsCategory. On the first call it creates and attaches the
     * navigator and selects tab 0; on later calls it refreshes the titles and selects sign.
     */
    private void initMagicIndicator() {
        if (commonNavigator == null) {
            commonNavigator = new CommonNavigator(this);
            commonNavigator.setScrollPivotX(0.5f);
            commonNavigator.setSmoothScroll(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return twoGoodsCategory == null ? 0 : twoGoodsCategory.size();
                }


                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    // Each title inflates its own layout; selection is shown by swapping the title
                    // text's background and colour rather than by a drawn indicator.
                    CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(GoodsClassificationActivity.this);
                    commonPagerTitleView.setContentView(R.layout.two_goods_category_layout);
                    final TextView titleText = commonPagerTitleView.findViewById(R.id.tv_two_goods_category_title);
                    titleText.setText(twoGoodsCategory.get(index).getName());
                    commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                        @Override
                        public void onSelected(int index, int totalCount) {
                            titleText.setBackgroundResource(R.drawable.two_goods_category_select);
                            titleText.setTextColor(ContextCompat.getColor(GoodsClassificationActivity.this, R.color.white));
                        }

                        @Override
                        public void onDeselected(int index, int totalCount) {
                            titleText.setBackgroundResource(R.drawable.two_goods_category_no_select);
                            titleText.setTextColor(ContextCompat.getColor(GoodsClassificationActivity.this, R.color.text_hint));
                        }

                        @Override
                        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                        }

                        @Override
                        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                        }
                    });
                    commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tab tap selects that child, restores the default sort, moves the
                            // selection highlight, and reloads page 1 for the child's id.
                            sign = index;
                            initType();
                            mFragmentContainerHelper.handlePageSelected(index);
                            categoryId = twoGoodsCategory.get(index).getId();
                            onRefreshData();
                        }
                    });
                    return commonPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // No indicator is drawn under the tabs.
                    return null;
                }
            });
            mTabType.setNavigator(commonNavigator);
            mFragmentContainerHelper.attachMagicIndicator(mTabType);
            // On this first build, tab 0 is selected even if sign holds a different value, which
            // matches callers that set sign to 0 around this call.
            mTabType.onPageSelected(0);
        } else {
            commonNavigator.notifyDataSetChanged();
            // Reselects sign after the titles change, so setGroupSelect can land on the last child
            // when stepping backward.
            mFragmentContainerHelper.handlePageSelected(sign);
            mTabType.onPageSelected(sign);
        }

    }

    /**
     * 左侧切换 恢复初始样式
     */
    private void initType() {
        // Matches the "default order" branch of processClick but does not reload; callers run
        // onRefreshData afterwards.
        mTvComprehensive.setTextColor(ContextCompat.getColor(this, R.color.text));
        discount_sort = "";
        price_sort = "";
        mIvPriceUpward.setSelected(false);
        mIvPriceDown.setSelected(false);
        mTvPrice.setTextColor(ContextCompat.getColor(this, R.color.text_hint));
    }

    @Override
    public void getGoodsClassification(List<GoodsClassificationVO.TreeBean> goodsClassification) {
        for (int i = 0; i < goodsClassification.size(); i++) {
            if (i == 0) {
                categoryId = goodsClassification.get(i).getId();
                goodsClassification.get(i).setSelect(true);
                if (goodsClassification.get(i).getChild() != null && goodsClassification.get(i).getChild().size() > 0) {
                    categoryId = goodsClassification.get(i).getChild().get(0).getId();
                }
            } else {
                goodsClassification.get(i).setSelect(false);
            }
        }
        goodsCategoryList.clear();
        goodsCategoryList.addAll(goodsClassification);
        exPandableListViewAdapter.setNewData(goodsCategoryList);
        twoGoodsCategory.clear();
        // Fills the tabs from the first group's children; with no children the tab row is hidden,
        // and initMagicIndicator still runs with an empty list.
        if (goodsClassification.size() > 0 && goodsCategoryList.get(0).getChild().size() > 0) {
            mLlTab.setVisibility(View.VISIBLE);
            twoGoodsCategory.addAll(goodsCategoryList.get(0).getChild());
        } else {
            mLlTab.setVisibility(View.GONE);
        }
        initMagicIndicator();
        // Set after initMagicIndicator, so the first build always highlights tab 0 and sign agrees
        // with it.
        sign = 0;
        onRefreshData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (oneSign >= 0) {
            // The sign bound check keeps tab stepping to cases where sign is a valid index;
            // otherwise the group is stepped instead.
            if (mLlTab.getVisibility() == View.VISIBLE && sign <= twoGoodsCategory.size() - 1) {
                if (sign == 0) {
                    if (oneSign > 0) {
                        setGroupSelect();
                    } else {
                        WinToast.toast("已到顶部,无法切换");
                    }
                } else {
                    sign = sign - 1;
                    initType();
                    mFragmentContainerHelper.handlePageSelected(sign);
                    categoryId = twoGoodsCategory.get(sign).getId();
                    onRefreshData();
                }
            } else {
                if (oneSign > 0) {
                    setGroupSelect();
                } else {
                    WinToast.toast("已到顶部,无法切换");
                }
            }
        }
        // The refresh animation is closed at once; any new data comes through onRefreshData's own
        // request.
        refreshLayout.finishRefresh();
    }

    /**
     * Moves the selection one group back, shows its children, and selects the last child so
     * backward stepping continues from the end; callers only run it when oneSign > 0.
     */
    private void setGroupSelect() {
        oneSign = oneSign - 1;
        for (GoodsClassificationVO.TreeBean treeBean : exPandableListViewAdapter.getData()) {
            treeBean.setSelect(false);
        }
        exPandableListViewAdapter.getData().get(oneSign).setSelect(true);
        exPandableListViewAdapter.notifyDataSetChanged();
        categoryId = exPandableListViewAdapter.getData().get(oneSign).getId();
        initType();
        twoGoodsCategory.clear();
        if (exPandableListViewAdapter.getData().size() > 0 && exPandableListViewAdapter.getData().get(oneSign).getChild().size() > 0) {
            mLlTab.setVisibility(View.VISIBLE);
            twoGoodsCategory.addAll(exPandableListViewAdapter.getData().get(oneSign).getChild());
            sign = twoGoodsCategory.size() - 1;
            categoryId = twoGoodsCategory.get(sign).getId();
            initMagicIndicator();
        } else {
            mLlTab.setVisibility(View.GONE);
        }
        onRefreshData();
    }

    public void onRefreshData() {
        // Resets paging and the end flag, hides the "no more" footer text, then asks for page 1
        // with the current category and sort.
        isRefresh = true;
        page = 1;
        isLoadMore = true;
        refreshFooter.setFooterTextStatus(View.GONE);
        gcp.getGoodsCategorySlide(refreshLayout, true, page + "", categoryId, price_sort, discount_sort, "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (isLoadMore) {
            isRefresh = false;
            // Asks for the next page; page is raised only when it arrives, so a failure retries it.
            gcp.getGoodsCategorySlide(refreshLayout, false, (page + 1) + "", categoryId, price_sort, discount_sort, "");
        } else {
            refreshFooter.setFooterTextStatus(View.VISIBLE);
            switchSelect();
        }
    }

    @Override
    public void getGoodsCategorySlideList(GoodsCategorySlidelistVO goodsCategorySlideList) {
        // A refresh response scrolls to the top and replaces the list; a load-more response raises
        // page and appends.
        if (isRefresh) {
            LinearLayoutManager manager = (LinearLayoutManager) mRvGoods.getLayoutManager();
            manager.scrollToPositionWithOffset(0, 0);
            categoryGoodsAdapter.setNewData(goodsCategorySlideList.getList());
        } else {
            // page is raised only here, on arrival. For example, page=1, onLoadMore requests "2",
            // and this response sets page to 2.
            page++;
            if (goodsCategorySlideList.getList().size() > 0) {
                categoryGoodsAdapter.addData(goodsCategorySlideList.getList());
            }
        }
        // is_end "1" marks the last page: load-more is disabled, auto-load is turned off, and the
        // footer text appears after a 300 ms delay.
        if (goodsCategorySlideList.getIs_end().equals("1")) {
            isLoadMore = false;
            new Handler().postDelayed(() -> refreshFooter.setFooterTextStatus(View.VISIBLE), 300);
            refreshLayout.setEnableAutoLoadMore(false);
        } else {
            // Any other is_end value re-enables loading and hides the footer text.
            isLoadMore = true;
            refreshFooter.setFooterTextStatus(View.GONE);
            refreshLayout.setEnableAutoLoadMore(true);
        }
    }

    /**
     * 底部 右侧 自动切换
     */
    private void switchSelect() {
        // The forward counterpart of onRefresh: the next tab, or the next group's first tab when
        // on the last tab, or a toast at the last group. For example, with 3 children and sign=2,
        // oneSign+1 is checked against the group count before setLoadGroupSelect.
        if (oneSign >= 0) {
            if (mLlTab.getVisibility() == View.VISIBLE && sign <= twoGoodsCategory.size() - 1) {
                if (sign == twoGoodsCategory.size() - 1) {
                    if (oneSign + 1 < exPandableListViewAdapter.getData().size()) {
                        setLoadGroupSelect();
                    } else {
                        WinToast.toast("已到底部,无法切换");
                    }
                } else {
                    sign = sign + 1;
                    initType();
                    mFragmentContainerHelper.handlePageSelected(sign);
                    categoryId = twoGoodsCategory.get(sign).getId();
                    onRefreshData();
                }
            } else {
                if (oneSign + 1 < exPandableListViewAdapter.getData().size()) {
                    setLoadGroupSelect();
                } else {
                    WinToast.toast("已到底部,无法切换");
                }
            }
        }
        // Ends the load-more animation in every branch, since no page is being appended here.
        refreshLayout.finishLoadMore();
    }

    /**
     * Moves the selection one group forward, shows its children from tab 0, and queries the first
     * child's id or the group's id; callers only run it when another group exists.
     */
    private void setLoadGroupSelect() {
        oneSign = oneSign + 1;
        for (GoodsClassificationVO.TreeBean treeBean : exPandableListViewAdapter.getData()) {
            treeBean.setSelect(false);
        }
        exPandableListViewAdapter.getData().get(oneSign).setSelect(true);
        exPandableListViewAdapter.notifyDataSetChanged();
        categoryId = exPandableListViewAdapter.getData().get(oneSign).getId();
        // sign is reset before initMagicIndicator so the refreshed strip selects the first tab.
        sign = 0;
        initType();
        twoGoodsCategory.clear();
        if (exPandableListViewAdapter.getData().size() > 0 && exPandableListViewAdapter.getData().get(oneSign).getChild().size() > 0) {
            mLlTab.setVisibility(View.VISIBLE);
            twoGoodsCategory.addAll(exPandableListViewAdapter.getData().get(oneSign).getChild());
            categoryId = twoGoodsCategory.get(sign).getId();
            initMagicIndicator();
        } else {
            mLlTab.setVisibility(View.GONE);
        }
        onRefreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gcp.cancelCall();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_goods_classification;
    }


}
