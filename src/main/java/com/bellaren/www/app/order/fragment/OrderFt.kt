/*
 * Shows the buyer's orders for one status tab and handles what each order's buttons do: cancel,
 * request a refund, pay, confirm receipt, evaluate, open details and view logistics. initData maps
 * the tab position to STATUS_CODE and creates the WeChat API and the presenter. onRefresh and
 * onLoadMore then ask the presenter for a page, and the presenter answers through loadResult,
 * continueToPay, setRefundApplyData, cancelSuccess, queryOrderStatus and RefreshData. A payment
 * goes createOrder, then continueToPay, then Alipay or WeChat, then an EventBus result event, then
 * queryOrderStatus, which may reload the list. EventBus registration in initViews is paired with
 * unregistration in onDestroy.
 */
package com.bellaren.www.app.order.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseFragment
import com.bellaren.www.app.goods.bean.ContinueToPayVO
import com.bellaren.www.app.goods.bean.OrderCreateVO
import com.bellaren.www.app.home.bean.EventMessage
import com.bellaren.www.app.message.bean.RongEventVO
import com.bellaren.www.app.order.activity.LogisticsDetailsActivity
import com.bellaren.www.app.order.activity.ShopDetailsActivity
import com.bellaren.www.app.order.adapter.OrderList_Buy_Adapter
import com.bellaren.www.app.order.bean.OrderCountVO
import com.bellaren.www.app.order.bean.OrderListBeanVO
import com.bellaren.www.app.order.bean.OrderListFooterVO
import com.bellaren.www.app.order.bean.OrderListGoodsVO
import com.bellaren.www.app.order.bean.OrderListHeadVO
import com.bellaren.www.app.order.bean.OrderListVO
import com.bellaren.www.app.order.bean.RefundApplyDataBean
import com.bellaren.www.app.order.bean.RefundVO
import com.bellaren.www.app.order.presenter.BuyOrSoldPersenter
import com.bellaren.www.app.order.view.BuyOrSoldView
import com.bellaren.www.app.utils.WinToast
import com.bellaren.www.app.widget.DialogUtils
import com.bellaren.www.app.wxapi.bean.WxPayVO
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.weigan.loopview.LoopView
import com.lanrotro.baselibrary.alipay.Alipay
import com.lanrotro.baselibrary.alipay.PayResult

import java.util.LinkedList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives SmartRefreshLayout pull and load-more gestures and the BuyOrSoldView callbacks that the
 * presenter calls back on.
 */
class OrderFt : BaseFragment(), OnRefreshListener, OnLoadMoreListener, BuyOrSoldView {
    /**
     * Adapter index of the last tapped row. queryOrderStatus later reads the row at this index to
     * see whether its status changed.
     */
    internal var pos: Int = 0
    private var continueToPayBean: ContinueToPayVO? = null

    private var dialogUtils: DialogUtils? = null
    /**
     * Order number of the last tapped row. The cancel dialog's confirm button reads this field
     * when pressed, not when the dialog opened.
     */
    internal var outTradeNo: String? = null
    internal var persenter: BuyOrSoldPersenter? = null

    var isCreate = false
    /**
     * Next page to request. onRefresh resets it to 1 and every non-null result raises it, so a
     * refresh followed by a load-more asks for page 1, then page 2.
     */
    private var PageNo = 1
    private var position: Int = 0
    /**
     * Status filter sent with every request. It is -1 until initData maps a tab position in 0..4;
     * while it is negative, onStart does not load.
     */
    private var STATUS_CODE = -1
    /**
     * These codes are compared as strings with a footer row's itemStatus in the click handler,
     * e.g. "1000" for an order awaiting payment.
     */
    internal val STATUS_WAIT_PAY = 1000
    internal val STATUS_WAIT_SHIPMENT = 2000
    private val STATUS_HAS_SHIPMENT = 6000
    private val STATUS_FINISHED = 9999

    /**
     * Search text sent with every request, empty when not searching. It also decides whether
     * onRefresh re-enables load-more.
     */
    private var keyword = ""

    /**
     * Holds the flattened rows built by loadResult: type 0 is a header, 1 is a goods line, 2 is a
     * footer.
     */
    val orderListAdapter = OrderList_Buy_Adapter()

