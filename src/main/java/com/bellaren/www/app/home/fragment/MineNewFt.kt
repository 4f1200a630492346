/*
 * Shows the signed-in user's account page: profile header, membership zones, order-status badges,
 * earnings and achievement figures, and shortcuts to other screens. requestData sends three
 * MinePresenter requests, and the MineView methods getUserInfo, getOrderStatusNum and
 * getUserCenterStat render user, order-count and statistics data into the views. Those methods
 * also cache URLs, flags and the statistics bean, which onClick later reads to decide where to
 * navigate and what to show. Refreshes happen on onStart, on becoming visible again, and on a
 * matching EventBus message, and only while Utils.isUserLogin() is true.
 */
package com.bellaren.www.app.home.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View

import com.bellaren.www.app.R
import com.bellaren.www.app.addressmanagement.activity.MyReceivingAddressActivity
import com.bellaren.www.app.base.BaseFragment
import com.bellaren.www.app.currency.activity.CurrencyWebActivity
import com.bellaren.www.app.eventbus.EventBusUtils
import com.bellaren.www.app.eventbus.EventMessage
import com.bellaren.www.app.home.activity.DistributionAreaActivity
import com.bellaren.www.app.home.activity.MyEarningsAt
import com.bellaren.www.app.home.activity.MyFundsActivity
import com.bellaren.www.app.home.activity.MyInvitationAt
import com.bellaren.www.app.home.activity.MyProfileActivity
import com.bellaren.www.app.home.bean.CenterStatVO
import com.bellaren.www.app.home.presenter.MinePresenter
import com.bellaren.www.app.home.view.MineView
import com.bellaren.www.app.http.HttpUtils
import com.bellaren.www.app.login.bean.UserInfoVO
import com.bellaren.www.app.luckdraw.bean.OrderStatusNumVO
import com.bellaren.www.app.order.activity.AfterSaleListAt
import com.bellaren.www.app.order.activity.MyOrderAt
import com.bellaren.www.app.storage.UserSpfManager
import com.bellaren.www.app.user.activity.SetUpActivity
import com.bellaren.www.app.utils.GlideImageUtils
import com.bellaren.www.app.utils.TimeUtil
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.widget.DialogUtils

import kotlinx.android.synthetic.main.mine_new_ft.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description： 我的
 */

class MineNewFt : BaseFragment(), MineView, View.OnClickListener {
    /**
     * Created in initData, and created again lazily in requestData if it is still null; onDestroy
     * cancels its pending call.
     */
    var mp: MinePresenter? = null
    /**
     * Selects which achievement set is shown: 0 is the personal set (p_p), 1 is the team set
     * (t_p). tvPersonal and tvTeam toggle it, and getUserCenterStat reads it to pick a set.
     */
    private var type: Int = 0
    private var dialogUtils: DialogUtils? = null
    private var isPhoneBind = false
    private var isWeChatName = false
    private var weChatName: String = ""
    private var isInvitation = false
    /**
     * inviteUrl and scoreUrl are filled by getUserInfo; while either is null or empty, the
     * matching menu item does nothing on click.
     */
    private var inviteUrl: String? = null
    private var vipTitle: String? = null
    private var scoreUrl: String? = null
    /**
     * Holds the last statistics result so that switching between the personal and team tabs can
     * redraw the figures without a new request.
     */
    private var centerStatBean: CenterStatVO? = null
    override fun getContentLayoutId(): Int = R.layout.mine_new_ft

    override fun initViews() {

    }

