/*
 * Binds a three-column new-arrival goods cell: a square cover, a title with an optional seckill
 * badge, a bold price, a status marker and optional cash-back labels. The status and cash-back
 * views are set on every bind, so a recycled cell does not carry a previous item's state.
 */
package com.bellaren.www.app.home.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.LabelListVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.widget.VerticalImageSpan;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrotro.baselibrary.utils.DensityUtil;

/**
 * 首页-新品上市
 */

public class NewArrivalAdapter extends BaseQuickAdapter<LabelListVO.RecommendGoodsListBean, BaseViewHolder> {

    /**
     * Side length of the square cover in pixels, recomputed on each bind rather than cached.
     */
    private int itmeWidth;
    private Utils utils;

    public NewArrivalAdapter() {
        super(R.layout.goods_item_grid_three_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelListVO.RecommendGoodsListBean item) {
        helper.addOnClickListener(R.id.ll_goods_item);
        // A third of the screen width after subtracting dim100. For example, a 1080 px screen with
        // 60 px subtracted gives (1080 - 60) / 3 = 340 px.
        itmeWidth = (int) ((DensityUtil.getScreenWhith(mContext) - mContext.getResources().getDimension(R.dimen.dim100)) / 3f);
        ImageView iv_goods_photo = helper.getView(R.id.iv_goods_photo);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_goods_photo.getLayoutParams();
        layoutParams.width = layoutParams.height = itmeWidth;
        iv_goods_photo.setLayoutParams(layoutParams);
        GlideImageUtils.setImageLoader(mContext, iv_goods_photo, item.getCoverimg(), (int) mContext.getResources().getDimension(R.dimen.dim4));
        //如果商品标签为秒杀
        if (item.getName_tag() != null && item.getName_tag().equals("秒杀")) {
            // setBounds gives the drawable its intrinsic size, which the image span needs in order
            // to draw. The title is prefixed with two spaces and the span replaces the first one,
            // leaving one space between the badge and the name.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.seckill_label);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            SpannableString spanString = new SpannableString("  " + item.getName());
            ImageSpan imageSpan = new VerticalImageSpan(drawable);
            spanString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            helper.setText(R.id.tv_title, spanString);
        } else {
            helper.setText(R.id.tv_title, item.getName());
        }
        TextView tv_display_price = helper.getView(R.id.tv_display_price);
        // The bold Roboto typeface is loaded from assets on each bind.
        tv_display_price.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Bold-3.ttf"));
        String price = "¥" + item.getPrice();
        // Created on the first bind and reused. The price is the currency sign plus the raw price,
        // styled with the txt28 and txt26 sizes.
        if (null == utils) {
            utils = new Utils();
        }
        utils.setPriceTextStyle(tv_display_price, price, (int) mContext.getResources().getDimension(R.dimen.txt28), (int) mContext.getResources().getDimension(R.dimen.txt26));
        // Only status "209" shows the marker, and getStatus must be non-null.
        if (item.getStatus().equals("209")) {
            helper.setVisible(R.id.tv_goods_status, true);
        } else {
            helper.setGone(R.id.tv_goods_status, false);
        }
        // Both cash-back views are hidden first and shown together only when the amount parses to
        // a positive double. Double.parseDouble still requires a numeric string.
        helper.setGone(R.id.tv_back_cash, false).setGone(R.id.tv_reduce, false);
        if (!TextUtils.isEmpty(item.getBack_cash_amount()) && Double.parseDouble(item.getBack_cash_amount())>0) {
            helper.setGone(R.id.tv_back_cash, true).setGone(R.id.tv_reduce, true)
                    .setText(R.id.tv_reduce, item.getBack_cash_amount_text()).setText(R.id.tv_back_cash, item.getBack_cash_amount());
        }
    }
}
