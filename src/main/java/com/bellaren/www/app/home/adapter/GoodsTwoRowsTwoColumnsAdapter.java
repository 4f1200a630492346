/*
 * Binds one recommended-goods bean to each goods_2l2c_item row of a two-column grid. Each bind
 * sizes the cover image as a square, loads the image and writes the price in two text sizes. It
 * then prefixes a badge to the title when the name tag matches, and shows or hides the status and
 * cash-back views. Every view is set on both branches, so a recycled holder never keeps state from
 * an earlier item.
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
import com.bellaren.www.app.home.bean.LabelListVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.widget.VerticalImageSpan;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrotro.baselibrary.utils.DensityUtil;

public class GoodsTwoRowsTwoColumnsAdapter extends BaseQuickAdapter<LabelListVO.RecommendGoodsListBean, BaseViewHolder> {
    /**
     * Shared by all rows and recomputed on every bind from the current screen width, so it holds
     * no state between calls.
     */
    private int itmeWidth;
    private Utils utils;

    public GoodsTwoRowsTwoColumnsAdapter() {
        super(R.layout.goods_2l2c_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelListVO.RecommendGoodsListBean item) {
        // Half of what is left after subtracting dim80 from the screen width: a 1080 px screen
        // with dim80 at 80 px gives (1080 - 80) / 2 = 500 px per column.
        itmeWidth = (int) ((DensityUtil.getScreenWhith(mContext)-mContext.getResources().getDimension(R.dimen.dim80))/2);

        ImageView iv=helper.getView(R.id.iv_item_photo);
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)iv.getLayoutParams();
        // Width and height both take the column width, so the cover is drawn as a square that
        // fills its column.
        layoutParams.height=layoutParams.width=itmeWidth;
        iv.setLayoutParams(layoutParams);

        GlideImageUtils.setImageLoader(mContext,iv,item.getCoverimg(),
                (int) mContext.getResources().getDimension(R.dimen.dim4));

        TextView tv=helper.getView(R.id.tv_display_price);
        tv.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/Roboto-Bold-3.ttf"));

        String priceStr="¥"+item.getPrice();
        // Created on the first bind and then reused for every later row of this adapter.
        if (utils==null){
            utils=new Utils();
        }
        // The txt32 and txt26 sizes are passed as whole pixels; how the string is split between
        // the two sizes is decided inside Utils.
        utils.setPriceTextStyle(tv,priceStr,(int)mContext.getResources().getDimension(R.dimen.txt32),
                (int)mContext.getResources().getDimension(R.dimen.txt26));
        //已下架
        if (item.getStatus().equals("209")){
            // getStatus must not be null here, since equals is called on it; hiding goes through
            // setGone so the hidden label takes no space.
            helper.setVisible(R.id.tv_goods_status,true);
        }else {
            helper.setGone(R.id.tv_goods_status,false);
        }

        //标题
        if (item.getName_tag()!=null&&item.getName_tag().equals("秒杀")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.seckill_label);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The first of the two leading spaces is covered by the image span below, and the
            // second stays as a gap before the name.
            SpannableString spanStr=new SpannableString("  "+item.getName());
            VerticalImageSpan imgspan = new VerticalImageSpan(drawable);
            spanStr.setSpan(imgspan, 0, 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            helper.setText(R.id.tv_title,spanStr);
        }else {
            helper.setText(R.id.tv_title,item.getName());
        }

        // Lets the adapter's item-child click listener receive taps on the ll_item container.
        helper.addOnClickListener(R.id.ll_item);

        //余额返现
        helper.setGone(R.id.ll_back_cash,false);
        // The block is hidden first and shown only when the amount is non-empty, parses as a
        // double and is above zero, so "0" or "0.00" keeps it hidden.
        if (!TextUtils.isEmpty(item.getBack_cash_amount())&&Double.parseDouble(item.getBack_cash_amount())>0.0){
            helper.setGone(R.id.ll_back_cash,true).setText(R.id.tv_reduce,item.getBack_cash_amount_text())
                    .setText(R.id.tv_back_cash,item.getBack_cash_amount());
        }
    }
}
