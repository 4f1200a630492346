/*
 * Lists goods in a two-column grid with pull-to-refresh and load-more paging, sorted either by
 * price or by deduction. Refreshes and page loads go through DiscountZonePresenter, which answers
 * through getCouponTopicList. The isRefresh and page fields are set around each request and tell
 * that callback whether to replace or append data and which page was loaded. Tapping a sort header
 * resets the other sort, updates the arrow icons and triggers an auto refresh, which reaches
 * onRefresh with the new sort strings. Tapping an item opens the goods detail screen with that
 * item's id.
 */
package com.bellaren.www.app.home.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.home.adapter.GoodsTypeItemAdapter;
import com.bellaren.www.app.home.bean.CouponTopicVO;
import com.bellaren.www.app.home.presenter.DiscountZonePresenter;
import com.bellaren.www.app.home.view.DiscountZoneView;
import com.bellaren.www.app.widget.ChatDetailItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class DiscountZoneActivity extends BaseHeaderActivity implements DiscountZoneView, OnRefreshListener, OnLoadMoreListener {
    private View mLine;
    private LinearLayout mLlPrice, mLlDeduction;
    private TextView mTvPrice, mTvDeduction;
    private ImageView mIvPriceUpward, mIvPriceDown, mIvDeductionUpward, mIvDeductionDown;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View footerView;
    private GoodsTypeItemAdapter discountZoneAdapter;
    private DiscountZonePresenter dzp;
    /**
     * Last page that was loaded. Load more asks for page + 1 and increments this only when the
     * answer arrives, e.g. page 1 requests "2" and becomes 2 in getCouponTopicList.
     */
    private int page = 1;
    private boolean isRefresh = true;
    /**
     * Holds "asc", "desc" or empty; at most one of price_sort and discount_sort is non-empty,
     * because selecting one sort clears the other.
     */
    private String price_sort = "";
    private String discount_sort = "";

    @Override
    protected void doInitViews() {
        mLine = findViewById(R.id.line);
        mLlPrice = findViewById(R.id.ll_price);
        mLlDeduction = findViewById(R.id.ll_deduction);
        mTvPrice = findViewById(R.id.tv_price);
        mTvDeduction = findViewById(R.id.tv_deduction);
        mIvPriceUpward = findViewById(R.id.iv_price_upward);
        mIvPriceDown = findViewById(R.id.iv_price_down);
        mIvDeductionUpward = findViewById(R.id.iv_deduction_upward);
        mIvDeductionDown = findViewById(R.id.iv_deduction_down);
        refreshLayout = findView(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        // Inflated without a parent and kept hidden until the server reports the last page.
        footerView = LayoutInflater.from(this).inflate(R.layout.recyclerview_footer_layout, null);
        footerView.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlPrice);
        setOnClick(mLlDeduction);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // The adapter is assigned in initData, so this needs initData to have run before
        // initListener.
        discountZoneAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.ll_item) {
                startActivity(new Intent(this, GoodsDetailNewActivity.class).putExtra("goods_id", discountZoneAdapter.getData().get(position).getId()));
            }
        });
    }

    @Override
    protected void initData() {
        mLine.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new ChatDetailItemDecoration((int) (mContext.getResources().getDimension(R.dimen.dim30)), (int) (mContext.getResources().getDimension(R.dimen.dim10)),
                (int) (mContext.getResources().getDimension(R.dimen.dim20)), (int) (mContext.getResources().getDimension(R.dimen.dim10)), false));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);// 取消更新的动画效果
        // Presenter and adapter are created before onRefresh below, which relies on both.
        dzp = new DiscountZonePresenter(this, this);
        discountZoneAdapter = new GoodsTypeItemAdapter();
        discountZoneAdapter.addFooterView(footerView);
        recyclerView.setAdapter(discountZoneAdapter);
        onRefresh(refreshLayout);
    }

    @Override
    protected void processClick(View v) {
        // Each header tap first scrolls the grid back to the top, since the refreshed list starts
        // again from page 1.
        if (null != recyclerView) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        int i = v.getId();
        if (i == R.id.ll_price) {
            discount_sort = "";
            mIvDeductionUpward.setSelected(false);
            mIvDeductionDown.setSelected(false);
            mTvDeduction.setTextColor(ContextCompat.getColor(this, R.color.text_hint));
            // The first tap on an unselected price header picks ascending; later taps flip both
            // arrows, so asc becomes desc and back. For example, with upward selected, a tap
            // selects down and price_sort becomes "desc".
            if (mIvPriceUpward.isSelected() || mIvPriceDown.isSelected()) {
                mIvPriceUpward.setSelected(!mIvPriceUpward.isSelected());
                mIvPriceDown.setSelected(!mIvPriceDown.isSelected());
                if (mIvPriceUpward.isSelected()) {
                    price_sort = "asc";
                }
                if (mIvPriceDown.isSelected()) {
                    price_sort = "desc";
                }
            } else {
                mTvPrice.setTextColor(ContextCompat.getColor(this, R.color.text));
                price_sort = "asc";
                mIvPriceUpward.setSelected(true);
                mIvPriceDown.setSelected(false);
            }
            refreshLayout.autoRefresh();
        } else if (i == R.id.ll_deduction) {
            price_sort = "";
            mIvPriceUpward.setSelected(false);
            mIvPriceDown.setSelected(false);
            mTvPrice.setTextColor(ContextCompat.getColor(this, R.color.text_hint));
            // Same toggle as for price, applied to the deduction arrows and discount_sort.
            if (mIvDeductionUpward.isSelected() || mIvDeductionDown.isSelected()) {
                mIvDeductionUpward.setSelected(!mIvDeductionUpward.isSelected());
                mIvDeductionDown.setSelected(!mIvDeductionDown.isSelected());
                if (mIvDeductionUpward.isSelected()) {
                    discount_sort = "asc";
                }
                if (mIvDeductionDown.isSelected()) {
                    discount_sort = "desc";
                }
            } else {
                mTvDeduction.setTextColor(ContextCompat.getColor(this, R.color.text));
                discount_sort = "asc";
                mIvDeductionUpward.setSelected(true);
                mIvDeductionDown.setSelected(false);
            }
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to page 1, hides the end footer and re-enables load more, which an earlier empty
        // or last page may have turned off.
        isRefresh = true;
        page = 1;
        if (null != footerView) {
            footerView.setVisibility(View.GONE);
        }
        refreshLayout.setEnableLoadMore(true);
        dzp.getCouponTopicList(refreshLayout, true, page + "", price_sort, discount_sort);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        // page only changes in getCouponTopicList, so if that callback is not reached, the next
        // load more asks for the same page again.
        dzp.getCouponTopicList(refreshLayout, false, (page + 1) + "", price_sort, discount_sort);
    }

    @Override
    public void getCouponTopicList(CouponTopicVO couponTopicVO) {
        if (isRefresh) {
            // A refresh replaces the whole list, and an empty first page also turns load more off.
            discountZoneAdapter.setNewData(couponTopicVO.getList());
            if (couponTopicVO.getList().size() <= 0) {
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            // Page advances even when the returned list is empty, though only a non-empty list is
            // appended.
            page++;
            if (couponTopicVO.getList().size() > 0) {
                discountZoneAdapter.addData(couponTopicVO.getList());
            }
        }
        // An Is_end of "1" ends paging for this sort until the next refresh and reveals the
        // footer; it is checked after both refresh and load more.
        if (couponTopicVO.getIs_end().equals("1")) {
            refreshLayout.setEnableLoadMore(false);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending request after the base teardown.
        dzp.cancelCall();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_discount_zone;
    }

}
