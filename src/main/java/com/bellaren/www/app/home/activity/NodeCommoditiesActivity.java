/*
 * Shows a node's goods as a paged two-column grid, with pull-to-refresh, load-more, an empty-state
 * view and an end-of-list footer. The NodePagePresenter fetches each page, and its answer comes
 * back through getNodePage, which reads the shared isRefresh flag to either replace the list or
 * append to it. The page counter and the load-more switch are shared state that onRefresh resets
 * and getNodePage advances. initData builds the presenter and adapter, then starts the first load;
 * onDestroy cancels the pending call.
 */
package com.bellaren.www.app.home.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.adapter.GoodsTypeItemAdapter;
import com.bellaren.www.app.home.bean.NodeVO;
import com.bellaren.www.app.home.presenter.NodePagePresenter;
import com.bellaren.www.app.home.view.NodePageView;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.widget.ChatDetailItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class NodeCommoditiesActivity extends BaseHeaderActivity implements OnRefreshListener, OnLoadMoreListener,
        NodePageView {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private View emptyView;
    private ImageView mIvEmpty;
    private TextView mTvEmptyText;
    private View footerView;//底部View，，数据加载完成后，显示在末尾

    /**
     * Read from the "idCode" intent extra in initData and passed with every page request.
     */
    private String idCode = "";

    private GoodsTypeItemAdapter goodsTypeItemAdapter;

    /**
     * Set just before each request so getNodePage knows whether the answer replaces the list or
     * appends to it.
     */
    private boolean isRefresh = true;
    /**
     * Holds the last page that was loaded successfully; refresh resets it to 1.
     */
    private int page = 1;

    private NodePagePresenter npp;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_node_commodities;
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void doInitViews() {
        refreshLayout = findView(R.id.refreshLayout);
        recyclerView = findView(R.id.recyclerView);

        // The view is inflated without a parent, so full-size layout params are set by hand before
        // the adapter uses it as its empty view.
        emptyView = getLayoutInflater().inflate(R.layout.state_empty_content_layout, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((LinearLayout) emptyView.findViewById(R.id.state_layout_empty)).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mIvEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        mIvEmpty.setImageDrawable(getResources().getDrawable(R.drawable.no_distribution_goods));
        mTvEmptyText = (TextView) emptyView.findViewById(R.id.tv_empty_text);
        mTvEmptyText.setText(R.string.no_shop);
        footerView = LayoutInflater.from(this).inflate(R.layout.recyclerview_footer_layout, null);
        footerView.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // Clicking an item records a heat entry for that goods id through the presenter, then
        // opens the detail screen with the same id.
        goodsTypeItemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_item) {
                //热度值提交
                HeatDegreeVO heatDegreeVO = new HeatDegreeVO();
                heatDegreeVO.setGoods_id(goodsTypeItemAdapter.getData().get(position).getId());
                heatDegreeVO.setType("2");
                // The user id comes from stored preferences and defaults to "0" when none is
                // saved.
                heatDegreeVO.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
                npp.insertHeatDegree(heatDegreeVO);
                startActivity(new Intent(this, GoodsDetailNewActivity.class).putExtra("goods_id", goodsTypeItemAdapter.getData().get(position).getId()));
            }
        });
    }

    @Override
    protected void initData() {
        idCode = getIntent().getStringExtra("idCode");

        npp = new NodePagePresenter(this, this);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new ChatDetailItemDecoration((int) mContext.getResources().getDimension(R.dimen.dim30),
                (int) mContext.getResources().getDimension(R.dimen.dim10),
                (int) mContext.getResources().getDimension(R.dimen.dim20),
                (int) mContext.getResources().getDimension(R.dimen.dim10), false));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        goodsTypeItemAdapter = new GoodsTypeItemAdapter();
        goodsTypeItemAdapter.setEmptyView(emptyView);
        goodsTypeItemAdapter.addFooterView(footerView);
        recyclerView.setAdapter(goodsTypeItemAdapter);

        // Starts the first load; it needs npp and the adapter built above.
        onRefresh(refreshLayout);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        isRefresh = true;
        // A new refresh may bring more pages, so the end footer is hidden and load-more is enabled
        // again until the server reports the end.
        if (footerView != null) footerView.setVisibility(View.GONE);
        refreshLayout.setEnableLoadMore(true);
        npp.getNodePageDetail(refreshLayout, true, idCode, page);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The next page is requested; page advances only when its answer arrives, so a failed
        // load-more asks for the same page again.
        isRefresh = false;
        npp.getNodePageDetail(refreshLayout, false, idCode, page + 1);
    }

    @Override
    public void getNodePage(NodeVO node) {
        // Example: after a refresh page is 1, a load-more asks for page 2, and page becomes 2 only
        // here, once that answer has arrived.
        if (isRefresh) {
            if (!TextUtils.isEmpty(node.getTitle())) setPageLable(node.getTitle());
            else setPageLable(R.string.goods_list);

            // An empty first page still clears the old list, so the empty view shows, and
            // load-more is switched off.
            if (node.getGoodsMapList().size() > 0) {
                goodsTypeItemAdapter.setNewData(node.getGoodsMapList());
            } else {
                goodsTypeItemAdapter.setNewData(node.getGoodsMapList());
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            page++;
            if (node.getGoodsMapList().size() > 0) {
                goodsTypeItemAdapter.addData(node.getGoodsMapList());
            }
        }

        // When is_end is "1", load-more stops and the footer marks the end of the list, on both
        // refresh and load-more answers.
        if (node.getIs_end().equals("1")) {
            refreshLayout.setEnableLoadMore(false);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending request once the screen is gone.
        npp.cancelCall();
    }
}
