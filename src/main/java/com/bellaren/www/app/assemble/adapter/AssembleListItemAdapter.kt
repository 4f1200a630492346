/*
 * Binds a user's joined group-buy orders to rows, and the adapter-wide type string picks how the
 * time and action area looks: "1" runs a live countdown to end_time, "9" shows complete_time and
 * "7" shows expire_time, both of the latter with a see-detail button. Countdown timers are stored
 * in timeMap, keyed by each row's time TextView, so rebinding a recycled row first cancels the
 * timer it already had. When a countdown finishes, or the end time has already passed, the
 * registered listener's onItemClick is called. cancelAllTimers stops every stored timer and
 * empties the map.
 */
package com.bellaren.www.app.assemble.adapter

import android.graphics.Paint
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.TuanJoinListVO
import com.bellaren.www.app.utils.GlideImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanrotro.baselibrary.utils.DateUtil

class AssembleListItemAdapter : BaseQuickAdapter<TuanJoinListVO.ListBean, com.chad.library.adapter.base.BaseViewHolder>(R.layout.assemble_list_item_layout) {

    /**
     * Compared as a string against "1", "9" and "7"; any other value skips the time and button
     * styling.
     */
    var type = "1"

    private var listener: OnRecyclerViewItemClickListener? = null

   //绑定定时器
    val timeMap: HashMap<TextView, CountDownTimer> = HashMap()

    /**
     * Only assigns the field; rows that are already bound keep their old look until they are bound
     * again.
     */
    fun setTpye(type: String) {
        this.type = type
    }

    override fun convert(helper: BaseViewHolder?, item: TuanJoinListVO.ListBean?) {
        GlideImageUtils.setImageLoader(mContext, helper!!.getView<ImageView>(R.id.iv_goods_icon), item?.img, mContext.resources.getDimension(R.dimen.dim6).toInt())
        helper.setText(R.id.tv_goods_name, item?.name)
                .setText(R.id.tv_needed_number, item?.tuan_ppnum + "人团")
                .setText(R.id.tv_assemble_price, "拼团价：¥" + item?.tuan_price)
                .setText(R.id.tv_original_price, "¥" + item?.price)
                .setText(R.id.tv_status, item?.status_desc)
                .setText(R.id.tv_switch_group, item?.type_desc)
        // Type "3" hides the member count with GONE; every other type shows it.
        if (item?.type == "3")
            helper.setGone(R.id.tv_needed_number, false)
        else
            helper.setVisible(R.id.tv_needed_number, true)
        // flag_desc is parsed as HTML after its {{color}} placeholder is replaced with a fixed hex
        // colour; an empty or null value hides the flag.
        if (!TextUtils.isEmpty(item?.flag_desc)) {
            helper.setVisible(R.id.tv_flag, true)
                    .setText(R.id.tv_flag, Html.fromHtml(item?.flag_desc?.replace("{{color}}", "#66ccc5")))
        } else
            helper.setVisible(R.id.tv_flag, false)
        val paint = helper.getView<TextView>(R.id.tv_original_price).paint
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        if (type == "1") {
            val tvTime = helper.getView<TextView>(R.id.tv_time)
            // Cancels the timer left by the row's previous item even when the new item has no end
            // time, so an old countdown cannot keep writing into this row.
            timeMap[tvTime]?.cancel()
            if (!TextUtils.isEmpty(item?.end_time)) {
                // end_time holds seconds and is turned into milliseconds, e.g. "1700000000"
                // becomes 1700000000000; a value that is not a number throws here.
                var millionSeconds: Long? = item?.end_time?.toLong()!! * 1000//将145044...00类型的数据转换为long型
                val timer = timeMap[tvTime]
                timer?.cancel()
                // The remaining time in milliseconds, e.g. an end 90 s from now gives 90000, which
                // ticks once per second from "01:30"-style text down to finish.
                val surplus = millionSeconds!! - System.currentTimeMillis()
                if (surplus > 0) {
                    val cdt = object : CountDownTimer(surplus, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            tvTime.text = DateUtil.formatTime(millisUntilFinished) + "后结束"
                        }

                        // The finished timer stays in timeMap until the row is rebound or
                        // cancelAllTimers clears it.
                        override fun onFinish() {
                            listener?.onItemClick()
                        }
                    }
                    // Storing the timer under this row's view lets the next bind of the same view
                    // find and cancel it.
                    timeMap[tvTime] = cdt
                    cdt.start()
                } else {
                    tvTime.text = ""
                    listener?.onItemClick()
                }
            }
            helper.setText(R.id.tv_share_and_detail, mContext.resources.getString(R.string.share_friends))
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.main_color2))
            helper.setTextColor(R.id.tv_share_and_detail, ContextCompat.getColor(mContext, R.color.white))
            helper.setBackgroundRes(R.id.tv_share_and_detail, R.drawable.shape_follow)
        } else if (type == "9") {
            helper.setText(R.id.tv_time, item?.complete_time)
            helper.setText(R.id.tv_share_and_detail, mContext.resources.getString(R.string.see_detail))
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.text))
            helper.setTextColor(R.id.tv_share_and_detail, ContextCompat.getColor(mContext, R.color.text))
            helper.setBackgroundRes(R.id.tv_share_and_detail, R.drawable.bg_all_evaluate_unselect)
        } else if (type == "7") {
            helper.setText(R.id.tv_time, item?.expire_time)
            helper.setText(R.id.tv_share_and_detail, mContext.resources.getString(R.string.see_detail))
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.text))
            helper.setTextColor(R.id.tv_share_and_detail, ContextCompat.getColor(mContext, R.color.text))
            helper.setBackgroundRes(R.id.tv_share_and_detail, R.drawable.bg_all_evaluate_unselect)
        }
        // Both the whole row and the action button send their clicks to the child-click listener.
        helper.addOnClickListener(R.id.ll_item)
                .addOnClickListener(R.id.tv_share_and_detail)
    }

    /**
     * 取消页面所有定时器
     */
    fun cancelAllTimers() {
        // Each cancel is wrapped on its own, so an exception from one timer does not stop the rest
        // from being cancelled.
        timeMap.entries.forEach {
            try {
                it.value.cancel()
            } catch (e: Exception) {

            }
        }
        // Clearing drops the view keys, so the next bind starts without any stored timer.
        timeMap.clear()
    }

    fun setOnItem2ClickListener(listener: OnRecyclerViewItemClickListener) {
        this.listener = listener
    }

    /**
     * Called with no arguments, only as a signal that a countdown has ended or had already ended.
     */
    interface OnRecyclerViewItemClickListener {
        fun onItemClick()
    }
}
