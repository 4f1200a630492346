/*
 * Lets the user pick one of three after-sale options (refund only, return and refund, return
 * goods) and opens ApplyAfterSaleAt with the matching refund_type. initData reads the order values
 * from the intent and hides the two return options depending on status and isShipped. It also
 * registers with EventBus, and onDestroy unregisters it. A SubmitRefundVO event closes this
 * screen.
 */
package com.bellaren.www.app.order.activity

import android.content.Intent
import android.view.View
import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.order.bean.SubmitRefundVO
import kotlinx.android.synthetic.main.apply_refund_type_at.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description: 选择退款/退货方式
 */
class ApplyRefundTypeAt : BaseHeaderActivity() {
    /**
     * Read from the "attrsId" extra and forwarded unchanged under the same key to
     * ApplyAfterSaleAt.
     */
    var result: String = ""
    var outTradeNo: String = ""
    var status = ""
    var refundId: String=""
    var isShipped =""


    override fun doInitViews() {

    }

    override fun initListener() {
        setOnClick(clRefundOnly)
        setOnClick(clReturnRefund)
        setOnClick(clReturnGoods)
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        result = intent.getStringExtra("attrsId")
        outTradeNo = intent.getStringExtra("out_trade_no")
        status = intent.getStringExtra("status")
        // Read under "refundId" but forwarded under "refund_id", so the keys differ between the
        // incoming and outgoing intents.
        refundId = intent.getStringExtra("refundId")
        isShipped = intent.getStringExtra("isShipped")

        //如果订单状态=2000，未发货只有`仅退款`。
        if(status == "2000"){
            clReturnRefund.visibility=View.GONE
            clReturnGoods.visibility=View.GONE
        }else{
            clReturnRefund.visibility=View.VISIBLE
            clReturnGoods.visibility=View.VISIBLE
        }
        //如果申请退款页面中的`没收到货（未签收）`选择的是`是`，那么只有`仅退款
        if(isShipped.equals("0")){
            clReturnRefund.visibility=View.GONE
            clReturnGoods.visibility=View.GONE
        }else if(isShipped.equals("1")){
            clReturnRefund.visibility=View.VISIBLE
            clReturnGoods.visibility=View.VISIBLE
        }

    }

    override fun getContentLayoutId(): Int {
        return R.layout.apply_refund_type_at
    }

    /**
     * All three branches send the same attrsId, out_trade_no and refund_id extras. Only
     * refund_type differs: "1" for refund only, "2" for return and refund, "3" for return goods.
     */
    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.clRefundOnly ->
                startActivity(
                    Intent(this@ApplyRefundTypeAt, ApplyAfterSaleAt::class.java).putExtra(
                        "attrsId",
                        result
                    ).putExtra("out_trade_no", outTradeNo).putExtra("refund_type", "1").putExtra("refund_id",refundId)
                )
            R.id.clReturnRefund ->
                startActivity(Intent(this@ApplyRefundTypeAt, ApplyAfterSaleAt::class.java).putExtra("attrsId", result)
                    .putExtra("out_trade_no", outTradeNo).putExtra("refund_type","2").putExtra("refund_id",refundId))
            R.id.clReturnGoods -> startActivity(
                Intent(this@ApplyRefundTypeAt, ApplyAfterSaleAt::class.java).putExtra(
                    "attrsId",
                    result
                ).putExtra("out_trade_no", outTradeNo).putExtra("refund_type", "3").putExtra("refund_id",refundId)
            )
        }
    }

    /**
     * 退款票提交成功后返回上一个页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundEvent(bean: SubmitRefundVO) {
            // Any SubmitRefundVO posted while this activity is registered closes it on the main
            // thread, and the event payload is ignored.
            finish()


    }

  override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData; otherwise EventBus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this)
    }


}
