/*
 * Fills goods_tab_item cells for category slide-list beans with a square cover image, a two-size
 * price, a title and a status label. When the name tag matches, the title gets a badge image
 * before it. The cash-back amount and its text sit in two separate views. Both views are hidden on
 * every bind and shown together only for a positive amount, so recycled cells start clean.
 */
package com.bellaren.www.app.home.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.GoodsCategorySlidelistVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.widget.VerticalImageSpan;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrotro.baselibrary.utils.DensityUtil;

public class GoodsTypeItem2Adapter extends BaseQuickAdapter<GoodsCategorySlidelistVO.ListBean, BaseViewHolder> {
    /**
     * Rewritten on each bind; the value depends only on screen width and dim80, so every cell gets
     * the same size.
     */
    private int itmeWidth;
    private Utils utils;

    public GoodsTypeItem2Adapter() {
        super(R.layout.goods_tab_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCategorySlidelistVO.ListBean item) {
        // Example: with a 720 px screen and dim80 at 80 px, (720 - 80) / 2 gives 320 px, truncated
        // to an int after the float division.
        itmeWidth = (int) ((DensityUtil.getScreenWhith(mContext)-mContext.getResources().getDimension(R.dimen.dim80))/2);

        ImageView iv=helper.getView(R.id.iv_item_photo);
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)iv.getLayoutParams();
        // Setting both sides to the same value keeps the image square regardless of the layout's
        // own sizes.
        layoutParams.height=layoutParams.width=itmeWidth;
        iv.setLayoutParams(layoutParams);

        GlideImageUtils.setImageLoader(mContext,iv,item.getCoverimg(),
                (int) mContext.getResources().getDimension(R.dimen.dim4));

        TextView tv=helper.getView(R.id.tv_display_price);
        tv.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/Roboto-Bold-3.ttf"));

        String priceStr="¥"+item.getPrice();
        // Built lazily on the first bind and kept for the adapter's lifetime.
        if (utils==null){
            utils=new Utils();
        }
        utils.setPriceTextStyle(tv,priceStr,(int)mContext.getResources().getDimension(R.dimen.txt32),
                (int)mContext.getResources().getDimension(R.dimen.txt26));


        //标题
        if (item.getName_tag()!=null&&item.getName_tag().equals("秒杀")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.seckill_label);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Two spaces are prepended; the span over index 0 to 1 replaces the first one with the
            // seckill_label drawable, sized to its intrinsic bounds.
            SpannableString spanStr=new SpannableString("  "+item.getName());
            VerticalImageSpan imgspan = new VerticalImageSpan(drawable);
            spanStr.setSpan(imgspan, 0, 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            helper.setText(R.id.tv_title,spanStr);
        }else {
            // Without the tag the plain name is set, which also drops any span left from a
            // previously bound item.
            helper.setText(R.id.tv_title,item.getName());
        }

        //已下架
        if (item.getStatus().equals("209")){
            // The label is made visible for status "209" only; any other status removes it from
            // layout through setGone.
            helper.setVisible(R.id.tv_goods_status,true);
        }else {
            helper.setGone(R.id.tv_goods_status,false);
        }

        helper.addOnClickListener(R.id.ll_item);

        //余额返现
        helper.setGone(R.id.tv_back_cash,false)
                .setGone(R.id.tv_reduce,false);
        // The amount string must be numeric when it is non-empty, because it goes straight into
        // Double.parseDouble; tv_reduce receives the descriptive text and tv_back_cash the amount
        // itself.
        if (!TextUtils.isEmpty(item.getBack_cash_amount())&&Double.parseDouble(item.getBack_cash_amount())>0.0){
            helper.setGone(R.id.tv_back_cash,true)
                    .setGone(R.id.tv_reduce,true).setText(R.id.tv_reduce,item.getBack_cash_amount_text())
                    .setText(R.id.tv_back_cash,item.getBack_cash_amount());
        }
    }
}
