/*
 * Binds a photo grid for a logistics voucher, where setImages loads the picked images and, while
 * there are fewer than three, appends an empty LocalMedia as an "add" tile at the end. convert
 * sizes every cell to a square, draws either the upload icon or the photo, and sends taps to the
 * listener given by setOnItemClickListener. A tap on the add tile reports position -1, while photo
 * and delete taps report the row position. The listener must be set before the first tap, because
 * it is dereferenced with !!.
 */
package com.bellaren.www.app.order.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bellaren.www.app.R
import com.bellaren.www.app.utils.GlideImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.lanrotro.baselibrary.utils.DensityUtil

class LogisticsVoucherAp : BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.release_photo_item_layout) {
    private val mList: MutableList<LocalMedia> = mutableListOf()
    private var listener: OnRecyclerViewItemClickListener? = null
    /**
     * True only while the last list item is the empty placeholder tile added by setImages; convert
     * reads it to pick the upload icon.
     */
    private var isAdded: Boolean = false

    fun setImages(data: List<LocalMedia>?){
        mList.clear()
        // A null list throws here; the caller must pass a list, which may be empty.
        mList.addAll(data!!)
        // For example, two photos become three items, the third being the add tile; three or more
        // photos get no tile.
        if(mList.size < 3){
            mList.add(LocalMedia())
            isAdded = true
        }else{
            isAdded = false
        }
        setNewData(mList)
    }

    override fun convert(holder: BaseViewHolder, data: LocalMedia) {
        val imageView = holder.getView<ImageView>(R.id.iv_photo)
        val screenWhith = DensityUtil.getScreenWhith(mContext)
        val layoutParams = imageView.layoutParams
        val params = layoutParams as FrameLayout.LayoutParams
        // Width and height share one value, so each cell is square; for example, a 1080 px screen
        // and a 110 px dimension give (1080 - 110) / 4 = 242 px.
        params.height = ((screenWhith - mContext.resources.getDimension(R.dimen.dim110)) / 4).toInt()
        params.width = ((screenWhith - mContext.resources.getDimension(R.dimen.dim110)) / 4).toInt()
        imageView.layoutParams = params
        if(isAdded && holder.layoutPosition == itemCount-1){
            holder.setGone(R.id.ll_delete_photo,false)
            GlideImageUtils.setImageLoader(mContext, imageView, R.drawable.pho_upload_pictures2)
        }else{
            val path = data.path
            GlideImageUtils.setImageLoader(mContext, imageView, path, mContext.resources.getDimension(R.dimen.dim8).toInt())
            holder.setGone(R.id.ll_delete_photo,true)
        }
        // The placeholder has no path, so its tap reports -1 to mean "add a photo" rather than an
        // index.
        imageView.setOnClickListener { view -> if (TextUtils.isEmpty(data.path)) {
            listener!!.onItemClick(view, -1)
        } else {
            listener!!.onItemClick(view, holder.layoutPosition)
        }

        }

        holder.getView<View>(R.id.ll_delete_photo).setOnClickListener { view ->
            val adapterPosition = holder.adapterPosition
            // The holder can lack a position while the list is changing, so the delete tap is
            // dropped then.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener!!.onItemDeteleClick(view, adapterPosition)
            }
        }
    }

    fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener?) {
        this.listener = listener
    }

    interface OnRecyclerViewItemClickListener {
        fun onItemClick(view: View?, posit: Int)
        fun onItemDeteleClick(view: View?, posit: Int)
    }
}
