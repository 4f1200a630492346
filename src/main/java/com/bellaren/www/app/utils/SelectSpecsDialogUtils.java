/*
 * Shows a bottom dialog where the shopper picks a product specification and quantity, then buys,
 * adds to cart or confirms a change. init must run first: it stores the product data and gets the
 * starting selection map from SelectSpecsUtils. bottomwindow then calls setPopView to bind views
 * and click handlers, fills the selected spec through setPopData when a map exists, and shows the
 * dialog. Tapping a spec cell asks SelectSpecsUtils for a new map and either refreshes the views
 * or resets them to the defaults. The handlers share the fields selectId, selectNumbers,
 * mMximumStock, data and isOperationNumber, and they report back through
 * SelectSpecOnClickListener.
 */
package com.bellaren.www.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.activity.ShoppingToOrderActivity;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.shopcart.adapter.CommoditySpecAdapter;
import com.bellaren.www.app.shopcart.bean.ShopDetailVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.lanrotro.baselibrary.utils.DensityUtil;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 规格选择弹窗
 */
public class SelectSpecsDialogUtils {

    private ImageView mIvSeckill;
    private LinearLayout mLlBackCash;
    private TextView mTvReduce;
    private TextView nTvBackCash;
    private TextView mTvOriPrice;
    private TextView mTvMinQuantity;
    private ImageView mIvCommodity;
    private ImageView mIvClose;
    private ImageView mIvPlus;
    private ImageView mIvReduce;
    private TextView mTvPopPurchaseImmediately;
    private TextView mTvPopAddCar;
    private TextView mTvSpecsPop;
    private TextView mTvCommodityNumber;
    private TextView mTvPrice;
    private CommoditySpecAdapter commoditySpecPopAdapter;
    private SelectSpecsUtils selectSpecsUtils;

    /**
     * Id of the fully chosen spec combination, taken from data "id"; empty when no combination is
     * complete, and the buttons refuse to act when it is empty or "0".
     */
    private String selectId;
    /**
     * Chosen quantity as text; when empty, setPopData shows the spec's min_quantity instead.
     */
    private String selectNumbers;
    /**
     * Stock of the selected spec; the plus button stops here, and setImg uses it to pick the plus
     * icon.
     */
    private int mMximumStock;
    /**
     * Image of the last selected spec; it stays set between dialogs, so setPopView opens on it
     * instead of imgUrl.
     */
    private String selectImg;
    private String selectPrice;
    private LinearLayout mLlSelect;
    private TextView mBtnConfirm;
    private ShopDetailVO.DepotAttrsBean shopDetailVO;
    private Dialog mBottomDdialog;
    private View itemView;
    private int selectType;// 0 直接购买 ;1 加入购物车; 2 不做处理;3 修改
    /**
     * Map for the current full selection with keys such as id, stock, img, price and min_quantity;
     * null while the selection is incomplete.
     */
    private Map<String, Object> data;
    /**
     * 规格查询后的商品数量是否可操作
     */
    private boolean isOperationNumber;

    /**
     * 传入化简整合后的数据
     * @param shopDetailVO 数据
     */
    public void init(ShopDetailVO.DepotAttrsBean shopDetailVO) {
        this.shopDetailVO = shopDetailVO;
        // SelectSpecsUtils is built once, so later init calls replace shopDetailVO but keep the
        // first selection map until destory clears the helper.
        if (selectSpecsUtils == null) {
            selectSpecsUtils = new SelectSpecsUtils();
            data = selectSpecsUtils.init(shopDetailVO);
        }
    }

