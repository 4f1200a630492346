package com.bellaren.www.app.goods.adapter;

import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.bean.GoodsDetailVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Detail photos of a goods item, full width one below the other; a tap on a photo is a child click on
 * iv_detail_photo.
 */
public class GoodsDetailsPhotoAdapter extends BaseQuickAdapter<GoodsDetailVO.ImagesBean, BaseViewHolder> {

    public GoodsDetailsPhotoAdapter() {
        super(R.layout.goods_detail_photo_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDetailVO.ImagesBean item) {
        ImageView view = helper.getView(R.id.iv_detail_photo);
        GlideImageUtils.setImageLoaderNoCenterCrop(mContext, view, item.getUrl());
        helper.addOnClickListener(R.id.iv_detail_photo);
    }
}
