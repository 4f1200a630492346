/*
 * Draws the top-level category list, where each row shows its name and the selected row stands out
 * with a marker dot, bold dark text and a white background. Unselected rows lose the dot and use
 * normal weight, a lighter text colour and the background colour. Taps on fl_item reach the host
 * as child clicks.
 */
package com.bellaren.www.app.home.adapter;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.GoodsClassificationVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ExPandableListViewAdapter extends BaseQuickAdapter<GoodsClassificationVO.TreeBean, BaseViewHolder> {

    public ExPandableListViewAdapter() {
        super(R.layout.one_goods_category_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsClassificationVO.TreeBean item) {
        helper.setText(R.id.tv_goods_category_title, item.getName());
        // Each branch sets all four attributes, so a recycled row never carries the style of the
        // category bound before it.
        if(item.isSelect()){
            helper.setVisible(R.id.tv_point, true);
            helper.setTypeface(R.id.tv_goods_category_title, Typeface.defaultFromStyle(Typeface.BOLD));
            helper.setTextColor(R.id.tv_goods_category_title, ContextCompat.getColor(mContext, R.color.text));
            helper.setBackgroundRes(R.id.fl_item, R.color.white);
        }else{
            helper.setGone(R.id.tv_point, false);
            helper.setTypeface(R.id.tv_goods_category_title, Typeface.defaultFromStyle(Typeface.NORMAL));
            helper.setTextColor(R.id.tv_goods_category_title, ContextCompat.getColor(mContext, R.color.text5));
            helper.setBackgroundRes(R.id.fl_item, R.color.background);
        }

        helper.addOnClickListener(R.id.fl_item);
    }
}
