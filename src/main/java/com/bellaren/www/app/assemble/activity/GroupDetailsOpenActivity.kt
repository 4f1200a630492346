/*
 * Shows the details of one group purchase identified by the "tuanid" extra and lets the user act
 * on it. initData wires the two lists and the WebView settings, then asks the presenter for the
 * details. The presenter hands the result back through getGroupDetailOpen, which stores it in
 * tuanDetailVO, fills the views, starts a countdown and loads the rules table into the WebView.
 * Click handling in processClick reads that stored tuanDetailVO, so the buttons only act once data
 * has arrived. When the countdown ends, the details are fetched again, and onDestroy stops the
 * timer, tears down the WebView and cancels the presenter call.
 */
package com.bellaren.www.app.assemble.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.bellaren.www.app.R
import com.bellaren.www.app.VideoBiranAp
import com.bellaren.www.app.assemble.adapter.JoinDelegationOpenAdapter
import com.bellaren.www.app.assemble.adapter.RulesListAdapter
import com.bellaren.www.app.assemble.bean.TuanDetailVO
import com.bellaren.www.app.assemble.presenter.GroupDetailsOpenPresenter
import com.bellaren.www.app.assemble.view.GroupDetailsOpenView
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity
import com.bellaren.www.app.order.activity.HadBoughtActivity
import com.bellaren.www.app.order.activity.ShopDetailsActivity
import com.bellaren.www.app.utils.GlideImageUtils
import com.bellaren.www.app.utils.UmShareUtils
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast
import com.bellaren.www.app.widget.BrmWebView
import com.bellaren.www.app.widget.DialogUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_group_details_open.*

class GroupDetailsOpenActivity : BaseHeaderActivity(), GroupDetailsOpenView {


    // Created once in doInitViews, attached to fl_webView, configured in initData and destroyed in
    // onDestroy.
    var mWebView: WebView? = null

    // Null until the first getGroupDetailOpen call, and replaced on each refetch; every click
    // branch reads it.
    var tuanDetailVO: TuanDetailVO? = null

    // Kept so that the countdown's onFinish can request the same record again.
    var tuanId = ""
    // Its fetch result comes back through getGroupDetailOpen; onDestroy cancels its pending call.
    var gdop = GroupDetailsOpenPresenter(this, this)

    var umShareUtils: UmShareUtils? = null
    var dialogUtils: DialogUtils? = null

    var joinDelegationOpenAdapter = JoinDelegationOpenAdapter()
    var rulesListAdapter = RulesListAdapter()

    // At most one timer runs, because countDownTime cancels the previous one before making a new
    // one.
    var countDownTimer: CountDownTimer? = null//倒计时
    // Millisecond units used by getTimerText; DAY is 86,400,000, which still fits in an Int.
    private val DAY = 24 * 60 * 60 * 1000
    private val HOUR = 60 * 60 * 1000
    private val MIN = 60 * 1000
    private val SECOND = 1000

    override fun getContentLayoutId(): Int {
        return R.layout.activity_group_details_open
    }

    // The null check reuses an existing WebView instead of building a second one.
    override fun doInitViews() {
        if (mWebView == null) {
            mWebView = BrmWebView(VideoBiranAp.getContent())
        }
        fl_webView.addView(mWebView)
    }


