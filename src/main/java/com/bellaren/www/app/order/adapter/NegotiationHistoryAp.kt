/*
 * Binds negotiation history entries, each showing the author's avatar, nickname, time and text,
 * plus an optional horizontal strip of images. The strip uses a nested LogisticsShopListAdapter
 * whose items are built from each entry's images. Tapping a strip item opens ImageViewerActivity
 * at that index, with the entry's full image list.
 */
package com.bellaren.www.app.order.adapter

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bellaren.www.app.R
import com.bellaren.www.app.currency.activity.ImageViewerActivity
import com.bellaren.www.app.order.bean.ConsultVO
import com.bellaren.www.app.order.bean.OrderAttrsBean
import com.bellaren.www.app.utils.GlideImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class NegotiationHistoryAp : BaseQuickAdapter<ConsultVO, BaseViewHolder>(R.layout.negotiation_history_item) {

    override fun convert(helper: BaseViewHolder, item: ConsultVO) {
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        // A new layout manager and adapter are made on every bind, so a recycled row never keeps
        // another entry's images.
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        val adapter = LogisticsShopListAdapter()
        recyclerView.adapter = adapter
        if(item.images!=null && item.images.size > 0){
            recyclerView.visibility = View.VISIBLE
            val attrsList = ArrayList<OrderAttrsBean>()
            val showImages = ArrayList<String?>()
            // Each image's a feeds the strip and its b feeds the viewer list, at the same index,
            // so a tapped position points to the matching viewer image.
            item.images.forEach {
                attrsList.add(OrderAttrsBean("",it.a))
                showImages.add(it.b)
            }
            adapter.setNewData(attrsList)
            adapter.setOnItemChildClickListener { adapter, view, position ->
                when(view.id){
                    R.id.cl_item -> {
                        // The adapter's context must be an Activity, or this cast throws.
                        ImageViewerActivity.showPage(mContext as Activity,showImages,position)
                    }
                }
            }
        }else{
            // With no images, whether null or empty, the strip is hidden.
            recyclerView.visibility = View.GONE
        }
        val ivHead = helper.getView<ImageView>(R.id.iv_head)
        GlideImageUtils.setImageLoaderCircle(mContext,ivHead,item.user.avatar)
        helper.setText(R.id.tv_contact_person,item.user.nickname)
                .setText(R.id.tv_time,item.time)
                .setText(R.id.tv_content, item.content)
                .setGone(R.id.tv_content, !TextUtils.isEmpty(item.content))
    }
}
