/*
 * Shows one after-sales request and lets the user act on it. The activity reads refundId from the
 * launching intent, registers with EventBus, and asks RefundDetailPersenter for the detail.
 * Results arrive through the RefundDetailView overrides. getRefundDetail fills the screen and
 * caches the values that the modify button forwards. Cancel and confirm-receipt send a signed map
 * through the presenter, then post UpdateRefundList and reload the detail. SubmitRefundVO and
 * UpdateRefundDetail events also trigger a reload, and onDestroy unregisters and cancels presenter
 * calls.
 */
package com.bellaren.www.app.order.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.http.HttpUtils
import com.bellaren.www.app.order.adapter.LogisticsShopListAdapter
import com.bellaren.www.app.order.bean.OrderAttrsBean
import com.bellaren.www.app.order.bean.RefundDetailVO
import com.bellaren.www.app.order.bean.SubmitRefundVO
import com.bellaren.www.app.order.bean.UpdateRefundDetail
import com.bellaren.www.app.order.bean.UpdateRefundList
import com.bellaren.www.app.order.presenter.RefundDetailPersenter
import com.bellaren.www.app.order.view.RefundDetailView
import com.bellaren.www.app.storage.UserSpfManager
import com.bellaren.www.app.utils.ClipUtils
import com.bellaren.www.app.utils.GlideImageUtils
import com.bellaren.www.app.utils.TimeUtil
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast
import com.bellaren.www.app.widget.DialogUtils
import com.lanrotro.baselibrary.utils.DecimalUtil
import kotlinx.android.synthetic.main.refund_detail_at.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RefundDetailAt : BaseHeaderActivity(), RefundDetailView {

    /**
     * Created lazily and shared by the confirm-receipt and cancel-application dialogs.
     */
    var dialogUtil: DialogUtils? = null
    /**
     * Created lazily and used only for the one-time customer-service tip.
     */
    var dialogUtils: DialogUtils? = null
    /**
     * Only shown when the refund has more than one item; a single item uses the detail card
     * instead.
     */
    val mGoodsListAp: LogisticsShopListAdapter = LogisticsShopListAdapter()//物流商品列表适配器
    /**
     * Reused across reloads; it is cleared before each refill so items are not duplicated.
     */
    val goodsList: MutableList<OrderAttrsBean> = ArrayList()//货品列表
    /**
     * Set from the "refundId" extra and sent with every request and with every screen this
     * activity opens.
     */
    var refundId: String = ""
    val rdp: RefundDetailPersenter = RefundDetailPersenter(this, this)
    /**
     * The string form of the item id list built in getRefundDetail, passed on as "attrsId"; it
     * stays "" until the first detail arrives.
     */
    var result = ""
    var refundType = ""
    /**
     * outTradeNo and isShipped are copied from the latest detail and forwarded unchanged to
     * ApplyRefundTypeAt.
     */
    var outTradeNo = ""
    var isShipped = ""

    override fun getContentLayoutId() = R.layout.refund_detail_at

    override fun doInitViews() {
        EventBus.getDefault().register(this)
        // initData sends the first request with this id.
        refundId = intent.getStringExtra("refundId")
    }


    override fun initListener() {
        setOnClick(tvNegotiationHistory)//查看协商历史
        setOnClick(tvReturnGoods)//提交物流
        setOnClick(ivCopy)//复制退货地址
        setOnClick(tvApply)//撤销申请
        setOnClick(tvModifyApply)//修改申请
        setOnClick(tvCopyOrderCode)//复制申请单编号
        setOnClick(tvContactCustomerService)//联系客服
    }

    override fun initData() {
        /** Recycler */
        val layoutManager = LinearLayoutManager(this)
        // The goods list is a single horizontal row of item thumbnails.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRvGoods.layoutManager = layoutManager
        mRvGoods.adapter = mGoodsListAp
        rdp.getRefundDetail(refundId)

    }

    override fun processClick(v: View?) {
        when (v?.id) {
            //查看协商历史
            R.id.tvNegotiationHistory -> {
                startActivity(Intent(this, NegotiationHistoryAt::class.java).putExtra("refundId", refundId))
            }
            //返货物流
            R.id.tvReturnGoods -> {
                // The button text was set from the status in getRefundDetail: "确认收货" (status 61)
                // asks for confirmation of receipt, while the other visible texts (statuses 30 and
                // 50) open the logistics screen.
                if (tvReturnGoods.text == "确认收货") {
                    if (dialogUtil == null) {
                        dialogUtil = DialogUtils()
                    }
                    dialogUtil?.showDialogBase(this, "请确保已收到所有订单货品再确认收货？", "取消", "确定", object : DialogUtils.DetermineOnClickListener {
                        override fun setOnRightListenter() {
                            //请求网络
                            val ifts = TimeUtil.getTimeStamp()
                            val map = HashMap<String, String>()
                            map["refund_id"] = this@RefundDetailAt.refundId
                            map["ifts"] = ifts
                            // The signature covers refundId and then the timestamp, the same two
                            // values sent as refund_id and ifts; cancel builds the identical
                            // payload.
                            val ifsign = HttpUtils.getIfsign(arrayOf(this@RefundDetailAt.refundId, ifts));
                            map["ifsign"] = ifsign
                            // On success, finishRefund below shows a toast, notifies lists and
                            // reloads.
                            rdp.finishRefund(map)
                        }

                        override fun setOnLeftListenter() {}
                        override fun setSuccess() {}
                    })
                } else {
                    val intent = Intent(this, ReturnLogisticsAt::class.java)
                    intent.putExtra("refundId", refundId)
                    startActivity(intent)
                }
            }
            //复制收货地址
            R.id.ivCopy -> {
                // Copies whatever address the last detail put in tvAddress.
                ClipUtils.copyText(this, tvAddress.text.toString(), "复制成功");
            }
            //撤销申请
            R.id.tvApply -> {
                if (dialogUtil == null) {
                    dialogUtil = DialogUtils()
                }
                dialogUtil?.showDialogBase(this, "确认撤销申请？", "取消", "确定", object : DialogUtils.DetermineOnClickListener {
                    override fun setOnRightListenter() {
                        //请求网络
                        val ifts = TimeUtil.getTimeStamp()
                        val map = HashMap<String, String>()
                        map["refund_id"] = this@RefundDetailAt.refundId
                        map["ifts"] = ifts
                        val ifsign = HttpUtils.getIfsign(arrayOf(this@RefundDetailAt.refundId, ifts));
                        map["ifsign"] = ifsign
                        rdp.cancelRefund(map)
                    }

                    override fun setOnLeftListenter() {}
                    override fun setSuccess() {

                    }
                })
            }
            //修改申请
            R.id.tvModifyApply -> {
                // The status extra is always an empty string from this screen.
                startActivity(Intent(this, ApplyRefundTypeAt::class.java).putExtra("attrsId", result)
                        .putExtra("out_trade_no", outTradeNo).putExtra("status", "").putExtra("refundId", refundId).putExtra("isShipped", isShipped))
            }
            //复制申请单编号
            R.id.tvCopyOrderCode -> {
                // Copies the refund number shown from bean.refund_no.
                ClipUtils.copyText(this, tvReasonsNumber.text.toString(), "复制成功")
            }
            //联系客服
            R.id.tvContactCustomerService -> {
                var isFirstCustomer = UserSpfManager.getInstance().isFirstCustomer
                // The path carries the refund id and the stored user id as query parameters.
                val path: String = "pages/orderList/afterSaleList/index?refundid=" + refundId + "&uid=" + UserSpfManager.getInstance().getString("release2_video_user_id")
                if (isFirstCustomer) {
                    if (dialogUtils == null) {
                        dialogUtils = DialogUtils()
                    }
                    //提示只显示一次
                    UserSpfManager.getInstance().isFirstCustomer = false
                    dialogUtils?.showTipsDialog(this@RefundDetailAt, "客服功能将在小程序端提供，请确保双端登录的账号是同一个", resources.getString(R.string.to_return), object : DialogUtils.TipsOnClickListener {
                        override fun tipsOnClickListener() {
                            Utils.setContactCustomerService(this@RefundDetailAt, path)
                        }
                    })
                } else {

                    Utils.setContactCustomerService(this, path)
                }

            }
        }
    }

    /**
     * Refreshes every section from one detail; it runs for the first load and for every reload
     * after an action or event.
     */
    override fun getRefundDetail(bean: RefundDetailVO) {
        tvStatusDesc.text = bean.status_desc
        tvStatusText.text = bean.status_text
        tvStatusText.visibility = if (TextUtils.isEmpty(bean.status_text)) View.GONE else View.VISIBLE
        clAddressInfo.visibility = if (TextUtils.isEmpty(bean.refund_address)) View.GONE else View.VISIBLE
        tvAddress.text = bean.refund_address
        //退货数量count
        var ids = ArrayList<String>()
        var count = "0"
        // ids collects each item id, and count starts at "0" with each item's quantity added
        // through DecimalUtil.add.
        bean.attrs.forEach {
            ids.add(it.id)
            count = DecimalUtil.add(count, it.quantity)
        }

        // ArrayList.toString joins ids in brackets, so ids 11 and 12 give "[11, 12]".
        result = ids.toString()
        //多个商品显示列表，单个商品显示详情
        if (bean.attrs.size > 1) {
            mRvGoods.visibility = View.VISIBLE
            clGoodsInfo.visibility = View.GONE
            goodsList.clear()
            bean.attrs.forEach {
                goodsList.add(OrderAttrsBean(it.id, it.img))
            }
            mGoodsListAp.setNewData(goodsList)
        } else {
            mRvGoods.visibility = View.GONE
            clGoodsInfo.visibility = View.VISIBLE
            // With more than one item the list is shown; otherwise attrs[0] is read, which throws
            // if attrs is empty.
            val attrsVO = bean.attrs[0]
            GlideImageUtils.setImageLoader(this, ivGoodsIcon, attrsVO.img, resources.getDimension(R.dimen.dim8).toInt())
            tvGoodsTitle.text = attrsVO.name
            tvGoodsSpec.text = attrsVO.spec
            // The single-item price excludes postage, being refund_fee minus refund_post_fee, so
            // 100 and 10 would display 90.
            tvGoodsFee.text = String.format(mContext.resources.getString(R.string.price), DecimalUtil.subtract(bean.refund_fee, bean.refund_post_fee))
            tvGoodsNumber.text = "x" + attrsVO.quantity
        }

        tvReasonsRefunds.text = bean.refund_reason
        tvReasonsAmount.text = String.format(resources.getString(R.string.price), bean.refund_fee)
        tvReasonsNumber.text = bean.refund_no
        tvApplicationTime.text = bean.apply_time//申请时间
        tvRefundAmount.text = count//退货数量
        //状态70、90隐藏底部，其他状态显示底部
        if (bean.status == "70" || bean.status == "90") {
            llBottom.visibility = View.GONE
        } else {
            llBottom.visibility = View.VISIBLE
            if (bean.status == "20") {
                tvModifyApply.visibility = View.VISIBLE
                tvModifyApply.text = "修改申请"
            } else {
                tvModifyApply.visibility = View.GONE
            }
            if (bean.status == "30") {
                tvReturnGoods.text = "填写物流"
                tvReturnGoods.visibility = View.VISIBLE
            } else if (bean.status == "50") {
                tvReturnGoods.text = "修改物流"
                tvReturnGoods.visibility = View.VISIBLE
            } else if (bean.status == "61") {
                tvReturnGoods.text = "确认收货"
                tvReturnGoods.visibility = View.VISIBLE
            } else {
                tvReturnGoods.visibility = View.GONE
            }
        }
        // These values are read later by the modify-application click.
        refundType = bean.type
        outTradeNo = bean.out_trade_no
        isShipped = bean.is_shipped
        //退换货展示
        val pageLable = if (bean.type == "1" || bean.type == "2") {
            resources.getString(R.string.refund_detail)
        } else {
            "换货详情"
        }
        setPageLable(pageLable)
        // Type "3" hides the amount and postage rows. A type outside 1 to 3 leaves these labels
        // and visibilities as they were before.
        when (bean.type) {
            "1" -> {
                reasons_refunds.text = resources.getText(R.string.reasons_refunds2)
                reasons_amount.visibility = View.VISIBLE
                tvReasonsAmount.visibility = View.VISIBLE
                tvRefundPostFee.visibility = View.VISIBLE
                reasons_number.text = resources.getText(R.string.refund_number)
                refund_amount.text = resources.getText(R.string.refund_number2)
            }
            "2" -> {
                reasons_refunds.text = resources.getText(R.string.reasons_refunds2)
                reasons_amount.visibility = View.VISIBLE
                tvReasonsAmount.visibility = View.VISIBLE
                tvRefundPostFee.visibility = View.VISIBLE
                reasons_number.text = resources.getText(R.string.refund_number)
                refund_amount.text = resources.getText(R.string.refund_number2)
            }
            //3-更换货品
            "3" -> {
                reasons_refunds.text = "换货原因："
                reasons_amount.visibility = View.GONE
                tvReasonsAmount.visibility = View.GONE
                tvRefundPostFee.visibility = View.GONE
                reasons_number.text = "换货编号："
                refund_amount.text = "换货数量："
            }
        }
        //运费
        tvRefundPostFee.text = "（含运费：" + String.format(resources.getString(R.string.price), bean.refund_post_fee) + "）"
    }

    /**
     * Runs after a successful cancel; list screens are told to refresh and this screen reloads to
     * show the new status.
     */
    override fun cancelRefund() {
        WinToast.toast("申请撤销成功")
        //通知列表
        EventBus.getDefault().post(UpdateRefundList())
        rdp.getRefundDetail(refundId)
    }

    /**
     * Same sequence as cancelRefund, after a confirmed receipt.
     */
    override fun finishRefund() {
        WinToast.toast("订单售后成功")
        //通知列表
        EventBus.getDefault().post(UpdateRefundList())
        rdp.getRefundDetail(refundId)
    }

    /**
     * Any posted SubmitRefundVO reloads the detail on the main thread; the event's content is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundEvent(bean: SubmitRefundVO) {
        rdp.getRefundDetail(refundId)
    }

    /**
     * UpdateRefundDetail likewise only triggers a reload of the current refundId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundDetailEvent(event: UpdateRefundDetail) {
        rdp.getRefundDetail(refundId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops events from reaching the destroyed activity, and cancelCall is asked
        // to drop pending presenter requests.
        EventBus.getDefault().unregister(this)
        rdp.cancelCall()
    }
}
