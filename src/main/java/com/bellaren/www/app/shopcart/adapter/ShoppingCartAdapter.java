/*
 * Draws the cart list from ShoppingCartItemVO items whose getItemType picks a layout: merchant
 * header (0), goods row (1), invalid-goods title (2), invalid goods row (3) or separator line (5).
 * convert casts each item to the class matching its type, fills the views and registers clicks.
 * Select and title taps go through BaseQuickAdapter's child click listener. Quantity taps go to
 * ItemNumberOnClickListener with action 1 or 2. Tapping a goods or invalid row opens
 * GoodsDetailNewActivity with its goods id. The adapter never changes a quantity itself; it only
 * reports the request.
 */
package com.bellaren.www.app.shopcart.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.shopcart.bean.ShoppingCartGoodsItemVO;
import com.bellaren.www.app.shopcart.bean.ShoppingCartHeadItemVO;
import com.bellaren.www.app.shopcart.bean.ShoppingCartInvalidVO;
import com.bellaren.www.app.shopcart.bean.ShoppingCartItemVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

/**
 * 购物车适配器
 *
 */
public class ShoppingCartAdapter extends BaseQuickAdapter<ShoppingCartItemVO, BaseViewHolder> {

    private ItemNumberOnClickListener mItemNumberOnClickListener;
    /**
     * Created when the first goods row binds and reused for later price styling.
     */
    private Utils utils;

