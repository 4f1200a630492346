/*
 * Binds buyer-show posts to a row with a cover, title, text and styled price, in one of two modes
 * chosen at construction. With the "NORMAL" type a row shows the price and the rl_type block. With
 * any other type it also shows an audit label, and the post's status sets that label's text and
 * colour and which extra views appear. Taps on the cover frame and the modify button reach the
 * host as child clicks.
 */
package com.bellaren.www.app.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.BuyerShowVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BuyerShowAdapter extends BaseQuickAdapter<BuyerShowVO.ListBean, BaseViewHolder> {
    private Utils utils;
    /**
     * Compared with "NORMAL" on every bind, so it must not be null.
     */
    private String type ;
    public BuyerShowAdapter(String type){
        super(R.layout.my_buyer_show_item);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyerShowVO.ListBean item) {
        ImageView img = helper.getView(R.id.iv_video_cover);

        // A video cover wins over photos: a post with a cover shows it plus the play icon,
        // otherwise the first photo is shown and the play icon is gone.
        if (!TextUtils.isEmpty(item.getVideo_coverimg())) {
            GlideImageUtils.setImageLoader(mContext, img, item.getVideo_coverimg(), (int) mContext.getResources().getDimension(R.dimen.dim5));
            helper.setVisible(R.id.iv_video_play, true);
        } else if(item.getImages().size() > 0){
            GlideImageUtils.setImageLoader(mContext, img, item.getImages().get(0), (int) mContext.getResources().getDimension(R.dimen.dim5));
            helper.setGone(R.id.iv_video_play, false);
        }
        helper.setText(R.id.tv_title, item.getGoods_name())
                .setText(R.id.tv_content, item.getEvaluation());
        TextView tvPrice = helper.getView(R.id.tv_price);
        String price = "¥" + item.getPrice();
        if(type.equals("NORMAL")) {
            // Created on the first bind and reused for every later row.
            if(utils == null)
                utils = new Utils();
            utils.setPriceTextStyle(tvPrice, price, (int) mContext.getResources().getDimension(R.dimen.txt30),
                    (int) mContext.getResources().getDimension(R.dimen.txt24));
            helper.setVisible(R.id.rl_type, true);
        }else {
            // setGone with true makes the label visible before the status checks, which may hide
            // it again; getStatus() is compared directly, so it must be non-null in this mode.
            helper.setGone(R.id.tv_type, true);
            // Only STATUS_WAIT_AUDIT and STATUS_AUDIT_DENY show the label, and only a denial shows
            // the modify button and the denial reason.
            if(item.getStatus().equals("STATUS_WAIT_AUDIT")) {
                helper.setText(R.id.tv_type, R.string.audit_load);
                helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.text_hint));
                helper.setGone(R.id.rl_type, false).setGone(R.id.tv_deny_reason, false);
            }else if(item.getStatus().equals("STATUS_AUDIT_DENY")){
                helper.setText(R.id.tv_type, R.string.audit_failure)
                        .setText(R.id.tv_deny_reason, "审核失败原因：" + item.getDeny_reason());
                helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_red));
                helper.setGone(R.id.rl_type, true)
                        .setGone(R.id.tv_modify, true)
                        .setGone(R.id.tv_deny_reason, true);
            }else {
                // Any other status hides the label, modify button and reason, so a recycled row
                // keeps none of a denied post's views.
                helper.setGone(R.id.tv_type, false)
                        .setGone(R.id.tv_modify, false)
                        .setGone(R.id.tv_deny_reason, false);
            }
            if(utils == null)
                utils = new Utils();
            utils.setPriceTextStyle(tvPrice, price, (int) mContext.getResources().getDimension(R.dimen.txt30),
                    (int) mContext.getResources().getDimension(R.dimen.txt24));
        }


        helper.addOnClickListener(R.id.fl_video)
                .addOnClickListener(R.id.tv_modify);
    }
}
