/*
 * Fills goods_tab_item cells from recommended-goods beans, using the same steps and views as the
 * category slide-list adapter. Each bind squares the cover image to half the usable screen width,
 * loads it, and styles the price. It then adds a badge to the title when the name tag matches and
 * sets the status and cash-back views on both branches. Nothing is kept between binds except a
 * lazily built Utils.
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

public class GoodsTypeItemAdapter extends BaseQuickAdapter<LabelListVO.RecommendGoodsListBean, BaseViewHolder> {
    /**
     * Recomputed in convert each time rather than cached, so a change in the reported screen width
     * applies to later binds.
     */
    private int itmeWidth;
    private Utils utils;

    public GoodsTypeItemAdapter() {
        super(R.layout.goods_tab_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelListVO.RecommendGoodsListBean item) {
        // Splits the screen width minus dim80 into two columns; at 1440 px with dim80 as 106 px,
        // (1440 - 106) / 2 = 667 px.
        itmeWidth = (int) ((DensityUtil.getScreenWhith(mContext)-mContext.getResources().getDimension(R.dimen.dim80))/2);

        ImageView iv=helper.getView(R.id.iv_item_photo);
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)iv.getLayoutParams();
        // The cover view must sit in a FrameLayout, since its layout params are cast to
        // FrameLayout.LayoutParams.
        layoutParams.height=layoutParams.width=itmeWidth;
        iv.setLayoutParams(layoutParams);

        GlideImageUtils.setImageLoader(mContext,iv,item.getCoverimg(),
                (int) mContext.getResources().getDimension(R.dimen.dim4));

        TextView tv=helper.getView(R.id.tv_display_price);
        tv.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/Roboto-Bold-3.ttf"));

        String priceStr="¥"+item.getPrice();
        // One Utils instance is made on first use and shared by every later bind.
        if (utils==null){
            utils=new Utils();
        }
        utils.setPriceTextStyle(tv,priceStr,(int)mContext.getResources().getDimension(R.dimen.txt32),
                (int)mContext.getResources().getDimension(R.dimen.txt26));


        //标题
        if (item.getName_tag()!=null&&item.getName_tag().equals("秒杀")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.seckill_label);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Index 0 is one of two added spaces, so the image span never covers any character of
            // the name itself.
            SpannableString spanStr=new SpannableString("  "+item.getName());
            VerticalImageSpan imgspan = new VerticalImageSpan(drawable);
            spanStr.setSpan(imgspan, 0, 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            helper.setText(R.id.tv_title,spanStr);
        }else {
            helper.setText(R.id.tv_title,item.getName());
        }

        //已下架
        if (item.getStatus().equals("209")){
            // getStatus is compared with equals directly, so this bean must always carry a
            // non-null status.
            helper.setVisible(R.id.tv_goods_status,true);
        }else {
            helper.setGone(R.id.tv_goods_status,false);
        }

        helper.addOnClickListener(R.id.ll_item);

        //余额返现
        helper.setGone(R.id.tv_back_cash,false)
            .setGone(R.id.tv_reduce,false);
        // Only a non-empty amount greater than zero reveals both cash-back views; otherwise they
        // stay hidden from the reset just above.
        if (!TextUtils.isEmpty(item.getBack_cash_amount())&&Double.parseDouble(item.getBack_cash_amount())>0.0){
            helper.setGone(R.id.tv_back_cash,true)
                    .setGone(R.id.tv_reduce,true).setText(R.id.tv_reduce,item.getBack_cash_amount_text())
                    .setText(R.id.tv_back_cash,item.getBack_cash_amount());
        }
    }
}
