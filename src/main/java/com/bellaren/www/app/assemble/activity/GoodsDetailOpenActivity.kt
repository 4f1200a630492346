/*
 * Shows one cash-back group-buy activity. initData reads tuan_activity_id and asks the presenter
 * for the goods. The view callback getBackcashGoods then fills the views, starts the countdown and
 * may disable tv_open. A tap on tv_open asks the presenter to open a group, and getOpenRegiment
 * moves to GroupDetailsOpenActivity with the new tuanid. countDownTimer is shared by the callback
 * and onDestroy, which cancels it and the presenter's call.
 */
package com.bellaren.www.app.assemble.activity

import android.content.Intent
import android.graphics.Paint
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.adapter.RulesListAdapter
import com.bellaren.www.app.assemble.bean.BackcashGoodsVO
import com.bellaren.www.app.assemble.bean.OpenVO
import com.bellaren.www.app.assemble.presenter.GoodsDetailOpenPresenter
import com.bellaren.www.app.assemble.view.GoodsDetailOpenView
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.utils.GlideImageUtils
import com.lanrotro.baselibrary.utils.DateUtil
import kotlinx.android.synthetic.main.activity_goods_detail_open.*

/**
 * 开团商品详情：返现拼团活动的商品、价格、最高奖励与规则；“立即开团”开团后进入开团详情
 */
class GoodsDetailOpenActivity : BaseHeaderActivity(), GoodsDetailOpenView {

    var tuanActivityId = ""
    val gdop = GoodsDetailOpenPresenter(this, this)
    val rulesListAdapter = RulesListAdapter()
    var countDownTimer: CountDownTimer? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_goods_detail_open
    }

    override fun doInitViews() {
    }

    override fun initListener() {
        setOnClick(tv_open)
    }

    override fun initData() {
        // This id is used for the first request and again when a tap opens a group.
        tuanActivityId = intent.getStringExtra("tuan_activity_id")
        // Adds the strike-through flag to the flags already set, so the list price shows crossed
        // out beside the group price.
        tv_price.paint.flags = tv_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // With nested scrolling off, the rules list moves with the page instead of scrolling on
        // its own.
        rv_rules.isNestedScrollingEnabled = false
        rv_rules.adapter = rulesListAdapter
        gdop.getBackcashGoods(tuanActivityId)
    }

    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.tv_open -> gdop.openRegiment(tuanActivityId)
        }
    }

    override fun getBackcashGoods(backcashGoodsVO: BackcashGoodsVO) {
        GlideImageUtils.setImageLoader(this, iv_goods_img, backcashGoodsVO.slide_imgs.firstOrNull())
        tv_goods_name.text = backcashGoodsVO.name
        tv_tuan_price.text = "拼团价：¥" + backcashGoodsVO.tuan_price
        tv_price.text = "¥" + backcashGoodsVO.price
        tv_max_comm_price.text = backcashGoodsVO.max_comm_price_desc
        rulesListAdapter.setNewData(backcashGoodsVO.rules?.text_arr)
        // activity_countdown is the number of seconds left in the activity.
        countDownTimer?.cancel()
        // Any timer from an earlier response was cancelled just above, so only one timer writes
        // tv_countdown. For example, "90" starts a 90 000 ms timer ticking every 1000 ms. An
        // empty, zero or negative value shows the ended text at once and disables opening.
        if (!TextUtils.isEmpty(backcashGoodsVO.activity_countdown) && backcashGoodsVO.activity_countdown.toLong() > 0) {
            countDownTimer = object : CountDownTimer(backcashGoodsVO.activity_countdown.toLong() * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    tv_countdown.text = DateUtil.formatTime(millisUntilFinished) + "后结束"
                }

                // When the activity runs out while the screen is open, opening is disabled just as
                // in the no-time branch.
                override fun onFinish() {
                    tv_countdown.text = resources.getString(R.string.activity_ended)
                    tv_open.isEnabled = false
                }
            }.start()
        } else {
            tv_countdown.text = resources.getString(R.string.activity_ended)
            tv_open.isEnabled = false
        }
        // Checked after the countdown, so the opened label and disabled button win. With
        // is_open_tuan "1" and 90 s left, the button is disabled while the countdown keeps
        // running.
        if (backcashGoodsVO.is_open_tuan == "1") {
            tv_open.text = "已开团"
            tv_open.isEnabled = false
        }
    }

    override fun getOpenRegiment(openVO: OpenVO) {
        // finish() takes this screen out of the back stack, so going back from the group details
        // skips it.
        startActivity(Intent(this, GroupDetailsOpenActivity::class.java).putExtra("tuanid", openVO.tuanid))
        finish()
    }

    override fun onDestroy() {
        // The timer is cancelled first so no onTick writes to views after destroy. Then the
        // presenter is told to cancel its call.
        countDownTimer?.cancel()
        super.onDestroy()
        gdop.cancelCall()
    }
}
