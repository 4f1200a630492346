/*
 * Binds a seller's listed goods, and the type fixed at construction decides which action buttons
 * each row offers. Every conditional view is first removed from the layout. Then the branch for
 * "UP", "WAREHOUSE", "DOWN" or "DRAFT" turns on its own set, and any other type leaves all of them
 * hidden. Taps on the action views and on the row are reported through the base adapter's
 * item-child click listener.
 */
package com.bellaren.www.app.home.adapter;

import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.MyPublishVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PublishAdapter extends BaseQuickAdapter<MyPublishVO.ListBean, BaseViewHolder> {
    /**
     * Must be non-null, since convert calls equals on it for every row.
     */
    private String type;

    public PublishAdapter(String type) {
        super(R.layout.my_publish_item_layout);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPublishVO.ListBean item) {
        ImageView iv_goods = helper.getView(R.id.iv_goods);
        ImageView iv_type = helper.getView(R.id.iv_type);
        GlideImageUtils.setImageLoader(mContext, iv_goods, item.getImg(), (int) mContext.getResources().getDimension(R.dimen.dim6));

        helper.setText(R.id.tv_goods_name, item.getName())
                .setText(R.id.tv_price, "¥" + item.getPrice());

        // Resetting all conditional views first matters because holders are recycled: a row that
        // showed a fail reason for one item would otherwise keep showing it for the next.
        helper.setGone(R.id.tv_stock, false)
                .setGone(R.id.tv_edit, false)
                .setGone(R.id.tv_lower_shelf, false)
                .setGone(R.id.iv_type, false)
                .setGone(R.id.tv_fail_reasons, false)
                .setGone(R.id.tv_delete, false)
                .setGone(R.id.tv_upper_shelf, false)
                .setGone(R.id.tv_being_promoted, false)
                .setGone(R.id.tv_extension, false);

        // The sold-out label depends only on status "209". It is decided for every type, before
        // the type branches run.
        if (item.getStatus().equals("209")) {
            helper.setVisible(R.id.tv_sell_out, true);
        } else {
            helper.setGone(R.id.tv_sell_out, false);
        }

        if (type.equals("UP")) {
            helper.setVisible(R.id.tv_stock, true)
                    .setVisible(R.id.tv_edit, true)
                    .setVisible(R.id.tv_lower_shelf, true)
                    .setVisible(R.id.tv_extension, true);
            // The promotion label appears only for is_cps "1"; it needs no else branch because the
            // reset above already removed it.
            if (item.getIs_cps().equals("1")) {
                helper.setVisible(R.id.tv_being_promoted, true);
            }
            helper.setText(R.id.tv_stock, "库存：" + item.getStock());
        } else if (type.equals("WAREHOUSE")) {
            helper.setVisible(R.id.iv_type, true);
            if (item.getStatus().equals("900")) {//审核拒绝
                iv_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.audit_failure));
                helper.setVisible(R.id.tv_fail_reasons, true)
                        .setVisible(R.id.tv_delete, true)
                        .setVisible(R.id.tv_edit, true);
                helper.setText(R.id.tv_fail_reasons, item.getDeny_desc());
            } else if (item.getStatus().equals("100")) {
                iv_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.audit_success));
                helper.setVisible(R.id.tv_delete, true);
            } else {
                helper.setGone(R.id.iv_type, false);
            }
        } else if (type.equals("DOWN")) {//自主下架
            helper.setVisible(R.id.tv_upper_shelf, true)
                    .setVisible(R.id.tv_delete, true)
                    .setVisible(R.id.tv_edit, true);

        } else if (type.equals("DRAFT")) {// 草稿
            helper.setVisible(R.id.tv_delete, true)
                    .setVisible(R.id.tv_edit, true);
        }

        // Listeners are registered for all action views on every row; the hidden ones are gone
        // from the layout and so cannot be tapped.
        helper.addOnClickListener(R.id.tv_edit)
                .addOnClickListener(R.id.tv_delete)
                .addOnClickListener(R.id.tv_upper_shelf)
                .addOnClickListener(R.id.tv_lower_shelf)
                .addOnClickListener(R.id.tv_extension)
                .addOnClickListener(R.id.ll_item);


    }
}
