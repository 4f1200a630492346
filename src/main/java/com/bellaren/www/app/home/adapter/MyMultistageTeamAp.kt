/*
 * Binds each member of a multi-level team path into a row with an avatar, a nickname and
 * edge-dependent margins. Row position decides both the avatar source and the margins. Taps on the
 * row container go to the adapter's item-child click listener.
 */
package com.bellaren.www.app.home.adapter

import android.widget.ImageView
import android.widget.LinearLayout

import com.bellaren.www.app.R
import com.bellaren.www.app.luckdraw.bean.PathUserVO
import com.bellaren.www.app.utils.GlideImageUtils
import com.bellaren.www.app.utils.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * describe：我的多级团队
 */
class MyMultistageTeamAp : BaseQuickAdapter<PathUserVO, BaseViewHolder>(R.layout.my_multistage_item_layout) {
    override fun convert(helper: BaseViewHolder, item: PathUserVO?) {
        val ivHead = helper.getView(R.id.iv_user_head) as ImageView

        // The first row always shows a fixed owner drawable instead of loading the member's
        // avatar.
        if (helper.layoutPosition == 0) {
            ivHead.setImageResource(R.drawable.image_team_owner)
        } else {
            GlideImageUtils.setImageLoaderCircle(mContext, ivHead, item?.avatar)
        }

        val llContainer = helper.getView(R.id.llItem) as LinearLayout
        // Every branch sets all four margins, so a recycled view never keeps the previous row's
        // margins. With one item, position 0 matches first, so that row gets only the left margin.
        when (helper.layoutPosition) {
            0 ->{
                val margin = mContext.resources.getDimensionPixelSize(R.dimen.dim15)
                Utils.setMargins(llContainer,margin,0,0,0)
            }
            itemCount-1 ->{
                val margin = mContext.resources.getDimensionPixelSize(R.dimen.dim15)
                Utils.setMargins(llContainer,0,0,margin,0)
            }
            else ->{
                Utils.setMargins(llContainer,0,0,0,0)
            }
        }

        // The click is reported through the adapter's item-child listener rather than handled
        // here.
        helper.setText(R.id.tv_nickName,item?.nickname)
                .addOnClickListener(R.id.llItem)
    }
}