    /**
     * Adds the status-bar inset, hooks the collapsing-toolbar fade, registers with EventBus and
     * routes every clickable view to onClick.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The top padding keeps toolbar content below the status bar.
        toolbar.setPadding(0, Utils.getStatusBarHeight(activity!!), 0, 0)
        app_bar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // Fraction of the collapse, from 0 when expanded to 1 when fully collapsed: an
                // offset of -150 with a totalScrollRange of 300 gives 0.5.
                var alpha = Math.abs(verticalOffset) * 1f / appBarLayout!!.totalScrollRange

                // The toolbar background and title colour fade in together as the bar collapses,
                // using the same fraction.
                toolbar.setBackgroundColor(changeAlpha(resources.getColor(R.color.white), alpha))
                tv_mine.setTextColor(changeAlpha(resources.getColor(R.color.text), alpha))
            }

        })
        // Paired with unregister in onDestroy, so onRecieveEvent receives messages only during
        // that span.
        EventBusUtils.register(this)
        ivSet.setOnClickListener(this)
        ivHead.setOnClickListener(this)
        tvName.setOnClickListener(this)
        ivGrade.setOnClickListener(this)
        clMembership.setOnClickListener(this)
        clPrivilege.setOnClickListener(this)
        tvAllOrder.setOnClickListener(this)
        flToPaid.setOnClickListener(this)
        flToDelivered.setOnClickListener(this)
        flToReceived.setOnClickListener(this)
        flCompleted.setOnClickListener(this)

        myWallet.setOnClickListener(this)
        myProfit.setOnClickListener(this)
        myIntegral.setOnClickListener(this)
        myTeam.setOnClickListener(this)

        myInvitation.setOnClickListener(this)
        myAddress.setOnClickListener(this)
        myCusService.setOnClickListener(this)

        tvPersonal.setOnClickListener(this)
        tvTeam.setOnClickListener(this)

        tvTodayProfit.setOnClickListener(this)
        tvToday.setOnClickListener(this)

        tvYesterdayProfit.setOnClickListener(this)
        tvYesterday.setOnClickListener(this)

        tvThisMonthProfit.setOnClickListener(this)
        tvThisMonth.setOnClickListener(this)

        tvLastMonthProfit.setOnClickListener(this)
        tvLastMonth.setOnClickListener(this)


    }

    /**
     * Creates the presenter before any request is made; requestData also covers the case where
     * this has not run yet.
     */
    override fun initData() {
        mp = MinePresenter(this, this)

    }

