/*
 * Shows the seller's sold orders as a paged list, with a grid of status tabs above it that is
 * filled only when type is "jxz". Pull-to-refresh, load-more, a tab click, a cancel or becoming
 * visible resets or advances PageNo and asks the presenter for the list matching STATUS_CODE. The
 * presenter answers through loadResult, setRefundData, refreshOrderCount and loadComplete.
 * STATUS_CODE is the shared state that picks both the request and the adapter; the value 101 means
 * the refund list instead of an order list. initListeners dereferences the adapters built in
 * initData, so initData must run first.
 */
package com.bellaren.www.app.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.order.activity.ChangePriceActivity;
import com.bellaren.www.app.order.activity.LogisticsDetailsActivity;
import com.bellaren.www.app.order.activity.RefundAcitivy;
import com.bellaren.www.app.order.activity.RefundDetailsActivity;
import com.bellaren.www.app.order.activity.ShopDetailsActivity;
import com.bellaren.www.app.order.adapter.OrderCountAdapter;
import com.bellaren.www.app.order.adapter.OrderListAdapter;
import com.bellaren.www.app.order.adapter.RefundAdapter;
import com.bellaren.www.app.order.bean.OrderCountBean;
import com.bellaren.www.app.order.bean.OrderCountVO;
import com.bellaren.www.app.order.bean.OrderListVO;
import com.bellaren.www.app.order.bean.RefundVO;
import com.bellaren.www.app.order.presenter.MySoldPersenter;
import com.bellaren.www.app.order.view.MySoldView;
import com.bellaren.www.app.widget.DialogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanrotro.baselibrary.utils.DecimalUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Description: 我卖出的的订单
 */
public class MySoldFragment extends BaseFragment implements MySoldView, OnRefreshListener, OnLoadMoreListener {

    /**
     * Created in initData and used by every request and by the cancel dialog; its results come
     * back through the MySoldView callbacks below.
     */
    MySoldPersenter persenter;
    /**
     * Read from the "type" argument; initStatusCode handles only "jxz", "ygb" and "ywc", and any
     * other value leaves STATUS_CODE at 0 with no tabs.
     */
    private String type;
    /**
     * Read from the "position" argument; for "jxz" it picks the starting tab (1, 2, 3, anything
     * else gives the first), and 3 also makes initRclb attach the refund adapter.
     */
    private int twoPosition;

    private RecyclerView rc_fk;
    private RecyclerView rc_lb;
    private SmartRefreshLayout smartRefreshLayout;
    private OrderCountAdapter orderCountAdapter;
    private OrderListAdapter orderListAdapter;
    private RefundAdapter refundAdapter;

    /**
     * The same list is handed to orderCountAdapter, and the code mutates its beans and then calls
     * notifyDataSetChanged to redraw the grid.
     */
    private List<OrderCountBean> orderCountBeans = new LinkedList<>();
    private View emptyView;
    /**
     * Next page to request: onRefresh sets it to 1, and each non-null result adds one, so a
     * refresh followed by one load-more asks for pages 1 and then 2.
     */
    private int PageNo = 1;
    private DialogUtils dialogUtils;

    /**
     * These codes are sent to the presenter as the order status filter; 101, used for refunds, is
     * not one of them and is never sent as a status.
     */
    private int STATUS_WAIT_PAY = 1000;   //待付款
    private int STATUS_WAIT_SHIPMENT = 2000;  //待发货
    private int STATUS_HAS_SHIPMENT = 6000;    //待收货
    private int STATUS_CLOSED = 7000;   //已关闭
    private int STATUS_FINISHED = 9999;  //已完成
    /**
     * Stays 0 until initStatusCode runs, and is changed afterwards only by changeStatusCode.
     */
    private int STATUS_CODE;
    /**
     * setUserVisibleHint can run before the view exists; this flag keeps it from touching rc_lb
     * and smartRefreshLayout until onViewCreated has been reached.
     */
    private boolean isCreate = false;
    /**
     * Records the position of the last order item whose child view was clicked; it is written here
     * and read nowhere else in this file.
     */
    private int pos;

