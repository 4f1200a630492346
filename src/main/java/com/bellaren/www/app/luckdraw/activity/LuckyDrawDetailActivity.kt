/*
 * Shows the detail screen of one lucky draw, fetched by its id and rebuilt from each server
 * response. Every fetch goes through the presenter, which calls back getLuckyDrawDetail; that
 * method toggles between a countdown and a winners section, and between a participate button and a
 * codes-and-action section, using is_join and status. It also sets btnType, which decides what the
 * tv_share click does. Fetches start in initData, after a join or share join, when the countdown
 * finishes, and on an EventBus event of type 1107. onDestroy stops the timer and animation,
 * cancels the presenter call and unregisters from EventBus.
 */
package com.bellaren.www.app.luckdraw.activity

import android.content.Intent
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.LinearLayout
import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.currency.activity.CurrencyWebActivity
import com.bellaren.www.app.luckdraw.adapter.LotteryCodesListAdapter
import com.bellaren.www.app.luckdraw.adapter.LuckyDrawRulesListAdapter
import com.bellaren.www.app.luckdraw.adapter.PrizeCodesListAdapter
import com.bellaren.www.app.luckdraw.adapter.PrizeListAdapter
import com.bellaren.www.app.luckdraw.adapter.WinningListAdapter
import com.bellaren.www.app.luckdraw.bean.DrawInfoBean
import com.bellaren.www.app.luckdraw.bean.LotteryCodeList
import com.bellaren.www.app.luckdraw.bean.LotteryDetailVO
import com.bellaren.www.app.luckdraw.bean.ShareInfoBean
import com.bellaren.www.app.luckdraw.presenter.LuckyDrawDetailPresenter
import com.bellaren.www.app.luckdraw.view.LuckyDrawDetailView
import com.bellaren.www.app.message.bean.RongEventVO
import com.bellaren.www.app.storage.UserSpfManager
import com.bellaren.www.app.utils.GlideImageUtils
import com.bellaren.www.app.utils.UmShareUtils
import com.bellaren.www.app.utils.WinToast
import com.bellaren.www.app.widget.DialogUtils
import kotlinx.android.synthetic.main.activity_lucky_draw_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//幸运抽奖详情
class LuckyDrawDetailActivity : BaseHeaderActivity(), LuckyDrawDetailView{
    /**
     * Presenter callback for the tv_view_more click. It shows every code of the user in a list
     * dialog whose title carries code_num.
     */
    override fun getLotteryCodeList(lotteryCodeList: LotteryCodeList) {
        showListDialog("我的抽奖码（" + lotteryCodeList.code_num + "张）", LotteryCodesListAdapter().apply { setNewData(lotteryCodeList.list) })
    }

    /**
     * Action of the tv_share button, set in getLuckyDrawDetail: 1 share, 2 stopped, 3 claim prize,
     * 4 already claimed, 5 not won. It stays 0 until a joined detail arrives, and the click does
     * nothing for 0, 2 and 4.
     */
    var btnType = 0
    var dialogUtils: DialogUtils? = null
    /**
     * Comes from the latest detail; sharing is offered only when it and its share_weapp are
     * non-null.
     */
    var shareBean: ShareInfoBean? = null
    /**
     * Created on the first share click and reused for later ones.
     */
    var umShareUtils: UmShareUtils? = null
    /**
     * Read from the intent in initData. Every presenter call, the prize-claim intent and the
     * prize-dialog record key use it.
     */
    var id = ""
    /**
     * Built at construction with this activity as context and view. It answers through
     * getLuckyDrawDetail, lotteryJoin and getLotteryCodeList.
     */
    val lddp = LuckyDrawDetailPresenter(this, this)
    val prizeListAdapter = PrizeListAdapter()

    /**
     * Refilled on every detail and shown by the rules dialog, so it is empty until the first
     * detail arrives.
     */
    val rulesList = mutableListOf<String>()
    val prizeCodesListAdapter = PrizeCodesListAdapter()
    val winningListAdapter = WinningListAdapter()
    /**
     * Set only in the drawn branch; while it is empty, clicking tv_winning_more does nothing.
     */
    var drawListUrl = ""

