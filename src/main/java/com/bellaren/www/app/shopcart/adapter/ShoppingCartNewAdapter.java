/*
 * Binds a mixed shopping-cart list to recycler rows. Each ShoppingCartItemVO reports its own item
 * type, the constructor maps types 0 to 5 to layouts, and convert fills merchant headers, goods,
 * the invalid-section title, invalid goods and promotion rows. Goods rows set the plus and minus
 * images from quantity and stock, pass taps to an ItemNumberOnClickListener, and open goods detail
 * when the name, attribute or photo is tapped. Seckill goods start a CountDownTimer for their
 * countdown TextView and keep it in timeMap, so a recycled view's old timer can be cancelled. When
 * a countdown ends, or is already over at bind time, OnRecyclerViewItemClickListener is notified,
 * and cancelAllTimers stops every stored timer.
 */
package com.bellaren.www.app.shopcart.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.shopcart.activity.SalesPromotionActivity;
import com.bellaren.www.app.shopcart.bean.ShopCartPromotionTypeVO;
import com.bellaren.www.app.shopcart.bean.ShoppingCartGoodsItemVO;
import com.bellaren.www.app.shopcart.bean.ShoppingCartHeadItemVO;
import com.bellaren.www.app.shopcart.bean.ShoppingCartInvalidVO;
import com.bellaren.www.app.shopcart.bean.ShoppingCartItemVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.VerticalImageSpan;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.lanrotro.baselibrary.utils.DateUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ShoppingCartNewAdapter extends BaseQuickAdapter<ShoppingCartItemVO, BaseViewHolder> {
    //价格
    private Utils utils;
    /**
     * Receives plus and minus taps from goods rows. The click lambdas call it without a null
     * check, so it must be set through setmItemNumberOnClickListener before those buttons are
     * tapped.
     */
    private ItemNumberOnClickListener mItemNumberOnClickListener;

    /**
     * Maps each countdown TextView to the timer that currently writes into it. Keying by view
     * rather than by item lets a recycled view, when rebound, find and stop the timer left from
     * its previous item.
     */
    private HashMap<TextView, CountDownTimer> timeMap = new HashMap<>();

    /**
     * Starts with no data; the item list is supplied later through the base adapter.
     */
    public ShoppingCartNewAdapter() {
        super(null);
        //在构造中进行注册
        setMultiTypeDelegate(new MultiTypeDelegate<ShoppingCartItemVO>() {
            @Override
            protected int getItemType(ShoppingCartItemVO datas) {
                // The view type comes from the data object itself, so every item must report one
                // of the numbers registered below, and its class must match the cast used for that
                // number in convert.
                return datas.getItemType();
            }
        });
        // Types 0 to 4 each have a case in convert. Type 5 uses shop_cart_line_layout and has no
        // case, so it is shown exactly as inflated.
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.shopping_cart_item_head_layout)
                .registerItemType(1, R.layout.shopping_cart_item_goods_layout)
                .registerItemType(2, R.layout.shop_cart_invalid_title)
                .registerItemType(3, R.layout.shop_cart_invalid_item_layout)
                .registerItemType(4, R.layout.promotion_type_layout)
                .registerItemType(5, R.layout.shop_cart_line_layout);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ShoppingCartItemVO item) {
        // The holder's view type is the registered type of the bound item, which decides which
        // subclass cast below is used.
        switch (holder.getItemViewType()) {
            case 0:
                //第一个TITLE隐藏
                if (holder.getLayoutPosition() == 0) {
                    holder.setGone(R.id.shop_cart_line,false);
                } else {
                    holder.setVisible(R.id.shop_cart_line,true);
                }
                // The checkbox image only mirrors headVO.isChecked. Taps on ll_select and the
                // nickname go through addOnClickListener to the base adapter's item-child click
                // callback, not to code in this class.
                final ShoppingCartHeadItemVO headVO = (ShoppingCartHeadItemVO) item;
                holder.setText(R.id.tv_merchant_nickname, headVO.getNickname());
                ImageView iv_select = holder.getView(R.id.iv_select);
                if (headVO.isChecked()) {
                    iv_select.setImageResource(R.drawable.shop_chosen);
                } else {
                    iv_select.setImageResource(R.drawable.no_choice);
                }
                holder.addOnClickListener(R.id.ll_select).addOnClickListener(R.id.tv_merchant_nickname);
                break;
            case 1:
                // Goods rows need every view reset on each bind, because a recycled view may come
                // from a gift, seckill or plain goods row.
                final ShoppingCartGoodsItemVO goodsVO = (ShoppingCartGoodsItemVO) item;
                //选择
                ImageView iv_goods_select = holder.getView(R.id.iv_select);
                //商品图片
                ImageView iv_goods_photo = holder.getView(R.id.iv_goods_photo);
                //减号
                ImageView iv_reduce = holder.getView(R.id.iv_reduce);
                //加号
                ImageView iv_plus = holder.getView(R.id.iv_plus);
                //购买数量
                TextView tv_commodity_number = holder.getView(R.id.tv_commodity_number);

                //商品图片
                GlideImageUtils.setImageLoader(mContext, iv_goods_photo, goodsVO.getAttrs().getImg(), (int) mContext.getResources().getDimension(R.dimen.dim8));

                //是否有多条sl
                if(goodsVO.getAttrs().getSlsp_items()!=null && goodsVO.getAttrs().getSlsp_items().size()>1){
                    // The replacement icon is shown only when slsp_items has more than one entry;
                    // a null list or a list of one or zero hides it.
                    holder.setVisible(R.id.iv_promotion_replacement, true);
                }else {
                    holder.setGone(R.id.iv_promotion_replacement, false);
                }

                //价格
                TextView goods_price = holder.getView(R.id.goods_price);
                // R.string.price is a format string filled with the price text, and
                // setPriceTextStyle then styles it with the two text sizes txt36 and txt26.
                String price = String.format(mContext.getResources().getString(R.string.price), goodsVO.getAttrs().getPrice());
                // Utils is created on the first goods bind and reused for every later row.
                if (utils == null) {
                    utils = new Utils();
                }
                //价格字体大小
                utils.setPriceTextStyle(goods_price, price, (int) mContext.getResources().getDimension(R.dimen.txt36), (int) mContext.getResources().getDimension(R.dimen.txt26));
                //属性
                holder.setText(R.id.tv_attribute, goodsVO.getAttrs().getSpec());

                TextView gift_name = holder.getView(R.id.tv_item_name);

                // The countdown is hidden, and its timer stopped, for every row first, because a
                // recycled view may still show and count it from a seckill item; it is shown again
                // only for a non-gift row with a countdown string.
                holder.setGone(R.id.tv_kill_countdown, false);
                // The timer is removed from the map, not just looked up, so no entry is kept for a
                // view that will not show a countdown.
                CountDownTimer oldTimer = timeMap.remove(holder.getView(R.id.tv_kill_countdown));
                if (null != oldTimer) {
                    oldTimer.cancel();
                }
                //是否是赠品商品
                if (goodsVO.getAttrs().getIs_gift() != null && goodsVO.getAttrs().getIs_gift().equals("1")) {
                    //如果是赠品商品,选择框不展示,加减号不展示
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.shopping_cart_gift);
                    // Gift rows put a gift icon before the name and show a fixed ×quantity text in
                    // place of the plus and minus block. The select image is INVISIBLE rather than
                    // GONE, so the row keeps its layout.
                    gift_name.setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen.dim8));
                    gift_name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    holder.setGone(R.id.ll_add_sub, false).setGone(R.id.tv_goods_number, true)
                            .setText(R.id.tv_item_name, goodsVO.getAttrs().getGoodsName());
                    iv_goods_select.setVisibility(View.INVISIBLE);
                    holder.setText(R.id.tv_goods_number, "×" + goodsVO.getAttrs().getQuantity());
                } else {
                    // Clearing the padding and drawable here undoes the gift icon a recycled gift
                    // row may have left.
                    gift_name.setCompoundDrawablePadding(0);
                    gift_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    //商品名称
                    if(goodsVO.getAttrs().getSell_type().equals("3")){
                        Drawable seckillIcon = mContext.getResources().getDrawable(R.drawable.seckill_label);
                        seckillIcon.setBounds(0,0,seckillIcon.getIntrinsicWidth(),seckillIcon.getIntrinsicHeight());
                        // The two leading spaces give the image span something to replace: the
                        // span covers index 0 to 1, so the first space becomes the seckill label
                        // and the second keeps a gap before the name.
                        SpannableString goodsName = new SpannableString("  "+goodsVO.getAttrs().getGoodsName());
                        goodsName.setSpan(new VerticalImageSpan(seckillIcon), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        holder.setText(R.id.tv_item_name, goodsName);
                        if(!TextUtils.isEmpty(goodsVO.getAttrs().getSeckill_info().getCountdown())){
                            final TextView mTvKillCountdown = holder.getView(R.id.tv_kill_countdown);
                            mTvKillCountdown.setVisibility(View.VISIBLE);

                            // The countdown string is read as seconds and turned into
                            // milliseconds; for example "90" gives 90000 ms, with one tick per
                            // second.
                            long countdown = Long.parseLong(goodsVO.getAttrs().getSeckill_info().getCountdown())*1000;
                            // Any timer still stored for this view is stopped before a new one is
                            // made, so two timers never write into the same TextView.
                            CountDownTimer countDownTimer = timeMap.get(mTvKillCountdown);
                            if (null != countDownTimer){
                                countDownTimer.cancel();
                            }

                            if (countdown > 0){
                                CountDownTimer timer = new CountDownTimer(countdown, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Each tick rewrites the label with the remaining time as
                                        // formatted by DateUtil.
                                        mTvKillCountdown.setText("距秒杀结束还剩" + DateUtil.formatTime(millisUntilFinished));
                                    }

                                    @Override
                                    public void onFinish() {
                                        // When the sale ends, the owner is told through listener,
                                        // which is optional and skipped when it was never set.
                                        if (null != listener){
                                            listener.onItemClick();
                                        }
                                    }
                                };
                                timeMap.put(mTvKillCountdown, timer);
                                timer.start();
                            }else{
                                // A countdown of zero or less means the sale is already over. The
                                // owner is notified at once, no timer is stored, and the countdown
                                // view stays visible with the text it already had.
                                if (null != listener){
                                    listener.onItemClick();
                                }
                            }


                        }
                    }else {
                        holder.setText(R.id.tv_item_name, goodsVO.getAttrs().getGoodsName());
                    }
                    // Plain goods show the plus and minus block and hide the ×quantity text,
                    // reversing what a recycled gift row set.
                    holder.setGone(R.id.ll_add_sub, true).setGone(R.id.tv_goods_number, false);
                    //数量
                    tv_commodity_number.setText(goodsVO.getAttrs().getQuantity());
                    iv_goods_select.setVisibility(View.VISIBLE);
                    //选中状态
                    if (goodsVO.isChecked()) {
                        iv_goods_select.setImageResource(R.drawable.shop_chosen);
                    } else {
                        iv_goods_select.setImageResource(R.drawable.no_choice);
                    }

                    holder.addOnClickListener(R.id.ll_select).addOnClickListener(R.id.iv_promotion_replacement);
                    // Quantity and stock arrive as strings and are parsed here. Stock is final
                    // because the plus handler compares against it when tapped.
                    int quantity = Integer.parseInt(goodsVO.getAttrs().getQuantity());
                    final int stock = Integer.parseInt(goodsVO.getAttrs().getStock());
                    //判断商品数量，小于等于1时减号不可点
                    if (quantity <= 1) {
                        // For example, quantity 1 with stock 5 greys the minus image and leaves
                        // plus active, while quantity 5 with stock 5 leaves minus active and greys
                        // plus.
                        iv_reduce.setImageResource(R.drawable.shopping_cart_reduce_cannot);
                    } else {
                        iv_reduce.setImageResource(R.drawable.shopping_cart_reduce);
                    }
                    //大于等于库存时，加号不可点
                    if (quantity >= stock) {
                        iv_plus.setImageResource(R.drawable.shopping_cart_plus_cannot);
                    } else {
                        iv_plus.setImageResource(R.drawable.shopping_cart_plus);
                    }
                    // The handlers read the number from the TextView when tapped, not the quantity
                    // parsed at bind time, so they compare what is on screen.
                    final TextView finalTv_commodity_number = tv_commodity_number;
                    final ImageView finalIv_reduce = iv_reduce;
                    //减号
                    iv_reduce.setOnClickListener(v -> {
                        // At 1 or below, the tap only shows a toast and greys the minus image; the
                        // listener is not called.
                        int number = Integer.parseInt(finalTv_commodity_number.getText().toString());
                        if (number <= 1) {
                            WinToast.toast(R.string.less_stock);
                            finalIv_reduce.setImageResource(R.drawable.shopping_cart_reduce_cannot);
                        } else {
                            // Type 1 means minus. The position is read from the holder at tap time
                            // because it can change after binding. The id passed is getAttrId, in
                            // the slot the interface names shop_cart_id.
                            mItemNumberOnClickListener.itemNumberOnClickListener(v, holder.getLayoutPosition(), 1, goodsVO.getAttrs().getAttrId());
                        }
                    });
                    final ImageView finalIv_plus = iv_plus;
                    //加号
                    iv_plus.setOnClickListener(v -> {
                        int number = Integer.parseInt(finalTv_commodity_number.getText().toString());
                        // At or above stock, the tap shows a toast and greys the plus image
                        // instead of calling the listener.
                        if (number >= stock) {
                            WinToast.toast(R.string.lack_stock);
                            finalIv_plus.setImageResource(R.drawable.shopping_cart_plus_cannot);
                        } else {
                            // Type 2 means plus, with the same position and id rules as the minus
                            // handler.
                            mItemNumberOnClickListener.itemNumberOnClickListener(v, holder.getLayoutPosition(), 2, goodsVO.getAttrs().getAttrId());
                        }
                    });
                }
                //属性
                TextView tv_attribute = holder.getView(R.id.tv_attribute);
                // The attribute text, name and photo all open goods detail with the goods id under
                // the key goods_id.
                tv_attribute.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, GoodsDetailNewActivity.class).putExtra("goods_id", goodsVO.getAttrs().getGoodsid())));
                gift_name.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, GoodsDetailNewActivity.class).putExtra("goods_id", goodsVO.getAttrs().getGoodsid())));
                iv_goods_photo.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, GoodsDetailNewActivity.class).putExtra("goods_id", goodsVO.getAttrs().getGoodsid())));
                break;
            case 2:
                // This title row only wires tv_close_shop; its tap goes to the base adapter's
                // item-child click callback.
                holder.addOnClickListener(R.id.tv_close_shop);
                break;
            case 3:
                // Invalid goods show image, title, spec and price but no selection or quantity
                // controls.
                final ShoppingCartInvalidVO invalidVO = (ShoppingCartInvalidVO) item;
                ImageView iv_invalid_goods_photo = holder.getView(R.id.iv_invalid_goods_photo);
                //商品图片
                GlideImageUtils.setImageLoader(mContext, iv_invalid_goods_photo, invalidVO.getAttrs().getImg(), (int) mContext.getResources().getDimension(R.dimen.dim8));
                holder.setText(R.id.tv_invalid_goods_title, invalidVO.getAttrs().getGoodsName())
                        .setText(R.id.tv_attribute, invalidVO.getAttrs().getSpec())
                        .setText(R.id.goods_price, String.format(mContext.getResources().getString(R.string.price), invalidVO.getAttrs().getPrice()));
                LinearLayout ll_invalid_item = holder.getView(R.id.ll_invalid_item);
                // A tap anywhere on the invalid row opens goods detail for that goods id.
                ll_invalid_item.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, GoodsDetailNewActivity.class).putExtra("goods_id", invalidVO.getAttrs().getGoodsid())));

                break;
            case 4:
                //促销类型
                final ShopCartPromotionTypeVO promotionTypeVO = (ShopCartPromotionTypeVO) item;
                 // A slspid of "0" or missing promotion info hides the whole block. Otherwise
                 // type, tips and more-text fill it.
                 if(promotionTypeVO.getSlspid().equals("0") || promotionTypeVO.getSlspInfoBean()==null){
                     holder.setGone(R.id.ll_promotion,false);
                 }else {
                     holder.setVisible(R.id.ll_promotion, true);
                        holder.setText(R.id.tv_promotion_name,  promotionTypeVO.getSlspInfoBean().getType())
                                .setText(R.id.tv_promotion_hint, promotionTypeVO.getSlspInfoBean().getTips())
                                .setText(R.id.tv_more_text, promotionTypeVO.getSlspInfoBean().getMore_text());

                        // Tapping the more-text opens SalesPromotionActivity with the row's slspid
                        // under the key slspId.
                        holder.getView(R.id.tv_more_text).setOnClickListener(v -> mContext.startActivity(new Intent(mContext, SalesPromotionActivity.class).putExtra("slspId", promotionTypeVO.getSlspid())));

                 }

                break;
        }
    }

    /**
     * Must be called before plus or minus taps can reach a handler.
     */
    public void setmItemNumberOnClickListener(ItemNumberOnClickListener mItemNumberOnClickListener) {
        this.mItemNumberOnClickListener = mItemNumberOnClickListener;
    }

    /**
     * Optional receiver for seckill countdown endings; when null, those events are dropped.
     */
    private OnRecyclerViewItemClickListener listener;

    /**
     * Replaces any earlier receiver; passing null turns the notifications off.
     */
    public void setOnItem2ClickListener(OnRecyclerViewItemClickListener listener){
        this.listener = listener;
    }

    public interface OnRecyclerViewItemClickListener {

        /**
         * Called with no arguments when a seckill countdown finishes, or when one is already at
         * zero or below at bind time.
         */
        void onItemClick();
    }

    /**
     * 商品加减item
     */
    public interface ItemNumberOnClickListener {
        /**
         * 加减item
         *
         * @param view
         * @param position
         * @param type       1：减号 2：加号
         * @param shop_cart_id
         */
        void itemNumberOnClickListener(View view, int position, int type, String shop_cart_id);
    }

    /**
     * Stops every stored timer and empties the map. An exception from one cancel is caught and
     * ignored, so the remaining timers are still cancelled.
     */
    public void cancelAllTimers() {
        Set<Map.Entry<TextView, CountDownTimer>> entrySet = timeMap.entrySet();
        for (Map.Entry<TextView, CountDownTimer> entry : entrySet) {
            try{
                entry.getValue().cancel();
            }catch (Exception e){
            }
        }
        // The map is cleared after the loop, not during it, so the entry set is never changed
        // while it is being iterated.
        timeMap.clear();
    }
}
