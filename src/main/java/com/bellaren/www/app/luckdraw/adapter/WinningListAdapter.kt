/*
 * Shows each winner as a circular avatar in a row. The left, top and bottom margins are the same
 * for every row, and an extra right margin is given only to the last row.
 */
package com.bellaren.www.app.luckdraw.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.bellaren.www.app.R
import com.bellaren.www.app.luckdraw.bean.DrawUserListBean
import com.bellaren.www.app.utils.GlideImageUtils
import com.bellaren.www.app.utils.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WinningListAdapter : BaseQuickAdapter<DrawUserListBean, BaseViewHolder>(R.layout.winning_list_item_layout) {

    override fun convert(helper: BaseViewHolder, item: DrawUserListBean) {
        val ivHead = helper.getView<ImageView>(R.id.iv_head)
        val linearLayout = helper.getView<LinearLayout>(R.id.ll_item)
        // Only the row whose layoutPosition equals itemCount minus one gets the dim30 right
        // margin. With 5 items, only position 4 gets it.
        if (helper.layoutPosition==itemCount-1){
            Utils.setMargins(linearLayout,mContext.resources.getDimensionPixelSize(R.dimen.dim38),mContext.resources.getDimensionPixelSize(R.dimen.dim20)
                    ,mContext.resources.getDimensionPixelSize(R.dimen.dim30),mContext.resources.getDimensionPixelSize(R.dimen.dim20) )
        }else{
            Utils.setMargins(linearLayout,mContext.resources.getDimensionPixelSize(R.dimen.dim38),mContext.resources.getDimensionPixelSize(R.dimen.dim20)
                    ,0,mContext.resources.getDimensionPixelSize(R.dimen.dim20) )
        }
        // Only the avatar is loaded, so the nickname is never shown.
        GlideImageUtils.setImageLoaderCircle(mContext, ivHead, item.avatar)
    }
}
