/*
 * Binds a list of selectable after-sale options, each showing its title and a chosen or unchosen
 * icon picked from isSelect. Clicks on cl_item go to the adapter's child-click listener, where the
 * host can update isSelect and rebind.
 */
package com.bellaren.www.app.order.adapter

import android.widget.ImageView
import com.bellaren.www.app.R
import com.bellaren.www.app.order.bean.AfterSaleSelectVO
import com.bellaren.www.app.utils.GlideImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AfterSaleSelectListAp : BaseQuickAdapter<AfterSaleSelectVO, BaseViewHolder>(R.layout.after_sale_select_item) {
    override fun convert(helper: BaseViewHolder, item: AfterSaleSelectVO) {
        val selectIcon = helper.getView<ImageView>(R.id.iv_select)
        if (item.isSelect) {
            GlideImageUtils.setImageLoader(mContext, selectIcon, R.drawable.shop_chosen)
        } else {
            GlideImageUtils.setImageLoader(mContext, selectIcon, R.drawable.no_choice)
        }
        helper.addOnClickListener(R.id.cl_item)
                .setText(R.id.tv_content, item.title)
        // Hides the divider only on the last row. For example, with 4 items position 3 hides it
        // and positions 0 to 2 show it.
        if (helper.layoutPosition == getItemCount() - 1) {
            helper.setGone(R.id.line, false);
        } else {
            helper.setGone(R.id.line, true);
        }
    }
}