    /**
     * The String argument is stored under "type" and the int under "position", so
     * newInstance("jxz", 3) opens the in-progress group on the refund tab.
     */
    public static MySoldFragment newInstance(String position, int twoPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("type", position);
        bundle.putInt("position", twoPosition);
        MySoldFragment fragment = new MySoldFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        rc_fk = findView(R.id.rc_fk);
        rc_lb = findView(R.id.rc_lb);
        smartRefreshLayout = findView(R.id.refresh_layout);
        //空布局
        emptyView = getLayoutInflater().inflate(R.layout.state_empty_content_layout, null);
        // MATCH_PARENT in both directions makes the empty-state view fill the list area rather
        // than wrap its text.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView tv_empty_text = emptyView.findViewById(R.id.tv_empty_text);
        tv_empty_text.setText("还没有相关订单，再等等吧！");

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        isCreate = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initListeners() {
        // Both listeners are this fragment, so the gestures land in onRefresh and onLoadMore,
        // which choose the request from STATUS_CODE.
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);

        orderListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            pos = position;
            List<OrderListVO.ListBean> data = adapter.getData();
            switch (view.getId()) {
                case R.id.tv_name_and_phone:
                case R.id.tv_list_details:
                case R.id.iamge_list:
                    Intent intent1 = new Intent(getActivity(), ShopDetailsActivity.class);
                    // Every screen opened from here receives the order's out_trade_no and role
                    // "SELLER"; the name, details and image views all open the same order detail
                    // screen.
                    intent1.putExtra("orderNo", data.get(position).getOut_trade_no());
                    intent1.putExtra("role", "SELLER");
                    startActivity(intent1);
                    break;
                // The ship button opens the same detail screen as the item body; no separate
                // shipping screen is started from here.
                case R.id.btn_fh:
                    Intent btn_fh = new Intent(getActivity(), ShopDetailsActivity.class);
                    btn_fh.putExtra("orderNo", data.get(position).getOut_trade_no());
                    btn_fh.putExtra("role", "SELLER");
                    startActivity(btn_fh);
                    break;
                case R.id.btn_change_price:
                    Intent intent = new Intent(getActivity(), ChangePriceActivity.class);
                    intent.putExtra("orderNo", data.get(position).getOut_trade_no());
                    intent.putExtra("price", data.get(position).getOrder_fee());
                    // When a discount is present, total_fee is sent as DecimalUtil.subtract(total,
                    // discount), so the price screen sees the discounted total; an empty or null
                    // discount sends the raw total.
                    if (!TextUtils.isEmpty(data.get(position).getDiscount_fee())) {
                        intent.putExtra("total_fee", DecimalUtil.subtract(data.get(position).getTotal_fee(), data.get(position).getDiscount_fee()));
                    } else {
                        intent.putExtra("total_fee", data.get(position).getTotal_fee());
                    }
                    intent.putExtra("post_fee", data.get(position).getPost_fee());
                    intent.putExtra("role", "SELLER");
                    startActivity(intent);
                    break;
                case R.id.tv_view_logistics:
                    Intent intent_wuliu = new Intent(getActivity(), LogisticsDetailsActivity.class);
                    intent_wuliu.putExtra("out_trade_no", data.get(position).getOut_trade_no());
                    intent_wuliu.putExtra("role", "SELLER");
                    startActivity(intent_wuliu);
                    break;
                // The dialog object is created lazily and reused. An is_relate_order of "1" shows
                // the hint16 text with dialog variant 1, while any other value, null included,
                // shows the negotiate-with-buyer message with variant 2.
                case R.id.btn_cancel_dd:
                    OrderListVO.ListBean listBean = data.get(position);
                    int value = 2;
                    String dddd;
                    if (dialogUtils == null) {
                        dialogUtils = new DialogUtils();
                    }
                    if (listBean.getIs_relate_order() != null) {
                        if (listBean.getIs_relate_order().equals("1")) {
                            dddd = getResources().getString(R.string.hint16);
                            value = 1;
                        } else {
                            dddd = "请与买家协商达成一致后操作";
                            value = 2;
                        }
                    } else {
                        dddd = "请与买家协商达成一致后操作";
                        value = 2;
                    }
                    // Only the right button acts; it cancels by the order number captured from
                    // this item, and success returns through cancelSuccess. The left button and
                    // setSuccess do nothing.
                    dialogUtils.showDialogPromotionOrderCancal(getActivity(), dddd, value, new DialogUtils.DetermineOnClickListener() {
                        @Override
                        public void setOnRightListenter() {
                            //取消订单
                            persenter.cancleOrder(listBean.getOut_trade_no());
                        }

                        @Override
                        public void setSuccess() {
                        }

                        @Override
                        public void setOnLeftListenter() {

                        }
                    });
                    break;
                case R.id.btn_Refund:
                    Intent intent_tuikuan = new Intent(getActivity(), RefundAcitivy.class);
                    intent_tuikuan.putExtra("orderNo", data.get(position).getOut_trade_no());
                    intent_tuikuan.putExtra("role", "SELLER");
                    startActivity(intent_tuikuan);
                    break;
            }
        });
        // Both the handle-refund button and the details view open the refund detail screen with
        // the refund's status and refund id.
        refundAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_dispose_refund:
                        List<RefundVO.ListBean> data = adapter.getData();
                        Intent intent = new Intent(getActivity(), RefundDetailsActivity.class);
                        intent.putExtra("statuCode", data.get(position).getStatus());
                        intent.putExtra("id", data.get(position).getRefundid());
                        intent.putExtra("role", "SELLER");
                        startActivity(intent);

                        break;
                    case R.id.tv_list_details:
                        List<RefundVO.ListBean> data2 = adapter.getData();
                        Intent intent2 = new Intent(getActivity(), RefundDetailsActivity.class);
                        intent2.putExtra("statuCode", data2.get(position).getStatus());
                        intent2.putExtra("id", data2.get(position).getRefundid());
                        intent2.putExtra("role", "SELLER");
                        startActivity(intent2);
                        break;
                }
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my_sold;
    }

    @Override
    protected void initData() {
        // getArguments is dereferenced without a check, so the fragment must be built through
        // newInstance or given equivalent arguments.
        persenter = new MySoldPersenter(this, this);
        type = getArguments().getString("type");
        twoPosition = getArguments().getInt("position");
        // The order matters: the adapters must exist before initRcfk registers a listener that
        // uses orderListAdapter and before initRclb attaches one. initRcfk in turn needs type,
        // read just above.
        initAdaptes();
        initRcfk();
        initRclb();
    }

    private void initAdaptes() {
        orderListAdapter = new OrderListAdapter();
        LinkedList<RefundVO.ListBean> listBeans = new LinkedList<>();
        // The refund adapter starts with an empty list and is filled only by setRefundData.
        refundAdapter = new RefundAdapter(R.layout.item_sold_ywc_layout, listBeans);
    }

    private void initRclb() {
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        rc_lb.setLayoutManager(linearLayout);

        // This matches initStatusCode, where "jxz" with twoPosition 3 sets STATUS_CODE to 101, so
        // the first list shown fits the first request.
        if (twoPosition == 3) {
            rc_lb.setAdapter(refundAdapter);
        } else {
            rc_lb.setAdapter(orderListAdapter);
        }
        // Only the order adapter gets the empty view; an empty refund list shows no placeholder.
        orderListAdapter.setEmptyView(emptyView);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isCreate) {
            if (isVisibleToUser) {
                //刷新列表，显示状态对应的数据
                if (STATUS_CODE == 101) {
                    // The adapter is reattached from STATUS_CODE because the user may have
                    // switched tabs while this page was hidden.
                    rc_lb.setAdapter(refundAdapter);
                } else {
                    rc_lb.setAdapter(orderListAdapter);
                }
                //刷新数据
                smartRefreshLayout.autoRefresh();
            }
        }
        // The base implementation runs on every call, including the calls made before the view
        // exists.
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initRcfk() {

        // The tab beans must be added before the adapter is built on orderCountBeans, otherwise
        // the grid starts without them.
        initStatusCode();
        orderCountAdapter = new OrderCountAdapter(R.layout.item_rc_fk_layout, orderCountBeans);
        // Four columns, so the four "jxz" tabs fit in a single row.
        rc_fk.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rc_fk.setAdapter(orderCountAdapter);

        orderCountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //修改状态
                for (int i = 0; i < orderCountBeans.size(); i++) {
                    if (position == i) {
                        orderCountBeans.get(i).setPress(true);
                    } else {
                        orderCountBeans.get(i).setPress(false);
                    }
                }

                List<OrderCountBean> data = adapter.getData();
                OrderCountBean orderCountBean = data.get(position);
                //根据点击显示相应的订单信息位
                changeStatusCode(orderCountBean);

                // Old orders are cleared so rows from the previous status do not linger while the
                // new page loads; the refund adapter is not cleared here.
                orderListAdapter.setNewData(new LinkedList<>());
                // autoRefresh leads to onRefresh, which sends a page-1 request using the
                // STATUS_CODE just set by changeStatusCode.
                smartRefreshLayout.autoRefresh();
                orderCountAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is reloaded on each start while the page is visible, for example when returning
        // from a detail or price screen.
        if (getUserVisibleHint()) {
            onRefresh(smartRefreshLayout);
        }
    }

    /**
     * A title with no matching case leaves STATUS_CODE and the adapter unchanged; "待收货" is handled
     * even though initStatusCode never adds that title.
     */
    private void changeStatusCode(OrderCountBean orderCountBean) {
        switch (orderCountBean.getTitle()) {
            case "待付款":
                STATUS_CODE = STATUS_WAIT_PAY;
                rc_lb.setAdapter(orderListAdapter);
                break;
            case "待发货":
                STATUS_CODE = STATUS_WAIT_SHIPMENT;
                rc_lb.setAdapter(orderListAdapter);
                break;
            case "已发货":
            case "待收货":
                STATUS_CODE = STATUS_HAS_SHIPMENT;
                rc_lb.setAdapter(orderListAdapter);
                break;
            case "退款":
                STATUS_CODE = 101;
                rc_lb.setAdapter(refundAdapter);
                break;
        }
    }

    private void initStatusCode() {
        // A null type would make this String switch throw NullPointerException. For "jxz",
        // twoPosition sets both STATUS_CODE and which tab bean gets true as its last constructor
        // argument. "ygb" and "ywc" add no tabs, which later makes refreshOrderCount hide the
        // grid.
        switch (type) {
            case "jxz":
                STATUS_CODE = STATUS_WAIT_PAY;
                if (twoPosition == 1) {
                    STATUS_CODE = STATUS_WAIT_SHIPMENT;
                    orderCountBeans.add(new OrderCountBean("待付款", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("待发货", 0, false, true));
                    orderCountBeans.add(new OrderCountBean("已发货", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("退款", 0, false, false));
                } else if (twoPosition == 2) {
                    STATUS_CODE = STATUS_HAS_SHIPMENT;
                    orderCountBeans.add(new OrderCountBean("待付款", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("待发货", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("已发货", 0, false, true));
                    orderCountBeans.add(new OrderCountBean("退款", 0, false, false));
                } else if (twoPosition == 3) {
                    STATUS_CODE = 101;
                    orderCountBeans.add(new OrderCountBean("待付款", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("待发货", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("已发货", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("退款", 0, false, true));
                } else {
                    orderCountBeans.add(new OrderCountBean("待付款", 0, false, true));
                    orderCountBeans.add(new OrderCountBean("待发货", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("已发货", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("退款", 0, false, false));
                }
                break;
            case "ygb":
                STATUS_CODE = STATUS_CLOSED;
                break;
            case "ywc":
                STATUS_CODE = STATUS_FINISHED;
                break;
        }
    }

    @Override
    public void loadComplete() {
        // Both indicators are stopped because this one callback serves refresh and load-more
        // alike.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void loadResult(OrderListVO orderListVO, boolean isload) {
        List<OrderListVO.ListBean> listBeans = orderListVO.getList();
        Map<String, OrderListVO.UserInfoBean> users = orderListVO.getUsers();
        // A null list returns before PageNo is advanced, so the next load-more asks for the same
        // page again.
        if (listBeans == null) return;
        PageNo++;
        for (OrderListVO.ListBean bean : listBeans) {
            // Each order's uid must have an entry in users; a missing entry makes the getNickname
            // call throw.
            bean.setNicName(users.get(bean.getUid()).getNickname());
        }
        // Load-more appends the page to the list; a refresh replaces the whole list.
        if (isload) {
            orderListAdapter.addData(listBeans);
        } else {
            orderListAdapter.setNewData(listBeans);
        }
    }

    @Override
    public void setRefundData(RefundVO refundVO, boolean isLoadMore) {
        List<RefundVO.ListBean> orderListBeans = refundVO.getList();
        Map<String, RefundVO.UserInfoBean> users = refundVO.getUsers();
        if (orderListBeans == null) return;
        // Refund pages share the PageNo counter with order pages. This works because every tab
        // switch goes through autoRefresh, which resets PageNo to 1.
        PageNo++;
        for (RefundVO.ListBean bean : orderListBeans) {
            bean.setNicName(users.get(bean.getUid()).getNickname());
        }
        if (isLoadMore) {
            refundAdapter.addData(orderListBeans);
        } else {
            refundAdapter.setNewData(orderListBeans);
        }
    }

    @Override
    public void refreshOrderCount(OrderCountVO orderCountVO) {
        // Counts arrive as strings and go through Integer.parseInt, so a null or non-numeric value
        // throws NumberFormatException. For example, a refunding value of "3" sets the count to 3
        // and the read flag to true, while "0" sets both to zero and false.
        for (OrderCountBean orderCountBean : orderCountBeans) {
            switch (orderCountBean.getTitle()) {
                case "待付款":
                    orderCountBean.setCount(Integer.parseInt(orderCountVO.getSTATUS_WAIT_PAY()));
                    break;
                case "待发货":
                    orderCountBean.setCount(Integer.parseInt(orderCountVO.getSTATUS_WAIT_SHIPMENT()));
                    break;
                case "待收货":
                case "已发货":
                    orderCountBean.setCount(Integer.parseInt(orderCountVO.getSTATUS_HAS_SHIPMENT()));
                    break;
                case "退款":
                    int refunding = Integer.parseInt(orderCountVO.getSTATUS_REFUNDING());
                    if (refunding > 0) {
                        orderCountBean.setIsread(true);
                    } else {
                        orderCountBean.setIsread(false);
                    }
                    orderCountBean.setCount(refunding);
                    break;
            }
        }
        // The grid is visible only when tabs exist, which is only for type "jxz".
        if (orderCountBeans.size() > 0) {
            rc_fk.setVisibility(View.VISIBLE);
        } else {
            rc_fk.setVisibility(View.GONE);
        }
        orderCountAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancelSuccess() {
        // After a cancel, the tab counts are requested again and the current list is reloaded if
        // this page is visible.
        persenter.getOrderCount("SELLER");
        if (getUserVisibleHint()) {
            onRefresh(smartRefreshLayout);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 101 selects the refund list request, which takes no status filter. Any other code,
        // including 0 from an unknown type, becomes the sold-order status filter.
        if (STATUS_CODE == 101) {
            persenter.getRefundlist(PageNo, "SELLER", true);
        } else {
            persenter.getMySoldOrderList(PageNo, "SELLER", STATUS_CODE, true);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Every refresh starts again from page 1; loadResult or setRefundData advances PageNo once
        // the page arrives.
        PageNo = 1;
        if (STATUS_CODE == 101) {
            persenter.getRefundlist(PageNo, "SELLER", false);
        } else {
            persenter.getMySoldOrderList(PageNo, "SELLER", STATUS_CODE, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's cancelCall runs when the fragment is destroyed, after the base class has
        // finished its own teardown.
        persenter.cancelCall();
    }


}