    /**
     * Keeps the RGB channels and scales only the colour's own alpha by the fraction. For opaque
     * white (alpha 255) with fraction 0.5, the alpha becomes 127; fraction 0 gives fully
     * transparent.
     */
    private fun changeAlpha(color: Int, fraction: Float): Int {
        val red: Int = Color.red(color)
        val green: Int = Color.green(color)
        val blue: Int = Color.blue(color)
        val alpha: Int = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Tracks the fragment's hidden state, so onStart skips the refresh while the fragment is
     * hidden behind another one.
     */
    private var isHidden2: Boolean = false
    /**
     * Becoming hidden only records the state. Becoming visible again reloads the data if the user
     * is logged in.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden2 = hidden
        if (hidden) {
            return
        }
        //登录时候，刷新界面
        if (Utils.isUserLogin()) {
            requestData()
        }
    }

    /**
     * Refreshes each time the fragment starts, but only when it is visible and the user is logged
     * in.
     */
    override fun onStart() {
        super.onStart()
        if (!isHidden2) {
            if (Utils.isUserLogin()) {
                requestData()
            }
        }
    }

    /**
     * Rechecks login itself, so a call from the event handler while logged out sends nothing. It
     * then fires the user-info, order-count and statistics requests one after another.
     */
    private fun requestData() {
        if (Utils.isUserLogin()) {
            if (mp == null) {
                mp = MinePresenter(this, this)
            }
            var timeStamp = TimeUtil.getTimeStamp()
            val params = HashMap<String, Any>()
            // Falls back to "0" when no user id is stored.
            var uid = UserSpfManager.getInstance().getString("release2_video_user_id", "0")
            params["uidentity"] = uid
            params["ifts"] = timeStamp
            // The signature is computed from the same uid and timestamp sent in uidentity and
            // ifts, in that order.
            params["ifsign"] = HttpUtils.getIfsign(arrayOf(uid, timeStamp))
            mp?.getUserInfo(params, false)
            mp?.getOrderStatusNum()
            mp?.getUserCenterStat()
        }
    }

    /**
     * Dispatches by view id. Most branches only open another screen with extras, while the
     * tvPersonal and tvTeam branches switch the achievement figures in place.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivSet -> {
                startActivity(Intent(activity, SetUpActivity::class.java))
            }
            R.id.ivHead -> {
                startActivity(Intent(activity, MyProfileActivity::class.java))
            }
            R.id.tvName -> {
                startActivity(Intent(activity, MyProfileActivity::class.java))
            }
            R.id.ivGrade -> {
                startActivity(Intent(activity, MyProfileActivity::class.java))
            }
            // vipTitle stays null until getUserInfo has run with a vip_section title, so the extra
            // can be null.
            R.id.clMembership -> {
                startActivity(Intent(activity, DistributionAreaActivity::class.java)
                        .putExtra("title", vipTitle)
                        .putExtra("type", 0))
            }
            R.id.clPrivilege -> {
                startActivity(Intent(activity, DistributionAreaActivity::class.java)
                        .putExtra("title", "特权专区")
                        .putExtra("type", 1))
            }
            // The page extra selects the order tab: 0 for all, 1 for to-pay, 2 for to-ship and 3
            // for to-receive.
            R.id.tvAllOrder -> {
                startActivity(Intent(activity, MyOrderAt::class.java).putExtra("page", 0).putExtra("from", ""))
            }
            R.id.flToPaid -> {
                startActivity(Intent(activity, MyOrderAt::class.java).putExtra("page", 1).putExtra("from", ""))
            }
            R.id.flToDelivered -> {
                startActivity(Intent(activity, MyOrderAt::class.java).putExtra("page", 2).putExtra("from", ""))
            }
            R.id.flToReceived -> {
                startActivity(Intent(activity, MyOrderAt::class.java).putExtra("page", 3).putExtra("from", ""))
            }
            // This entry opens the after-sale list rather than an order tab.
            R.id.flCompleted -> {
                startActivity(Intent(activity, AfterSaleListAt::class.java))
            }
            R.id.myWallet -> {
                val url = "https://m.shop.example/v/userCenter/settlement?uid="

                startActivity(Intent(activity, MyFundsActivity::class.java)
                        .putExtra("url", url))
            }
            R.id.myProfit -> {
                startActivity(Intent(activity, MyEarningsAt::class.java).putExtra("type", 5))
            }
            R.id.myIntegral -> {
                // Clicks are ignored until getUserInfo has supplied a non-empty score URL.
                if (!TextUtils.isEmpty(scoreUrl)) {
                    startActivity(Intent(activity, CurrencyWebActivity::class.java)
                            .putExtra("url", scoreUrl))

                }
            }
            R.id.myTeam -> {
                startActivity(Intent(activity, MyInvitationAt::class.java))
            }
            R.id.myInvitation -> {
                // Besides the URL, passes the phone-bind flag, the wechat_no-present flag and type
                // 1, all as captured by the last getUserInfo.
                if (!TextUtils.isEmpty(inviteUrl)) {
                    startActivity(Intent(activity, CurrencyWebActivity::class.java)
                            .putExtra("url", inviteUrl)
                            .putExtra("isPhoneBind", isPhoneBind)
                            .putExtra("isWeChatName", isWeChatName)
                            .putExtra("type", 1)
                    )
                }
            }
            R.id.myAddress -> {
                startActivity(Intent(activity, MyReceivingAddressActivity::class.java))
            }
            R.id.myCusService -> {
                // The stored first-time flag decides whether a one-time tips dialog comes before
                // contacting customer service. The path embeds the stored user id.
                var isFirst=UserSpfManager.getInstance().getIsFirstCustomer()
                var uid=UserSpfManager.getInstance().getString("release2_video_user_id")
                var path="pages/my/index?uid=${uid}"
                if (isFirst) {
                    if (dialogUtils == null) {
                        dialogUtils = DialogUtils()
                    }
                    // The flag is cleared as soon as the dialog is shown, so the dialog appears at
                    // most once, whatever the user chooses; contact starts only from the dialog's
                    // button.
                    UserSpfManager.getInstance().setIsFirstCustomer(false)
                    dialogUtils!!.showTipsDialog(activity, "客服功能将在小程序端提供，请确保双端登录的账号是同一个", resources.getString(R.string.to_return), object : DialogUtils.TipsOnClickListener {
                        override fun tipsOnClickListener() {
                            Utils.setContactCustomerService(activity, path)
                        }
                    })
                }else{
                    Utils.setContactCustomerService(activity, path)
                }
            }
            // Acts only when switching from the team tab (type 1). It loads the cached personal
            // figures and swaps the highlight styles between the two tabs.
            R.id.tvPersonal -> {
                if (type == 1) {
                    type = 0

                    // If no statistics have arrived yet, centerStatBean is null and the four
                    // fields are set to null.
                    var personalBean=centerStatBean?.p_p

                    tvTodayAchievement.text=personalBean?.today
                    tvYesterdayAchievement.text=personalBean?.yesterday
                    tvThisMonthAchievement.text=personalBean?.month
                    tvLastMonthAchievement.text=personalBean?.lastmonth

                    tvPersonal.setBackgroundResource(R.drawable.achievement_select_bg)
                    tvPersonal.setTextColor(ContextCompat.getColor(activity!!, R.color.white))

                    tvTeam.setBackgroundResource(0)
                    tvTeam.setTextColor(ContextCompat.getColor(activity!!, R.color.text_hint))
                }
            }
            // Mirror of the personal branch: it acts only from type 0, shows the cached team
            // figures and moves the highlight to tvTeam.
            R.id.tvTeam -> {
                if (type == 0) {
                    type = 1

                    var teamBean=centerStatBean?.t_p

                    tvTodayAchievement.text=teamBean?.today
                    tvYesterdayAchievement.text=teamBean?.yesterday
                    tvThisMonthAchievement.text=teamBean?.month
                    tvLastMonthAchievement.text=teamBean?.lastmonth

                    tvPersonal.setBackgroundResource(0)
                    tvPersonal.setTextColor(ContextCompat.getColor(activity!!, R.color.text_hint))

                    tvTeam.setBackgroundResource(R.drawable.achievement_select_bg)
                    tvTeam.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
                }
            }
            // The value and its label share one target; type 1 to 4 picks today, yesterday, this
            // month or last month, and myProfit uses 5.
            R.id.tvTodayProfit,R.id.tvToday -> {
                startActivity(Intent(activity, MyEarningsAt::class.java).putExtra("type", 1))
            }
            R.id.tvYesterdayProfit,R.id.tvYesterday -> {
                startActivity(Intent(activity, MyEarningsAt::class.java).putExtra("type", 2))
            }
            R.id.tvThisMonthProfit,R.id.tvThisMonth -> {
                startActivity(Intent(activity, MyEarningsAt::class.java).putExtra("type", 3))
            }
            R.id.tvLastMonthProfit,R.id.tvLastMonth -> {
                startActivity(Intent(activity, MyEarningsAt::class.java).putExtra("type", 4))
            }
        }
    }

    /**
     * Fills the header and zone cards and captures the URLs and flags that onClick uses. The
     * header is touched only when user is non-null; the privilege card, zone container and URLs
     * are updated even for a null result.
     */
    override fun getUserInfo(userInfoVO: UserInfoVO?) {
        if (userInfoVO?.user != null) {
            GlideImageUtils.setImageLoaderCircle(activity,ivHead,userInfoVO?.user!!.avatar)
            tvName.text = userInfoVO?.user!!.nickname
            if (!TextUtils.isEmpty(userInfoVO.user.level)) {
                ivGrade.visibility = View.VISIBLE

                // Only VIP, FOUNDER and DEALER show the grade icon, the membership card and the
                // profit-achievement block. Any other non-empty level hides all three, and an
                // empty level hides only the icon.
                when (userInfoVO.user.level) {
                    "VIP" -> {
                        GlideImageUtils.setImageLoaderNoCenterCrop(activity,ivGrade,userInfoVO.user!!.level_icon)
                        clMembership.visibility = View.VISIBLE
                        clProfitAchievement.visibility=View.VISIBLE

                        // These three levels require zone_descs to hold at least two entries, for
                        // the membership and privilege hints.
                        tvMembershipHint.text=userInfoVO!!.zone_descs[0]
                        tvPrivilegeHint.text=userInfoVO!!.zone_descs[1]
                    }
                    "FOUNDER" -> {
                        GlideImageUtils.setImageLoaderNoCenterCrop(activity,ivGrade,userInfoVO.user.level_icon)
                        clMembership.visibility = View.VISIBLE
                        clProfitAchievement.visibility=View.VISIBLE

                        tvMembershipHint.text=userInfoVO!!.zone_descs[0]
                        tvPrivilegeHint.text=userInfoVO!!.zone_descs[1]
                    }
                    "DEALER" -> {
                        GlideImageUtils.setImageLoaderNoCenterCrop(activity,ivGrade,userInfoVO.user.level_icon)
                        clMembership.visibility = View.VISIBLE
                        clProfitAchievement.visibility=View.VISIBLE

                        tvMembershipHint.text=userInfoVO!!.zone_descs[0]
                        tvPrivilegeHint.text=userInfoVO!!.zone_descs[1]
                    }
                    else -> {
                        ivGrade.visibility = View.GONE
                        clMembership.visibility = View.GONE
                        clProfitAchievement.visibility=View.GONE
                    }
                }
            } else {
                ivGrade.visibility = View.GONE
            }
            isWeChatName = !TextUtils.isEmpty(userInfoVO.user.wechat_no)
            weChatName = userInfoVO.user.wechat_no
            // A non-empty invited_direct_num must parse as an integer, or parseInt throws; "3"
            // gives true, while "0" or empty gives false.
            isInvitation = if (!TextUtils.isEmpty(userInfoVO.relate_info.invited_direct_num)) {
                Integer.parseInt(userInfoVO.relate_info.invited_direct_num) > 0
            } else {
                false
            }
        }
        // The privilege card is shown only for the exact string "1", and a null result hides it.
        if (userInfoVO?.is_privilege_user == "1") {
            clPrivilege.visibility = View.VISIBLE
        } else {
            clPrivilege.visibility = View.GONE
        }

        // Must run after both cards' visibility is settled in this call, because the zone
        // container is hidden only when both cards are gone.
        if (clMembership.visibility == View.GONE && clPrivilege.visibility == View.GONE) {
            llZone.visibility = View.GONE
        } else {
            llZone.visibility = View.VISIBLE
        }

        scoreUrl = userInfoVO?.score_page_url
        inviteUrl = userInfoVO?.invite_page_url

        // True only when bind_mobile exists and its mobile is non-empty.
        isPhoneBind = userInfoVO?.bind_mobile != null && !TextUtils.isEmpty(userInfoVO?.bind_mobile!!.mobile)
        vipTitle=userInfoVO?.vip_section?.title

    }

    /**
     * Caches the bean for the tab switches, writes the four income figures, then writes the
     * achievement set chosen by the current type.
     */
    override fun getUserCenterStat(bean: CenterStatVO?) {
        centerStatBean=bean

        tvTodayProfit.text = bean?.income?.today
        tvYesterdayProfit.text = bean?.income?.yesterday
        tvThisMonthProfit.text =bean?.income?.month

        tvLastMonthProfit.text = bean?.income?.lastmonth

        // Keeps a refresh consistent with the selected tab: with type 1, the team (t_p) figures
        // are redrawn instead of the personal ones.
        when(type){
            0->{
                tvTodayAchievement.text=bean?.p_p?.today
                tvYesterdayAchievement.text=bean?.p_p?.yesterday
                tvThisMonthAchievement.text=bean?.p_p?.month
                tvLastMonthAchievement.text=bean?.p_p?.lastmonth
            }
            1->{
                tvTodayAchievement.text=bean?.t_p?.today
                tvYesterdayAchievement.text=bean?.t_p?.yesterday
                tvThisMonthAchievement.text=bean?.t_p?.month
                tvLastMonthAchievement.text=bean?.t_p?.lastmonth
            }
        }
    }

    /**
     * Sets four badges from string counts: to-pay, to-ship, shipped and refund. Each count must be
     * empty or parse as an integer, or parseInt throws.
     */
    override fun getOrderStatusNum(bean: OrderStatusNumVO?) {

        // A null bean throws here, before any badge is changed.
        bean ?: throw NullPointerException()
        if (!TextUtils.isEmpty(bean.STATUS_WAIT_PAY) && Integer.parseInt(bean.STATUS_WAIT_PAY) > 0) {
            tvWaitPayNum.visibility = View.VISIBLE
            // Counts above 99 are capped in the text: "150" shows "99+", "5" shows "5", and "0" or
            // empty hides the badge.
            tvWaitPayNum.text = if (Integer.parseInt(bean.STATUS_WAIT_PAY) > 99) "99+" else bean.STATUS_WAIT_PAY
        } else {
            tvWaitPayNum.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(bean.STATUS_WAIT_SHIPMENT) && Integer.parseInt(bean.STATUS_WAIT_SHIPMENT) > 0) {
            tvWaitShipmentNum.visibility = View.VISIBLE
            tvWaitShipmentNum.text = if (Integer.parseInt(bean.STATUS_WAIT_SHIPMENT) > 99) "99+" else bean.STATUS_WAIT_SHIPMENT
        } else {
            tvWaitShipmentNum.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(bean.STATUS_HAS_SHIPMENT) && Integer.parseInt(bean.STATUS_HAS_SHIPMENT) > 0) {
            tvHasShipmentNum.visibility = View.VISIBLE
            tvHasShipmentNum.text = if (Integer.parseInt(bean.STATUS_HAS_SHIPMENT) > 99) "99+" else bean.STATUS_HAS_SHIPMENT
        } else {
            tvHasShipmentNum.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(bean.refund_num) && Integer.parseInt(bean.refund_num) > 0) {
            tvAfterSaleNum.visibility = View.VISIBLE
            tvAfterSaleNum.text = if (Integer.parseInt(bean.refund_num) > 99) "99+" else bean.refund_num
        } else {
            tvAfterSaleNum.visibility = View.GONE
        }
    }


    /**
     * Delivered on the main thread, because requestData is reached from here; only requestCode 200
     * with responseCode 201 triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecieveEvent(event: EventMessage<*>) {
        when (event.requestCode) {
            200 -> {
                when (event.responseCode) {
                    201 -> {
                        requestData()
                    }
                }
            }
        }
    }

    override fun initListeners() {

    }


    /**
     * Cancels the presenter's call and stops EventBus delivery, so neither reaches this fragment
     * after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mp?.cancelCall()
        EventBusUtils.unregister(this)
    }

}