    /**
     * 规格选择弹框
     * @param context 上下文
     * @param commodityNumber 默认商品数量
     * @param selectType 选择规格后的操作
     * @return Dialog
     */
    public Dialog bottomwindow(Context context, String shopUserId, int selectType, String defaultPrice, SelectSpecOnClickListener listener, String imgUrl, String commodityNumber, String sellType, String oriPrice, String selectBackCashAmount, String backCashAmount) {
        this.selectType = selectType;
        this.selectNumbers = commodityNumber;
        itemView = LayoutInflater.from(context).inflate(R.layout.selection_commodity_spec, null);
        // setPopView creates commoditySpecPopAdapter, so it must run before the item click
        // listener is attached further down.
        setPopView(context, shopUserId, defaultPrice, itemView, imgUrl, sellType, oriPrice, selectBackCashAmount, backCashAmount, listener);
        isOperationNumber = false;
        // A map left by init or by an earlier dialog makes the selection complete, so the quantity
        // buttons are enabled right away.
        if (data != null) {
            selectId = "";
            isOperationNumber = true;
            setPopData(context, data, listener);
        }

        // The window is pinned to the bottom, has no decor padding and fills the full width, so it
        // acts as a bottom sheet.
        mBottomDdialog = new Dialog(context, R.style.BottomDialogTheme);
        Window window = mBottomDdialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Popupwindow);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        mBottomDdialog.setContentView(itemView);
        mBottomDdialog.show();

