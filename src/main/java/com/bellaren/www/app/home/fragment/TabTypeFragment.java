/*
 * Shows one tag's goods in a two-column staggered grid with pull-to-refresh and load-more, and
 * opens a goods detail screen on tap. newInstance stores the tag in the arguments. initData reads
 * it, builds the grid, the adapter and both presenters, then calls onRefresh directly so the list
 * loads at once. Refresh and load-more both go through LabelTypePresenter.getLabelList with the
 * tag and pageTime, and the same presenter records a heat-degree entry before a detail screen
 * opens. The GoodPointView callback getLikes redraws one item, and onDestroy cancels both
 * presenters' pending calls.
 */
package com.bellaren.www.app.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.adapter.GoodsTypeItemAdapter;
import com.bellaren.www.app.home.bean.LabelListVO;
import com.bellaren.www.app.home.presenter.GoodPointPresenter;
import com.bellaren.www.app.home.presenter.LabelTypePresenter;
import com.bellaren.www.app.home.view.GoodPointView;
import com.bellaren.www.app.home.view.LabelTypeView;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.widget.ChatDetailItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 类型列表
 **/
public class TabTypeFragment extends BaseFragment implements LabelTypeView, OnRefreshListener, OnLoadMoreListener, GoodPointView {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LabelTypePresenter ltp;
    private GoodsTypeItemAdapter goodsTypeItemAdapter;
    private GoodPointPresenter gpp;
    /**
     * Read from the "tag" argument in initData and passed unchanged on every list request; stays
     * null if the fragment was created without arguments.
     */
    private String tag;
    private boolean isRefresh = true;
    /**
     * Paging value sent with each list request; onRefresh resets it to the empty string, and
     * onLoadMore sends whatever it currently holds.
     */
    private String pageTime = "";

    /**
     * 根据tag值创建不同的fragment
     */
    public static TabTypeFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        TabTypeFragment fragment = new TabTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_tab_type;
    }

    @Override
    protected void initViews() {
        refreshLayout = findView(R.id.refreshLayout);
        recyclerView = findView(R.id.recyclerView);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        //点击进入商品详情
        goodsTypeItemAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (view1.getId() == R.id.ll_item) {
                // Records the tap through the label presenter before starting the detail screen;
                // the user id falls back to "0" when none is stored.
                HeatDegreeVO heatDegreeVO = new HeatDegreeVO();
                heatDegreeVO.setGoods_id(goodsTypeItemAdapter.getData().get(position).getId());
                heatDegreeVO.setType("2");
                heatDegreeVO.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
                ltp.insertHeatDegree(heatDegreeVO);
                startActivity(new Intent(getActivity(), GoodsDetailNewActivity.class).putExtra("goods_id", goodsTypeItemAdapter.getData().get(position).getId()));
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tag = bundle.getString("tag");
        }
        //设置recyclerview的属性
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.addItemDecoration(new ChatDetailItemDecoration((int)mContext.getResources().getDimension(R.dimen.dim30), (int) mContext.getResources().getDimension(R.dimen.dim10), (int) mContext.getResources().getDimension(R.dimen.dim20), (int) mContext.getResources().getDimension(R.dimen.dim10), true));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //设置适配器
        goodsTypeItemAdapter = new GoodsTypeItemAdapter();
        recyclerView.setAdapter(goodsTypeItemAdapter);
        // Both presenters must exist before onRefresh below, which calls ltp straight away, and
        // before onDestroy, which cancels them.
        ltp = new LabelTypePresenter(this, this);
        //初始化设置点赞的对象
        gpp = new GoodPointPresenter(this, this);
        //自动刷新下数据
        onRefresh(refreshLayout);
    }

    //update the recyclerview
    public void updateRecyclerView() {
        if (recyclerView != null) {
            StaggeredGridLayoutManager layoutManager = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager());
            layoutManager.scrollToPositionWithOffset(0, 0);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void getLabelList(LabelListVO labelListVO) {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Marks the next result as a refresh, resets the paging value and re-enables load-more
        // before passing true as the refresh flag to the presenter.
        isRefresh = true;
        pageTime = "";
        refreshLayout.setEnableLoadMore(true);
        ltp.getLabelList(refreshLayout, true, tag, pageTime);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        ltp.getLabelList(refreshLayout, false, tag, pageTime);
    }

    @Override
    public void getLikes(int position) {
        goodsTypeItemAdapter.notifyItemChanged(position);
    }

    @Override
    public void onDestroy() {
        // Cancels the presenters' pending requests so their callbacks no longer reach this
        // fragment once it is destroyed.
        super.onDestroy();
        ltp.cancelCall();
        gpp.cancelCall();
    }
}