    override fun initViews() {
        // Needed by both payment result subscribers and the sticky GotoItem; onDestroy undoes it.
        EventBus.getDefault().register(this)
        // Builds the refund reason dialog once. setRefundApplyData later fills its wheel and shows
        // it.
        initDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Until this is set, setUserVisibleHint does not start a load.
        isCreate = true
        val emptyView = layoutInflater.inflate(R.layout.state_empty_content_layout, null)
        emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        (emptyView.findViewById<View>(R.id.tv_empty_text) as TextView).text = "还没有相关订单，快去下单吧！"
        view.findViewById<SmartRefreshLayout>(R.id.order_swipe_refresh).setOnRefreshListener(this)
        view.findViewById<SmartRefreshLayout>(R.id.order_swipe_refresh).setOnLoadMoreListener(this)
        orderListAdapter.emptyView = emptyView
        view.findViewById<RecyclerView>(R.id.rv_order).adapter = orderListAdapter
        // The list loads in onStart.
        if (STATUS_CODE < 0) {
            // While no status filter is set, pull gestures are off and the list is hidden.
            // loadResult shows the list again, and onRefresh re-enables load-more only when
            // keyword is empty.
            view.findViewById<SmartRefreshLayout>(R.id.order_swipe_refresh).setEnableRefresh(false)
            view.findViewById<SmartRefreshLayout>(R.id.order_swipe_refresh).setEnableLoadMore(false)
            view.findViewById<RecyclerView>(R.id.rv_order).visibility = View.GONE

        }

    }

    override fun initData() {
        // Missing arguments give -1, which matches no branch, so STATUS_CODE stays -1.
        position = arguments?.getInt("position") ?: -1
        when (position) {
            0 -> STATUS_CODE = 0//全部
            1 -> STATUS_CODE = STATUS_WAIT_PAY//待付款
            2 -> STATUS_CODE = STATUS_WAIT_SHIPMENT//待发货
            3 -> STATUS_CODE = STATUS_HAS_SHIPMENT//待收货
            4 -> STATUS_CODE = STATUS_FINISHED//交易完成
        }
        // Used by weChatPay. It is registered with the app id only on the first payment attempt.
        api = WXAPIFactory.createWXAPI(activity, resources.getString(R.string.wechat_id))
        // Every presenter call in this class goes through ?., so any request made before this line
        // is silently dropped.
        persenter = BuyOrSoldPersenter(this, this)
    }

    fun setSearchData(searchStr: String) {
        // A search always covers every status (0) and restarts from page 1. It needs the
        // fragment's view to exist.
        STATUS_CODE = 0
        keyword = searchStr
        onRefresh(view!!.findViewById<SmartRefreshLayout>(R.id.order_swipe_refresh))

    }

    fun deleteSearchData(){
        keyword=""
        // Only hides the list and does not reload. STATUS_CODE stays 0 from the search, and the
        // next loadResult makes the list visible again.
        view!!.findViewById<RecyclerView>(R.id.rv_order).visibility=View.GONE
    }