        commoditySpecPopAdapter.setmItemOnClickListener((v, position, specsId, currentName) -> {
            // The tapped cell's position, spec id and name go to the helper, which returns the map
            // for the full combination or null.
            data = selectSpecsUtils.setData(position, specsId, currentName);
            isOperationNumber = false;
            selectId = "";
            if (data != null) {
                isOperationNumber = true;
                // Clearing the quantity makes setPopData start the new spec at its own
                // min_quantity, not at the old count.
                selectNumbers = "";
                setPopData(context, data, listener);
            } else {
                // The selection is incomplete again, so the dialog shows the default image, price
                // and cash-back text it was opened with.
                GlideImageUtils.setImageLoader(context, mIvCommodity, imgUrl);
                mTvPrice.setText(defaultPrice);
                if (sellType.equals("3") || sellType.equals("秒杀")) {
                    mTvOriPrice.setText("¥" + oriPrice);
                }

                if (!TextUtils.isEmpty(backCashAmount) && Double.parseDouble(backCashAmount) > 0) {
                    mTvReduce.setText(selectBackCashAmount);
                    nTvBackCash.setText(backCashAmount);
                }
                mTvMinQuantity.setVisibility(View.GONE);
                mTvSpecsPop.setText(R.string.select_shop_specs);
                // Tells the host that no full spec is chosen any more.
                listener.selectSpecOnClickListener();
            }
            commoditySpecPopAdapter.notifyDataSetChanged();
        });
        return mBottomDdialog;
    }

    /**
     * 设置规格信息
     */
    private void setPopView(Context context, String shopUserId, String defaultPrice, View itemView, String imgUrl, String sellType,
                            String oriPrice, String selectBackCashAmount, String backCashAmount, SelectSpecOnClickListener listener) {
        NestedScrollView scrollView = itemView.findViewById(R.id.scroll_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        // Integer division runs first: on a 1920-pixel screen 1920/100 = 19, times 45 gives 855
        // pixels for the spec list.
        layoutParams.height = DensityUtil.getScreenHeight(context) / 100 * 45;
        scrollView.setLayoutParams(layoutParams);

        mIvCommodity = itemView.findViewById(R.id.iv_commodity);
        mTvSpecsPop = itemView.findViewById(R.id.tv_specs);
        mIvClose = itemView.findViewById(R.id.iv_close);
        mTvPrice = itemView.findViewById(R.id.tv_price);
        mIvReduce = itemView.findViewById(R.id.iv_reduce);
        mTvCommodityNumber = itemView.findViewById(R.id.tv_commodity_number);
        mIvPlus = itemView.findViewById(R.id.iv_plus);
        mBtnConfirm = itemView.findViewById(R.id.btn_confirm);
        mLlSelect = itemView.findViewById(R.id.ll_select);
        mTvPopPurchaseImmediately = itemView.findViewById(R.id.tv_pop_purchase_immediately);
        mTvPopAddCar = itemView.findViewById(R.id.tv_pop_add_car);
        mTvMinQuantity = itemView.findViewById(R.id.tv_min_quantity);
        mTvOriPrice = itemView.findViewById(R.id.tv_ori_price);
        mIvSeckill = itemView.findViewById(R.id.iv_seckill);
        mLlBackCash = itemView.findViewById(R.id.ll_back_cash);
        mTvReduce = itemView.findViewById(R.id.tv_reduce);
        nTvBackCash = itemView.findViewById(R.id.tv_back_cash);

        //展示商品规格
        RecyclerView recyclerView = itemView.findViewById(R.id.rv_pop_spec);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        commoditySpecPopAdapter = new CommoditySpecAdapter(context, true);
        recyclerView.setAdapter(commoditySpecPopAdapter);
        // The adapter gets the spec name list and the spec map from the stored product, so init
        // must have been called.
        commoditySpecPopAdapter.setData(Arrays.asList(shopDetailVO.getSpecs_names()), shopDetailVO.getSpecs_map());
        GlideImageUtils.setImageLoader(context, mIvCommodity, TextUtils.isEmpty(selectImg) ? imgUrl : selectImg);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold-3.ttf");
        mTvPrice.setTypeface(typeface);
        mTvPrice.setText(defaultPrice);
        // The caller's quantity is shown, or "1" when none was given.
        mTvCommodityNumber.setText(TextUtils.isEmpty(selectNumbers) ? "1" : selectNumbers);

        mTvOriPrice.setVisibility(View.GONE);
        mIvSeckill.setVisibility(View.GONE);
        // Sell type "3" or "秒杀" marks a flash sale: the flash-sale icon shows and the original
        // price is struck through.
        if (sellType.equals("3") || sellType.equals("秒杀")) {
            mIvSeckill.setVisibility(View.VISIBLE);
            mTvOriPrice.getPaint().setFlags(mTvOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mTvOriPrice.setVisibility(View.VISIBLE);
            mTvOriPrice.setText("¥" + oriPrice);
        }
        mLlBackCash.setVisibility(View.GONE);
        // The cash-back row shows only when the amount parses to a number above zero; setPopData
        // later refreshes it only while it is visible.
        if (!TextUtils.isEmpty(backCashAmount) && Double.parseDouble(backCashAmount) > 0) {
            mLlBackCash.setVisibility(View.VISIBLE);
            mTvReduce.setText(selectBackCashAmount);
            nTvBackCash.setText(backCashAmount);
        }

        mIvReduce.setOnClickListener(v -> {
            if (isOperationNumber) {
                int number = Integer.parseInt(mTvCommodityNumber.getText().toString());
                // The count cannot drop below min_quantity; at the floor the reduce icon is set to
                // its disabled look and nothing changes.
                if (number <= Integer.parseInt((String) data.get("min_quantity"))) {
                    mIvReduce.setImageResource(R.drawable.reduce);
                    return;
                }
                number--;
                // With min_quantity 2 and a count of 3, the count becomes 2 and setImg switches
                // the reduce icon to disabled.
                setImg(number, Integer.parseInt((String) data.get("min_quantity")));
                mTvCommodityNumber.setText(number + "");
                selectNumbers = mTvCommodityNumber.getText().toString();
            } else {
                WinToast.toast(R.string.please_select_specification);
            }
        });

        mIvPlus.setOnClickListener(v -> {
            if (isOperationNumber) {
                int number = Integer.parseInt(mTvCommodityNumber.getText().toString());
                // The count cannot go above the selected spec's stock; at that limit a low-stock
                // toast shows.
                if (number >= mMximumStock) {
                    WinToast.toast(R.string.lack_stock);
                    mIvPlus.setImageResource(R.drawable.cannot_increase);
                    return;
                }
                number++;
                setImg(number, Integer.parseInt((String) data.get("min_quantity")));
                mTvCommodityNumber.setText(number + "");
                selectNumbers = mTvCommodityNumber.getText().toString();
            } else {
                WinToast.toast(R.string.please_select_specification);
            }
        });

        // Mode 2 shows the pair of buy and add-to-cart buttons; every other mode shows one confirm
        // button whose text follows the mode.
        if (selectType == 2) {
            mLlSelect.setVisibility(View.VISIBLE);
            mBtnConfirm.setVisibility(View.GONE);
        } else {
            mLlSelect.setVisibility(View.GONE);
            mBtnConfirm.setVisibility(View.VISIBLE);
            mBtnConfirm.setBackground(context.getResources().getDrawable(R.drawable.commodity_confirmation_bg));

            if (selectType == 0) {
                mBtnConfirm.setText(context.getResources().getString(R.string.confirm_purchase));
            } else if (selectType == 3) {
                mBtnConfirm.setText(context.getResources().getString(R.string.confirm_modify));
            } else if (selectType == 4) {// 未上架
                mBtnConfirm.setText(context.getResources().getString(R.string.soon_shelf));
                mBtnConfirm.setBackground(context.getResources().getDrawable(R.drawable.settlement_no_select));
            } else if (selectType == 5) {// 无货，售罄
                mBtnConfirm.setText(context.getResources().getString(R.string.sold_out));
                mBtnConfirm.setBackground(context.getResources().getDrawable(R.drawable.settlement_no_select));
            } else {
                mBtnConfirm.setText(context.getResources().getString(R.string.confirm_add));
            }
        }

        mBtnConfirm.setOnClickListener(v -> {
            // Modes 4 (not on shelf) and 5 (sold out) only show a grey button, and tapping it does
            // nothing.
            boolean isClose = selectType == 4 || selectType == 5;
            if (isClose) {
                return;
            }
            if (TextUtils.isEmpty(selectId) || selectId.equals("0")) {
                WinToast.toast(R.string.please_select_specification2);
                return;
            }
            if (!Utils.isUserLogin()) {
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            }
            // If the shop's user id equals the id stored for the current user, a hint toast shows
            // and nothing is bought or added.
            if (shopUserId.equals(UserSpfManager.getInstance().getString("release2_video_user_id","0"))){
                WinToast.toast(context.getResources().getString(R.string.shop_hint));
                return;
            }
            // The order is sent as a JSON object from spec id to quantity, for example {"12":"3"}.
            JSONObject object = new JSONObject();
            try {
                object.put(selectId, mTvCommodityNumber.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Mode 0 opens the order screen from the goods detail with empty group-buy extras and
            // closes the dialog; other modes give the JSON to the listener and leave the dialog
            // open.
            if (selectType == 0) {
                context.startActivity(new Intent(context, ShoppingToOrderActivity.class).putExtra("listof", object.toString()).putExtra("sourceType", "goodsDetail").putExtra("tuan_activity_id", "").putExtra("tuanid", ""));
                mBottomDdialog.dismiss();
            } else {
                listener.addCarListener(object.toString());
            }
        });

        mTvPopPurchaseImmediately.setOnClickListener(v -> {
            if (TextUtils.isEmpty(selectId) || selectId.equals("0")) {
                WinToast.toast(R.string.please_select_specification2);
                return;
            }
            if (!Utils.isUserLogin()) {
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            }
            // Direct purchase sends the spec id and quantity as separate extras, not as the JSON
            // form.
            context.startActivity(new Intent(context, ShoppingToOrderActivity.class).putExtra("direct_attrid", selectId).putExtra("direct_amount", mTvCommodityNumber.getText().toString()));
            mBottomDdialog.dismiss();
        });

        mTvPopAddCar.setOnClickListener(v -> {
            if (TextUtils.isEmpty(selectId) || selectId.equals("0")) {
                WinToast.toast(R.string.please_select_specification2);
                return;
            }
            if (!Utils.isUserLogin()) {
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            }
            // Adds to the cart through the listener with the same spec-to-quantity JSON; the
            // dialog stays open.
            JSONObject object = new JSONObject();
            try {
                object.put(selectId, mTvCommodityNumber.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.addCarListener(object.toString());
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDdialog.dismiss();
            }
        });

    }

    private void setPopData(Context context, Map<String, Object> data, SelectSpecOnClickListener listener) {
        // All values in the map are read as strings; stock and min_quantity must parse as
        // integers.
        selectId = (String) data.get("id");
        mMximumStock = Integer.parseInt((String) data.get("stock"));
        GlideImageUtils.setImageLoader(context, mIvCommodity, (String) data.get("img"));
        selectImg = (String) data.get("img");
        mTvPrice.setText("¥" + data.get("price"));
        selectPrice = (String) data.get("price");
        // With min_quantity "2" and no chosen quantity, the count shows 2 and the reduce icon
        // starts disabled.
        mTvCommodityNumber.setText(TextUtils.isEmpty(selectNumbers) ? (String) data.get("min_quantity") : selectNumbers);
        setImg(Integer.parseInt(TextUtils.isEmpty(selectNumbers) ? (String) data.get("min_quantity") : selectNumbers),
                Integer.parseInt((String) data.get("min_quantity")));
        // The chosen spec values go into the label after the "已选：" prefix.
        String selectSpec = setSelectSpec(selectId);
        mTvSpecsPop.setText("已选：" + selectSpec);
        // The original price is updated only when setPopView made it visible for a flash sale.
        if (mTvOriPrice.getVisibility() == View.VISIBLE) {
            mTvOriPrice.setText("¥" + data.get("ori_price"));
        }

        if (mLlBackCash.getVisibility() == View.VISIBLE) {
            String backCashAmount = (String) data.get("single_back_cash_amount");
            if (!TextUtils.isEmpty(backCashAmount) && Double.parseDouble(backCashAmount) > 0) {
                mTvReduce.setText((String) data.get("back_cash_amount_text"));
                nTvBackCash.setText(backCashAmount);
            }
        }

        // Tells the host the new price (with the ¥ sign) and the spec text so it can update its
        // own page.
        listener.setPopDataListener("¥" + data.get("price"), selectSpec);
    }

    private String setSelectSpec(String id) {
        StringBuffer sb = new StringBuffer();
        // Every item whose id matches adds its values; if none matches, the result is an empty
        // string.
        for (Map map : shopDetailVO.getSpecs_items()) {
            if (((String) map.get("id")).equals(id)) {
                for (int i = 0; i < shopDetailVO.getSpecs_names().length; i++) {
                    // Values follow the order of the spec names, and each is followed by three
                    // spaces: names [colour, size] with values red and M give "red   M   ".
                    sb.append(map.get(shopDetailVO.getSpecs_names()[i]) + "   ");
                }
            }
        }
        return sb.toString();
    }

    private void setImg(int number, int min_quantity) {
        // The minimum-order note shows only when at least two items must be bought.
        if (min_quantity > 1) {
            mTvMinQuantity.setVisibility(View.VISIBLE);
            mTvMinQuantity.setText("最低" + min_quantity + "件起售");
        } else {
            mTvMinQuantity.setVisibility(View.GONE);
        }
        // Reduce looks disabled at or below the minimum, and plus looks disabled at or above the
        // stock.
        if (number <= min_quantity) {
            mIvReduce.setImageResource(R.drawable.reduce);
        } else {
            mIvReduce.setImageResource(R.drawable.sure_reduce);
        }
        if (number >= mMximumStock) {
            mIvPlus.setImageResource(R.drawable.cannot_increase);
        } else {
            mIvPlus.setImageResource(R.drawable.increase);
        }
    }

    /**
     * activity的销毁
     */
    public void destory() {
        // After these fields are cleared, the next init builds a new SelectSpecsUtils, while the
        // data map keeps its last value.
        if (shopDetailVO != null) {
            shopDetailVO = null;
        }

        if (selectSpecsUtils != null) {
            selectSpecsUtils = null;
        }
    }

    /**
     * Callbacks to the screen that owns the dialog.
     */
    public interface SelectSpecOnClickListener {
        /**
         * Called after each full spec selection with the price text, including the ¥ sign, and the
         * space-separated spec values.
         */
        void setPopDataListener(String price, String specs);

        /**
         * Receives the spec-id-to-quantity JSON for add-to-cart, or for confirm in any mode other
         * than 0, 4 and 5.
         */
        void addCarListener(String jsonObject);

        /**
         * Called when a tap leaves the spec selection incomplete.
         */
        void selectSpecOnClickListener();
    }

}
