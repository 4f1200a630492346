/*
 * Shows home categories as rows of an image and a name, loading the image through the loader
 * overload that takes no size argument. Taps on ll_item_second_type reach the host as child
 * clicks, so the host can tell which category was chosen.
 */
package com.bellaren.www.app.home.adapter;

import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.HomeVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class FirstTypeHeadAdapter extends BaseQuickAdapter<HomeVO.CategoriesBean, BaseViewHolder> {

    public FirstTypeHeadAdapter() {
        super(R.layout.first_type_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeVO.CategoriesBean item) {
        helper.addOnClickListener(R.id.ll_item_second_type);
        ImageView ivImg = helper.getView(R.id.iv_type_img);
        GlideImageUtils.setImageLoader(mContext, ivImg, item.getImg());
        helper.setText(R.id.tv_type_title, item.getName());
    }
}
