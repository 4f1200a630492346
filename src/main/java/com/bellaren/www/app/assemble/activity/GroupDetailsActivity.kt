/*
 * Shows the details of one group buy. The screen is a RecyclerView whose header view holds the
 * product, status, countdown and member avatars, and whose rows are recommended goods. initViews
 * inflates the header and caches its child views, and initData sizes the title bar, attaches the
 * header and adapter, and asks the presenter for the detail. The presenter answers through
 * getGroupDetail, which stores the TuanDetailVO that later clicks read and may start a countdown
 * that fetches the detail again when it ends. Scrolling fades the title bar between a
 * white-on-transparent look and a dark-on-white one.
 */
package com.bellaren.www.app.assemble.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.adapter.AssembleListAdapter
import com.bellaren.www.app.assemble.adapter.JoinDelegationAdapter
import com.bellaren.www.app.assemble.bean.TuanDetailVO
import com.bellaren.www.app.assemble.presenter.GroupDetailsPresenter
import com.bellaren.www.app.assemble.view.GroupDetailsView
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity
import com.bellaren.www.app.home.activity.PersonalInfoActivity
import com.bellaren.www.app.order.activity.HadBoughtActivity
import com.bellaren.www.app.order.activity.ShopDetailsActivity
import com.bellaren.www.app.utils.GlideImageUtils
import com.bellaren.www.app.utils.UmShareUtils
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast
import com.bellaren.www.app.widget.DialogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_group_details.*

class GroupDetailsActivity : BaseActivity(), GroupDetailsView {

    // Header view inflated in initViews and attached to mAssembleListAdapter in initData. The
    // nullable fields below are views looked up inside it, so they stay null until initViews runs
    // and are always used with ?.
    var mHead: View? = null
    var bg: View? = null
    var mRlGoods: RelativeLayout? = null
    var mIvGoodsIcon: ImageView? = null
    var mTvGoodsTitle: TextView? = null
    var mTvTuanNumber: TextView? = null
    var mTvGoodsAssemble: TextView? = null
    var mTvOriginalPrice: TextView? = null
    var mTvTuanType: TextView? = null
    var mRvJoinDelegation: RecyclerView? = null
    var mTvStatus: TextView? = null
    var mLlCountDown: LinearLayout? = null
    var mTvDayTime: TextView? = null
    var mTvDay: TextView? = null
    var mTvHour: TextView? = null
    var mTvHourTime: TextView? = null
    var mTvMinute: TextView? = null
    var mTvMinuteTime: TextView? = null
    var mTvSecond: TextView? = null
    var mTvSecondTime: TextView? = null
    var mTvEndTips: TextView? = null
    var mTvAssembleStatus: TextView? = null
    var mTvGroupStatus: TextView? = null
    var mTvActivityrules: TextView? = null
    var mTvRecommend: TextView? = null
    // Read from the "tuanid" extra in initData and used again when the countdown finishes, so that
    // the same group is fetched.
    var tuanId = ""
    // Shows the recommended goods as list rows and also carries mHead as its header view.
    val mAssembleListAdapter = AssembleListAdapter(0)
    // Fills the avatar grid in the header with one entry per group seat, whether filled or empty.
    val mJoinDelegationAdapter = JoinDelegationAdapter()
    // Records which icon set the title bar shows now, so that selectItem changes the drawable and
    // text colour only when the scroll ratio crosses 0.5, not on every scroll event.
    var isUpdateBack = false//是否修改了回退按钮图标
    //依赖接口
    var gdp = GroupDetailsPresenter(this, this)

    // Layout set as the activity content; initViews and initData use its synthetic views
    // (recyclerView, page_content_ll, view_bg, view_line).
    override fun getLayoutId(): Int = R.layout.activity_group_details

