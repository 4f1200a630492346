/*
 * Shows each group member as a circular avatar and puts the leader badge on the first row only.
 */
package com.bellaren.www.app.assemble.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.TuanDetailVO
import com.bellaren.www.app.utils.GlideImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class JoinDelegationAdapter : BaseQuickAdapter<TuanDetailVO.TuanInfoBean.UserListBean, BaseViewHolder>(R.layout.join_delegation_item_layout) {

    override fun convert(helper: BaseViewHolder?, item: TuanDetailVO.TuanInfoBean.UserListBean?) {
        // Other rows set the badge to GONE, so a recycled view that used to be row 0 loses it.
        if (helper!!.layoutPosition == 0)
            helper.setVisible(R.id.iv_regimental_commander, true)
        else
            helper.setGone(R.id.iv_regimental_commander, false)
        // A null item or an empty avatar falls back to the assemble_number drawable, so empty
        // slots still show an image.
        if (item != null && !TextUtils.isEmpty(item.avatar))
            GlideImageUtils.setImageLoaderCircle(mContext, helper.getView<ImageView>(R.id.iv_user_head), item.avatar)
        else
            helper.getView<ImageView>(R.id.iv_user_head).setImageResource(R.drawable.assemble_number)
    }
}
