/*
 * Binds one buyer per row, showing the nickname, a circular avatar and pay_time formatted as
 * yyyy-MM-dd HH:mm:ss. pay_time must be a non-null numeric string, otherwise the bind throws
 * before the avatar is loaded.
 */
package com.bellaren.www.app.assemble.adapter

import android.widget.ImageView

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.ListBean
import com.bellaren.www.app.utils.GlideImageUtils
import com.bellaren.www.app.utils.TimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CloseDetailsAdapter : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.close_details_item_layout) {

    override fun convert(helper: BaseViewHolder?, item: ListBean?) {
        helper!!.setText(R.id.tv_nickname, item?.nickname)
                .setText(R.id.tv_time, TimeUtil.timeStamp2Date(item?.pay_time!!.toLong(), "yyyy-MM-dd HH:mm:ss"))
        GlideImageUtils.setImageLoaderCircle(mContext, helper.getView<ImageView>(R.id.iv_user_head), item?.avatar)
    }
}
