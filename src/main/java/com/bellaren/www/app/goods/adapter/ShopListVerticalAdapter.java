/*
 * Binds a flat list of order rows into three layouts, a seller header, a goods line and an order
 * footer, chosen by each item's itemType. The footer draws the discount rows, freight, goods
 * count, styled total and an editable remarks field. Freight text depends on the values given to
 * setAddressId, and remark editability depends on setFocusable. Both are read at bind time, so a
 * change shows only after rows are rebound. Remark edits go back through onTextChangeListener with
 * the row's layout position.
 */
package com.bellaren.www.app.goods.adapter;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.bean.ShopToOrderGoodsVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class ShopListVerticalAdapter extends BaseQuickAdapter<ShopToOrderGoodsVO, BaseViewHolder> {
    /**
     * Receives remark edits from footer rows; it must be set before any footer's remarks field
     * takes focus and is edited.
     */
    private onTextChangeListener mTextListener;
    /**
     * Created on the first footer bind and reused for every later total-price styling.
     */
    private Utils utils;
    /**
     * A non-empty value makes the footer show freight as the formatted post fee.
     */
    private String addressid;
    /**
     * Consulted only when addressid is empty: "0" shows freight as "0", and any other value blanks
     * it. It must be non-null in that case, since equals is called on it.
     */
    private String needConsigneeAddress;

    /**
     * Starts true and is read on every footer bind to decide whether the remarks field can be
     * edited.
     */
    private boolean isFocusable = true;

    /**
     * Starts with no data; the delegate maps itemType 0, 1 and 2 to the header, goods and footer
     * layouts, and no other type has a layout registered.
     */
    public ShopListVerticalAdapter() {
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate<ShopToOrderGoodsVO>() {
            @Override
            protected int getItemType(ShopToOrderGoodsVO s) {
                return s.getItemType();
            }
        });
        getMultiTypeDelegate().registerItemType(0, R.layout.merchant_title_layout).
                registerItemType(1, R.layout.goods_item_style_layout)
                .registerItemType(2, R.layout.goods_order_footer_layout);
    }

    /**
     * Stores both values for the next footer bind; footers already bound keep their freight text
     * until rebound.
     */
    public void setAddressId(String addressId, String needConsigneeAddress) {
        this.addressid = addressId;
        this.needConsigneeAddress = needConsigneeAddress;
    }

    /**
     * Takes effect on the next footer bind, not on rows already on screen.
     */
    public void setFocusable(boolean focusable) {
        isFocusable = focusable;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShopToOrderGoodsVO item) {
        // Branches on the registered view type, which is the item's itemType.
        switch (holder.getItemViewType()) {
            case 0:
                //商家
                holder.setText(R.id.tv_merchant_nickname, item.getSeller_name());
                break;
            case 1:
                //产品
                ImageView iv_goods_photo = holder.getView(R.id.iv_goods_photo);
                GlideImageUtils.setImageLoader(mContext, iv_goods_photo, item.getGoods_items().getImg(), (int) mContext.getResources().getDimension(R.dimen.dim8));
                TextView textView = holder.getView(R.id.tv_goods_title);
                textView.setText(item.getGoods_items().getName());
                // An is_gift of "1" puts the gift icon left of the title. The else branch clears
                // it because a recycled title view may still carry the icon.
                if (item.getGoods_items().getIs_gift() != null && item.getGoods_items().getIs_gift().equals("1")) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.shopping_cart_gift);
                    textView.setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen.dim8));
                    textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    textView.setCompoundDrawablePadding(0);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                // setGone shows tv_out_range only when is_overscope is "1" and hides it otherwise.
                holder.setText(R.id.tv_goods_spec, item.getGoods_items().getSpec()).
                        setText(R.id.tv_item_price, String.format(mContext.getResources().getString(R.string.price), item.getGoods_items().getPrice())).
                        setText(R.id.tv_goods_number, "×" + item.getGoods_items().getAmount())
                        .setGone(R.id.tv_out_range, "1".equals(item.getGoods_items().getIs_overscope()));
                break;
            case 2:
                //底部
                LinearLayout llMembershipExclusive = holder.getView(R.id.ll_membership_exclusive);
                // Each discount row is hidden first and shown only for a positive amount, so a
                // recycled footer never keeps a row from an earlier item. For example "5.00" shows
                // "-¥5.00", while "0" parses to zero and stays hidden. A non-empty value must
                // parse as a number.
                llMembershipExclusive.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getCps_vip_discount()) && Double.parseDouble(item.getCps_vip_discount()) > 0) {
                    llMembershipExclusive.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_membership_exclusive, "-¥" + item.getCps_vip_discount());
                }

                LinearLayout llSubtractionOrder = holder.getView(R.id.ll_subtraction_order);
                llSubtractionOrder.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getSelf_buy_discount()) && Double.parseDouble(item.getSelf_buy_discount()) > 0) {
                    llSubtractionOrder.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_subtraction_order, "-¥" + item.getSelf_buy_discount())
                            .setText(R.id.tv_subtraction_order_hint, item.getDiscount_desc());
                }

                // setGone with false hides the row, and setVisible brings it back for a positive
                // amount.
                holder.setGone(R.id.ll_full_reduction, false);
                if (!TextUtils.isEmpty(item.getSlsp_discount()) && Double.parseDouble(item.getSlsp_discount()) > 0) {
                    holder.setVisible(R.id.ll_full_reduction, true);
                    holder.setText(R.id.tv_full_reduction, "-¥" + item.getSlsp_discount());
                }

                // With an address id, the post fee goes through the price format string. With no
                // address id and needConsigneeAddress "0", freight reads "0"; otherwise it is
                // blank.
                if (!TextUtils.isEmpty(addressid)) {
                    holder.setText(R.id.tv_freight, String.format(mContext.getResources().getString(R.string.price), item.getPost_fee()));
                } else {
                    if (needConsigneeAddress.equals("0")) {
                        holder.setText(R.id.tv_freight, "0");
                    } else {
                        holder.setText(R.id.tv_freight, "");
                    }
                }

                holder.setText(R.id.tv_goods_number, String.format(mContext.getResources().getString(R.string.order_goods_number), item.getGoodsCount()));

                TextView priceView = holder.getView(R.id.tv_order_price);
                String price = String.format(mContext.getResources().getString(R.string.price), item.getTotal_fee());
                if (utils == null) {
                    utils = new Utils();
                }
                // Passes the formatted total and two text sizes, txt36 and txt26, to Utils for
                // styling.
                utils.setPriceTextStyle(priceView, price, (int) mContext.getResources().getDimension(R.dimen.txt36), (int) mContext.getResources().getDimension(R.dimen.txt26));

                EditText mEtRemarks = holder.getView(R.id.et_remarks);
                // Both focus flags are set on every bind in either direction, because a recycled
                // field would otherwise keep the previous setting.
                if (!isFocusable) {
                    mEtRemarks.setFocusable(false);
                    mEtRemarks.setFocusableInTouchMode(false);
                } else {
                    mEtRemarks.setFocusable(true);
                    mEtRemarks.setFocusableInTouchMode(true);
                }
                // Always overwrites the field, either restoring the item's saved remarks or
                // clearing text left by a recycled view.
                if (!TextUtils.isEmpty(item.getOrderRemarks())) {
                    mEtRemarks.setText(item.getOrderRemarks());
                } else {
                    mEtRemarks.setText("");
                }
                // Only report edits while the remarks field has focus
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Reports the row's current layout position, not the position at bind
                        // time, with the full text.
                        if (mEtRemarks.hasFocus()) {
                            mTextListener.onTextChanged(holder.getLayoutPosition(), mEtRemarks.getText().toString());
                        }
                    }
                };
                // Attaching the watcher only on focus means text set while binding is not reported
                // unless the field is focused. Each bind installs a fresh focus listener tied to
                // the current row's watcher.
                mEtRemarks.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        mEtRemarks.addTextChangedListener(watcher);
                    } else {
                        mEtRemarks.removeTextChangedListener(watcher);
                    }
                });

                // Uses the same hide-then-show pattern as the discount rows, here for
                // shopping_money.
                holder.setGone(R.id.ll_coupon, false);
                if (!TextUtils.isEmpty(item.getShopping_money()) && Double.parseDouble(item.getShopping_money()) > 0) {
                    holder.setVisible(R.id.ll_coupon, true);
                    holder.setText(R.id.tv_coupon, "-¥" + item.getShopping_money());
                }

                break;
        }
    }

    /**
     * Implemented by the host to receive a footer row's layout position and its full remarks text
     * after each focused edit.
     */
    public interface onTextChangeListener {
        void onTextChanged(int position, String remarks);
    }

    public void setOnTextChangeListener(onTextChangeListener onTextChangeListener) {
        this.mTextListener = onTextChangeListener;
    }
}
