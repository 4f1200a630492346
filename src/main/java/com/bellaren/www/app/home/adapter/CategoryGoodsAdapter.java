/*
 * Binds the goods of a category to a card with cover, title, styled price, a status label and an
 * optional cash-back strip. A title tagged "秒杀" gets a label image drawn in front of the name.
 * Taps on the whole card reach the host as a child click on ll_item.
 */
package com.bellaren.www.app.home.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.GoodsCategorySlidelistVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.widget.VerticalImageSpan;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CategoryGoodsAdapter extends BaseQuickAdapter<GoodsCategorySlidelistVO.ListBean, BaseViewHolder> {
    private Utils utils;
    public CategoryGoodsAdapter() {
        super(R.layout.category_goods_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCategorySlidelistVO.ListBean item) {
        ImageView img = helper.getView(R.id.iv_goods_photo);

        GlideImageUtils.setImageLoader(mContext, img, item.getCoverimg(), (int) mContext.getResources().getDimension(R.dimen.dim10));
        if(item.getName_tag() != null && item.getName_tag().equals("秒杀")) {
            Drawable seckill = mContext.getResources().getDrawable(R.drawable.seckill_label);
            // An image span draws the drawable inside its bounds, so they are set to its intrinsic
            // size first.
            seckill.setBounds(0, 0, seckill.getIntrinsicWidth(), seckill.getIntrinsicHeight());
            // The two leading spaces give the span one character to replace and leave one space
            // before the name, e.g. "  Shoes" shows the label over index 0 followed by " Shoes".
            SpannableString spanString = new SpannableString("  " + item.getName() );
            VerticalImageSpan span = new VerticalImageSpan(seckill);
            spanString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            helper.setText(R.id.tv_title, spanString);
        }else
            helper.setText(R.id.tv_title, item.getName());
        TextView price = helper.getView(R.id.tv_price);
        String priceString = "¥" + item.getPrice();
        if(utils == null)
            utils = new Utils();
        utils.setPriceTextStyle(price, priceString, (int) mContext.getResources().getDimension(R.dimen.txt28),
                (int) mContext.getResources().getDimension(R.dimen.txt26));
        // Only the exact status string "209" shows the status label; any other value hides it, and
        // a null status would throw here.
        if(item.getStatus().equals("209")){
            helper.setVisible(R.id.tv_goods_status, true);
        }else{
            helper.setGone(R.id.tv_goods_status, false);
        }
        helper.addOnClickListener(R.id.ll_item);
        // Hidden by default so recycled cards don't keep an earlier strip; it is shown only when
        // the amount parses above zero, e.g. "0.00" stays hidden and "5" shows it, while a
        // non-numeric amount makes parseDouble throw.
        helper.setGone(R.id.ll_back_cash, false);
        if(!TextUtils.isEmpty(item.getBack_cash_amount()) && Double.parseDouble(item.getBack_cash_amount()) > 0){
            helper.setGone(R.id.ll_back_cash, true)
                    .setText(R.id.tv_reduce, item.getBack_cash_amount_text())
                    .setText(R.id.tv_back_cash, item.getBack_cash_amount());

        }
    }
}
