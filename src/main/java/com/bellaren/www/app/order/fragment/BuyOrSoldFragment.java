/*
 * Shows the buyer-side order screens: a four-tab status grid (rc_fk) above a list (rc_lb) that
 * holds either order rows or refund rows, and runs the row actions that cancel, pay, confirm
 * receipt, evaluate and request refunds. STATUS_CODE is the shared switch: it decides which
 * adapter rc_lb shows and whether onRefresh and onLoadMore ask the presenter for refunds or for
 * orders, while PageNo carries the paging position between those calls and the result callbacks.
 * The last tapped row (pos, outTradeNo) and the last payment parameters (continueToPayBean) tie a
 * pay button to the Alipay or WeChat result that later arrives through EventBus. initListeners
 * needs the adapters that initData builds, and initViews must build the refund dialog before
 * setRefundApplyData shows it.
 */
package com.bellaren.www.app.order.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.goods.bean.ContinueToPayVO;
import com.bellaren.www.app.goods.bean.OrderCreateVO;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.order.activity.AddCommentActivity;
import com.bellaren.www.app.order.activity.CommodityEvaluationActivity;
import com.bellaren.www.app.order.activity.EvaluateActivity;
import com.bellaren.www.app.order.activity.LogisticsDetailsActivity;
import com.bellaren.www.app.order.activity.RefundDetailsActivity;
import com.bellaren.www.app.order.activity.ShopDetailsActivity;
import com.bellaren.www.app.order.adapter.OrderCountAdapter;
import com.bellaren.www.app.order.adapter.OrderList_Buy_Adapter;
import com.bellaren.www.app.order.adapter.OrderList_Buy_Refund_Adapter;
import com.bellaren.www.app.order.adapter.RefundAdapter;
import com.bellaren.www.app.order.bean.OrderCountBean;
import com.bellaren.www.app.order.bean.OrderCountVO;
import com.bellaren.www.app.order.bean.OrderListBeanVO;
import com.bellaren.www.app.order.bean.OrderListFooterVO;
import com.bellaren.www.app.order.bean.OrderListGoodsVO;
import com.bellaren.www.app.order.bean.OrderListHeadVO;
import com.bellaren.www.app.order.bean.OrderListVO;
import com.bellaren.www.app.order.bean.RefundApplyDataBean;
import com.bellaren.www.app.order.bean.RefundVO;
import com.bellaren.www.app.order.presenter.BuyOrSoldPersenter;
import com.bellaren.www.app.order.view.BuyOrSoldView;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;
import com.bellaren.www.app.wxapi.bean.WxPayVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weigan.loopview.LoopView;
import com.lanrotro.baselibrary.alipay.Alipay;
import com.lanrotro.baselibrary.alipay.PayResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as both refresh and load-more listener of the
 * SmartRefreshLayout, so every list request starts from onRefresh or onLoadMore.
 */
public class BuyOrSoldFragment extends BaseFragment implements BuyOrSoldView, OnRefreshListener, OnLoadMoreListener {

    /**
     * Status tab grid with four columns, filled from orderCountBeans.
     */
    private RecyclerView rc_fk;

    /**
     * Main list; its adapter is swapped between orderListAdapter and refundAdapter whenever
     * STATUS_CODE moves to or from the refund code 101.
     */
    private RecyclerView rc_lb;

    /**
     * Tab group taken from the arguments; "jxz" builds the four status tabs, while "ywc" and "ygb"
     * only set a fixed status and leave the grid empty.
     */
    private String type;

    /**
     * 记录第二层位置 用来显示不同的数据
     */
    private int twoPosition;

    /**
     * Backs orderCountAdapter, so changing a bean here and calling notifyDataSetChanged redraws
     * the grid; it stays empty unless type is "jxz".
     */
    private List<OrderCountBean> orderCountBeans = new LinkedList<>();

    private OrderCountAdapter orderCountAdapter;

    private RefundAdapter refundAdapter;

    private OrderList_Buy_Adapter orderListAdapter;

    private SmartRefreshLayout smartRefreshLayout;
    private View emptyView;

    /**
     * 分页
     */
    private int PageNo = 1;

    /**
     * 待付款
     */
    private int STATUS_WAIT_PAY = 1000;

    /**
     * 待卖家发货
     */
    private int STATUS_WAIT_SHIPMENT = 2000;

    /**
     * 待收货
     */
    private int STATUS_HAS_SHIPMENT = 6000;

    //已关闭
    private int STATUS_CLOSED = 7000;

