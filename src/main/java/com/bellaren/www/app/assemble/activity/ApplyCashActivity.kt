/*
 * Screen for requesting a cash withdrawal with a real name, an Alipay account and an amount.
 * initData reads an OutlayInfoBean from the intent extra "outlay_info", fills in the name and
 * account, caps the amount field at max_money and lists the bean's rules. While the amount is
 * typed, the watcher shows what arrives after tax. On confirm, processClick validates the fields
 * and hands them to ApplyCashPresenter, whose reply comes back through getOutlayApply and closes
 * the screen.
 */
package com.bellaren.www.app.assemble.activity

import android.annotation.SuppressLint
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.OutlayInfoBean
import com.bellaren.www.app.assemble.presenter.ApplyCashPresenter
import com.bellaren.www.app.assemble.view.ApplyCashView
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.home.adapter.CpsRulesAdapter
import com.bellaren.www.app.utils.EditInputFilter2
import com.bellaren.www.app.utils.WinToast
import com.lanrotro.baselibrary.utils.DecimalUtil
import kotlinx.android.synthetic.main.activity_apply_cash.*

import java.math.RoundingMode

class ApplyCashActivity : BaseHeaderActivity() , ApplyCashView{

    var outlayoutInfo: OutlayInfoBean? = null
    var acp = ApplyCashPresenter(this, this)

    override fun initListener() {
        setOnClick(tv_sure_cash)
        et_price.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(et_price.text.toString())) {
                    tv_actual_arrival.text = "¥0"
                }else {
                    // A value ending in "." such as "12." is left uncomputed and the previous
                    // figure stays shown. For example, 100 with tax_rate 6 gives 100 × (100 − 6) /
                    // 100 = ¥94.00, rounded half up to 2 places.
                    if (!et_price.text.toString().endsWith(".")) {
                        // amount actually received after deducting the tax rate (percent)
                        tv_actual_arrival.text = "¥" + DecimalUtil.multiplyWithScaleAndScale(
                                et_price.text.toString(),
                                DecimalUtil.divide(DecimalUtil.subtract("100", outlayoutInfo?.tax_rate), "100"),
                                RoundingMode.HALF_UP,
                                2)
                    }
                }
            }

        })
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        outlayoutInfo = intent.getParcelableExtra("outlay_info")
        et_real_name.setText(outlayoutInfo?.real_name)
        et_alipay.setText(outlayoutInfo?.alipay_account)
        et_price.hint = "当前最高可提现¥${outlayoutInfo?.max_money}"

        val filterArray = arrayOfNulls<InputFilter>(1)
        // Requires the extra and its max_money to be present and numeric, otherwise this line
        // throws.
        filterArray[0] = EditInputFilter2(outlayoutInfo?.max_money!!.toDouble())
        et_price.filters = filterArray

        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        val cpsRulesAdapter = CpsRulesAdapter()
        recyclerView.adapter = cpsRulesAdapter
        cpsRulesAdapter.setNewData(outlayoutInfo?.rules)
    }

    override fun processClick(v: View?) {
        when(v?.id) {
            R.id.tv_sure_cash -> {
                // Checks run in this order, and only the first failing one shows its toast.
                if (TextUtils.isEmpty(et_real_name.text.toString())) {
                    WinToast.toast(resources.getString(R.string.edit_real_name2))
                }else if (TextUtils.isEmpty(et_alipay.text.toString())) {
                    WinToast.toast(resources.getString(R.string.edit_alipay))
                }else if (TextUtils.isEmpty(et_price.text.toString())) {
                    WinToast.toast(resources.getString(R.string.edit_cash_price))
                }else if (et_price.text.toString().toDouble() < outlayoutInfo?.min_money!!.toDouble()) {
                    WinToast.toast("单次最低提现" + outlayoutInfo?.min_money + "元")
                }else {
                    acp.setOutlayApply(et_alipay.text.toString(), et_real_name.text.toString(), et_price.text.toString())
                }
            }
        }
    }

    override fun doInitViews() {
    }

    /**
     * The screen closes after every reply, and a toast appears only for a non-empty message.
     */
    override fun getOutlayApply(msg: String) {
        if (!TextUtils.isEmpty(msg)) WinToast.toast(msg)
        finish()
    }

    /**
     * Cancels the presenter's pending request so no reply reaches this finished screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        acp.cancelCall()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_apply_cash
    }
}
