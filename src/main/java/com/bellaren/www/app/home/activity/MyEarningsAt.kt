/*
 * Shows a paged list of earnings orders with settlement totals, filtered by status tab, keyword
 * search and a date range. Each filter change sets a field (status, keyword, startTime or endTime)
 * and then calls onRefresh, which resets PageNo to 1 and asks the EarningsPresenter for that page;
 * onLoadMore asks for the next page with the same filters. The result comes back through
 * getIncomeList, which fills the totals panel only for the first page and flattens each order into
 * header, attribute and footer rows for EarningsOrderAp. A show/hide toggle masks the amounts and
 * is kept in UserSpfManager, so it holds between visits.
 */
package com.bellaren.www.app.home.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.home.adapter.EarningsOrderAp
import com.bellaren.www.app.home.bean.EarningsListVO
import com.bellaren.www.app.home.bean.IncomeListVO
import com.bellaren.www.app.home.presenter.EarningsPresenter
import com.bellaren.www.app.home.view.EarningsView
import com.bellaren.www.app.storage.UserSpfManager
import com.bellaren.www.app.utils.ClipUtils
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lanrotro.baselibrary.utils.DateUtil
import kotlinx.android.synthetic.main.my_earnings_at.*

import java.util.Calendar

class MyEarningsAt : BaseHeaderActivity(), OnRefreshListener, OnLoadMoreListener, EarningsView {

    /**
     * Holds the flattened rows of mixed itemType; the child-click listener reads outTradeNo from
     * whichever row was tapped.
     */
    val earningsOrderAp = EarningsOrderAp()
    val ep = EarningsPresenter(this, this)
    /**
     * One-based page counter: onRefresh resets it, onLoadMore raises it before its request, and
     * getIncomeList reads it to tell whether a response is the first page.
     */
    var PageNo = 1
    var pvCustomTime: TimePickerView? = null
    /**
     * Kept as text split by "-" into year, month and day; the picker handlers parse it back into a
     * Calendar, and both dates go to the presenter as they stand.
     */
    var startTime: String? = null
    var endTime: String? = null
    /**
     * Sent with every request; tvAll sets 0 and the other tabs set 10, 80 or 70.
     */
    var status = 0
    var keyword = ""
    /**
     * Read from the launching Intent in initData with a default of 1; initData also handles a
     * value of 5.
     */
    var type = 1 //类型 //1今日，2昨日，3本月，4上月
    /**
     * Reloaded from preferences on every first-page response, so only the stored value lasts
     * across requests.
     */
    var profitDisplay = true
    /**
     * Kept with hasSettledAmount so that the toggle in processClick can unmask the totals without
     * a new request.
     */
    var waitSettlementAmount = "0" //待结算
    var hasSettledAmount = "0" //已结算

    override fun doInitViews() {

    }