    public ShoppingCartAdapter() {
        // No initial list is passed; items are supplied after construction.
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate<ShoppingCartItemVO>() {
            @Override
            protected int getItemType(ShoppingCartItemVO shoppingCartItemVO) {
                return shoppingCartItemVO.getItemType();
            }
        });
        // Type 4 is not registered. Type 5 only inflates its layout, and convert binds nothing for
        // it.
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.shopping_cart_item_head_layout)
                .registerItemType(1, R.layout.shopping_cart_item_goods_layout)
                .registerItemType(2, R.layout.shop_cart_invalid_title)
                .registerItemType(3, R.layout.shop_cart_invalid_item_layout)
                .registerItemType(5, R.layout.shop_cart_line_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShoppingCartItemVO item) {
        switch (holder.getItemViewType()) {
            case 0:      //头部
                // setGone with false hides the divider only for the row at position 0. A header at
                // the top therefore has no gap above it, while later headers are split from the
                // previous merchant.
                if (holder.getLayoutPosition() == 0) {
                    holder.setGone(R.id.ll_divide, false);
                } else {
                    holder.setVisible(R.id.ll_divide, true);
                }
                ShoppingCartHeadItemVO headEntity = (ShoppingCartHeadItemVO) item;
                holder.setText(R.id.tv_merchant_nickname, headEntity.getNickname());
                ImageView iv1 = holder.getView(R.id.iv_select);
                if (headEntity.isChecked()) {
                    iv1.setImageResource(R.drawable.shop_chosen);
                } else {
                    iv1.setImageResource(R.drawable.no_choice);
                }
                holder.addOnClickListener(R.id.ll_select)
                        .addOnClickListener(R.id.tv_merchant_nickname);
                break;
            case 1:     //商品
                ShoppingCartGoodsItemVO goodsEntity = (ShoppingCartGoodsItemVO) item;
                ImageView ivSelect = holder.getView(R.id.iv_select);
                ImageView ivPhoto = holder.getView(R.id.iv_goods_photo);
                ImageView ivReduce = holder.getView(R.id.iv_reduce); //减,加按钮
                ImageView ivPlus = holder.getView(R.id.iv_plus);
                final TextView tvGoodsNumber = holder.getView(R.id.tv_commodity_number); //商品数量
                GlideImageUtils.setImageLoader(mContext, ivPhoto, goodsEntity.getAttrs().getImg(), (int) mContext.getResources().getDimension(R.dimen.dim8));

                TextView tvPrice = holder.getView(R.id.tv_goods_price); //商品价格
                // The price string comes from the R.string.price format and is passed to
                // Utils.setPriceTextStyle together with the txt36 and txt26 sizes.
                String priceValue = String.format(mContext.getResources().getString(R.string.price), goodsEntity.getAttrs().getPrice());
                if (utils == null) {
                    utils = new Utils();
                }
                utils.setPriceTextStyle(tvPrice, priceValue, (int) mContext.getResources().getDimension(R.dimen.txt36), (int) mContext.getResources().getDimension(R.dimen.txt26));

                holder.setText(R.id.tv_goods_name, goodsEntity.getAttrs().getGoodsName())
                        .setText(R.id.tv_attribute, goodsEntity.getAttrs().getSpec());
                final TextView tvTitle = holder.getView(R.id.tv_goods_name);
                tvTitle.setCompoundDrawablePadding(0);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                // setGone(true) shows the plus/minus stepper and setGone(false) hides the plain
                // quantity text, so valid goods are always edited through the stepper.
                holder.setGone(R.id.ll_add_sub, true)
                        .setGone(R.id.tv_goods_number, false);
                tvGoodsNumber.setText(goodsEntity.getAttrs().getQuantity());
                ivSelect.setVisibility(View.VISIBLE);
                if (goodsEntity.isChecked()) {
                    ivSelect.setImageResource(R.drawable.shop_chosen);
                } else {
                    ivSelect.setImageResource(R.drawable.no_choice);
                }
                holder.addOnClickListener(R.id.ll_select);
                // Quantity and stock arrive as strings, and a non-numeric value makes parseInt
                // throw while binding.
                final int buyNum = Integer.parseInt(goodsEntity.getAttrs().getQuantity());  //购买数量
                final int goodsStock = Integer.parseInt(goodsEntity.getAttrs().getStock());//库存
                // Example: quantity 1 with stock 5 greys the minus button and keeps plus active;
                // quantity 3 with stock 3 keeps minus active and greys plus.
                if (buyNum <= 1) {
                    ivReduce.setImageResource(R.drawable.shopping_cart_reduce_cannot);
                } else {
                    ivReduce.setImageResource(R.drawable.shopping_cart_reduce);
                }
                if (buyNum >= goodsStock) {
                    ivPlus.setImageResource(R.drawable.shopping_cart_plus_cannot);
                } else {
                    ivPlus.setImageResource(R.drawable.shopping_cart_plus);
                }
                // The handlers read the shown quantity at tap time, while stock is the value
                // captured at bind. If the shown quantity is at or below 1, a minus tap only shows
                // a toast and greys the button. Otherwise action 1, the current layout position
                // and the attrId go to the listener, which must be set by then.
                ivReduce.setOnClickListener(v -> {
                    if (Integer.parseInt(tvGoodsNumber.getText().toString()) <= 1) {
                        WinToast.toast(R.string.less_stock);
                        ivReduce.setImageResource(R.drawable.shopping_cart_reduce_cannot);
                        return;
                    }
                    mItemNumberOnClickListener.itemNumberOnClickListener(v, holder.getLayoutPosition(), 1, goodsEntity.getAttrs().getAttrId());
                });
                ivPlus.setOnClickListener(v -> {
                    // At or above stock the tap only shows the lack_stock toast; otherwise action
                    // 2 is reported.
                    if (Integer.parseInt(tvGoodsNumber.getText().toString()) >= goodsStock) {
                        WinToast.toast(R.string.lack_stock);
                        ivPlus.setImageResource(R.drawable.shopping_cart_plus_cannot);
                        return;
                    }
                    mItemNumberOnClickListener.itemNumberOnClickListener(v, holder.getLayoutPosition(), 2, goodsEntity.getAttrs().getAttrId());
                });
                RelativeLayout rlContainer = holder.getView(R.id.rl_item);
                // Tapping the row opens the goods detail screen with this item's goods_id.
                rlContainer.setOnClickListener(v -> {
                    mContext.startActivity(new Intent(mContext, GoodsDetailNewActivity.class)
                            .putExtra("goods_id", goodsEntity.getAttrs().getGoodsid()));
                });
                break;
            case 2:
                // The invalid-goods title only registers its close button, and the tap is handled
                // by the child click listener.
                holder.addOnClickListener(R.id.tv_close_shop);
                break;
            case 3:
                // Invalid goods get no stepper or select icon. The row shows the image, name, spec
                // and formatted price, and opens the goods detail screen on tap.
                ShoppingCartInvalidVO invalidEntity = (ShoppingCartInvalidVO) item;
                ImageView ivInvalidGoods = holder.getView(R.id.iv_invalid_goods_photo);
                GlideImageUtils.setImageLoader(mContext, ivInvalidGoods, invalidEntity.getAttrs().getImg(), (int) mContext.getResources().getDimension(R.dimen.dim8));
                holder.setText(R.id.tv_invalid_goods_title, invalidEntity.getAttrs().getGoodsName())
                        .setText(R.id.tv_attribute, invalidEntity.getAttrs().getSpec())
                        .setText(R.id.tv_goods_price, String.format(mContext.getResources().getString(R.string.price), invalidEntity.getAttrs().getPrice()));
                LinearLayout llContainer = holder.getView(R.id.ll_invalid_item);
                llContainer.setOnClickListener(v -> {
                    mContext.startActivity(new Intent(mContext, GoodsDetailNewActivity.class)
                            .putExtra("goods_id", invalidEntity.getAttrs().getGoodsid()));
                });
                break;
            default:
                break;
        }
    }

    public void setmItemNumberOnClickListener(ItemNumberOnClickListener mItemNumberOnClickListener) {
        this.mItemNumberOnClickListener = mItemNumberOnClickListener;
    }

    /**
     * Called only after the adapter's own bounds check passes. A request therefore never asks to
     * go below 1 or above the stock, judged by the quantity shown at tap time.
     */
    public interface ItemNumberOnClickListener {
        /**
         * @param v       点击的按钮
         * @param pos     列表中的位置
         * @param action  1-减 2-加
         * @param attr_id 商品规格id
         */
        void itemNumberOnClickListener(View v, int pos, int action, String attr_id);
    }
}
