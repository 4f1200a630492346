/*
 * Shows picked local photos as thumbnails, passing the dim8 dimension in pixels to the image
 * loader. The delete control and the photo itself both report clicks through the child-click
 * listener, so the host can tell removal from preview by view id.
 */
package com.bellaren.www.app.order.adapter

import android.widget.ImageView
import com.bellaren.www.app.R
import com.bellaren.www.app.utils.GlideImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia

class ConsultAp : BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.consult_photo_item) {
    override fun convert(helper: BaseViewHolder, item: LocalMedia?) {
        val dim8 = mContext.resources.getDimension(R.dimen.dim8).toInt()
        val photo = helper.getView<ImageView>(R.id.iv_photo)
        // A null item passes a null path to the loader.
        GlideImageUtils.setImageLoader(mContext,photo, item?.path,dim8)
        helper.addOnClickListener(R.id.ll_delete_photo)
                .addOnClickListener(R.id.iv_photo)
    }

}
