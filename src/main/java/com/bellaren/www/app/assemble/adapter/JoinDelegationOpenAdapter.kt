/*
 * Shows group members in the open-group layout, with the leader badge only on row 0 and GONE
 * elsewhere. Unlike the fallback elsewhere, the avatar is always passed to the circular loader,
 * even when it is null or empty.
 */
package com.bellaren.www.app.assemble.adapter

import android.widget.ImageView

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.TuanDetailVO
import com.bellaren.www.app.utils.GlideImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class JoinDelegationOpenAdapter : BaseQuickAdapter<TuanDetailVO.TuanInfoBean.UserListBean, BaseViewHolder>(R.layout.open_join_user_item_layout) {

    override fun convert(helper: BaseViewHolder?, item: TuanDetailVO.TuanInfoBean.UserListBean?) {
        if (helper!!.layoutPosition == 0)
            helper.setVisible(R.id.iv_regimental_commander, true)
        else
            helper.setGone(R.id.iv_regimental_commander, false)
        GlideImageUtils.setImageLoaderCircle(mContext, helper.getView<ImageView>(R.id.iv_user_head), item?.avatar)
    }
}