    // The header is inflated with no parent because it belongs to the list adapter, not to the
    // activity layout. That is why its children must be found through mHead and cannot be reached
    // as synthetic properties.
    override fun initViews(savedInstanceState: Bundle?) {
        val inflater = layoutInflater
        //添加头部布局
        mHead = inflater.inflate(R.layout.grounp_details_head_layout, null)

        bg = mHead?.findViewById(R.id.bg)
        mRlGoods = mHead?.findViewById(R.id.rl_goods)
        mIvGoodsIcon = mHead?.findViewById(R.id.iv_goods_icon)
        mTvGoodsTitle = mHead?.findViewById(R.id.tv_goods_title)
        mTvTuanNumber = mHead?.findViewById(R.id.tv_tuan_number)
        mTvGoodsAssemble = mHead?.findViewById(R.id.tv_goods_assemble)
        mTvOriginalPrice = mHead?.findViewById(R.id.tv_original_price)
        mTvTuanType = mHead?.findViewById(R.id.tv_tuan_type)
        mRvJoinDelegation = mHead?.findViewById(R.id.rv_join_delegation)
        mTvStatus = mHead?.findViewById(R.id.tv_status)
        mLlCountDown = mHead?.findViewById(R.id.ll_countDown)
        mTvDayTime = mHead?.findViewById(R.id.tv_dayTime)
        mTvDay = mHead?.findViewById(R.id.tv_day)
        mTvHour = mHead?.findViewById(R.id.tv_hour)
        mTvHourTime = mHead?.findViewById(R.id.tv_hourTime)
        mTvMinute = mHead?.findViewById(R.id.tv_minute)
        mTvMinuteTime = mHead?.findViewById(R.id.tv_minuteTime)
        mTvSecond = mHead?.findViewById(R.id.tv_second)
        mTvSecondTime = mHead?.findViewById(R.id.tv_secondTime)
        mTvEndTips = mHead?.findViewById(R.id.tv_endTips)
        mTvAssembleStatus = mHead?.findViewById(R.id.tv_assembleStatus)
        mTvGroupStatus = mHead?.findViewById(R.id.tv_group_status)
        mTvActivityrules = mHead?.findViewById(R.id.tv_activityrules)
        mTvRecommend = mHead?.findViewById(R.id.tv_recommend)
    }