    override fun initListener() {
        setOnClick(rl_goods)
        setOnClick(tv_btn)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {
        // Same key that the presenter fetch and the countdown refetch rely on.
        tuanId = intent.getStringExtra("tuanid")
        // Adds strike-through to the original price while keeping the TextView's other paint
        // flags.
        tv_original_price?.paint?.flags = tv_original_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // Participant avatars scroll sideways in a single row.
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_join_delegation.layoutManager = linearLayoutManager
        rv_join_delegation.adapter = joinDelegationOpenAdapter

        rv_rules.setHasFixedSize(true)
        // Nested scrolling is off so the rules list moves with the outer page instead of scrolling
        // on its own.
        rv_rules.isNestedScrollingEnabled = false
        rv_rules.adapter = rulesListAdapter

        // Applied before any content is loaded, since getGroupDetailOpen only loads HTML after the
        // fetch returns.
        val mWebSettings = mWebView?.settings
        mWebSettings?.domStorageEnabled = true
        mWebSettings?.javaScriptEnabled = true
        mWebSettings?.allowFileAccess = true
        mWebSettings?.builtInZoomControls = false
        mWebSettings?.setJavaScriptEnabled(true)
        mWebSettings?.setSupportZoom(false)
        mWebSettings?.displayZoomControls = false

        // Asynchronous; the views stay unfilled until getGroupDetailOpen is called.
        gdop.getBackCashDetail(tuanId)
    }

    override fun processClick(v: View?) {
        when (v?.id) {
            //商品
            R.id.rl_goods -> {
                // Ignored until details with goods_info have been received.
                if (tuanDetailVO != null && tuanDetailVO?.goods_info != null) {
                    startActivity(
                        Intent(this@GroupDetailsOpenActivity, GoodsDetailNewActivity::class.java)
                            .putExtra(
                                "goods_id",
                                tuanDetailVO?.goods_info?.goodsid
                            )
                    )
                }
            }
            R.id.tv_btn -> {
                // Order of precedence: a tip with an action opens a dialog, a tip alone is shown
                // as a toast, and only with no tip is btn_action used.
                if (!TextUtils.isEmpty(tuanDetailVO?.btn_join_tip) && !TextUtils.isEmpty(tuanDetailVO?.btn_join_tip_action)) {
                    if (dialogUtils == null)
                        dialogUtils = DialogUtils()
                    dialogUtils?.showDialogBase(this,
                        tuanDetailVO?.btn_join_tip,
                        "取消",
                        "去付款",
                        object : DialogUtils.DetermineOnClickListener {
                            override fun setSuccess() {

                            }

                            override fun setOnRightListenter() {
                                // Only the right-hand button does anything, and only for the
                                // "WAIT_PAY_ORDER_LIST" action: it opens HadBoughtActivity at page
                                // 0 as CUSTOMER.
                                if (tuanDetailVO?.btn_join_tip_action.equals("WAIT_PAY_ORDER_LIST")) {
                                    startActivity(
                                        Intent(
                                            this@GroupDetailsOpenActivity,
                                            HadBoughtActivity::class.java
                                        ).putExtra("page", 0)
                                            .putExtra("role", "CUSTOMER")
                                            .putExtra("from", "")
                                    )
                                }
                            }

                            override fun setOnLeftListenter() {

                            }

                        })
                } else if (!TextUtils.isEmpty(tuanDetailVO?.btn_join_tip)) {
                    WinToast.toast(tuanDetailVO?.btn_join_tip)
                } else {
                    // The nullable String equals returns false for null, so a missing btn_action
                    // matches no branch and the click does nothing.
                    if (tuanDetailVO?.btn_action.equals("INVITE")) {//邀请
                        // Sharing needs the WEIXIN app; without it a toast is shown and nothing is
                        // shared.
                        if (!UMShareAPI.get(this).isInstall(this@GroupDetailsOpenActivity, SHARE_MEDIA.WEIXIN)) {
                            WinToast.toast("抱歉，您尚未安装微信！")
                            return
                        }
                        if (umShareUtils == null)
                            umShareUtils = UmShareUtils()
                        // Clears the content on the stored share_info object itself before handing
                        // it to the share helper.
                        tuanDetailVO?.share_info?.content = ""
                        umShareUtils?.goldShop(
                            this@GroupDetailsOpenActivity,
                            tuanDetailVO?.share_info
                        )
                    } else if (tuanDetailVO?.btn_action.equals("ACTIVITY_LIST")) {
                        startActivity(Intent(this, AssembleListActivity::class.java))
                    } else if (tuanDetailVO?.btn_action.equals("ORDER_DETAIL")) {//订单详情
                        startActivity(
                            Intent(this@GroupDetailsOpenActivity, ShopDetailsActivity::class.java)
                                .putExtra("role", "CUSTOMER")
                                .putExtra("orderNo", tuanDetailVO?.out_trade_no)
                        )
                    }
                }

            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun getGroupDetailOpen(tuanDetailVO: TuanDetailVO) {
        this.tuanDetailVO = tuanDetailVO
        // Status "1" gives the active layout with a dim40 top margin and the active image; any
        // other value, including null, gives the ended layout with dim20 margins.
        if (tuanDetailVO.tuan_info?.status.equals("1")) {
            Utils.setMargins(rl_goods, resources.getDimensionPixelSize(R.dimen.dim20), resources.getDimensionPixelSize(R.dimen.dim40), resources.getDimensionPixelSize(R.dimen.dim20), 0)
            Utils.setMargins(iv_status, resources.getDimensionPixelSize(R.dimen.dim20), resources.getDimensionPixelSize(R.dimen.dim40), 0, 0)
            iv_status.setImageResource(R.drawable.assemble_conduct)
            view_bg.visibility = View.VISIBLE
            // remaining_time is a count of seconds. For example, "3725" passes the > 0 check and
            // becomes a timer of 3,725,000 ms. Zero, empty or missing values fall through to the
            // ended display.
            if (tuanDetailVO.tuan_info != null && !TextUtils.isEmpty(tuanDetailVO.tuan_info?.remaining_time) && tuanDetailVO.tuan_info?.remaining_time?.toLong() !!> 0L) {
                ll_count_down.visibility = View.VISIBLE
                tv_end_tips.visibility = View.GONE
                val time = tuanDetailVO.tuan_info?.remaining_time?.toLong()
                countDownTime(time)
            } else {
                // An active status with no time left still shows the ended image and end text, but
                // keeps the active button style.
                iv_status.setImageResource(R.drawable.assemble_end)
                ll_count_down.visibility = View.GONE
                tv_end_tips.visibility = View.VISIBLE
                tv_end_tips.text = tuanDetailVO.tuan_info?.end_time + " 已结束"
            }
            tv_btn.setBackgroundResource(R.drawable.login_new_bg)
            tv_btn.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            Utils.setMargins(rl_goods, resources.getDimensionPixelSize(R.dimen.dim20), resources.getDimensionPixelSize(R.dimen.dim20), resources.getDimensionPixelSize(R.dimen.dim20), 0)
            Utils.setMargins(iv_status, resources.getDimensionPixelSize(R.dimen.dim20), resources.getDimensionPixelSize(R.dimen.dim20), 0, 0)
            view_bg.visibility = View.GONE
            iv_status.setImageResource(R.drawable.assemble_end)
            ll_count_down.visibility = View.GONE
            tv_end_tips.visibility = View.VISIBLE
            tv_end_tips.text = tuanDetailVO.tuan_info?.end_time + " 已结束"
            tv_btn.setBackgroundResource(R.drawable.put_in_warehouse_bg)
            tv_btn.setTextColor(ContextCompat.getColor(this, R.color.main_color2))
        }
        GlideImageUtils.setImageLoader(mContext, iv_goods_icon, tuanDetailVO.goods_info?.img, mContext.resources.getDimension(R.dimen.dim6).toInt())
        tv_goods_title.text = tuanDetailVO.goods_info?.name
        tv_assemble_status.text = tuanDetailVO.tuan_info?.type
        tv_goods_assemble.text = "拼团价：¥" + tuanDetailVO.goods_info?.tuan_price
        tv_original_price.text = "¥" + tuanDetailVO.goods_info?.price

        // The "{{color}}" placeholder in flag_desc is swapped for a fixed hex colour before the
        // text is parsed as HTML.
        val replace = tuanDetailVO.flag_desc?.replace("{{color}}", "#EFA369")
        tv_hint.text = Html.fromHtml(replace)

        //拼团人员
        joinDelegationOpenAdapter.setNewData(tuanDetailVO.tuan_info?.user_list)
        tv_number.text = tuanDetailVO.tuan_info?.join_ppnum

        // The button is shown only when the server sends btn_msg text; otherwise it is hidden and
        // cannot be clicked.
        if (!TextUtils.isEmpty(tuanDetailVO.btn_msg)) {
            tv_btn.visibility = View.VISIBLE
            tv_btn.text = tuanDetailVO.btn_msg
        } else {
            tv_btn.visibility = View.GONE
        }

        rulesListAdapter.setNewData(tuanDetailVO.rules?.text_arr)
        // The table is loaded only when present, wrapped by getHtmlData into a full page with an
        // about:blank base URL.
        if (!TextUtils.isEmpty(tuanDetailVO.rules?.table)) {
            mWebView?.loadDataWithBaseURL("about:blank", getHtmlData(tuanDetailVO.rules?.table!!), "text/html", "utf-8", null)
        }

    }

    // Any click routed through here gets the base handling.
    override fun onClick(v: View?) {
        super.onClick(v)
    }

    // Cancelling first keeps a refetch from leaving two timers updating the same views. Seconds
    // are turned into milliseconds with a tick every 1000 ms. onFinish fetches again, and the
    // reply can start a new timer through getGroupDetailOpen.
    private fun countDownTime(waitCountDown: Long?) {
        countDownTimer?.cancel()
        if (waitCountDown!! > 0) {
            countDownTimer = object : CountDownTimer(waitCountDown * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    getTimerText(millisUntilFinished)
                }

                override fun onFinish() {
                    gdop.getBackCashDetail(tuanId)
                }
            }.start()
        }
    }


    // Splits milliseconds into units by repeated division and subtraction. For example, 90,061,000
    // gives day 1, leaving 3,661,000; that gives hour 1, leaving 61,000; that gives min 1, leaving
    // 1,000; that gives second 1. Each value is shown zero-padded, as in "01".
    internal fun getTimerText(finishTime: Long) {
        var time = finishTime
        var day = 0
        var hour = 0
        var min = 0
        var second = 0
        if (time >= DAY) {
            day = (time / DAY).toInt()
            // The multiply is done in Long so the day total cannot overflow Int.
            time -= day.toLong() * DAY
        }
        if (time >= HOUR) {
            hour = (time / HOUR).toInt()
            time -= (hour * HOUR).toLong()
        }
        if (time >= MIN) {
            min = (time / MIN).toInt()
            time -= (min * MIN).toLong()
        }
        // Always true here, because the subtractions never go below zero; leftover milliseconds
        // under a second are dropped.
        if (time >= 0) {
            second = (time / SECOND).toInt()
        }

        if (day <= 0) {
            tv_day?.visibility = View.GONE
            tv_day_time?.visibility = View.GONE
        } else {
            tv_day?.visibility = View.VISIBLE
            tv_day_time?.visibility = View.VISIBLE
            if (day < 10) {
                tv_day_time?.text = "0" + day
            } else {
                tv_day_time?.text = day.toString() + ""
            }
        }

        // When days are shown, hours are always written, even when zero. Without days, the hour
        // views are hidden when the hour is zero, giving an "mm:ss" style display.
        if (tv_day.visibility == View.VISIBLE) {
            if (hour < 10) {
                tv_hour_time?.text = "0" + hour
            } else {
                tv_hour_time?.text = hour.toString() + ""
            }
            if (min < 10) {
                tv_minute_time?.text = "0" + min
            } else {
                tv_minute_time?.text = min.toString() + ""
            }
            if (second < 10) {
                tv_second_time?.text = "0" + second
            } else {
                tv_second_time?.text = second.toString() + ""
            }
        } else {
            if (hour <= 0) {
                tv_hour?.visibility = View.GONE
                tv_hour_time?.visibility = View.GONE
            } else {
                tv_hour?.visibility = View.VISIBLE
                tv_hour_time?.visibility = View.VISIBLE
                if (hour < 10) {
                    tv_hour_time?.text = "0" + hour
                } else {
                    tv_hour_time?.text = hour.toString() + ""
                }
            }
            if (min < 10) {
                tv_minute_time?.text = "0" + min
            } else {
                tv_minute_time?.text = min.toString() + ""
            }
            if (second < 10) {
                tv_second_time?.text = "0" + second
            } else {
                tv_second_time?.text = second.toString() + ""
            }
        }
    }


    // The viewport meta turns off user scaling, and the style makes images fit the page width and
    // removes default margins.
    private fun getHtmlData(bodyHTML: String): String {
        val head =
            "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style></head><body>"
        return "$head$bodyHTML</body></html>"
    }

    override fun onDestroy() {
        // Cancelling first keeps onFinish from starting a refetch after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }

        if (mWebView != null) {
            // Detached from its parent before stopLoading and destroy, so the WebView is no longer
            // in the view tree when it is destroyed.
            val parent = mWebView?.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(mWebView)
            }

            mWebView?.stopLoading()
            mWebView?.settings?.setJavaScriptEnabled(false)
            mWebView?.clearHistory()
            mWebView?.clearView()
            mWebView?.removeAllViews()
            mWebView?.destroy()
            fl_webView.removeView(mWebView)
        }

        super.onDestroy()
        // Runs after super.onDestroy, so any late presenter callback is cut off only after the
        // base teardown has finished.
        gdop.cancelCall()
    }


}
