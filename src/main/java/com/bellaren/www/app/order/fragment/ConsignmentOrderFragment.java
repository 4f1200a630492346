/*
 * Shows a paged list of consignment orders for one status, taken from the
 * StatusWithCountVO.ListBean passed to newInstance. initData reads the bean, builds the adapter
 * and presenter, and starts an automatic refresh. initListeners then attaches click handling to
 * that adapter, so initData has to run first. Refresh and load-more go to
 * ConsignmentOrderListPresenter, which answers through getConsignmentOrderList. isRefresh and
 * page, kept between request and answer, decide whether the answer replaces or extends the list.
 * Tapping an order row opens its detail screen with the order code.
 */
package com.bellaren.www.app.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.order.activity.ConsignmentOrderDetailActivity;
import com.bellaren.www.app.order.adapter.ConsignmentOrderListAdapter;
import com.bellaren.www.app.order.bean.ConsignmentOrderVO;
import com.bellaren.www.app.order.bean.StatusWithCountVO;
import com.bellaren.www.app.order.presenter.ConsignmentOrderListPresenter;
import com.bellaren.www.app.order.view.ConsignmentOrderListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 寄卖订单Fragment
 */
public class ConsignmentOrderFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener,
        ConsignmentOrderListView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private ConsignmentOrderListAdapter consignmentOrderListAdapter;
    private ConsignmentOrderListPresenter colp;
    private View emptyView;
    /**
     * Only its status is used, and it is sent with every list request.
     */
    private StatusWithCountVO.ListBean bean;
    /**
     * Pages are 1-based. A refresh resets page to 1, and each load-more answer increments it.
     */
    private int page = 1;
    /**
     * Read when the answer arrives to choose between replacing and appending, so it must match the
     * last request sent.
     */
    private boolean isRefresh = true;

    public static ConsignmentOrderFragment newInstance(StatusWithCountVO.ListBean bean) {
        Bundle args = new Bundle();
        // The bean goes into the arguments Bundle as a Serializable so it survives fragment
        // re-creation.
        args.putSerializable("bean", bean);
        ConsignmentOrderFragment fragment = new ConsignmentOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_consignment_order;
    }

    @Override
    protected void initViews() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(com.luck.picture.lib.R.id.recyclerView);

        emptyView = getLayoutInflater().inflate(R.layout.state_empty_content_layout, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) emptyView.findViewById(R.id.tv_empty_text)).setText("还没有相关订单，再等等吧！");
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // The handler uses the adapter created in initData, so initData must have run before
        // initListeners.
        consignmentOrderListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.ll_order_item:
                    // The detail screen receives only the order code, under the key orderNo.
                    startActivity(new Intent(getActivity(), ConsignmentOrderDetailActivity.class)
                            .putExtra("orderNo", consignmentOrderListAdapter.getData().get(position).getOrder_code()));
                    break;
            }
        });
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            bean = (StatusWithCountVO.ListBean) arguments.getSerializable("bean");
        }

        consignmentOrderListAdapter = new ConsignmentOrderListAdapter();
        consignmentOrderListAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(consignmentOrderListAdapter);

        colp = new ConsignmentOrderListPresenter(this, this);
        // autoRefresh calls onRefresh, so the first page is requested as soon as setup ends.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        isRefresh = true;
        // Paging restarts at 1, and the number is sent as text, e.g. "1".
        page = 1;
        // Turns load-more back on in case an earlier empty answer switched it off.
        refreshlayout.setEnableLoadMore(true);
        colp.getConsignmentOrderList(refreshlayout, true, bean.getStatus(), "" + page);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        isRefresh = false;
        // page advances only when the next page arrives, so a failed load more asks again.
        colp.getConsignmentOrderList(refreshlayout, false, bean.getStatus(), "" + (page + 1));
    }

    @Override
    public void getConsignmentOrderList(List<ConsignmentOrderVO.ListBean> listBeans) {
        if (isRefresh) {
            consignmentOrderListAdapter.setNewData(listBeans);
            // An empty first page shows the empty view and disables load-more.
            if (listBeans.size() <= 0) {
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            // Trace: after a refresh page is 1, load-more requests 2, the answer makes page 2, and
            // the next load-more requests 3. The counter advances even for an empty answer, which
            // then disables load-more.
            page++;
            if (listBeans.size() > 0) {
                consignmentOrderListAdapter.addData(listBeans);
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's call is cancelled once the fragment is destroyed.
        colp.cancelCall();
    }
}
