/*
 * Binds recommended-goods beans to home_type2_item_layout cards in a sliding row. Each card gets
 * margins by its place in the list, then a cover image, a title with an optional badge, a two-size
 * price, and status and cash-back views. Unlike the grid adapters it does not resize the cover, so
 * the layout's own image size applies.
 */
package com.bellaren.www.app.home.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.LabelListVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.widget.VerticalImageSpan;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LevelSlideAdapter extends BaseQuickAdapter<LabelListVO.RecommendGoodsListBean, BaseViewHolder> {
    private Utils utils;

    public LevelSlideAdapter() {
        super(R.layout.home_type2_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelListVO.RecommendGoodsListBean item) {
        // Registered before any other binding, so the card container forwards taps to the
        // adapter's item-child click listener.
        helper.addOnClickListener(R.id.ll_goods_item_2lxc);

        LinearLayout ll=helper.getView(R.id.ll_goods_item_2lxc);
        // Only the last card gets dim30 as the third margin; all others pass 0 there, and every
        // card shares dim20 as first and fourth margins. In a list of 5 items, only position 4
        // takes the dim30 value.
        if (helper.getLayoutPosition() == getItemCount() - 1){
            Utils.setMargins(ll, mContext.getResources().getDimensionPixelSize(R.dimen.dim20), 0,
                    mContext.getResources().getDimensionPixelSize(R.dimen.dim30),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dim20));
        }else {
            Utils.setMargins(ll, mContext.getResources().getDimensionPixelSize(R.dimen.dim20), 0, 0,
                    mContext.getResources().getDimensionPixelSize(R.dimen.dim20));
        }

        ImageView iv=helper.getView(R.id.iv_goods_photo);
        // The dim4 size is converted to whole pixels before being passed with the cover URL.
        GlideImageUtils.setImageLoader(mContext,iv,item.getCoverimg(),
                (int) mContext.getResources().getDimension(R.dimen.dim4));

        //标题
        if (item.getName_tag()!=null&&item.getName_tag().equals("秒杀")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.seckill_label);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The image span on index 0 turns the first space into the badge, leaving the second
            // space between badge and name.
            SpannableString spanStr=new SpannableString("  "+item.getName());
            VerticalImageSpan imgspan = new VerticalImageSpan(drawable);
            spanStr.setSpan(imgspan, 0, 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            helper.setText(R.id.tv_title,spanStr);
        }else {
            helper.setText(R.id.tv_title,item.getName());
        }

        TextView tv=helper.getView(R.id.tv_display_price);
        tv.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/Roboto-Bold-3.ttf"));
        String priceStr="¥"+item.getPrice();
        // Created once on demand and reused for each card's price.
        if (utils==null){
            utils=new Utils();
        }
        // The price string is the yuan sign followed by the raw price, sized with txt32 and txt26
        // in pixels.
        utils.setPriceTextStyle(tv,priceStr,(int)mContext.getResources().getDimension(R.dimen.txt32),
                (int)mContext.getResources().getDimension(R.dimen.txt26));

        //已下架
        if (item.getStatus().equals("209")){
            // Status "209" shows the label; every other status hides it with GONE, so it takes no
            // room in the card.
            helper.setVisible(R.id.tv_goods_status,true);
        }else {
            helper.setGone(R.id.tv_goods_status,false);
        }

        helper.setGone(R.id.tv_back_cash,false)
                .setGone(R.id.tv_reduce,false);
        // Both cash-back views were just hidden, so they reappear only when the amount is
        // non-empty and parses above zero.
        if (!TextUtils.isEmpty(item.getBack_cash_amount())&&Double.parseDouble(item.getBack_cash_amount())>0.0){
            helper.setGone(R.id.tv_back_cash,true)
                    .setGone(R.id.tv_reduce,true).setText(R.id.tv_reduce,item.getBack_cash_amount_text())
                    .setText(R.id.tv_back_cash,item.getBack_cash_amount());
        }
    }
}
