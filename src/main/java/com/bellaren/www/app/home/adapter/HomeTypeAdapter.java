/*
 * Shows each category bean as an icon loaded from its image URL with its name beneath, in
 * home_type_item_layout rows.
 */
package com.bellaren.www.app.home.adapter;

import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.HomeVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HomeTypeAdapter extends BaseQuickAdapter<HomeVO.CategoriesBean, BaseViewHolder> {

    public HomeTypeAdapter() {
        super(R.layout.home_type_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeVO.CategoriesBean item) {
        ImageView iv=helper.getView(R.id.iv_type);
        GlideImageUtils.setImageLoader(mContext,iv,item.getImg());
        helper.setText(R.id.tv_type,item.getName());
        // Taps on the row container go to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.ll_type_item);
    }
}