    override fun initListener() {
        // Mirrors the tvSearch branch of processClick. Returning true consumes the search action;
        // other IME actions return false and keep their default handling.
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){//搜索按钮
                    // An empty keyword shows a hint and sends no request, but the action is still
                    // consumed.
                    if (TextUtils.isEmpty(etSearch.text.toString())) {
                        WinToast.toast(R.string.edit_order_hint)
                        return true
                    }
                    // The date range and the sales-list entry stay hidden while a keyword search
                    // is active.
                    tvStartTime.visibility = View.GONE
                    tvReach.visibility = View.GONE
                    tvEndTime.visibility = View.GONE
                    tvSalesList.visibility = View.GONE
                    Utils.hideSoftKeyboard(mContext as Activity)
                    keyword = etSearch.text.toString()
                    onRefresh(swipe_refresh)
                    return true
                }
                return false
            }
        })
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Only clearing the whole field ends a search; partial edits send no request. The
                // sales-list entry comes back only while status is 0, which matches what
                // processClick does on the tabs.
                if (s.isEmpty()) {
                    tvStartTime.visibility = View.VISIBLE
                    tvReach.visibility = View.VISIBLE
                    tvEndTime.visibility = View.VISIBLE
                    tvSalesList.visibility = if (status == 0) View.VISIBLE else View.GONE
                    keyword=""
                    onRefresh(swipe_refresh)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        setOnClick(tvAll)
        setOnClick(tvSettled2)
        setOnClick(tvToSettled2)
        setOnClick(tvRefunded)
        setOnClick(tvSearch)
        setOnClick(tvStartTime)
        setOnClick(tvEndTime)
        setOnClick(tvSalesList)
        setOnClick(ivProfitDisplay)
        // Every flattened row carries its order's outTradeNo, so copying and opening the detail
        // screen work the same from the head, goods or footer views.
        earningsOrderAp.setOnItemChildClickListener { _, view, position ->
            val outTagNo = (earningsOrderAp.data[position] as EarningsListVO).outTradeNo
            when (view.id) {
                R.id.copy -> {
                    ClipUtils.copyText(this, outTagNo, "复制成功")//复制订单号
                }
                R.id.cl_head, R.id.cl_goods_item, R.id.cl_footer -> {
                    startActivity(Intent(this, EarningsDetailAt::class.java).putExtra("out_trade_no", outTagNo))
                }
            }
        }

    }

    override fun initData() {
        type=intent.getIntExtra("type",1)
        swipe_refresh.setOnRefreshListener(this)
        swipe_refresh.setOnLoadMoreListener(this)
        // Inflated without a parent, so layout params are set explicitly to make the empty view
        // fill the list.
        val emptyView = layoutInflater.inflate(R.layout.state_empty_content_layout, null)
        emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        (emptyView.findViewById<View>(R.id.iv_empty) as ImageView).visibility = View.GONE
        val tvEmptyText = emptyView.findViewById<TextView>(R.id.tv_empty_text)
        // The icon is hidden, so the top margin of dim200 pushes the message down instead.
        Utils.setMargins(tvEmptyText, 0, getResources().getDimensionPixelSize(R.dimen.dim200), 0, 0)
        tvEmptyText.setText("~暂无收益信息~")
        earningsOrderAp.setEmptyView(emptyView)
        rvEarnings.setAdapter(earningsOrderAp)
        // Example: type 3 runs from the first day of this month through today. Any type outside 1
        // to 5 leaves both dates null, so the labels are empty and the first request is sent
        // without dates.
        when (type) {
            1 -> {
                endTime = DateUtil.getToday()
                startTime = DateUtil.getToday()
            }
            2 -> {
                endTime = DateUtil.getYesterday()
                startTime = DateUtil.getYesterday()
            }
            3 -> {
                startTime = DateUtil.getMonthFirstDay()
                endTime = DateUtil.getToday()
            }
            4 -> {
                startTime = DateUtil.getLastMonthFirstDay()
                endTime = DateUtil.getLastMonthLastDay()
            }
            5 -> {
                startTime = DateUtil.getOtherDay(-6)
                endTime = DateUtil.getToday()
            }
        }
        tvStartTime.text=startTime
        tvEndTime.text=endTime
        // The first load happens here, only after the date range has been set.
        onRefresh(swipe_refresh)
    }


    override fun processClick(v: View?) {
        // In each tab branch, setUpdateText resets all four tabs before the tapped one gets the
        // large bold style; in the other order the highlight would be overwritten.
        when (v?.id) {
            R.id.tvAll -> { //全部
                status = 0
                tvSalesList.visibility = View.VISIBLE
                onRefresh(swipe_refresh)
                setUpdateText()
                tvAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.txt34))
                tvAll.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvAll.setTextColor(ContextCompat.getColor(this, R.color.text))
            }
            R.id.tvToSettled2 -> { //未结算
                status = 10
                tvSalesList.visibility = View.GONE
                onRefresh(swipe_refresh)
                setUpdateText()
                tvToSettled2.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.txt34))
                tvToSettled2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvToSettled2.setTextColor(ContextCompat.getColor(this, R.color.text))
            }
            R.id.tvSettled2 -> { //已结算
                status = 80
                tvSalesList.visibility = View.GONE
                onRefresh(swipe_refresh)
                setUpdateText()
                tvSettled2.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.txt34))
                tvSettled2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvSettled2.setTextColor(ContextCompat.getColor(this, R.color.text))
            }
            R.id.tvRefunded -> { //已退款
                status = 70
                tvSalesList.visibility = View.GONE
                onRefresh(swipe_refresh)
                setUpdateText()
                tvRefunded.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.txt34))
                tvRefunded.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvRefunded.setTextColor(ContextCompat.getColor(this, R.color.text))
            }

            R.id.tvSearch -> { //搜索
                if (TextUtils.isEmpty(etSearch.text.toString())) {
                    WinToast.toast(R.string.edit_order_hint)
                    return
                }
                tvStartTime.visibility = View.GONE
                tvReach.visibility = View.GONE
                tvEndTime.visibility = View.GONE
                tvSalesList.visibility = View.GONE
                Utils.hideSoftKeyboard(mContext as Activity)
                keyword = etSearch.text.toString()
                onRefresh(swipe_refresh)
            }

            R.id.tvStartTime -> { //开始时间
                Utils.hideSoftKeyboard(this)
                val startDate = Calendar.getInstance()
                // 可选范围从180天前开始
                val otherDay = DateUtil.getOtherDay(-180)
                val otherDates = otherDay.split("-")
                startDate.set(otherDates[0].toInt(), otherDates[1].toInt() - 1, otherDates[2].toInt())
                val selectedDate = Calendar.getInstance()
                val dates = startTime?.split("-")
                // If startTime is null or does not split into three parts, the picker opens on
                // today.
                if (null != dates && dates.size == 3) {
                    selectedDate.set(dates[0].toInt(), dates[1].toInt() - 1, dates[2].toInt())
                }
                initTimePicker(startDate, selectedDate, 1)
            }
            R.id.tvEndTime -> { //结束时间
                Utils.hideSoftKeyboard(this)
                // 结束时间不早于开始时间
                val startDate = Calendar.getInstance()
                val dateS = startTime?.split("-")
                if (null != dateS && dateS.size == 3) {
                    startDate.set(dateS[0].toInt(), dateS[1].toInt() - 1, dateS[2].toInt())
                }
                val selectedDate = Calendar.getInstance()
                val dates0 = endTime?.split("-")
                if (null != dates0 && dates0.size == 3) {
                    selectedDate.set(dates0[0].toInt(), dates0[1].toInt() - 1, dates0[2].toInt())
                }
                initTimePicker(startDate, selectedDate, 2)
            }
            R.id.tvSalesList -> { //销售明细
                // The sales list is opened with the same date range as this screen.
                startActivity(Intent(this, SalesListAt::class.java).putExtra("startTime", startTime).putExtra("endTime", endTime))
            }
            R.id.ivProfitDisplay -> { // 金额展示
                if (profitDisplay) {
                    ivProfitDisplay.setImageResource(R.drawable.profit_icon_hide)
                } else {
                    ivProfitDisplay.setImageResource(R.drawable.profit_icon_display)
                }
                profitDisplay = !profitDisplay
                // The flag is stored under a key that is itself the string saved under
                // "release2_video_user_id" (default "0"), so each stored user id keeps its own
                // setting; getIncomeList reads the same key.
                UserSpfManager.getInstance().putBoolean(UserSpfManager.getInstance().getString("release2_video_user_id", "0"), profitDisplay)
                // Masks both totals and passes the flag to the adapter, and the redraw lets the
                // visible rows bind again with it.
                tvToSettled.text = if (profitDisplay) waitSettlementAmount else "******"
                tvSettled.text = if (profitDisplay) hasSettledAmount else "******"
                earningsOrderAp.setProfitDisplay(profitDisplay)
                earningsOrderAp.notifyDataSetChanged()
            }
        }
    }

    /**
     * Puts all four status tabs in the small, normal, grey style; callers then restyle the
     * selected tab.
     */
    fun setUpdateText() {
        tvAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.txt24))
        tvAll.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tvAll.setTextColor(ContextCompat.getColor(this, R.color.text12))
        tvSettled2.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.txt24))
        tvSettled2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tvSettled2.setTextColor(ContextCompat.getColor(this, R.color.text12))
        tvToSettled2.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.txt24))
        tvToSettled2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tvToSettled2.setTextColor(ContextCompat.getColor(this, R.color.text12))
        tvRefunded.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.txt24))
        tvRefunded.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tvRefunded.setTextColor(ContextCompat.getColor(this, R.color.text12))
    }

    override fun getContentLayoutId(): Int {
        return R.layout.my_earnings_at
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        PageNo = 1
        // Load more is turned on again at every refresh, because an empty page in getIncomeList
        // turns it off.
        swipe_refresh.setEnableLoadMore(true)//是否启用上拉加载功能
        // The true flag marks a refresh, so getIncomeList replaces the adapter data instead of
        // appending to it.
        ep.getIncomeList(refreshLayout, true, PageNo.toString(), status.toString(), keyword, startTime, endTime)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Raised before the request, so the response sees the new page number and skips the panel
        // update.
        PageNo++
        ep.getIncomeList(refreshLayout, false, PageNo.toString(), status.toString(), keyword, startTime, endTime)
    }

    override fun getIncomeList(incomeListVO: IncomeListVO, isRefresh: Boolean) {
        // Totals and the display toggle come only from the first page; later pages only add rows.
        if (PageNo == 1) {
            waitSettlementAmount = incomeListVO.panel.wait_settlement_amount
            hasSettledAmount = incomeListVO.panel.has_settled_amount
            // The stored preference, default true, overrides any in-memory toggle each time the
            // first page loads.
            profitDisplay = UserSpfManager.getInstance().getBoolean(UserSpfManager.getInstance().getString("release2_video_user_id", "0"), true)
            tvToSettled.text = if (profitDisplay) incomeListVO.panel.wait_settlement_amount else "******"
            tvSettled.text = if (profitDisplay) incomeListVO.panel.has_settled_amount else "******"
            earningsOrderAp.setProfitDisplay(profitDisplay)
            if (profitDisplay) {
                ivProfitDisplay.setImageResource(R.drawable.profit_icon_display)
            } else {
                ivProfitDisplay.setImageResource(R.drawable.profit_icon_hide)
            }
        }

        // Each order becomes a header row (type 0), one row per attr (type 1) and a footer row
        // (type 2). For example, an order with 2 attrs gives 4 rows, and two such orders give 8.
        val orderVOList = arrayListOf<EarningsListVO>()
        if (!incomeListVO.list.isEmpty()) {
            for (goodsOrder in incomeListVO.list) {
                val earningsListVO = EarningsListVO()
                earningsListVO.itemType = 0
                earningsListVO.outTradeNo = goodsOrder.out_trade_no
                orderVOList.add(earningsListVO)
                for (attr in goodsOrder.attrs) {
                    val related = EarningsListVO()
                    related.attrs = attr
                    related.itemType = 1
                    related.outTradeNo = goodsOrder.out_trade_no
                    orderVOList.add(related)
                }
                val footer = EarningsListVO()
                footer.itemType = 2
                footer.outTradeNo = goodsOrder.out_trade_no
                footer.amount = goodsOrder.amount
                footer.status = goodsOrder.status
                orderVOList.add(footer)
            }

            // A refresh replaces the data and scrolls back to the top; a load-more page is
            // appended.
            if (isRefresh) {
                earningsOrderAp.setNewData(orderVOList)
                rvEarnings.smoothScrollToPosition(0)
            } else {
                earningsOrderAp.addData(orderVOList)
            }
        } else {
            // An empty refresh still replaces the data, so old rows go and the empty view shows;
            // load more then stays off until the next onRefresh.
            if (isRefresh) {
                earningsOrderAp.setNewData(orderVOList)
            } else {
                earningsOrderAp.addData(orderVOList)
            }
            if (swipe_refresh != null) {
                swipe_refresh.setEnableLoadMore(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Asks the presenter to cancel its request once the activity is gone.
        ep.cancelCall()
    }


    private fun initTimePicker(startDate: Calendar, selectedDate: Calendar, timeType: Int) {
        // Today is the upper bound for both pickers, with the month again lowered by one for
        // Calendar.
        val endDate = Calendar.getInstance()
        endDate.set(DateUtil.getCurrentYear(), DateUtil.getCurrentMonth() - 1, DateUtil.getDayOfMonth())

        // The handler stores the chosen date and updates its label before checking the order of
        // the two dates. When the interval from startTime to endTime is negative, it shows a toast
        // and skips the reload, but the chosen value stays in the field.
        pvCustomTime = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            if (timeType == 1) {//选择开始时间
                startTime = DateUtil.getDateFormat(date)
                tvStartTime.text = startTime
            } else if (timeType == 2) {//选择结束时间
                endTime = DateUtil.getDateFormat(date)
                tvEndTime.text = endTime
            }
            if (DateUtil.getIntervalDays(startTime, endTime) < 0L) {
                WinToast.toast("结束时间不可大于开始时间")
                return@OnTimeSelectListener
            }
            onRefresh(swipe_refresh)
        })
                .setLayoutRes(R.layout.pickerview_custom_time, CustomListener {
                    // These click handlers read pvCustomTime only when tapped, after build() has
                    // assigned it. returnData passes the current wheel selection to the
                    // OnTimeSelectListener above.
                    val tvCancel = it.findViewById<TextView>(R.id.tv_cancel)
                    val tvTitle = it.findViewById<TextView>(R.id.tv_title)
                    val tvSure = it.findViewById<TextView>(R.id.tv_sure)
                    tvTitle.text = "请选择查询日期"
                    tvSure.setOnClickListener { pvCustomTime?.returnData();pvCustomTime?.dismiss() }
                    tvCancel.setOnClickListener { pvCustomTime?.dismiss() }
                })
                .setContentTextSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setType(booleanArrayOf(true, true, true, false, false, false)) //显示类型
                .setLabel("", "", "", "", "", "")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 0, 0, -40)
                .isCenterLabel(false)
                .setTextColorCenter(ContextCompat.getColor(this, R.color.main_color2))
                .setDividerColor(ContextCompat.getColor(this, R.color.main_color3))
                .build()
        // A new picker is built on every tap, and it replaces the one held in pvCustomTime.
        pvCustomTime?.show()
    }
}
