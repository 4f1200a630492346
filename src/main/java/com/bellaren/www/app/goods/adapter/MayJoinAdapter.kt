/*
 * Binds each group-buy row to a GoodsDetailVO.UnderwayListBean and shows the avatar, the nickname
 * and a live countdown to end_time. Each countdown is a CountDownTimer stored in timeMap under the
 * row's time TextView. A recycled view therefore cancels its previous item's timer before a new
 * one starts. When a countdown ends, or has already ended at bind time, the registered listener is
 * called. cancelAllTimers stops every stored timer and empties the map.
 */
package com.bellaren.www.app.goods.adapter

import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.goods.bean.GoodsDetailVO
import com.bellaren.www.app.utils.GlideImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanrotro.baselibrary.utils.DateUtil

class MayJoinAdapter : BaseQuickAdapter<GoodsDetailVO.UnderwayListBean, BaseViewHolder>(R.layout.may_join_item_layout) {
    private var listener: OnRecyclerViewItemClickListener? = null
    /**
     * The key is the view, not the position, because RecyclerView reuses TextViews; each live view
     * holds at most one timer entry.
     */
    val timeMap: HashMap<TextView, CountDownTimer> = HashMap()
    override fun convert(helper: BaseViewHolder?, item: GoodsDetailVO.UnderwayListBean?) {
        GlideImageUtils.setImageLoaderCircle(mContext, helper!!.getView(R.id.iv_user_head), item?.avatar)
        helper.setText(R.id.tv_name, item?.nickname)
        val tvTime: TextView = helper.getView(R.id.tv_time)
        // This cancel runs before the end_time check, so a reused row whose new item has no end
        // time stops showing the old item's countdown.
        timeMap[tvTime]?.cancel()
        if (!TextUtils.isEmpty(item?.end_time)) {
            item!!.let {
                // end_time is read as epoch milliseconds, and subtracting the current time leaves
                // the remaining duration. For example, an end 90000 ms away gives a 90-second
                // timer that ticks once per second.
                var time = it.end_time!!.toLong()
                timeMap[tvTime]?.cancel()
                time -= System.currentTimeMillis()
                if (time > 0) {
                    val timerRun = object : CountDownTimer(time, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            val string = SpannableString("还差${it.remaining_ppnum}人成团，" +
                                    "仅剩${DateUtil.formatTime(millisUntilFinished)}")
                            // There are two characters before the count, so with remaining_ppnum
                            // "3" the first span covers [2,3). Six more characters follow the
                            // count, so the second span runs from 8 + 1 = 9 to the end of the
                            // string, which colours the formatted time.
                            string.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text22)),
                                    2, 2 + it.remaining_ppnum.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            string.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text22)),
                                    8 + it.remaining_ppnum.length, string.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            tvTime.text = string
                        }

                        override fun onFinish() {
                            // The listener is also called straight away during convert when the
                            // end time has already passed, so the host can be notified while
                            // binding.
                            listener?.onItemClick()
                        }
                    }
                    timeMap[tvTime] = timerRun
                    timerRun.start()
                } else listener?.onItemClick()
            }
        }
        helper.addOnClickListener(R.id.tv_join_may)
    }

    interface OnRecyclerViewItemClickListener {
        fun onItemClick()
    }

    fun setOnItem2ClickListener(listener: OnRecyclerViewItemClickListener) {
        this.listener = listener
    }

    fun cancelAllTimers() {
        // Each cancel failure is swallowed so that the loop goes on to the other timers, and the
        // map is cleared afterwards in any case.
        for (entry in timeMap.entries) try {
            entry.value.cancel()
        } catch (e: Exception) {
        }
        timeMap.clear()
    }
}