    //已完成
    private int STATUS_FINISHED = 9999;


    /**
     * Current filter sent to getorderlist; the value 101 stands for the refund tab and routes
     * requests to getRefundlist instead. It stays 0 if type matches none of the cases in
     * initStatusCode.
     */
    private int STATUS_CODE;
    private String from;
    /**
     * Kept from setRefundApplyData so the dialog's confirm button can map the chosen picker index
     * back to a reason code.
     */
    private RefundApplyDataBean refundApplyDataBean;
    /**
     * Wheel picker inside the refund-reason dialog; its items come from setRefundApplyData.
     */
    private LoopView loopView;
    /**
     * Bottom refund-reason dialog built once in initDialog, opened by setRefundApplyData and
     * closed by RefreshData.
     */
    private Dialog dialog;
    /**
     * Set in onViewCreated so setUserVisibleHint, which can be called before the view exists,
     * touches rc_lb and smartRefreshLayout only once they are there.
     */
    private boolean isCreate = false;
    /**
     * Payment parameters of the latest continueToPay; both payment event handlers ignore results
     * while it is null and read the order number to query from it.
     */
    private ContinueToPayVO continueToPayBean;
    DialogUtils dialogUtils;
    /**
     * Adapter position of the last tapped row; queryOrderStatus reads it to find the order that
     * was being paid.
     */
    private int pos;
    /**
     * Order number of the last tapped row, read again when a cancel dialog is confirmed.
     */
    String outTradeNo;
    private IWXAPI api;
    /**
     * Lets weChatPay call registerApp only until it first succeeds.
     */
    private boolean hasRegisterToWechat=false;


    BuyOrSoldPersenter persenter;


