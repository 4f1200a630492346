/*
 * Binds each second-level category entry to one text view, styles it by its selection flag, and
 * routes taps on it to the adapter's item-child click listener.
 */
package com.bellaren.www.app.home.adapter

import android.support.v4.content.ContextCompat
import com.bellaren.www.app.R
import com.bellaren.www.app.home.bean.GoodsClassificationVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 分销模块分类的二级分类的adapter
 */
class ChildAp : BaseQuickAdapter<GoodsClassificationVO.TreeBean.ChildBean, BaseViewHolder>(R.layout.special_child_layout) {
    override fun convert(holder: BaseViewHolder, data: GoodsClassificationVO.TreeBean.ChildBean?) {
        // An isSelect of 0 gives hint-coloured text on child_bg. Any other value gives white text
        // on to_group_bg, and a null entry also gets this style because null == 0 is false.
        holder.setText(R.id.tv_child, data?.name)
                //设置字体颜色以及选中背景
                .setTextColor(
                        R.id.tv_child,
                        if (data?.isSelect == 0)
                            ContextCompat.getColor(mContext, R.color.text_hint)
                        else
                            ContextCompat.getColor(mContext, R.color.white)
                ).setBackgroundRes(
                        R.id.tv_child,
                        if (data?.isSelect == 0)
                            R.drawable.child_bg
                        else
                            R.drawable.to_group_bg
                ).addOnClickListener(R.id.tv_child)
    }
}
