/*
 * Shows the details of a prize that has been won and lets the user claim it. initData asks the
 * presenter for the prize by the intent's "id", and getPrizeDetail then sets isMaterial from the
 * prize type and shows either the address panel or the user panel. For physical prizes, the
 * address comes from an EventBus address bean or from the address picker's result. Confirm passes
 * the prize id and the address id to getLotteryAward. lotteryAward then posts an event, shows the
 * message and closes the screen.
 */
package com.bellaren.www.app.luckdraw.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.View

import com.bellaren.www.app.R
import com.bellaren.www.app.addressmanagement.activity.MyReceivingAddressActivity
import com.bellaren.www.app.addressmanagement.bean.MyReceivingAddressVO
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.luckdraw.bean.PrizeDetailVO
import com.bellaren.www.app.luckdraw.presenter.ReceivePrizesDetailPresenter
import com.bellaren.www.app.luckdraw.view.ReceivePrizesDetailView
import com.bellaren.www.app.message.bean.RongEventVO
import com.bellaren.www.app.utils.GlideImageUtils
import com.bellaren.www.app.utils.WinToast

import kotlinx.android.synthetic.main.activity_receive_prizes.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 中奖
 *
 * @Package com.bellaren.www.app.luckdraw.activity
 */
class ReceivePrizesActivity : BaseHeaderActivity(), ReceivePrizesDetailView {

    /**
     * Gets this activity in both arguments, and its results come back through getPrizeDetail and
     * lotteryAward below.
     */
    val rpdp = ReceivePrizesDetailPresenter(this, this)
    /**
     * Starts as an empty bean, so confirm finds an empty id and asks for an address until one is
     * picked.
     */
    var addressBean = MyReceivingAddressVO.ListBean()
    /**
     * Request code sent with the picker launch and matched in both onActivityResult branches.
     */
    var SELECT_ADDRESS = 0X453
    /**
     * Defaults to true, so confirm requires an address until getPrizeDetail sets this from the
     * prize type.
     */
    var isMaterial: Boolean = true
    /**
     * Kept so that the same prize id is sent again when the prize is claimed.
     */
    var id: String = ""

    override fun getContentLayoutId(): Int {
        return R.layout.activity_receive_prizes
    }

    override fun doInitViews() {

    }

    override fun initListener() {
        setOnClick(ll_entity)
        setOnClick(tv_confirm)
    }

    override fun initData() {
        // Paired with the unregister in onDestroy; while registered, refreshEvent receives address
        // beans posted on EventBus.
        EventBus.getDefault().register(this)
        id = intent.getStringExtra("id")
        rpdp.getPrizeDetail(id)
    }

    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.ll_entity -> {
                //选择地址
                val intent = Intent(this, MyReceivingAddressActivity::class.java)
                // Sends the current address along with the "place_order" and "type" extras to the
                // address picker.
                intent.putExtra("addressBean", addressBean)
                intent.putExtra("place_order", true)
                intent.putExtra("type", 2)
                startActivityForResult(intent, SELECT_ADDRESS)
            }
            R.id.tv_confirm -> {
                // Physical prizes need an address id, while other prizes are claimed with an empty
                // address string.
                if (isMaterial) {
                    if (addressBean == null || TextUtils.isEmpty(addressBean.id)) {
                        WinToast.toast(R.string.select_collect_goods_address)
                        return
                    }
                    rpdp.getLotteryAward(id, addressBean.id)
                } else {
                    rpdp.getLotteryAward(id, "")
                }
            }
        }
    }

    override fun getPrizeDetail(prizeDetailVO: PrizeDetailVO) {
        tv_status.text = prizeDetailVO.level
        GlideImageUtils.setImageLoader(this, iv_icon, prizeDetailVO.img, resources.getDimensionPixelSize(R.dimen.dim4))
        tv_title.text = prizeDetailVO.name
        tv_number.text = "数量：x" + prizeDetailVO.amount
        // Only the string "1" counts as a physical prize, and any other type, including null,
        // falls to the nickname and mobile panel.
        if (prizeDetailVO.type == "1") {
            isMaterial = true
            ll_entity.visibility = View.VISIBLE
            ll_user.visibility = View.GONE
            tv_nickname.text = resources.getString(R.string.my_address)
            // The placeholder uses txt28, and once an address is shown the text switches to the
            // smaller txt24.
            tv_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.txt28))
        } else {
            isMaterial = false
            ll_entity.visibility = View.GONE
            ll_user.visibility = View.VISIBLE
            tv_user_name.text = "用户昵称         " + prizeDetailVO.nickname
            tv_phone.text = "手机号码         " + prizeDetailVO.mobile
        }
    }

    /**
     * MAIN mode runs this on the UI thread, whatever thread posted the bean, so the views can be
     * updated here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(listBean: MyReceivingAddressVO.ListBean) {
        addressBean = listBean
        tv_nickname.text = addressBean.consignee + "   " + addressBean.mobile
        tv_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.txt24))
        tv_address.visibility = View.VISIBLE
        // The address parts are joined with no separators between them.
        tv_address.text = addressBean.province + addressBean.city + addressBean.conty + addressBean.other
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SELECT_ADDRESS && resultCode == Activity.RESULT_OK) { //选择地址
            if (data != null) {
                // On RESULT_OK the address is read from the "bean" key of the "bundle" extra.
                val bundle = data.getBundleExtra("bundle")
                addressBean = bundle.getParcelable("bean")
                tv_nickname.text = addressBean.consignee + "   " + addressBean.mobile
                tv_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.txt24))
                tv_address.visibility = View.VISIBLE
                tv_address.text = addressBean.province + addressBean.city + addressBean.conty + addressBean.other
            }
        } else if (requestCode == SELECT_ADDRESS && resultCode == 105 && data != null) { //新增、删除、修改地址选择
            val bundle = data.getBundleExtra("bundle")
            // This branch reads the key "addressBean" instead and allows it to be absent.
            val picked: MyReceivingAddressVO.ListBean? = bundle.getParcelable("addressBean")
            // An absent address resets to an empty bean, so confirm prompts again and the
            // placeholder text comes back.
            addressBean = picked ?: MyReceivingAddressVO.ListBean()
            if (picked == null) {
                tv_nickname.text = resources.getString(R.string.my_address)
                tv_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.txt28))
                tv_address.visibility = View.GONE
            } else {
                tv_nickname.text = addressBean.consignee + "   " + addressBean.mobile
                tv_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.txt24))
                tv_address.visibility = View.VISIBLE
                tv_address.text = addressBean.province + addressBean.city + addressBean.conty + addressBean.other
            }
        }
    }

    override fun lotteryAward(msg: String) {
        val rongEventVO = RongEventVO()
        // Posted before finish so that other subscribers learn of the claim.
        rongEventVO.type = 1107
        EventBus.getDefault().post(rongEventVO)
        WinToast.toast(msg)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the presenter's pending call before unregistering, so no callback reaches this
        // destroyed screen.
        rpdp.cancelCall()
        EventBus.getDefault().unregister(this)
    }
}
