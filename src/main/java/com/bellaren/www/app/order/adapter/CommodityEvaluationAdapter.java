/*
 * Binds each ordered goods item to a row with photo, name, spec and one action button whose state,
 * background, color and label follow the item's comment flags. The button is registered with
 * addOnClickListener, so the list's child-click listener decides what a tap does.
 */
package com.bellaren.www.app.order.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.order.bean.OrderEvaluationListVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CommodityEvaluationAdapter extends BaseQuickAdapter<OrderEvaluationListVO.ListBean, BaseViewHolder> {

    public CommodityEvaluationAdapter() {
        super(R.layout.commodity_evaluation_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderEvaluationListVO.ListBean item) {

        ImageView imageView = helper.getView(R.id.iv_goods_photo);
        GlideImageUtils.setImageLoader(mContext, imageView, item.getImg(),
                (int) mContext.getResources().getDimension(R.dimen.dim10));

        helper.setText(R.id.tv_commodity_name, item.getGoodsName());
        helper.setText(R.id.tv_spec, item.getSpec());
        // is_comment 为 1 表示已评论，is_add_comment 为 1 表示已追加评论
        TextView button = helper.getView(R.id.btn_award_evaluation);
        // Rows are recycled, so the button is re-enabled on every bind; only the case where both
        // comment flags are "1" disables it.
        button.setEnabled(true);
        // is_comment is checked before post_to_award, so a commented item never shows the award
        // label; for example, is_comment "1" with is_add_comment "0" gives an enabled
        // R.string.review button on bg_sold.
        if (item.getIs_comment().equals("1")) {
            if (item.getIs_add_comment().equals("1")) {
                button.setEnabled(false);
                button.setBackgroundResource(R.drawable.bg_sold);
                button.setTextColor(mContext.getResources().getColor(R.color.btn_no_enadle));
                button.setText(R.string.reviewed);
            } else {
                button.setBackgroundResource(R.drawable.bg_sold);
                button.setTextColor(mContext.getResources().getColor(R.color.text));
                button.setText(R.string.review);
            }
        } else if (item.getPost_to_award().equals("1")) {
            button.setBackgroundResource(R.drawable.bg_evaluate);
            button.setTextColor(mContext.getResources().getColor(R.color.color_red));
            button.setText(R.string.award_evaluation);
        } else {
            button.setBackgroundResource(R.drawable.bg_evaluate);
            button.setTextColor(mContext.getResources().getColor(R.color.color_red));
            button.setText(R.string.evaluation);
        }
        helper.addOnClickListener(R.id.btn_award_evaluation);
    }
}
