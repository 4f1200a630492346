/*
 * Binds each group-buy product to one list row, filling in its name, type label, rounded image,
 * styled group price and struck-through original price. The constructor's type decides which
 * secondary field is shown: 0 shows the needed-member count and hides the max commission text, and
 * 1 does the reverse. One Utils instance is created on the first bind and reused for price styling
 * on every later bind.
 */
package com.bellaren.www.app.assemble.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.AssembleListVO
import com.bellaren.www.app.utils.GlideImageUtils
import com.bellaren.www.app.utils.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AssembleListAdapter(val type: Int) :
        BaseQuickAdapter<AssembleListVO.ListBean, com.chad.library.adapter.base.BaseViewHolder>(R.layout.assemble_item_layout) {

    private var utils: Utils? = null

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: AssembleListVO.ListBean?) {
        // The divider is set to GONE under the last row and shown under every other row, so a
        // recycled row that was last before is corrected when it moves up.
        if (helper!!.layoutPosition == itemCount - 1)
            helper.setGone(R.id.view_line, false)
        else
            helper.setVisible(R.id.view_line, true)
        helper.setText(R.id.tv_goods_name, item?.name)
                .setText(R.id.tv_group_type, item?.type)
        // A type other than 0 or 1 leaves both of these views as they were on the recycled row.
        if (type == 0) {
            helper.setGone(R.id.tv_max_comm_price, false)
                    .setVisible(R.id.tv_needed_number, true)
                .setText(R.id.tv_needed_number, item?.tuan_ppnum + "人团")

        } else if (type == 1) {
            helper.setGone(R.id.tv_max_comm_price, true)
                    .setGone(R.id.tv_needed_number, false)
                .setText(R.id.tv_max_comm_price, item?.max_comm_price_desc)
        }
        GlideImageUtils.setImageLoader(mContext, helper.getView<ImageView>(R.id.iv_goods_icon), item?.img, mContext.resources.getDimension(R.dimen.dim4).toInt())
        val assemblePriceText = helper.getView<TextView>(R.id.tv_assemble_price)
        if (utils == null)
            utils = Utils()
        // The text passed is "¥" plus tuan_price, so a null item yields "¥null"; the two sizes
        // come from the txt36 and txt24 dimensions.
        utils?.setPriceTextStyle(assemblePriceText, "¥" + item?.tuan_price,
                mContext.resources.getDimension(R.dimen.txt36).toInt(),
                mContext.resources.getDimension(R.dimen.txt24).toInt())
        // 删除线
        val itemPrice = helper.getView<TextView>(R.id.tv_original_price)
        // OR-ing the flag keeps the paint's other flags and is repeated on every bind, so the
        // strike-through is there no matter which row the view came from.
        itemPrice.paint.flags = itemPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        itemPrice.text = "¥" + item?.price
        // Clicks on rl_item reach the adapter's child-click listener rather than the plain
        // item-click listener.
        helper.addOnClickListener(R.id.rl_item)
    }

}
