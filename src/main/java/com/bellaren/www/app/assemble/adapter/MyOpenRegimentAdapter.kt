/*
 * Binds each TuanJoinListVO.ListBean to a row showing its image, name, participant count, expected
 * reward and an HTML tag. Rows with status "1" run a countdown to end_time. Each countdown is
 * stored in timeMap, keyed by the row's TextView, so a reused view cancels its old timer before
 * binding. When a countdown finishes, or the end time has already passed, the listener set through
 * setOnItem2ClickListener is called. Status "9" and "7" rows show a fixed end label instead.
 */
package com.bellaren.www.app.assemble.adapter

import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.TuanJoinListVO
import com.bellaren.www.app.utils.GlideImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanrotro.baselibrary.utils.DateUtil

class MyOpenRegimentAdapter : BaseQuickAdapter<TuanJoinListVO.ListBean, BaseViewHolder>(R.layout.my_open_regiment_item_layout) {

    private var listener: OnRecyclerViewItemClickListener? = null
    fun setOnItem2ClickListener(listener: OnRecyclerViewItemClickListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: TuanJoinListVO.ListBean?) {
        GlideImageUtils.setImageLoader(mContext, helper!!.getView(R.id.iv_goods_icon), item?.img, mContext.resources.getDimension(R.dimen.dim6).toInt())
        // The {{color}} placeholder becomes a hex colour, so Html.fromHtml can render the tag
        // text.
        val tag = item?.flag_desc?.replace("{{color}}", "#66ccc5")
        helper.setText(R.id.tv_goods_sub_title, item?.name)
                .setText(R.id.tv_number_participants, "参团人数：" + item?.join_ppnum)
                .setText(R.id.tv_expected_reward,  "预计奖励：" + item?.pre_backcash_price)
                .setText(R.id.tv_tag, Html.fromHtml(tag))
        var tvTimer : TextView = helper.getView<TextView>(R.id.tv_time)
        // Rows reuse their views, so a timer started for an earlier item must be cancelled here,
        // or its ticks would overwrite this row's time text.
        val timer = timeMap[tvTimer]
        timer?.cancel()
        if (item?.status == "1"){
            // Clears any text left from a reused row until the first tick arrives.
            tvTimer.text = ""
            val endTime = item?.end_time
            if (!TextUtils.isEmpty(endTime)){
                // end_time is taken as seconds and scaled to milliseconds, e.g. "1700" gives
                // 1,700,000 minus the current time in ms.
                val differenceTime = endTime!!.toLong() * 1000 - System.currentTimeMillis()
                if (differenceTime > 0){
                    var countDownTimer = object : CountDownTimer(differenceTime,1000){
                        override fun onFinish() {
                            listener?.onItemClick()
                        }

                        override fun onTick(time: Long) {
                            tvTimer.text = DateUtil.formatTime(time) + "后结束"
                        }

                    }
                    timeMap[tvTimer] = countDownTimer
                    countDownTimer.start()
                }else{
                    // The end time has already passed, so the listener is called right away and no
                    // timer is stored.
                    listener?.onItemClick()
                }
            }
            helper.setVisible(R.id.tv_share_and_detail,true)
        }else if (item?.status == "9"){
            helper.setText(R.id.tv_time,"拼团结束")
            helper.setGone(R.id.tv_share_and_detail,false)
        }else if (item?.status == "7"){
            helper.setText(R.id.tv_time,"拼团结束")
            helper.setGone(R.id.tv_share_and_detail,false)
        }

        helper.addOnClickListener(R.id.ll_item)
                .addOnClickListener(R.id.tv_share_and_detail)
                .addOnClickListener(R.id.tv_close_details)
    }

    /**
     * Holds at most one timer per TextView; putting a new timer for the same view replaces the old
     * entry.
     */
    val timeMap: HashMap<TextView, CountDownTimer> = HashMap()
    //取消所有计时器的方法
    fun cancelAllTimers() {
        // Exceptions from cancel are swallowed, so every remaining timer is still cancelled before
        // the map is emptied.
        for (timer in timeMap.values) {
            try {
                timer.cancel()
            } catch (e: Exception) {
            }

        }
        timeMap.clear()
    }

    interface OnRecyclerViewItemClickListener {
        fun onItemClick()
    }


}
