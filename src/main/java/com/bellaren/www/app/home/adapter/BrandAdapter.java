/*
 * Shows each brand of a category list as a logo row and reports taps on the logo to the host.
 */
package com.bellaren.www.app.home.adapter;

import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.GoodsCategoryListVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BrandAdapter extends BaseQuickAdapter<GoodsCategoryListVO.BrandsListBean, BaseViewHolder> {

    public BrandAdapter() {
        super(R.layout.brand_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCategoryListVO.BrandsListBean item) {
        // Registering the child click lets the host's item-child click listener tell a logo tap
        // apart from a tap elsewhere in the row.
        helper.addOnClickListener(R.id.iv_brand);
        ImageView imageView = helper.getView(R.id.iv_brand);

        // The dim8 dimension comes back as float pixels and is cut to a whole number before being
        // passed to the loader.
        GlideImageUtils.setImageLoader(mContext, imageView, item.getLogo(), (int) mContext.getResources().getDimension(R.dimen.dim8));

    }
}