    /**
     * position picks the starting tab for type "jxz" (1 to-ship, 2 to-receive, 3 refund, else
     * to-pay); position 3 also makes initRclb attach the refund adapter first.
     */
    public static BuyOrSoldFragment newInstance(String type, int position, String from) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("position", position);
        args.putString("from", from);
        BuyOrSoldFragment fragment = new BuyOrSoldFragment();
        fragment.setArguments(args);
        return fragment;

    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_buy_or_sold;
    }

    @Override
    protected void initViews() {

        EventBus.getDefault().register(this);

        rc_fk = (RecyclerView) findView(R.id.rc_fk);

        rc_lb = (RecyclerView) findView(R.id.rc_lb);

        smartRefreshLayout = (SmartRefreshLayout) findView(R.id.smartrefresh);

        // Inflated with no parent, so no layout params come from a container and full-size params
        // are set by hand before the view becomes the adapter's empty view.
        emptyView = getLayoutInflater().inflate(R.layout.state_empty_content_layout,null);

        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView textView = emptyView.findViewById(R.id.tv_empty_text);
        textView.setText("还没有相关订单，快去下单吧！");

        // Built here so the dialog and its LoopView exist before any refund data arrives.
        initDialog();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        isCreate = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initListeners() {

        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);

        orderListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Every row type carries out_trade_no (loadResult sets it on head, goods and footer
            // beans), so any clicked child yields the order number.
            pos = position;
            outTradeNo = orderListAdapter.getData().get(pos).getOut_trade_no();
            switch (view.getId()) {
                case R.id.ll_head:
                case R.id.ll_footer:
                case R.id.ll_goods_item:

                    //点击进入详情
                    Intent intent = new Intent(getActivity(), ShopDetailsActivity.class);
                    intent.putExtra("orderNo", outTradeNo);
                    intent.putExtra("role", "CUSTOMER");
                    startActivity(intent);
                    break;
                case R.id.tv_view_logistics:
                    //查看物流详情

                    OrderListFooterVO dataBean1= (OrderListFooterVO) orderListAdapter.getItem(position);
                    Intent logistics = new Intent(getActivity(), LogisticsDetailsActivity.class);
                    logistics.putExtra("out_trade_no",dataBean1.getOut_trade_no());
                    logistics.putExtra("role","CUSTOMER");
                    startActivity(logistics);

                    break;
                case R.id.btn_cancel_order:

                    // The same button cancels an unpaid order, but for an order waiting for
                    // shipment it starts a refund request; the reason picker is then filled and
                    // shown in setRefundApplyData.
                    if (STATUS_CODE == STATUS_WAIT_PAY) {

                        //取消订单
                        if (orderListAdapter.getData().get(position).getItemType() == 2) {

                            OrderListFooterVO dataBean = (OrderListFooterVO) orderListAdapter.getData().get(position);

                            /**
                             * 点击弹框提示  是否取消订单
                             */
                            if (dialogUtils == null) {
                                dialogUtils = new DialogUtils();
                            }
                            String msg = "是否取消订单";
                            // Passed to the dialog as 1 for an order linked to a promotion and 2
                            // otherwise; the linked case also swaps in the hint16 message.
                            int isPromotion = 2;//默认不是相关联订单
                            if (dataBean.getIs_relate_order() != null && dataBean.getIs_relate_order().equals("1")) {
                                msg = getResources().getString(R.string.hint16);

                                isPromotion=1;//是相关联订单
                            }

                            dialogUtils.showDialogPromotionOrderCancal(getActivity(),
                                    msg,
                                    isPromotion,
                                    new DialogUtils.DetermineOnClickListener() {
                                        @Override
                                        public void setOnRightListenter() {
                                            // Reads the field when the user confirms, so it uses
                                            // the order number of the most recently tapped row.
                                            persenter.cancleOrder(outTradeNo);
                                        }

                                        @Override
                                        public void setOnLeftListenter() { }

                                        @Override
                                        public void setSuccess() { }
                                    });

                        }

                    } else if (STATUS_CODE == STATUS_WAIT_SHIPMENT) {

                        persenter.getRefundDetails(outTradeNo, "CUSTOMER");

                    }
                    break;

                case R.id.btn_pay:
                    //去支付
                    if (orderListAdapter.getData().get(pos).getItemType() == 2) {

                        OrderListFooterVO dataBean = (OrderListFooterVO) orderListAdapter.getData().get(pos);

                        if (dialogUtils == null) {
                            dialogUtils = new DialogUtils();
                        }

                        /**
                         * 判断本次订单是否为相关联促销订单，如果是，先弹框提醒用户需支付的金额 再弹框支付方式选择
                         */
                        if (dataBean.getIs_relate_order() != null
                                && dataBean.getIs_relate_order().equals("1")//是否为促销订单相关订单 1:是
                                && dataBean.getRelate_order_payment() != null
                                && Double.parseDouble(dataBean.getRelate_order_payment()) > 0) {

                            if (dialogUtils == null) {
                                dialogUtils = new DialogUtils();
                            }
                            dialogUtils.showDialogPromotionOrderPay(getActivity(),

                                    dataBean.getRelate_order_payment(),//需支付的金额
                                    new DialogUtils.DetermineOnClickListener() {
                                        @Override
                                        public void setOnRightListenter() {

                                            dialogUtils.showDialogPay(getActivity(), dataBean.getPay_platform(),
                                                    pay_platform -> {
                                                        // Stores the choice on the footer bean, which is the
                                                        // value handed to showDialogPay the next time this
                                                        // row is paid.
                                                        dataBean.setPay_platform(pay_platform);
                                                        persenter.createOrder(dataBean.getOut_trade_no(), pay_platform);
                                                    });
                                        }

                                        @Override
                                        public void setOnLeftListenter() { }

                                        @Override
                                        public void setSuccess() { }
                                    });


                        } else {
                            //直接显示支付方式选择框
                            dialogUtils.showDialogPay(getActivity(), dataBean.getPay_platform(),
                                    pay_platform -> {
                                        dataBean.setPay_platform(pay_platform);

                                        persenter.createOrder(dataBean.getOut_trade_no(), pay_platform);
                                    }
                            );
                        }
                    }
                    break;
                case R.id.btn_sure_get_order:

                    // Confirmation goes through a dialog; only its confirm button calls
                    // receiptOrder.
                    showGetShopDialog(outTradeNo);

                    break;

                case R.id.btn_award_evaluation:
                    //评价和追加评论
                    evaluate(this, (OrderListFooterVO) orderListAdapter.getItem(position));
                    break;
            }
        });

        refundAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                // Both buttons open the same details screen, passing the refund's status and id
                // with the buyer role.
                case R.id.tv_list_details:
                case R.id.tv_dispose_refund:

                    List<RefundVO.ListBean> data = adapter.getData();
                    Intent intent = new Intent(getActivity(), RefundDetailsActivity.class);
                    intent.putExtra("statuCode", data.get(position).getStatus());
                    intent.putExtra("id", data.get(position).getRefundid());
                    intent.putExtra("role", "CUSTOMER");
                    startActivity(intent);


                    break;
            }
        });

    }

    /**
     * 评价和追加评论: a finished order's single goods is evaluated, or followed up once evaluated (nothing once both
     * are done); an order with several goods lists them for evaluation. OrderFt's list calls it too.
     */
    public static void evaluate(Fragment fragment, OrderListFooterVO dataBean) {
        /**
         * goods_attr_id 有值代表订单只有一个商品
         */
        if (!TextUtils.isEmpty(dataBean.getGoods_attr_id())) {

            /**
             * 判断买家是否已评价 1:是
             */
            if (dataBean.getCustomer_info().getIs_evaluate().equals("1")) {

                /**
                 * 判断买家是否已追加评论 1:是
                 */
                if (!dataBean.getCustomer_info().getIs_add_comment().equals("1")) {

                    //去追加评论
                    Intent toAddComment = new Intent(fragment.getActivity(), AddCommentActivity.class);
                    toAddComment.putExtra("orderNo", dataBean.getOut_trade_no());//订单号
                    toAddComment.putExtra("goodid", dataBean.getGoodsid());
                    toAddComment.putExtra("goods_attr_id", dataBean.getGoods_attr_id());
                    fragment.startActivity(toAddComment);
                }
            } else {
                //去评价
                fragment.startActivity(new Intent(fragment.getActivity(), EvaluateActivity.class)
                        .putExtra("order_code", dataBean.getOut_trade_no())
                        .putExtra("id", "")
                        .putExtra("good_id", dataBean.getGoodsid())
                        .putExtra("goods_attr_id", dataBean.getGoods_attr_id()));
            }

        } else {
            /**
             * 多个商品的订单 不传商品 Id和属性
             */
            Intent goEvaluate = new Intent(fragment.getActivity(), CommodityEvaluationActivity.class);
            goEvaluate.putExtra("order_code", dataBean.getOut_trade_no());
            fragment.startActivity(goEvaluate);
        }
    }

    @Override
    protected void initData() {

        // Creates the WeChat API handle with the app id from resources; weChatPay registers it
        // with the payment's own appId later.
        api= WXAPIFactory.createWXAPI(getActivity(),getResources().getString(R.string.wechat_id));
        persenter = new BuyOrSoldPersenter(this, this);
        type = getArguments().getString("type");
        twoPosition = getArguments().getInt("position");
        from = getArguments().getString("from");


        initAdaptes();

        initRcfk();

        initRclb();
    }

    /**
     * Both adapters start empty and are reused for the fragment's life; results replace or extend
     * their data.
     */
    private void initAdaptes() {
        orderListAdapter = new OrderList_Buy_Adapter();
        LinkedList<RefundVO.ListBean> listBeanArrayList = new LinkedList<>();
        refundAdapter = new OrderList_Buy_Refund_Adapter(R.layout.item_buy_refund_layout, listBeanArrayList);
    }

    /**
     * 初始化订单列表
     */
    private void initRclb() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_lb.setLayoutManager(linearLayoutManager);

        // Position 3 is the refund tab in initStatusCode, so the list starts on the refund adapter
        // to match STATUS_CODE 101.
        if (twoPosition == 3) {
            rc_lb.setAdapter(refundAdapter);

        } else {
            rc_lb.setAdapter(orderListAdapter);
        }

        // Only the order adapter shows the empty message; an empty refund list shows no
        // placeholder.
        orderListAdapter.setEmptyView(emptyView);

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (isCreate) {
            if (isVisibleToUser) {
                if (STATUS_CODE == 101) {

                    rc_lb.setAdapter(refundAdapter);

                } else {
                    rc_lb.setAdapter(orderListAdapter);
                }

                smartRefreshLayout.autoRefresh();
            }
        }

        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * 初始化订单状态栏
     */
    private void initRcfk() {

        //初始化状态码
        initStatusCode();

        orderCountAdapter = new OrderCountAdapter(R.layout.item_rc_fk_layout, orderCountBeans);

        rc_fk.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        rc_fk.setAdapter(orderCountAdapter);

        orderCountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Marks only the tapped tab as pressed; all others are cleared, so exactly one
                // stays highlighted.
                for (int i = 0; i < orderCountBeans.size(); i++) {
                    if (position == i) {
                        orderCountBeans.get(i).setPress(true);
                    } else {
                        orderCountBeans.get(i).setPress(false);
                    }
                }

                OrderCountBean entity = (OrderCountBean) adapter.getData().get(position);
                changeStatusCode(entity);
                // Clears old order rows before reloading so rows of the previous status do not
                // show while the new page loads; the refund list is not cleared here.
                orderListAdapter.setNewData(new LinkedList<>());
                orderCountAdapter.notifyDataSetChanged();

                smartRefreshLayout.autoRefresh();

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getUserVisibleHint()) {
            onRefresh(smartRefreshLayout);
        }

    }



    /**
     * Chooses status and adapter by the tab's title text; a title matching no case leaves both
     * STATUS_CODE and the adapter unchanged.
     */
    private void changeStatusCode(OrderCountBean entity) {
        switch (entity.getTitle()) {
            case "待付款":
                STATUS_CODE = STATUS_WAIT_PAY;
                rc_lb.setAdapter(orderListAdapter);
                break;
            case "待发货":
                STATUS_CODE = STATUS_WAIT_SHIPMENT;
                rc_lb.setAdapter(orderListAdapter);

                break;
            case "待收货":
            case "已发货":
                STATUS_CODE = STATUS_HAS_SHIPMENT;
                rc_lb.setAdapter(orderListAdapter);
                break;
            case "退款":

                STATUS_CODE = 101;
                rc_lb.setAdapter(refundAdapter);

                break;
        }

    }

    /**
     * 初始化状态码
     */

    private void initStatusCode() {

        switch (type) {
            case "jxz":
                STATUS_CODE = STATUS_WAIT_PAY;

                if (twoPosition == 1) {
                    STATUS_CODE = STATUS_WAIT_SHIPMENT;

                    orderCountBeans.add(new OrderCountBean("待付款", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("待发货", 0, false, true));
                    orderCountBeans.add(new OrderCountBean("待收货", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("退款", 0, false, false));
                } else if (twoPosition == 2) {
                    STATUS_CODE = STATUS_HAS_SHIPMENT;
                    orderCountBeans.add(new OrderCountBean("待付款", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("待发货", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("待收货", 0, false, true));
                    orderCountBeans.add(new OrderCountBean("退款", 0, false, false));
                } else if (twoPosition == 3) {
                    STATUS_CODE = 101;
                    orderCountBeans.add(new OrderCountBean("待付款", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("待发货", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("待收货", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("退款", 0, false, true));
                } else {
                    orderCountBeans.add(new OrderCountBean("待付款", 0, false, true));
                    orderCountBeans.add(new OrderCountBean("待发货", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("待收货", 0, false, false));
                    orderCountBeans.add(new OrderCountBean("退款", 0, false, false));
                }

                break;

            case "ywc":
                STATUS_CODE = STATUS_FINISHED;

                break;
            case "ygb":
                STATUS_CODE = STATUS_CLOSED;

                break;

        }
    }


    /**
     * 订单列表数据
     *
     */
    @Override
    public void loadResult(OrderListVO statusBeanList, boolean isRefresh) {

        // A null list ends the call early, leaving PageNo and the adapter unchanged.
        List<OrderListVO.ListBean> totalLists = statusBeanList.getList();
        Map<String, OrderListVO.UserInfoBean> users = statusBeanList.getUsers();
        if (totalLists == null) return;

        // Incremented even for an empty page; that case disables load-more below, and onRefresh
        // turns it back on.
        PageNo++;
        // Each order is flattened into a head row (type 0), one goods row per attr (type 1) and a
        // footer row (type 2); e.g. two orders with 1 and 3 goods give 3 + 5 = 8 rows.
        List<OrderListBeanVO> data = new ArrayList<>();
        if (statusBeanList.getList().size() > 0) {

            for (OrderListVO.ListBean totalList : totalLists) {

                OrderListHeadVO headVO = new OrderListHeadVO();
                headVO.setItemType(0);
                headVO.setOut_trade_no(totalList.getOut_trade_no());
                headVO.setItemStatus(totalList.getStatus());//订单状态
                headVO.setStatusText(totalList.getStatus_text());
                headVO.setSeller_uid(totalList.getSeller_uid());
                // Seller nickname is looked up in the response's users map keyed by seller uid;
                // the footer repeats it below.
                headVO.setNickName(users.get(totalList.getSeller_uid()).getNickname());

                headVO.setIs_cps_order(totalList.getIs_cps_order());

                data.add(headVO);

                for (OrderListVO.ListBean.AttrsBean goods : totalList.getAttrs()) {
                    OrderListGoodsVO goodsVO = new OrderListGoodsVO();
                    goodsVO.setOut_trade_no(totalList.getOut_trade_no());
                    goodsVO.setGoods(goods);
                    goodsVO.setItemStatus(totalList.getStatus());//商品状态
                    goodsVO.setItemType(1);
                    data.add(goodsVO);
                }

                OrderListFooterVO footerVO = new OrderListFooterVO();
                footerVO.setItemType(2);
                footerVO.setItemStatus(totalList.getStatus());

                footerVO.setOut_trade_no(totalList.getOut_trade_no());//订单编号
                footerVO.setUid(totalList.getUid());//买家
                footerVO.setSeller_uid(totalList.getSeller_uid());//卖家id
                footerVO.setIs_refunding(totalList.getIs_refunding());//是否正在退款
                footerVO.setPayment_fee(totalList.getPayment_fee());
                footerVO.setCreate_time(totalList.getCreate_time());//下单时间
                footerVO.setCustomer_info(totalList.getCustomer_info());//买家信息
                footerVO.setSeller_info(totalList.getSeller_info());//卖家信息
                footerVO.setPay_platform(totalList.getPay_platform());
                footerVO.setOrder_fee(totalList.getOrder_fee());//订单费用
                footerVO.setTotal_fee(totalList.getTotal_fee());//商品金额
                footerVO.setPost_fee(totalList.getPost_fee());//邮费总额
                footerVO.setOrder_amount(totalList.getOrder_amount());//实付总额
                footerVO.setNickName(users.get(totalList.getSeller_uid()).getNickname());//卖家昵称
                footerVO.setIs_relate_order(totalList.getIs_relate_order());//是否为促销订单相关订单
                footerVO.setRelate_order_payment(totalList.getRelate_order_payment());//相关订单需支付金额
                footerVO.setIs_order_shipped(totalList.getIs_order_shipped());//是否已发货（待发货时的查看物流）
                footerVO.setType(totalList.getType());//订单类型（完成时 4 自提不显示底部）

                /**
                 * 评论要用 如果只有一个商品的情况就取出来 方便请求接口
                 * 如果是多个商品 传空
                 */
                if (totalList.getAttrs().size() > 1) {
                    footerVO.setGoods_attr_id("");
                    footerVO.setGoodsid("");

                } else {
                    footerVO.setGoods_attr_id(totalList.getAttrs().get(0).getGoods_attr_id());
                    footerVO.setGoodsid(totalList.getAttrs().get(0).getGoodsid());
                }
                data.add(footerVO);
            }

        } else {
            smartRefreshLayout.setEnableLoadMore(false);
        }


        // A true flag appends the rows to the current list; false replaces the whole list.
        if (isRefresh) {
            orderListAdapter.addData(data);
        } else {
            orderListAdapter.setNewData(data);
        }

        from = "";


    }


    /**
     * 退款数据的请求结果
     */
    @Override
    public void setRefundData(RefundVO refundData, boolean isRefresh) {

        // Same paging rules as loadResult, but an empty refund page does not turn off load-more.
        List<RefundVO.ListBean> list = refundData.getList();
        Map<String, RefundVO.UserInfoBean> users = refundData.getUsers();
        if (list == null) return;

        PageNo++;


        for (RefundVO.ListBean entity : list) {
            // Fills each refund's seller nickname from the users map keyed by seller uid.
            entity.setNicName(users.get(entity.getSeller_uid()).getNickname());
        }


        if (isRefresh) {
            refundAdapter.addData(list);
        } else {
            refundAdapter.setNewData(list);

        }


    }

    /**
     * 刷新列表并关闭退款原因弹框
     */
    @Override
    public void RefreshData() {

        // Reloads the current list from page 1 before dismissing the reason dialog if it is still
        // open.
        onRefresh(smartRefreshLayout);

        if (dialog.isShowing()) {
            dialog.cancel();
        }

    }

    @Override
    public void refreshOrderCount(OrderCountVO orderCountVO) {


        for (OrderCountBean bean : orderCountBeans) {
            switch (bean.getTitle()) {
                case "待付款":
                    bean.setCount(Integer.parseInt(orderCountVO.getSTATUS_WAIT_PAY()));
                    break;
                case "待发货":
                    bean.setCount(Integer.parseInt(orderCountVO.getSTATUS_WAIT_SHIPMENT()));
                    break;
                case "待收货":
                case "已发货":
                    bean.setCount(Integer.parseInt(orderCountVO.getSTATUS_HAS_SHIPMENT()));
                    break;
                case "退款":
                    int num = Integer.parseInt(orderCountVO.getSTATUS_REFUNDING());
                    if (num > 0) {
                        bean.setIsread(true);
                    } else {
                        bean.setIsread(false);
                    }

                    bean.setCount(num);
                    break;
            }
        }

        // The grid is hidden when there are no tabs, which is the case for every type but "jxz".
        if (orderCountBeans.size() > 0) {
            rc_fk.setVisibility(View.VISIBLE);
        } else {
            rc_fk.setVisibility(View.GONE);
        }

        orderCountAdapter.notifyDataSetChanged();

    }

    /**
     * 退款原因的Bean
     */
    @Override
    public void setRefundApplyData(RefundApplyDataBean applyData) {

        refundApplyDataBean = applyData;

        List<String> list = new LinkedList<>();
        List<RefundApplyDataBean.ReasonDescBean> reason_desc = applyData.getReason_desc();
        for (RefundApplyDataBean.ReasonDescBean desc : reason_desc) {
            list.add(desc.getDesc());
        }

        loopView.setItems(list);

        dialog.show();

    }

    //取消订单成功
    @Override
    public void cancelSuccess() {

        // Refreshes the tab counts always, but the list only when this page is visible; onStart
        // reloads it otherwise.
        persenter.getOrderCount("CUSTOMER");

        if (getUserVisibleHint()) {
            onRefresh(smartRefreshLayout);
        }

    }

    @Override
    public void continueToPay(ContinueToPayVO continueToPayBean, String pay_platform) {
        this.continueToPayBean = continueToPayBean;

        if (pay_platform.equals("alipay")) {
            Alipay alipay = new Alipay(getActivity());
            alipay.pay(continueToPayBean.getAlipay_pay_params().getOrderString(), 3);//支付宝支付
        } else {
            weChatPay(continueToPayBean.getWeixin_pay_params());
        }
    }

    @Override
    public void queryOrderStatus() {
        //主动查询支付结果
        WinToast.toast("订单支付成功");

        OrderListBeanVO dataBean = orderListAdapter.getItem(pos);

        if (dataBean != null && !dataBean.getItemStatus().equals(continueToPayBean.getStatus_code())) {
            //刷新列表
            persenter.getOrderCount("CUSTOMER");
            if (getUserVisibleHint()) {
                onRefresh(smartRefreshLayout);
            }
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

        // Keeps PageNo, which earlier results have already moved to the next page.
        if (STATUS_CODE == 101) {
            persenter.getRefundlist(refreshlayout, false, PageNo, "CUSTOMER", true);
        } else {
            persenter.getorderlist(refreshlayout, false, PageNo, "CUSTOMER",
                    STATUS_CODE, "", true);
        }

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {

        // Restarts from page 1; for orders, load-more is re-enabled because an earlier empty page
        // may have turned it off.
        PageNo = 1;

        if (STATUS_CODE == 101) {

            persenter.getRefundlist(refreshlayout, true, PageNo, "CUSTOMER", false);
        } else {
            smartRefreshLayout.setEnableLoadMore(true);
            persenter.getorderlist(refreshlayout, true, PageNo, "CUSTOMER", STATUS_CODE, "", false);
        }

    }


    //    确认收货
    private void showGetShopDialog(String no) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cancle_order_layout, null);
        TextView btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        TextView btn_sure = dialogView.findViewById(R.id.btn_sure);
        TextView tv_title = dialogView.findViewById(io.rong.imkit.R.id.tv_title);
        btn_sure.setText("确认收货");
        tv_title.setGravity(Gravity.LEFT);
        tv_title.setText("请确保已收到所有订单货品再确认收货");

        Dialog dialog_cancle_order = new Dialog(getActivity());
        dialog_cancle_order.setContentView(dialogView);
        dialog_cancle_order.setCanceledOnTouchOutside(false);
        dialog_cancle_order.show();
        btn_cancel.setText("取消");
//        点击取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                dialog_cancle_order.cancel();

            }

        });

//        点击确定

        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {


                // Requests the receipt for the order number captured at tap time, then closes the
                // dialog without waiting for the result.
                persenter.receiptOrder(no);

                dialog_cancle_order.cancel();

            }

        });

    }

    private void initDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppTheme);

        View inflate = getLayoutInflater().inflate(R.layout.dialog_wl_layout, null);
        builder.setView(inflate);
        dialog = builder.create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //设置窗口动画
        window.setWindowAnimations(R.style.DialogBottomAnim);
        //去掉dialog默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;//背景变暗
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);

        loopView = (LoopView) inflate.findViewById(R.id.loopView);

        loopView.setNotLoop();

        // The cancel text only dismisses; the dialog keeps its picker items until the next
        // setRefundApplyData.
        inflate.findViewById(R.id.tv_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        inflate.findViewById(R.id.tv_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the picker's selected index to the matching reason code; the dialog itself
                // stays open until RefreshData closes it.
                persenter.refundApply(refundApplyDataBean, refundApplyDataBean.getReason_desc()
                        .get(loopView.getSelectedItem()).getCode(),"CUSTOMER");
            }
        });

    }

    @Override
    public void onDestroy() {
        // Matches the register call in initViews so no payment event reaches this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
        //取消网络请求
        persenter.cancelCall();
    }


    /**
     * 微信支付调用
     */
    private void weChatPay(OrderCreateVO.WeixinPayParamsBean wxBean) {

        // Copies the server's WeChat parameters into the SDK request unchanged; the sign comes
        // from the server and is not computed here.
        PayReq request = new PayReq();

        request.appId = wxBean.getAppid();
        request.partnerId = wxBean.getPartnerid();
        request.prepayId = wxBean.getPrepayid();
        request.nonceStr = wxBean.getNoncestr();
        request.timeStamp = wxBean.getTimestamp();
        request.packageValue = wxBean.getPackageX();
        request.sign = wxBean.getSign();
        boolean isWXAppInstalled = api.isWXAppInstalled();
        // Checks, in order, that WeChat is installed, that its supported API level reaches the
        // required value, and that the app is registered; each failed step shows its own toast
        // instead of sending.
        if (isWXAppInstalled) {

            int wxSdkVersion = api.getWXAppSupportAPI();
            if (wxSdkVersion >= 570425345) {// 判断手机微信是否支持微信支付

                boolean isSendReq = false;
                if (hasRegisterToWechat) {
                    isSendReq = true;
                } else {
                    // Registration is attempted with the payment's appId and retried on the next
                    // payment if it fails.
                    boolean isRegisterAppSuccess = api.registerApp(request.appId);
                    if (isRegisterAppSuccess) {
                        hasRegisterToWechat = true;
                        isSendReq = true;
                    }
                }
                if (isSendReq) {
                    // sendReq only reports whether the request was handed to WeChat; the payment
                    // result comes later through onWxPayEvent.
                    boolean isSuccess = api.sendReq(request);
                    if (!isSuccess) {
                        WinToast.toast("支付失败");

                    }
                } else {
                    WinToast.toast("支付失败");
                }
            } else {
                WinToast.toast("当前微信版本不支持支付，请更新微信后再进行支付");
            }
        } else {
            WinToast.toast("抱歉，您尚未安装微信！");
        }
    }

    //支付返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlipayEvent(PayResult payResult) {

        //支付宝支付返回的结果
        if (continueToPayBean == null)
            return;

        // Only results tagged 3, the tag continueToPay passes to Alipay, belong to this screen;
        // others are ignored.
        if (payResult.getType() != 3) return;

        String resultStatus = payResult.getResultStatus();
        // resultStatus 为9000或8000时按支付成功处理
        if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
            //发送支付成功事件
            RongEventVO vo = new RongEventVO();
            // Posts an event of type 1021 to other EventBus subscribers before querying the order
            // status with the stored order number.
            vo.setType(1021);
            EventBus.getDefault().post(vo);

            persenter.queryOrderStatus(continueToPayBean.getOut_trade_no());
        } else {
            WinToast.toast("支付失败");
        }
    }

    /**
     * 微信支付结果通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(WxPayVO payResp) {
        // Ignores results when no payment was started from this fragment.
        if (continueToPayBean == null) return;

        // Code 0 posts the same 1021 event as the Alipay path and queries the order if it has a
        // number; -1 and -2 only toast, and any other code is ignored.
        if (payResp.getErrCode() == 0) {
            //发送支付成功事件

            RongEventVO rongEventVO = new RongEventVO();
            rongEventVO.setType(1021);
            EventBus.getDefault().post(rongEventVO);

            if (!TextUtils.isEmpty(continueToPayBean.getOut_trade_no())) {
                persenter.queryOrderStatus(continueToPayBean.getOut_trade_no());
            }

        } else if (payResp.getErrCode() == -1) {
            WinToast.toast("支付失败，数字签名不正确!");
        } else if (payResp.getErrCode() == -2) {
            WinToast.toast("支付取消!");
        }

    }
}