    override fun initListeners() {
        // i indexes adapter.data, which mixes header, goods and footer rows. The order number is
        // taken from whichever row was hit.
        orderListAdapter.setOnItemChildClickListener { adapter, view, i ->
            pos = i
            outTradeNo = (adapter.data[i] as OrderListBeanVO).out_trade_no
            when (view.id) {
                R.id.btn_cancel_order -> {
                    // Only footer rows (itemType 2) are acted on here. The cast to
                    // OrderListFooterVO depends on that type check.
                    if ((adapter.data[i] as OrderListBeanVO).itemType == 2) {
                        val bean = adapter.data[i] as OrderListFooterVO
                        // An order awaiting payment is cancelled after confirmation. One awaiting
                        // shipment instead fetches refund details, and the presenter answers in
                        // setRefundApplyData, which opens the reason dialog.
                        if (bean.itemStatus == STATUS_WAIT_PAY.toString()) {
                            if (dialogUtils == null)
                                dialogUtils = DialogUtils()
                            var message = "是否取消订单"
                            var dialogType = 2
                            // Related orders (is_relate_order "1") get a different message and
                            // dialog type 1.
                            if (bean.is_relate_order != null && bean.is_relate_order == "1") {
                                message = resources.getString(R.string.hint16)
                                dialogType = 1
                            }
                            dialogUtils?.showDialogPromotionOrderCancal(activity, message, dialogType, object : DialogUtils.DetermineOnClickListener {
                                override fun setOnLeftListenter() {
                                }

                                override fun setOnRightListenter() {
                                    // Only the right button cancels. cancelSuccess reports the
                                    // outcome and reloads.
                                    persenter?.cancleOrder(outTradeNo)
                                }

                                override fun setSuccess() {}
                            })
                        } else if (bean.itemStatus == STATUS_WAIT_SHIPMENT.toString()) {
                            persenter?.getRefundDetails(outTradeNo, "CUSTOMER")
                        }
                    }
                }
                R.id.btn_pay -> {
                    if ((adapter.data[i] as OrderListBeanVO).itemType == 2) {
                        val bean = adapter.data[i] as OrderListFooterVO
                        if (dialogUtils == null)
                            dialogUtils = DialogUtils()
                        // A related order with a positive relate_order_payment first shows that
                        // amount, then the platform picker. A value such as "0.00" goes straight
                        // to the picker.
                        if (bean.is_relate_order != null && bean.is_relate_order == "1" && bean.relate_order_payment != null && bean.relate_order_payment!!.toDouble() > 0) {
                            if (dialogUtils == null)
                                dialogUtils = DialogUtils()
                            dialogUtils?.showDialogPromotionOrderPay(activity, bean.relate_order_payment, object : DialogUtils.DetermineOnClickListener {
                                override fun setOnLeftListenter() {
                                }

                                override fun setOnRightListenter() {
                                    dialogUtils?.showDialogPay(activity, bean.pay_platform, object : DialogUtils.SelectOnClickListener {
                                        override fun selectOnClickListener(pay_platform: String) {
                                            // The chosen platform is stored on the row and sent to
                                            // createOrder; the presenter's answer arrives in
                                            // continueToPay.
                                            bean.pay_platform = pay_platform
                                            persenter?.createOrder(bean.out_trade_no, pay_platform)
                                        }

                                    })
                                }

                                override fun setSuccess() {}
                            })
                        } else {
                            dialogUtils?.showDialogPay(activity, bean.pay_platform, object : DialogUtils.SelectOnClickListener {
                                override fun selectOnClickListener(pay_platform: String) {
                                    bean.pay_platform = pay_platform
                                    persenter?.createOrder(bean.out_trade_no, pay_platform)
                                }
                            })

                        }
                    }
                }
                R.id.btn_sure_get_order -> {
                    showGetShopDialog(outTradeNo!!)
                }
                // Evaluation is delegated to BuyOrSoldFragment's companion function with the
                // tapped footer row.
                R.id.btn_award_evaluation -> BuyOrSoldFragment.evaluate(this, adapter.data[i] as OrderListFooterVO)
                // Tapping the header, footer or a goods line opens the order details for the buyer
                // role.
                R.id.ll_head, R.id.ll_footer, R.id.ll_goods_item -> {
                    val intent = Intent(activity, ShopDetailsActivity::class.java)
                    intent.putExtra("orderNo", outTradeNo)
                    intent.putExtra("role", "CUSTOMER")
                    startActivity(intent)
                }

                R.id.tv_view_logistics -> {//物流信息
                    // The cast assumes the logistics link exists only on footer rows.
                    val footerBean = orderListAdapter.getItem(i) as OrderListFooterVO?
                    startActivity(Intent(activity, LogisticsDetailsActivity::class.java).putExtra("out_trade_no", footerBean!!.out_trade_no).putExtra("role", "CUSTOMER"))

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun GotoItem(message: EventMessage<String>) {
        // The event is sticky: a fragment registered before its view exists (or whose view the pager destroyed) skips it.
        if (message.code == 1001 || message.code == 1003 || message.code == 954) {
            // Codes 1001, 1003 and 954 reload this tab from page 1. Other codes are ignored.
            view?.findViewById<SmartRefreshLayout>(R.id.order_swipe_refresh)?.let { onRefresh(it) }
        }
    }

    /**
     * As in BuyOrSoldFragment, only the visible page loads on start, so that coming back (e.g. from
     * an evaluation) shows the orders as they now stand. Hidden pages load when they become visible.
     */
    override fun onStart() {
        super.onStart()
        // STATUS_CODE >= 0 keeps a tab without a valid position from loading.
        if (userVisibleHint && STATUS_CODE >= 0)
            view?.findViewById<SmartRefreshLayout>(R.id.order_swipe_refresh)?.let { onRefresh(it) }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Becoming visible after the view was created reloads the tab, so a switched-to tab shows
        // current data.
        if (isCreate && isVisibleToUser)
            view?.findViewById<SmartRefreshLayout>(R.id.order_swipe_refresh)?.let { onRefresh(it) }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // PageNo here is already one past the last page loaded, because loadResult raises it for
        // each result.
        persenter?.getorderlist(refreshLayout, false, PageNo, "CUSTOMER", STATUS_CODE, keyword, true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Restarting at page 1 means the result replaces the list through setNewData.
        PageNo = 1
        if (TextUtils.isEmpty(keyword)) {
            // While searching, load-more is left as it was. An empty page in loadResult disables
            // it again.
            view!!.findViewById<SmartRefreshLayout>(R.id.order_swipe_refresh).setEnableLoadMore(true)
        }
        persenter?.getorderlist(refreshLayout, true, PageNo, "CUSTOMER", STATUS_CODE, keyword, false)
    }

    /**
     * The buyer list ignores order counts.
     */
    override fun refreshOrderCount(orderCountVO: OrderCountVO?) {

    }


    /**
     * Each order becomes a header, one goods row per entry in attrs, and a footer. For example, an
     * order with two attrs yields four rows and a footer with empty goods ids. A null list returns
     * before PageNo changes, while an empty page still advances PageNo and turns load-more off.
     */
    override fun loadResult(orderListVO: OrderListVO?, isload: Boolean) {
        val dataList = orderListVO?.list
        val users = orderListVO?.users
        if (dataList == null) {
            return
        }
        // This is incremented even for an empty page.
        PageNo++
        val beanList = ArrayList<OrderListBeanVO>()
        if (dataList.size > 0) {
            for (dataBean in dataList) {
                val headerBean = OrderListHeadVO()
                headerBean.itemType = 0
                headerBean.out_trade_no = dataBean.out_trade_no
                headerBean.itemStatus = dataBean.status
                headerBean.statusText = dataBean.status_text
                headerBean.seller_uid = dataBean.seller_uid
                // The seller nickname comes from the users map keyed by seller_uid. A seller
                // missing from the map gives a null nickname.
                var userBean = users!!.get(dataBean.seller_uid)
                headerBean.nickName = userBean?.nickname
                headerBean.is_cps_order = dataBean.is_cps_order
                beanList.add(headerBean)
                for (bean in dataBean.attrs) {
                    val goodsBean = OrderListGoodsVO()
                    goodsBean.out_trade_no = dataBean.out_trade_no
                    goodsBean.goods = bean
                    goodsBean.itemStatus = dataBean.status
                    goodsBean.itemType = 1
                    beanList.add(goodsBean)

                }
                val footerBean = OrderListFooterVO()
                footerBean.itemType = 2
                footerBean.itemStatus = dataBean.status
                footerBean.out_trade_no = dataBean.out_trade_no
                footerBean.uid = dataBean.uid
                footerBean.seller_uid = dataBean.seller_uid
                footerBean.is_refunding = dataBean.is_refunding
                footerBean.payment_fee = dataBean.payment_fee
                footerBean.create_time = dataBean.create_time
                footerBean.customer_info = dataBean.customer_info
                footerBean.seller_info = dataBean.seller_info
                footerBean.pay_platform = dataBean.pay_platform
                footerBean.order_fee = dataBean.order_fee
                footerBean.total_fee = dataBean.total_fee
                footerBean.post_fee = dataBean.post_fee
                footerBean.order_amount = dataBean.order_amount
                userBean = users.get(dataBean.seller_uid)
                footerBean.nickName = userBean?.nickname
                footerBean.is_relate_order = dataBean.is_relate_order
                footerBean.relate_order_payment = dataBean.relate_order_payment
                footerBean.is_order_shipped = dataBean.is_order_shipped
                footerBean.type = dataBean.type
                // A single-goods order copies that item's ids to the footer, presumably for
                // evaluation; a multi-goods order gets empty strings.
                if (dataBean.attrs.size > 1) {
                    footerBean.goods_attr_id = ""
                    footerBean.goodsid = ""
                } else {
                    footerBean.goods_attr_id = dataBean.attrs[0].goods_attr_id
                    footerBean.goodsid = dataBean.attrs[0].goodsid
                }
                beanList.add(footerBean)
            }
        } else {

            view?.findViewById<SmartRefreshLayout>(R.id.order_swipe_refresh)?.setEnableLoadMore(false)
        }
        // The list may have been hidden by onViewCreated or deleteSearchData, so the first result
        // shows it again. An answer landing after the pager destroyed this tab's view only fills
        // the adapter.
        if (view?.findViewById<RecyclerView>(R.id.rv_order)?.visibility == View.GONE) {
            view?.findViewById<RecyclerView>(R.id.rv_order)?.visibility = View.VISIBLE
        }

        // Load-more appends. A refresh replaces the data, and an empty replacement shows the empty
        // view set in onViewCreated.
        if (isload)
            orderListAdapter.addData(beanList)
        else
            orderListAdapter.setNewData(beanList)
    }

    override fun RefreshData() {
        // Closes the refund reason dialog if it is still open, then reloads from page 1.
        if (dialog!!.isShowing) {
            dialog?.cancel()
        }
        view?.findViewById<SmartRefreshLayout>(R.id.order_swipe_refresh)?.let { onRefresh(it) }
    }

    override fun continueToPay(continueToPayVO: ContinueToPayVO?, pay_platform: String?) {
        // Kept for the payment result events: they ignore results while this is null and read
        // out_trade_no from it.
        continueToPayBean = continueToPayVO
        // Any platform other than "alipay" is sent to WeChat.
        if (pay_platform == "alipay") {
            val alipay = Alipay(activity)
            // 3 is the same value onAlipayEvent checks in payResult.type.
            alipay.pay(continueToPayVO?.alipay_pay_params?.orderString, 3)
        } else {
            weChatPay(continueToPayVO?.weixin_pay_params)
        }

    }

    override fun setRefundData(refundData: RefundVO?, isload: Boolean) {

    }

    override fun queryOrderStatus() {
        WinToast.toast("订单支付成功")
        // The toast always shows. A reload happens only if the tapped row's status differs from
        // status_code in the pay answer and this tab is visible.
        if (orderListAdapter.getItem(pos) != null && orderListAdapter.getItem(pos).itemStatus != continueToPayBean?.status_code) { //订单状态改变后刷新一次
            if (userVisibleHint)
                view?.findViewById<SmartRefreshLayout>(R.id.order_swipe_refresh)?.let { onRefresh(it) }
        }
    }

    private var loopView: LoopView? = null
    private var refundApplyDataBean: RefundApplyDataBean? = null
    private var dialog: Dialog? = null
    /**
     * The wheel lists descriptions in reason_desc order. The confirm button in initDialog uses the
     * wheel's selected index to pick the matching code.
     */
    override fun setRefundApplyData(refundApplyData: RefundApplyDataBean?) {
        refundApplyDataBean = refundApplyData
        val list = LinkedList<String>()
        for (bean in refundApplyData?.reason_desc!!) {
            list.add(bean.desc)
        }
        loopView?.setItems(list)
        dialog?.show()
    }

    override fun cancelSuccess() {
        WinToast.toast("订单取消成功")
        if (userVisibleHint)
            view?.findViewById<SmartRefreshLayout>(R.id.order_swipe_refresh)?.let { onRefresh(it) }
    }

    private var api: IWXAPI? = null
    private var hasRegisterToWechat: Boolean = false
    /**
     * Builds the PayReq from the server's parameters, then checks that WeChat is installed and
     * recent enough, registers once, and sends the request. Each failing step only shows a toast.
     */
    private fun weChatPay(bean: OrderCreateVO.WeixinPayParamsBean?) {
        val req = PayReq()
        req.appId = bean!!.appid
        req.partnerId = bean.partnerid
        req.prepayId = bean.prepayid
        req.nonceStr = bean.noncestr
        req.timeStamp = bean.timestamp
        req.packageValue = bean.packageX
        req.sign = bean.sign

        if (api!!.isWXAppInstalled) {
            // 微信支付所需的最低 SDK 版本
            if (api!!.wxAppSupportAPI >= 570425345) {
                // A successful registerApp is cached in hasRegisterToWechat, so later payments
                // skip it. A failed one is retried on the next payment.
                var result = hasRegisterToWechat
                if (result) {
                    result = true
                } else {
                    result = api!!.registerApp(req.appId)
                    if (result) {
                        hasRegisterToWechat = true
                    }
                }
                // sendReq runs only after registration succeeded. A false from either step shows
                // the payment failure toast.
                result = if (result) api!!.sendReq(req) else false
                if (!result) {
                    WinToast.toast("支付失败")
                }
            } else {
                WinToast.toast("当前微信版本不支持支付，请更新微信后再进行支付")
            }
        } else {
            WinToast.toast("抱歉，您尚未安装微信！")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlipayEvent(payResult: PayResult) {
        // Every OrderFt tab subscribes, so only tabs that started a payment through continueToPay
        // act on the result.
        if (continueToPayBean == null)
            return
        if (payResult.type == 3) {
            val resultStatus = payResult.resultStatus
            // resultStatus 为 9000 或 8000 时按支付成功处理
            if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                val vo = RongEventVO()
                // A RongEventVO of type 1021 is posted before the order status is queried.
                vo.type = 1021
                EventBus.getDefault().post(vo)
                persenter?.queryOrderStatus(continueToPayBean?.out_trade_no)
            } else {
                WinToast.toast("支付失败")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxPayEvent(wxPayVO: WxPayVO) {
        if (continueToPayBean == null)
            return
        // errCode 0 queries the order status, -1 and -2 show toasts, and any other code is
        // ignored.
        if (wxPayVO.errCode == 0) {
            val vo = RongEventVO()
            vo.type = 1021
            EventBus.getDefault().post(vo)
            // Only the WeChat path skips the query when the order number is empty.
            if (!TextUtils.isEmpty(continueToPayBean?.out_trade_no)) {
                persenter?.queryOrderStatus(continueToPayBean?.out_trade_no)
            }

        } else if (wxPayVO.errCode == -1) {
            WinToast.toast("支付失败，数字签名不正确!")
        } else if (wxPayVO.errCode == -2) {
            WinToast.toast("支付取消!")
        }
    }

    /**
     * Confirm-receipt dialog. Confirming calls receiptOrder and closes the dialog; cancelling just
     * closes it.
     */
    fun showGetShopDialog(orderNo: String) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_cancle_order_layout, null)
        val cancleContractTv = view.findViewById<TextView>(R.id.btn_cancel)
        val sureCancleContractTv = view.findViewById<TextView>(R.id.btn_sure)
        // The title view id comes from io.rong.imkit's R class, so dialog_cancle_order_layout must
        // contain a view with that id.
        val contentTv = view.findViewById<TextView>(io.rong.imkit.R.id.tv_title)
        sureCancleContractTv.text = "确认收货"
        contentTv.gravity = Gravity.LEFT
        contentTv.text = "请确保已收到所有订单货品再确认收货"
        val dialog = Dialog(activity!!)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        cancleContractTv.text = "取消"
        cancleContractTv.setOnClickListener { dialog.cancel() }
        //确认收货
        sureCancleContractTv.setOnClickListener {
            persenter?.receiptOrder(orderNo)
            dialog.cancel()
        }
    }

    private fun initDialog() {
        // Bottom sheet that holds the refund reason wheel. It is created once and reused for every
        // refund request.
        val customDialog = AlertDialog.Builder(activity!!, R.style.AppTheme)
        val dialog_view = layoutInflater.inflate(R.layout.dialog_wl_layout, null)
        customDialog.setView(dialog_view)
        dialog = customDialog.create()
        val window = dialog!!.window
        window!!.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.DialogBottomAnim)
        window.decorView.setPadding(0, 0, 0, 0)
        dialog!!.setCanceledOnTouchOutside(true)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The dialog is full width, anchored to the bottom, with the screen behind dimmed by half.
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        lp.dimAmount = 0.5f
        window.attributes = lp
        loopView = dialog_view.findViewById<View>(R.id.loopView) as LoopView
        // The wheel stops at its ends instead of wrapping around.
        loopView?.setNotLoop()
        dialog_view.findViewById<View>(R.id.tv_qx).setOnClickListener { dialog?.dismiss() }
        // Confirm sends the selected reason's code. The dialog stays open here; RefreshData
        // cancels it.
        dialog_view.findViewById<View>(R.id.tv_qd).setOnClickListener {
            if (persenter != null) {
                persenter!!.refundApply(refundApplyDataBean, refundApplyDataBean!!.reason_desc[loopView!!.selectedItem].code, "CUSTOMER")
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, and the presenter's pending calls are cancelled
        // afterwards.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        persenter?.cancelCall()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.order_ft
    }

    companion object {
        /**
         * The position stored here is read by initData: 0 means all orders, 1 to 4 pick a single
         * status.
         */
        fun newInstance(pos: Int): OrderFt {
            val args = Bundle()
            val fragment = OrderFt()
            args.putInt("position", pos)
            fragment.arguments = args
            return fragment
        }
    }


}