    override fun initListener() {
        // processClick below picks the action for each of these views by its id.
        setOnClick(page_header_back_iv)//返回按钮
        setOnClick(mRlGoods)//商品详情
        setOnClick(mTvActivityrules)//拼团规则
        setOnClick(mTvAssembleStatus)//拼团状态

        //滑动时更新标题栏
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Each scroll event works out the scroll distance again and changes the title bar
            // colours to match.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                selectItem()
            }
        })

        //item点击事件
        mAssembleListAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view1, position ->
            when (view1.id) {
                // Only taps on the row container open the product page, and the goods id sent is
                // the one from the adapter data at that position.
                R.id.rl_item ->  //推荐商品-goods_id
                    startActivity(Intent(this, GoodsDetailNewActivity::class.java).putExtra("goods_id", mAssembleListAdapter.data[position].goodsid))//商品详情接口参数 id
            }
        }
    }

    // Must run after initViews, because it attaches mHead and styles mTvOriginalPrice.
    override fun initData() {
        tuanId = intent.getStringExtra("tuanid")

        //透明状态栏兼容方法
        page_content_ll.layoutParams = (page_content_ll.layoutParams as LinearLayout.LayoutParams).apply {
            // The bar height is the status bar height plus dim88, so the title content sits below
            // a transparent status bar. The top padding on the next line pushes the content down
            // by the same amount.
            height = (Utils.getStatusBarHeight(this@GroupDetailsActivity) + resources.getDimension(R.dimen.dim88)).toInt()
        }
        page_content_ll.setPadding(0, Utils.getStatusBarHeight(this), 0, 0)
        // The coloured backdrop behind the bar gets the same height, so its colour shows right
        // through the status bar area.
        view_bg.layoutParams = (view_bg.layoutParams as FrameLayout.LayoutParams).apply {
            height = (Utils.getStatusBarHeight(this@GroupDetailsActivity) + resources.getDimension(R.dimen.dim88)).toInt()
        }
        page_header_back_iv.setImageResource(R.drawable.white_return)//修改返回按钮颜色
        page_header_lable_tv.setTextColor(ContextCompat.getColor(this, R.color.white))//修改标题文字颜色
        page_header_lable_tv.setText(R.string.assemble_detail)
        page_content_ll.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        // Adds the strike-through bit with OR so the paint's other flags are kept, marking the
        // original price as crossed out.
        mTvOriginalPrice?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }//修改为删除线

        //设置头布局
        mAssembleListAdapter.setHeaderView(mHead)
        // The header is attached before the adapter is set, and the detail request is sent last so
        // that getGroupDetail finds every view in place.
        recyclerView.adapter = mAssembleListAdapter
        //请求接口数据
        gdp.getTuanDetail(tuanId)//获取拼团详情
    }


    //分享功能
    var dialogUtils: DialogUtils? = null//公用提示弹框
    // Created only when first needed in processClick and kept for later share taps.
    var umShareUtils: UmShareUtils? = null


    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.page_header_back_iv -> finish()//返回
            // The product and rules taps do nothing until getGroupDetail has stored a detail that
            // has goods_info or rules.
            R.id.rl_goods -> if (tuanDetailVO?.goods_info != null)
                startActivity(Intent(this, GoodsDetailNewActivity::class.java).putExtra("goods_id", tuanDetailVO?.goods_info?.goodsid))//商品详情接口参数 id
            R.id.tv_activityrules -> if (tuanDetailVO?.rules != null) //拼团规则
                // Builds the rules text from the text_arr lines joined by newlines, then one more
                // newline and the table HTML turned into styled text.
                DialogUtils().showDialogFullText(this, tuanDetailVO?.rules?.text_arr.orEmpty().joinToString("\n") + "\n" + Html.fromHtml(tuanDetailVO?.rules?.table.orEmpty()))
            // Checked in order: a non-empty btn_join_tip overrides btn_action. With
            // btn_join_tip_action set, a dialog is shown; without it, only a toast. Either way the
            // method returns before btn_action is checked.
            R.id.tv_assembleStatus -> { //拼团状态按钮，按btn_action操作
                //当btn_join_tip存在时，要根据btn_join_tip_action来进行操作
                if (!TextUtils.isEmpty(tuanDetailVO?.btn_join_tip)) {//btn_join_tip-引导语
                    if (!TextUtils.isEmpty(tuanDetailVO?.btn_join_tip_action)) {
                        if (dialogUtils == null) dialogUtils = DialogUtils()
                        dialogUtils!!.showDialogBase(this, tuanDetailVO?.btn_join_tip, "取消", "去付款", object : DialogUtils.DetermineOnClickListener {
                            override fun setSuccess() {}

                            override fun setOnLeftListenter() {}
                            override fun setOnRightListenter() {
                                // The right-hand button acts only for the WAIT_PAY_ORDER_LIST
                                // action, opening the bought-orders page at page 0 as CUSTOMER.
                                // For any other action the dialog just closes.
                                if (tuanDetailVO?.btn_join_tip_action == "WAIT_PAY_ORDER_LIST")
                                    startActivity(Intent(this@GroupDetailsActivity, HadBoughtActivity::class.java).putExtra("page", 0).putExtra("role", "CUSTOMER").putExtra("from", ""))
                            }
                        })
                    } else {
                        WinToast.toast(tuanDetailVO?.btn_join_tip)
                    }
                    return
                }
                if (tuanDetailVO?.btn_action == "INVITE") {//邀请好友
                    // Sharing is stopped early with a toast if the share SDK reports that WeChat
                    // is not installed.
                    val shareAPI = UMShareAPI.get(this@GroupDetailsActivity)
                    val res = shareAPI.isInstall(this@GroupDetailsActivity, SHARE_MEDIA.WEIXIN)
                    if (!res) {
                        WinToast.toast("抱歉，您尚未安装微信！")
                        return
                    }
                    if (umShareUtils == null) umShareUtils = UmShareUtils()
                    // The share_info held in the stored detail is changed here, so its content
                    // stays blank for later shares too, until a new detail replaces it.
                    tuanDetailVO?.share_info?.content = ""//去掉分享描述
                    umShareUtils!!.goldShop(this@GroupDetailsActivity, tuanDetailVO?.share_info)
                } else if (tuanDetailVO?.btn_action == "ACTIVITY_LIST") {//查看更多拼团
                    startActivity(Intent(this, AssembleListActivity::class.java))
                } else if (tuanDetailVO?.btn_action == "ORDER_DETAIL") {//查看详情
                    // Opens the order page using the detail's out_trade_no as the order number.
                    startActivity(Intent(this, ShopDetailsActivity::class.java).putExtra("role", "CUSTOMER").putExtra("orderNo", tuanDetailVO?.out_trade_no))//订单号
                }
            }
        }
    }

    /**
     * 根据滑动距离修改标题栏
     */
    fun selectItem() {
        // The ratio is the scroll distance divided by dim300. For example, if dim300 is 600 px, a
        // 200 px scroll gives 0.33 and keeps the white icons, while 400 px gives 0.67 and switches
        // to the dark ones.
        val dp300 = resources.getDimensionPixelSize(R.dimen.dim300)//响应距离
        val absScollY = Math.abs(getScollYDistance()) * 1.0f / dp300
        if (absScollY > 0.5f) {
            if (!isUpdateBack) {
                isUpdateBack = true
                page_header_back_iv.setImageResource(R.drawable.back)//修改返回按钮颜色
                page_header_lable_tv.setTextColor(ContextCompat.getColor(this, R.color.text))//修改标题文字颜色
            }
        } else {
            if (isUpdateBack) {
                isUpdateBack = false
                page_header_back_iv.setImageResource(R.drawable.white_return)//修改返回按钮颜色
                page_header_lable_tv.setTextColor(ContextCompat.getColor(this, R.color.white))//修改标题文字颜色
            }
        }
        // The same ratio is passed to changeAlpha for both the bar and its bottom line, so they
        // change together as the list scrolls.
        page_content_ll.setBackgroundColor(PersonalInfoActivity.changeAlpha(resources.getColor(R.color.white), absScollY))
        view_line.setBackgroundColor(PersonalInfoActivity.changeAlpha(resources.getColor(R.color.white), absScollY))
    }

    fun getScollYDistance(): Int {
        // Only works while the layout manager is a LinearLayoutManager; the cast fails for any
        // other kind.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        // Position 0 is the header. While it is the first item shown, the distance is taken from
        // its top, which moves further negative as the list scrolls up. selectItem takes the
        // absolute value.
        if (position == 0) {
            val firstVisiableChildView = layoutManager.findViewByPosition(position)
            val itemHeight = firstVisiableChildView!!.height
            return position * itemHeight - firstVisiableChildView.top
        }

        // Once the header has scrolled out of view, the fixed dim570 size is returned whatever the
        // real offset is.
        return resources.getDimensionPixelSize(R.dimen.dim570)
    }

    // Null until the first response arrives. Click handlers read it with ?. so taps before then
    // fall through.
    var tuanDetailVO: TuanDetailVO? = null
    override fun getGroupDetail(tuanDetailVO: TuanDetailVO) {

        // Stored first so that click handlers and the timer's refresh use the latest detail.
        this.tuanDetailVO = tuanDetailVO

        val goods_info = tuanDetailVO.goods_info
        //商品图片
        GlideImageUtils.setImageLoader(mContext, mIvGoodsIcon, goods_info?.img, mContext.resources.getDimension(R.dimen.dim6).toInt())
        //商品名称
        mTvGoodsTitle?.text = goods_info?.name
        //拼团人数
        mTvTuanNumber?.text = "${tuanDetailVO.tuan_info?.tuan_ppnum}人团"
        //拼团价
        mTvGoodsAssemble?.text = "拼团价：¥" + goods_info?.tuan_price
        //原价
        mTvOriginalPrice?.text = "¥" + goods_info?.price
        //拼团类型
        mTvTuanType?.text = tuanDetailVO.tuan_info?.type
        //拼团状态
        if (tuanDetailVO.tuan_info?.status == "1") {//待成团
            // Status "1" colours both the header background and the title backdrop. Status "7"
            // also sets the bar itself, and status "9" leaves all three colours as they were.
            bg?.setBackgroundColor(ContextCompat.getColor(this, R.color.main_color2))
            view_bg?.setBackgroundColor(ContextCompat.getColor(this, R.color.main_color2))
            mTvStatus?.text = "拼团中"
            mLlCountDown?.visibility = View.VISIBLE

            if (tuanDetailVO.tuan_info != null) {
                // remaining_time is parsed as a Long number of seconds. The countdown starts only
                // when that number is above zero.
                if (!TextUtils.isEmpty(tuanDetailVO.tuan_info?.remaining_time) && tuanDetailVO.tuan_info?.remaining_time!!.toLong() > 0) {
                    countDownTime(tuanDetailVO.tuan_info?.remaining_time!!.toLong())//成团倒计时
                }
            }

            mTvGroupStatus?.visibility = View.VISIBLE
            // For tuan_ppnum "3" and remaining_ppnum "2" the text is "3人团，还差2人", 8 characters
            // long. The first span colours index 0 to 1, which is "3". The second starts at 1 + 5
            // = 6, skipping "人团，还差", and ends at 8 - 1 = 7, so it colours "2" and not the final
            // "人".
            val string = SpannableString(tuanDetailVO.tuan_info?.tuan_ppnum.toString() + "人团，还差" + tuanDetailVO.tuan_info?.remaining_ppnum.toString() + "人")
            string.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.text22)), 0, tuanDetailVO.tuan_info?.tuan_ppnum!!.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            string.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.text22)), tuanDetailVO.tuan_info?.tuan_ppnum!!.length + 5, string.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            mTvGroupStatus?.setText(string)
        } else if (tuanDetailVO.tuan_info?.status == "7") {//拼团失败
            bg?.setBackgroundColor(ContextCompat.getColor(this, R.color.switch_uncheck))
            view_bg?.setBackgroundColor(ContextCompat.getColor(this, R.color.switch_uncheck))
            page_content_ll.setBackgroundColor(ContextCompat.getColor(this, R.color.switch_uncheck))
            mTvStatus?.text = "拼团失败"
            mTvStatus?.setTextColor(ContextCompat.getColor(this, R.color.text))
            mLlCountDown?.visibility = View.GONE
            mTvEndTips?.visibility = View.VISIBLE
            // The end tip shows flag_time followed by " 已结束", and it replaces the countdown row
            // hidden on the line above.
            mTvEndTips?.text = tuanDetailVO.tuan_info?.flag_time + " 已结束"
            mTvAssembleStatus?.setBackgroundResource(R.drawable.add_address_bg)
            mTvGroupStatus?.visibility = View.GONE
        } else if (tuanDetailVO.tuan_info?.status == "9") {//拼团成功
            mTvStatus?.text = "拼团成功"
            mLlCountDown?.visibility = View.GONE
            mTvEndTips?.visibility = View.VISIBLE
            mTvEndTips?.text = tuanDetailVO.tuan_info?.flag_time + " 已结束"
            mTvAssembleStatus?.setBackgroundResource(R.drawable.add_address_bg)
            mTvGroupStatus?.visibility = View.GONE
        }
        //拼团状态-btn_msg-按钮消息
        mTvAssembleStatus?.text = tuanDetailVO.btn_msg
        //拼团详情头像
        val mlist = mutableListOf<TuanDetailVO.TuanInfoBean.UserListBean>()
        // The list holds the members who have joined, then blank beans for the empty seats. With
        // tuan_ppnum "5" and 2 users, 3 blanks are added. If the users already fill or exceed the
        // group size, the range is empty and nothing is added.
        mlist.addAll(0, tuanDetailVO.tuan_info?.user_list!!)
        for (i in 1..tuanDetailVO.tuan_info?.tuan_ppnum!!.toInt() - tuanDetailVO.tuan_info?.user_list!!.size) mlist.add(TuanDetailVO.TuanInfoBean.UserListBean())
        // Up to five avatars share one row; any more wrap onto further rows. For example, 3
        // entries give a 3-column grid and 8 entries give 5 columns over two rows.
        if (mlist.size > 5)
            mRvJoinDelegation?.layoutManager = GridLayoutManager(this, 5)
        else
            mRvJoinDelegation?.layoutManager = GridLayoutManager(this, mlist.size)
        mRvJoinDelegation?.adapter = mJoinDelegationAdapter
        mJoinDelegationAdapter.setNewData(mlist)

        //推荐商品
        if (tuanDetailVO.recommends!!.size > 0) {//有推荐商品
            mTvRecommend?.visibility = View.VISIBLE
            mAssembleListAdapter.setNewData(tuanDetailVO.recommends)
        } else {//没有推荐商品
            mTvRecommend?.visibility = View.GONE
        }
    }


    /**
     * 开始成团倒计时
     *
     * @param waitCountDown 剩余秒数
     */
    private fun countDownTime(waitCountDown: Long?) {
        // Any running timer is cancelled first, so refreshes from onFinish or repeated responses
        // never leave two timers updating the same views.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        if (waitCountDown!! > 0) {
            // The seconds value is turned into milliseconds, and the timer ticks once a second.
            // onTick passes the milliseconds left to getTimerText.
            countDownTimer = object : CountDownTimer(waitCountDown * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    getTimerText(millisUntilFinished)
                }

                // When time runs out, the detail is requested again so the screen can show the
                // group's new status.
                override fun onFinish() {
                    if (gdp != null) {
                        gdp.getTuanDetail(tuanId)//获取拼团详情
                    }
                }
            }
            countDownTimer!!.start()
        }
    }


    //倒计时
    var countDownTimer: CountDownTimer? = null
    //毫秒数
    private val DAY = 24 * 60 * 60 * 1000
    // Millisecond sizes used to split the remaining time; DAY is 86,400,000, which still fits in
    // an Int.
    private val HOUR = 60 * 60 * 1000
    private val MIN = 60 * 1000
    private val SECOND = 1000

    // Splits the milliseconds into days, hours, minutes and seconds by repeated division and
    // subtraction. For example, 90,061,000 gives 1 day with 3,661,000 left, then 1 hour with
    // 61,000 left, then 1 minute with 1,000 left, then 1 second. Each value is shown with two
    // digits.
    fun getTimerText(fianalTime: Long) {
        var finishTimer = fianalTime
        var days = 0
        var hours = 0
        var minutes = 0
        var seconds = 0

        // 大于一天
        if (finishTimer >= DAY) {
            days = (finishTimer / DAY).toInt()
            finishTimer -= days.toLong() * DAY
        }
        // 大于1小时
        if (finishTimer >= HOUR) {
            hours = (finishTimer / HOUR).toInt()
            finishTimer -= (hours * HOUR).toLong()
        }
        if (finishTimer >= MIN) {
            minutes = (finishTimer / MIN).toInt()
            finishTimer -= (minutes * MIN).toLong()
        }
        if (finishTimer >= 0) {
            seconds = finishTimer.toInt() / SECOND
        }

        // The day views are hidden when no days are left, and the visibility set here chooses
        // which branch below runs.
        if (days <= 0) {
            mTvDay?.visibility = View.GONE
            mTvDayTime?.visibility = View.GONE
        } else {
            mTvDay?.visibility = View.VISIBLE
            mTvDayTime?.visibility = View.VISIBLE
            if (days < 10) {
                mTvDayTime?.text = "0" + days
            } else {
                mTvDayTime?.text = days.toString()
            }
        }

        // While days are shown, the hour field is always filled, even at zero, so a time such as
        // "01 day 00 hours" keeps its shape. The hour views' visibility is left as set by earlier
        // ticks.
        if (mTvDay != null && mTvDay?.visibility == View.VISIBLE) {
            if (hours < 10) {
                mTvHourTime?.text = "0" + hours
            } else {
                mTvHourTime?.text = hours.toString()
            }
            if (minutes < 10) {
                mTvMinuteTime?.text = "0" + minutes
            } else {
                mTvMinuteTime?.text = minutes.toString()
            }
            if (seconds < 10) {
                mTvSecondTime?.text = "0" + seconds
            } else {
                mTvSecondTime?.text = seconds.toString()
            }
        } else {
            // Without days, the hour views are hidden once hours reach zero. Minutes and seconds
            // are always written.
            if (hours <= 0) {
                mTvHour?.visibility = View.GONE
                mTvHourTime?.visibility = View.GONE
            } else {
                mTvHour?.visibility = View.VISIBLE
                mTvHourTime?.visibility = View.VISIBLE
                if (hours < 10) {
                    mTvHourTime?.text = "0" + hours
                } else {
                    mTvHourTime?.text = hours.toString()
                }
            }
            if (minutes < 10) {
                mTvMinuteTime?.text = "0" + minutes
            } else {
                mTvMinuteTime?.text = minutes.toString()
            }
            if (seconds < 10) {
                mTvSecondTime?.text = "0" + seconds
            } else {
                mTvSecondTime?.text = seconds.toString()
            }

        }
    }

    // The timer is cancelled before the activity is torn down, so no later tick or finish updates
    // its views or sends a new request. After that, the presenter's pending call is cancelled.
    override fun onDestroy() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        super.onDestroy()
        gdp.cancelCall()//取消请求
    }
}