    /**
     * Rebuilds the whole screen from one detail response; rules must be non-null or the !! throws.
     */
    override fun getLuckyDrawDetail(lotteryDetailVO: LotteryDetailVO) {
        shareBean = lotteryDetailVO.share_info

        rulesList.clear()
        rulesList.addAll(lotteryDetailVO.rules!!)

        GlideImageUtils.setImageLoader(this,iv_lucky_draw,lotteryDetailVO.img)

        // The drawn layout is chosen when status is "901", countdown is empty, or countdown is
        // zero or less. For example, status "200" with countdown "0" still shows the winners. A
        // non-numeric countdown makes toLong throw.
        if ("901" == lotteryDetailVO.status || TextUtils.isEmpty(lotteryDetailVO.countdown) || lotteryDetailVO.countdown!!.toLong() <= 0L) {
            ll_count_down.visibility = View.GONE
            tv_already_awarded.visibility = View.VISIBLE
            ll_winning.visibility = View.VISIBLE
            rv_winning_list.visibility = View.VISIBLE
            //中奖名单地址
            drawListUrl = lotteryDetailVO.draw_list_url!!
            winningListAdapter.setNewData(lotteryDetailVO.draw_user_list)

        } else {
            ll_count_down.visibility = View.VISIBLE
            tv_already_awarded.visibility = View.GONE
            ll_winning.visibility = View.GONE
            rv_winning_list.visibility = View.GONE
            //开始倒计时
            countDownTime(lotteryDetailVO.countdown!!.toLong())
        }

        // The join count line is hidden when join_num is null or empty.
        if (!TextUtils.isEmpty(lotteryDetailVO.join_num)) {
            tv_join_num.visibility = View.VISIBLE
            tv_join_num.text = "已有" + lotteryDetailVO.join_num + "人参与"
        } else {
            tv_join_num.visibility = View.GONE
        }

        // A joined user gets the codes section and the action button instead of the participate
        // button.
        if ("1" == lotteryDetailVO.is_join) {

            rb_participate.stopRippleAnimation()
            rb_participate.visibility = View.GONE

            ll_lottery_code.visibility = View.VISIBLE
            rv_lottery_code.visibility = View.VISIBLE
            ll_share.visibility = View.VISIBLE

            // Index 0 keeps the default size, indices 1 to 4 get txt32, and index 5 to the end,
            // including the count, gets txt26. my_code_num must be non-null.
            var ssb = SpannableString("我的抽奖码（" + lotteryDetailVO.my_code_num!! + "张）")
            ssb.setSpan(AbsoluteSizeSpan(mContext.resources.getDimensionPixelSize(R.dimen.txt32)), 1, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            ssb.setSpan(AbsoluteSizeSpan(mContext.resources.getDimensionPixelSize(R.dimen.txt26)), 5, ssb.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            tv_lottery_code.text = ssb

            if ("1" == lotteryDetailVO.has_more_code) {
                tv_view_more.visibility = View.VISIBLE
            } else {
                tv_view_more.visibility = View.GONE
            }

            // Prize codes fill the three-column grid set up in initData.
            prizeCodesListAdapter.setNewData(lotteryDetailVO.prize_codes)


            // The colour is reset on every bind because the not-won branch switches it to
            // main_color2.
            tv_share.setTextColor(ContextCompat.getColor(this,R.color.white))

            // Any status other than "200", "900" or "901" leaves the previous text, background and
            // btnType in place.
            if ("200" == lotteryDetailVO.status) {
                //未开奖
                tv_share.text = "分享好友，获得更多抽奖券"
                btnType = 1
                tv_share.setBackgroundResource(R.drawable.sign_btn_bg)

            } else if ("900" == lotteryDetailVO.status) {
                //停止抽奖
                tv_share.text = "已停止抽奖，请等待活动开奖"
                btnType = 2
                tv_share.setBackgroundResource(R.drawable.no_sharing_bg)
            } else if ("901" == lotteryDetailVO.status) {
                //已开奖
                if (lotteryDetailVO.draw_info != null && !TextUtils.isEmpty(lotteryDetailVO.draw_info!!.is_draw) && "1" == lotteryDetailVO.draw_info!!.is_draw) {
                    //已中奖
                    if ("1" == lotteryDetailVO.draw_info!!.is_award) {
                        //已领奖
                        tv_share.text = "已领奖"
                        btnType = 4
                        tv_share.setBackgroundResource(R.drawable.no_sharing_bg)
                    } else {
                        //未领奖
                        tv_share.text = "立即领奖"
                        btnType = 3
                        tv_share.setBackgroundResource(R.drawable.sign_btn_bg)

                        // showPrizeDialog shows this only once per user and draw, so later
                        // refetches stay silent.
                        showPrizeDialog(lotteryDetailVO.draw_info!!)

                    }
                } else {
                    //未中奖
                    tv_share.text = "别灰心，去看看其他活动"
                    tv_share.setTextColor(ContextCompat.getColor(this,R.color.main_color2))
                    btnType = 5
                    tv_share.setBackgroundResource(R.drawable.put_in_warehouse_bg)

                    // A not-won user still gets the result dialog, but only when draw_info is
                    // present.
                    lotteryDetailVO.draw_info?.let { showPrizeDialog(it) }

                }
            }
        } else {
            // A user who has not joined sees only the participate button; btnType keeps its last
            // value.
            rb_participate.visibility = View.VISIBLE
            ll_lottery_code.visibility = View.GONE
            rv_lottery_code.visibility = View.GONE
            ll_share.visibility = View.GONE

            // The ripple runs only for status "200", and the participate click later reads its
            // running state.
            if ("200" == lotteryDetailVO.status) {
                rb_participate.startRippleAnimation()
                tv_participate.setBackgroundResource(R.drawable.main_oval)
                tv_participate.setText(R.string.participate)
            } else {
                rb_participate.stopRippleAnimation()
                tv_participate.setBackgroundResource(R.drawable.boot_unselect_bg)
                tv_participate.setText(R.string.stop_participate)
            }

        }

        // The prize list refreshes whatever the join state or status.
        prizeListAdapter.setNewData(lotteryDetailVO.prizes)
    }

    /**
     * Called after a join or share join succeeds. It toasts the message and refetches the detail.
     * For type 1 it posts a RongEventVO of type 1106, which this class's own subscriber ignores
     * because it only handles 1107.
     */
    override fun lotteryJoin(msg: String,type : Int) {
        WinToast.toast(msg)
        lddp.getLotteryDetail(id)
        if(type == 1){
            val rongEventVO = RongEventVO()
            rongEventVO.type = 1106
            EventBus.getDefault().post(rongEventVO)
        }
    }

    //执行点击事件
    override fun processClick(v: View?) {
        // Every click registered in initListener is routed here by view id.
        when (v?.id) {
            R.id.iv_rules //规则
            -> showListDialog("抽奖规则", LuckyDrawRulesListAdapter().apply { setNewData(rulesList) })
            R.id.rb_participate //参与
            -> {
                // The running ripple stands in for status "200", since only that branch starts it;
                // otherwise the user gets the activity-ended toast.
                if (rb_participate.isRippleAnimationRunning) {
                    lddp.lotteryJoin(id)
                } else {
                    WinToast.toast(R.string.activity_ended)
                }
            }
            R.id.tv_share //分享
            -> {
                // Only btnType 1 shares. After a completed share, the callback calls
                // lotteryShareJoin, which comes back through lotteryJoin and refetches.
                if (btnType == 1) {
                    if (shareBean != null && shareBean?.share_weapp != null) {
                        if (umShareUtils == null)
                            umShareUtils = UmShareUtils()
                        umShareUtils?.showShareSelectLuckDraw(this, id, shareBean, object : UmShareUtils.ShareCallbacksListener {
                            override fun shareCallbacksListener() {
                                lddp.lotteryShareJoin(id)
                            }
                        })
                    }
                } else if (btnType == 3) {
                    //领奖
                    startActivity(Intent(this, ReceivePrizesActivity::class.java).putExtra("id",id))
                } else if (btnType == 5) {
//                    别灰心，去看看其他活动
                    finish()
                }
            }
            R.id.tv_view_more //查看更多抽奖码
            -> {
                lddp.getLotteryCodeList(id)
            }
            R.id.tv_winning_more //查看更多获奖名单
            -> {
                // Opens the full winners page in the web activity only when the drawn branch
                // supplied a URL.
                if (!TextUtils.isEmpty(drawListUrl)) {
                    startActivity(Intent(this, CurrencyWebActivity::class.java).putExtra("url", drawListUrl))
                }
            }
        }
    }

    override fun doInitViews() {
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_lucky_draw_detail
    }

    /**
     * 初始化监听
     */
    override fun initListener() {
        // These five views are the ones whose clicks reach processClick.
        setOnClick(iv_rules)
        setOnClick(rb_participate)
        setOnClick(tv_view_more)
        setOnClick(tv_winning_more)
        setOnClick(tv_share)

    }

    /**
     * 初始化数据
     */
    override fun initData() {

        // Registered before the first fetch and unregistered in onDestroy, so each created
        // instance pairs the two calls.
        EventBus.getDefault().register(this)

        // The launching intent must carry "id"; a missing extra fails the assignment to the
        // non-null field.
        id = intent.getStringExtra("id")

        rv_lottery_code.setHasFixedSize(true) //使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
        rv_lottery_code.isNestedScrollingEnabled = false //不滚动
        rv_lottery_code.layoutManager = GridLayoutManager(mContext, 3)
        (rv_lottery_code.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false //关闭默认的刷新动画
        rv_lottery_code.adapter = prizeCodesListAdapter

        rv_winning_list.setHasFixedSize(true) //使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
        rv_winning_list.isNestedScrollingEnabled = false //不滚动
        // Winners scroll in a single horizontal row.
        rv_winning_list.layoutManager = LinearLayoutManager(this, LinearLayout.HORIZONTAL, false)
        rv_winning_list.adapter = winningListAdapter

        rv_prize.setHasFixedSize(true) //使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
        rv_prize.isNestedScrollingEnabled = false //不滚动
        rv_prize.adapter = prizeListAdapter

        // First fetch; all views stay as the layout defines them until this answers.
        lddp.getLotteryDetail(id)

    }


    /**
     * 消息事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: RongEventVO) {
        // Only type 1107 triggers a refetch; all other event types are ignored.
        when (event.type) {
            1107 // 刷新抽奖详情
            -> return lddp.getLotteryDetail(id)
        }
    }

    /**
     * Holds at most one running timer; countDownTime cancels the old one before starting another.
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * Unit lengths in milliseconds, held as Int; a day, 86,400,000, still fits.
     */
    private val DAY = 24 * 60 * 60 * 1000
    private val HOUR = 60 * 60 * 1000
    private val MIN = 60 * 1000
    private val SECOND = 1000

    /**
     * 开始倒计时
     */
    private fun countDownTime(waitCountDown: Long) {
        // 倒计时模块
        if (countDownTimer != null) {
            // Each refetch with a positive countdown calls this, so cancelling first keeps two
            // timers from updating the same views.
            if (countDownTimer != null) {
                countDownTimer?.cancel()
            }
        }
        if (waitCountDown > 0) {
            // Seconds become milliseconds with a tick every second. onFinish refetches, and a
            // countdown of zero then selects the drawn layout.
            countDownTimer = object : CountDownTimer((waitCountDown * 1000), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    getTimerText(millisUntilFinished)
                }

                override fun onFinish() {
                    if (lddp != null) {
                        lddp.getLotteryDetail(id)
                    }
                }
            }.start()
        }
    }

    /**
     * Splits the milliseconds left into days, hours, minutes and seconds by repeated division and
     * subtraction. For example, 90,061,000 ms gives 1 day, which leaves 3,661,000, then 1 hour,
     * which leaves 61,000, then 1 minute and 1 second, shown as 01 01 01 01.
     */
    fun getTimerText(time: Long) {
        var restTime = time
        var days = 0
        var hours = 0
        var minutes = 0
        var seconds = 0
        if (restTime >= DAY) {
            days = (restTime / DAY).toInt()
            restTime -= days.toLong() * DAY
        }
        if (restTime >= HOUR) {
            hours = (restTime / HOUR).toInt()
            restTime -= (hours * HOUR)
        }

        if (restTime >= MIN) {
            minutes = (restTime / MIN).toInt()
            restTime -= (minutes * MIN)
        }

        if (restTime >= 0) {
            seconds = (restTime / SECOND).toInt()
        }

        // Day views are hidden once less than a full day remains.
        if (days <= 0) {
            tv_day.visibility = View.GONE
            tv_day_time.visibility = View.GONE
        } else {
            tv_day.visibility = View.VISIBLE
            tv_day_time.visibility = View.VISIBLE
            if (days < 10) {
                tv_day_time.text = ("0" + days)
            } else {
                tv_day_time.text = (days.toString())
            }
        }

        // While days are shown, hours always show, padded to two digits even at 00.
        if (tv_day.visibility == View.VISIBLE) {

            if (hours < 10) {
                tv_hour_time.text = ("0" + hours)
            } else {
                tv_hour_time.text = (hours.toString())
            }

            if (minutes < 10) {
                tv_minute_time.text = ("0" + minutes)
            } else {
                tv_minute_time.text = (minutes.toString())
            }

            if (seconds < 10) {
                tv_second_time.text = ("0" + seconds)
            } else {
                tv_second_time.text = (seconds.toString())
            }

        } else {

            // Without days, hours are hidden at zero, while minutes and seconds always show.
            if (hours <= 0) {
                tv_hour.visibility = View.GONE
                tv_hour_time?.visibility = View.GONE
            } else {
                tv_hour.visibility = View.VISIBLE
                tv_hour_time.visibility = View.VISIBLE
                if (hours < 10) {
                    tv_hour_time.text = ("0" + hours)
                } else {
                    tv_hour_time.text = (hours.toString())
                }
            }

            if (minutes < 10) {
                tv_minute_time.text = ("0" + minutes)
            } else {
                tv_minute_time.text = (minutes.toString())
            }

            if (seconds < 10) {
                tv_second_time.text = ("0" + seconds)
            } else {
                tv_second_time.text = (seconds.toString())
            }

        }

    }

    /**
     * 记录领取奖品提示
     */
    fun showPrizeDialog(bean: DrawInfoBean) {
        // Scans the stored award records for the key made of the user id (read under
        // "release2_video_user_id", default "0"), "_" and the draw id, whose value is that id.
        var isExist = true

        for (entry in UserSpfManager.getInstance().getAwardRecordMap().entries) {
            val key = entry.key
            //如果当前用户的该领取奖品已领取提示过 则不再提示
            if (key == UserSpfManager.getInstance().getString("release2_video_user_id", "0") + "_"+ id && entry.value == id) {
                isExist = false
            }
        }
        // The dialog shows level as title and desc as message, then the key is stored so the next
        // call for this user and draw finds it and skips the dialog.
        if (isExist) {
            AlertDialog.Builder(this).setTitle(bean.level).setMessage(bean.desc).show()
            val prizeCollectionRecordMap = hashMapOf<String, String>()
            prizeCollectionRecordMap[UserSpfManager.getInstance().getString("release2_video_user_id", "0") + "_"+ id] = id
            UserSpfManager.getInstance().awardRecordMap(prizeCollectionRecordMap)
        }
    }

    /**
     * 以列表对话框显示抽奖码或规则
     */
    private fun showListDialog(title: String, adapter: RecyclerView.Adapter<*>) {
        // Builds a plain vertical RecyclerView in code and uses it as the dialog's only content,
        // for either codes or rules.
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        AlertDialog.Builder(this).setTitle(title).setView(list).show()
    }

    override fun onDestroy() {
        // Cancelling the timer here keeps its onFinish from requesting a detail after the screen
        // is gone. The pending presenter call is cancelled and EventBus is unregistered after
        // super.onDestroy.
        rb_participate.stopRippleAnimation()
        if (countDownTimer != null) {
            if (countDownTimer != null) {
                countDownTimer?.cancel()
            }
            countDownTimer = null
        }
        super.onDestroy()
        lddp.cancelCall()
        EventBus.getDefault().unregister(this)
    }
}
