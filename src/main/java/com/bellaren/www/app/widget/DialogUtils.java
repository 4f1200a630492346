/*
 * Builds and shows the app's pop-up dialogs: centred prompts, a spec and quantity picker, a
 * payment choice, share targets, promotion and after-sale pickers, an account-merge chooser, an
 * agreement prompt and an advertisement. It uses two window recipes. Centred prompts are
 * AlertDialogs that are shown first and then have their window content replaced, with a
 * transparent background and a fixed width. Bottom sheets use a plain Dialog with
 * BottomDialogTheme at full width. Results return through the small listener interfaces declared
 * at the end. Some instance fields carry state between a show method and later calls, so one
 * instance reflects the most recently shown dialog of each kind; the static methods hold no state.
 */
package com.bellaren.www.app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.assemble.bean.GoodsItem;
import com.bellaren.www.app.currency.activity.CurrencyWebActivity;
import com.bellaren.www.app.currency.bean.CommonShareVO;
import com.bellaren.www.app.goods.activity.ShoppingToOrderActivity;
import com.bellaren.www.app.goods.adapter.GoodsSpecSelectAdapter;
import com.bellaren.www.app.goods.bean.GoodsDetailVO;
import com.bellaren.www.app.greendao.AdvertisementVO;
import com.bellaren.www.app.home.adapter.RewardGoodsAp;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.login.bean.BindCheckVO;
import com.bellaren.www.app.order.adapter.AfterSaleSelectListAp;
import com.bellaren.www.app.order.bean.AfterSaleSelectVO;
import com.bellaren.www.app.service.bean.IftargetBean;
import com.bellaren.www.app.shopcart.adapter.PromotionSelectAdapter;
import com.bellaren.www.app.shopcart.bean.ShoppingCartGoodsItemVO;
import com.bellaren.www.app.shopcart.bean.ShoppingCartVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.VerifyTimerTwo;
import com.bellaren.www.app.utils.WinToast;
import com.bumptech.glide.Glide;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanrotro.baselibrary.utils.DecimalUtil;
import com.lanrotro.baselibrary.utils.DensityUtil;
import com.lanrotro.baselibrary.widget.flowlayout.TagAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the instance itself can be the click handler for the
 * four rows and boxes of the payment dialog; onClick below only reacts to those ids.
 */
public class DialogUtils implements View.OnClickListener {
    /**
     * Code input of the dialog last opened by showVerificationCodeDialog, kept as a field so
     * setTvCode can focus it later; it is null until that dialog has been shown once.
     */
    EditText mEdCode;
    TextView mTvGetCode;
    /**
     * Created lazily, on first need, by each method that styles a price, and then reused for every
     * later price on this instance.
     */
    private Utils utils;
    private TagAdapter tagAdapter;
    /**
     * Countdown for the resend-code view; showVerificationCodeDialog resets it to null so the next
     * setTvCode call builds a timer bound to the newest dialog's view.
     */
    private VerifyTimerTwo mTimer;
    private String goodsId;
    /**
     * Promotion id chosen in the replacement dialog; it starts as the item's current id and is
     * what the complete button reports back.
     */
    private String selectId;
    /**
     * Payment type currently chosen in the payment dialog, either "weixin" or "alipay"; onClick
     * rewrites it and the confirm button reads it.
     */
    private String selectTypes;
    /**
     * Both payment boxes are bound by showDialogPay, and setCheck needs both of them, so onClick
     * must not run before that dialog has been built.
     */
    private CheckBox mCbWeChatPayment;
    private CheckBox mCbAlipayPayment;
    /**
     * Share entries picked out of the list by showShareSelectActivity and handed to the listener
     * on a tap; each keeps the last matching entry from the most recent call.
     */
    private CommonShareVO wechatBean;
    private CommonShareVO circleBean;
    private CommonShareVO weappBean;
    /**
     * After-sale option currently marked as selected; it is refreshed from the list on open and
     * replaced when a row is tapped.
     */
    private AfterSaleSelectVO afterSaleSelectVO;
    /**
     * Written by listTojsonObject and read right after it by the buy and add-to-cart handlers:
     * true means no spec has a count above zero, so nothing can be ordered.
     */
    private boolean isEmpty = true;
    private String mMyShoppingMoney = "0";
    /**
     * Choice made in the account-merge dialog: "" means nothing chosen yet, "1" keeps the current
     * account and "2" keeps the target account.
     */
    String typeStr = "";

    /**
     * 普通提示
     */
    public void showDialogBase(Context context, String content, String cancelHint, String determineHint, DetermineOnClickListener determineOnClickListenter) {
        // The dialog is shown before its window is customised, because an AlertDialog installs its
        // own layout when it is first shown; calling setContentView on the window afterwards
        // replaces that layout with the custom view.
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own rounded background, set just
        // below, be the only visible frame.
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = View.inflate(context, R.layout.dialog_base_layout, null);

        LinearLayout linearLayout = view.findViewById(R.id.ll);
        linearLayout.setBackground(context.getResources().getDrawable(R.drawable.dialog_base_bg));
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_left = view.findViewById(R.id.tv_left);
        TextView tv_right = view.findViewById(R.id.tv_right);
        tv_content.setText(content);
        tv_left.setText(cancelHint);
        tv_right.setText(determineHint);

        window.setContentView(view);
        WindowManager.LayoutParams p = window.getAttributes();
        // The width comes from a dimension resource in pixels; the height is left at its default,
        // so it wraps the inflated content.
        p.width = context.getResources().getDimensionPixelSize(R.dimen.dim550);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        // Each button calls the listener first and then closes the dialog, so the listener must be
        // non-null and runs while the dialog is still on screen.
        tv_left.setOnClickListener(view12 -> {
            determineOnClickListenter.setOnLeftListenter();
            dialog.dismiss();
        });
        tv_right.setOnClickListener(view1 -> {
            determineOnClickListenter.setOnRightListenter();
            dialog.dismiss();
        });
    }

    /**
     * 两秒后自动关闭
     */
    public void showDialogTimeCloseure(Context context, String title, String hint, DetermineOnClickListener listenter) {
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = View.inflate(context, R.layout.dialog_time_closure_layout, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvHint = view.findViewById(R.id.tv_content);
        tvTitle.setText(title);
        tvHint.setText(hint);
        window.setContentView(view);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = context.getResources().getDimensionPixelSize(R.dimen.dim550);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        // The Handler binds to the calling thread's Looper, so this method must run on a thread
        // that has one, normally the main thread. After 2000 ms it calls setSuccess and then
        // dismisses. This happens even if the user has already closed the dialog with back or an
        // outside tap, because it stays cancelable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listenter.setSuccess();
                //关闭dialog
                dialog.dismiss();
            }
        }, 2000);
    }

    /**
     * 显示全文
     */
    public void showDialogFullText(Context context, String text) {
        View contentView = View.inflate(context, R.layout.full_text_layout, null);
        TextView tvDesc = contentView.findViewById(R.id.tv_desc);
        // ScrollingMovementMethod lets the TextView scroll long text inside its own bounds instead
        // of cutting it off at the layout height.
        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvDesc.setText(text);
        // Bottom-sheet recipe: a plain Dialog with the bottom theme, anchored to the bottom with
        // an entry animation. Unlike the AlertDialog recipe, the content is set before show().
        Dialog dialog = new Dialog(context, R.style.BottomDialogTheme);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Popupwindow);
        window.getDecorView().setPadding(0, 0, 0, 0);    // 消除边距
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width together with the zero decor padding above makes the sheet reach both screen
        // edges; the height wraps the text.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * 立即购买
     */
    public void showDialogBuyNow(Context context, String uid, List<GoodsDetailVO.AttrsBean> attrBean, int buyType, String tips, String typeShow, SelectOnClickListener listener) {
        View contentView = View.inflate(context, R.layout.spec_select_layout, null);
        ImageView photoView = contentView.findViewById(R.id.iv_goods_photo);
        // Shows the first spec's image at first; any later tap on plus or minus swaps in the image
        // of the spec that was tapped. The method reads element 0 of attrBean in several places.
        GlideImageUtils.setImageLoader(context, photoView, attrBean.get(0).getImg(),
                (int) context.getResources().getDimension(R.dimen.dim6));
        ImageView closeView = contentView.findViewById(R.id.iv_close);
        TextView priceView = contentView.findViewById(R.id.tv_display_price);
        // The price font is loaded from the app's assets on every call to this method.
        priceView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold-3.ttf"));
        TextView priceReduceView = contentView.findViewById(R.id.tv_save_price);
        TextView oriPriceView = contentView.findViewById(R.id.tv_ori_price);
        ImageView deleteIv = contentView.findViewById(R.id.iv_seckill);
        TextView hitSpecView = contentView.findViewById(R.id.tv_spec_hint);
        // Change animations are switched off on the following line, so notifyItemChanged after
        // each plus or minus redraws the row in place instead of cross-fading it.
        RecyclerView specView = contentView.findViewById(R.id.rv_spec_select);
        ((SimpleItemAnimator) specView.getItemAnimator()).setSupportsChangeAnimations(false);
        GoodsSpecSelectAdapter adapter = new GoodsSpecSelectAdapter();
        specView.setAdapter(adapter);
        TextView nowBuyView = contentView.findViewById(R.id.tv_now_buy);
        LinearLayout statusLayout = contentView.findViewById(R.id.ll_buy_status);
        TextView addCartView = contentView.findViewById(R.id.tv_add_cart);
        TextView buyView = contentView.findViewById(R.id.tv_buy_now);
        // buyType picks the button layout. A value of 2 shows the pair of add-to-cart and buy-now
        // buttons. Any other value shows a single button labelled buy-now when the value is 0 and
        // add-to-cart otherwise, and that single button's action follows the same 0 test.
        if (buyType == 2) {
            nowBuyView.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
        } else {
            nowBuyView.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            if (buyType == 0) {
                nowBuyView.setText(R.string.now_buy);
            } else {
                nowBuyView.setText(R.string.add_cart);
            }
        }
        adapter.setNewData(attrBean);
        TextView goodsNumberView = contentView.findViewById(R.id.tv_goods_number);
        TextView totalPriceView = contentView.findViewById(R.id.tv_total_price);
        final Dialog dialog = new Dialog(context, R.style.BottomDialogTheme);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Popupwindow);
        window.getDecorView().setPadding(0, 0, 0, 0);    // 消除边距
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet has a fixed height taken from a dimension, not a wrapped height, so a long
        // spec list scrolls inside the RecyclerView.
        layoutParams.height = (int) context.getResources().getDimension(R.dimen.dim810);
        window.setAttributes(layoutParams);
        dialog.setContentView(contentView);
        dialog.show();
        // The original price and the flash-sale badge start hidden and appear only for typeShow
        // "3" or its text label; the handlers update the original price only while it is visible.
        oriPriceView.setVisibility(View.GONE);
        deleteIv.setVisibility(View.GONE);
        if (typeShow.equals("3") || typeShow.equals("秒杀")) {
            deleteIv.setVisibility(View.VISIBLE);
            // The strike-through flag is ORed into the paint's existing flags, so anti-aliasing
            // and any other flags already set are kept.
            oriPriceView.getPaint().setFlags(oriPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            oriPriceView.setVisibility(View.VISIBLE);
            oriPriceView.setText("¥" + attrBean.get(0).getOri_price());
        }
        String goodsPrice = "¥" + attrBean.get(0).getPrice();
        // Utils is created here only if no earlier call on this instance has created it; the same
        // object also serves the handlers and totalPriceAndNumber.
        if (utils == null) {
            utils = new Utils();
        }
        utils.setPriceTextStyle(priceView, goodsPrice, (int) context.getResources().getDimension(R.dimen.txt32), (int) context.getResources().getDimension(R.dimen.txt26));
        // With a single spec the label names it outright; with several specs only a hint is set,
        // leaving the label empty until a plus or minus tap writes the chosen spec.
        if (attrBean.size() == 1) {
            hitSpecView.setText("已选  " + adapter.getItem(0).getSpec());
        } else {
            hitSpecView.setHint("选择  规格");
        }
        // Fills the count, total and cashback line from the counts the specs arrive with, so a
        // preselected quantity shows correctly before any tap. type 0 and the false flag are the
        // product-detail arguments.
        totalPriceAndNumber(context, goodsNumberView, totalPriceView, adapter.getData(), priceReduceView, 0, false, tips);
        // Single-button action. It checks login first and then compares the stored user id with
        // uid. Not-logged-in users are sent to LoginActivity and the sheet stays open; a matching
        // id only shows a toast.
        nowBuyView.setOnClickListener(v -> {
            if (!Utils.isUserLogin()) {
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            }
            // Reads the signed-in user's id from preferences under the key shown, with "0" as the
            // default. When it equals the uid passed in, the purchase is refused with the
            // shop_hint message.
            String id = UserSpfManager.getInstance().getString("release2_video_user_id", "0");
            if (uid.equals(id)) {
                WinToast.toast(context.getResources().getString(R.string.shop_hint));
                return;
            }
            // listTojsonObject must run before isEmpty is read, because it is the call that resets
            // and recomputes that flag from the current counts.
            String listof = listTojsonObject(attrBean).toString();
            // 购物车规格选择回调处理
            if (!isEmpty) {
                // 立即购买
                if (buyType == 0) {
                    // Opens order confirmation with the JSON of chosen spec ids and counts,
                    // marking the source as the goods detail page; the two group-buy extras are
                    // passed as empty strings.
                    context.startActivity(new Intent(context, ShoppingToOrderActivity.class)
                            .putExtra("listof", listof)
                            .putExtra("sourceType", "goodsDetail")
                            .putExtra("tuan_activity_id", "")
                            .putExtra("tuanid", ""));
                } else {
                    // 添加购物车
                    if (listener != null) {
                        // For add-to-cart, the same JSON string is handed to the caller; the sheet
                        // closes afterwards whether or not a listener was given.
                        listener.selectOnClickListener(listof);
                    }
                }
                dialog.dismiss();
            } else {
                WinToast.toast(R.string.select_good_number);
            }
        });
        // Add-to-cart button of the two-button layout. It runs the same login and own-user checks
        // as above and then passes the JSON to the listener instead of opening an order.
        addCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isUserLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                String id = UserSpfManager.getInstance().getString("release2_video_user_id", "0");
                if (uid.equals(id)) {
                    WinToast.toast(context.getResources().getString(R.string.shop_hint));
                    return;
                }
                String listof = listTojsonObject(attrBean).toString();
                // 购物车规格选择回调处理
                if (!isEmpty) {
                    // 添加购物车
                    if (listener != null) {
                        listener.selectOnClickListener(listof);
                    }
                    dialog.dismiss();
                } else {
                    WinToast.toast(R.string.select_good_number);
                }
            }
        });
        // Buy-now button of the two-button layout. It always opens order confirmation, whatever
        // buyType was, after the same checks and the same check for an empty selection.
        buyView.setOnClickListener(v -> {
            if (!Utils.isUserLogin()) {
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            }
            String id = UserSpfManager.getInstance().getString("release2_video_user_id", "0");
            if (uid.equals(id)) {
                WinToast.toast(context.getResources().getString(R.string.shop_hint));
                return;
            }
            String listof = listTojsonObject(attrBean).toString();
            // 购物车规格选择回调处理
            if (!isEmpty) {
                // 立即购买
                context.startActivity(new Intent(context, ShoppingToOrderActivity.class)
                        .putExtra("listof", listof)
                        .putExtra("sourceType", "goodsDetail")
                        .putExtra("tuan_activity_id", "")
                        .putExtra("tuanid", ""));
                dialog.dismiss();
            } else {
                WinToast.toast(R.string.select_good_number);
            }
        });
        // 关闭
        closeView.setOnClickListener(v -> dialog.dismiss());
        // 规格弹窗里面内容改变处理
        adapter.setOnItemChildClickListener((adapter13, view, position) -> {
            // Plus and minus both rewrite the shared header (image, price, original price, spec
            // label) from the tapped row. They then change that row's count, redraw it and
            // recompute the totals over every row.
            switch (view.getId()) {
                case R.id.iv_plus://点击加
                    // The stock is a string that is parsed on each tap. With stock "3" and a count
                    // of 3, plus returns early, so a count never passes the stock.
                    if (adapter.getItem(position).getNumber() >= Integer.parseInt(adapter.getItem(position).getStock())) {
                        return;
                    }
                    // 商品图片
                    GlideImageUtils.setImageLoader(context, photoView, adapter.getItem(position).getImg(),
                            (int) context.getResources().getDimension(R.dimen.dim6));
                    // 商品价格改变
                    if (oriPriceView.getVisibility() == View.VISIBLE) {
                        oriPriceView.setText("¥" + adapter.getItem(position).getOri_price());
                    }
                    String goodsPrice1 = "¥" + adapter.getItem(position).getPrice();
                    if (utils == null) {
                        utils = new Utils();
                    }
                    utils.setPriceTextStyle(priceView, goodsPrice1, (int) context.getResources().getDimension(R.dimen.txt32), (int) context.getResources().getDimension(R.dimen.txt26));
                    hitSpecView.setText("已选  " + adapter.getItem(position).getSpec());
                    // The count lives on the spec bean itself, so the attrBean list that the buy
                    // handlers serialise sees the change without any copying.
                    adapter.getItem(position).setNumber(adapter.getItem(position).getNumber() + 1);
                    adapter.notifyItemChanged(position);
                    // Totals are recomputed over the whole list, not adjusted by one unit, so they
                    // always match the sum of the row counts.
                    totalPriceAndNumber(context, goodsNumberView, totalPriceView, adapter.getData(), priceReduceView, 0, false, tips);
                    break;
                case R.id.iv_reduce://点击减
                    // Minus stops at zero; a spec with count 0 is later left out of the JSON by
                    // listTojsonObject.
                    if (adapter.getItem(position).getNumber() <= 0) {
                        return;
                    }
                    // 商品图片
                    GlideImageUtils.setImageLoader(context, photoView, adapter.getItem(position).getImg(),
                            (int) context.getResources().getDimension(R.dimen.dim6));
                    String goodPrice2 = "¥" + adapter.getItem(position).getPrice();
                    if (oriPriceView.getVisibility() == View.VISIBLE) {
                        oriPriceView.setText("¥" + adapter.getItem(position).getOri_price());
                    }

                    if (utils == null) {
                        utils = new Utils();
                    }
                    utils.setPriceTextStyle(priceView, goodPrice2, (int) context.getResources().getDimension(R.dimen.txt32), (int) context.getResources().getDimension(R.dimen.txt26));
                    hitSpecView.setText("已选  " + adapter.getItem(position).getSpec());
                    // Counts fall by one per tap; reaching 0 removes the spec from the order
                    // payload without removing its row.
                    adapter.getItem(position).setNumber(adapter.getItem(position).getNumber() - 1);
                    adapter.notifyItemChanged(position);
                    totalPriceAndNumber(context, goodsNumberView, totalPriceView, adapter.getData(), priceReduceView, 0, false, tips);
                    break;
            }
        });
    }

    /**
     * 将已选数量的规格转为JSON
     */
    public JSONObject listTojsonObject(List<GoodsDetailVO.AttrsBean> lists) {
        // Resets the shared flag before scanning, so a list whose counts are all zero leaves
        // isEmpty true and the callers refuse to continue.
        isEmpty = true;
        JSONObject jSONObject = new JSONObject();
        try {
            for (GoodsDetailVO.AttrsBean attrBean : lists) {
                // Specs with a count of zero or below are skipped. Only positive counts clear the
                // flag and enter the object.
                if (attrBean.getNumber() <= 0) {
                    continue;
                }
                isEmpty = false;
                // Keys are spec ids and values are counts. Two specs with ids "101" and "102" and
                // counts 2 and 0 give {"101":2}. A repeated id overwrites the earlier entry.
                jSONObject.put(attrBean.getId(), attrBean.getNumber());
            }
        } catch (JSONException e) {
            // A JSONException is only logged; the object returned then holds the entries added
            // before the failure.
            e.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * 订单数量和总价计算
     */
    public void totalPriceAndNumber(Context context, TextView goodsNumberTextView, TextView totalPriceTextView,
                                    List<GoodsDetailVO.AttrsBean> adapter, TextView saveMoneyTextView, int type,
                                    boolean showSaveMoneyFlag, String tips) {
        // Amounts are kept as decimal strings and combined through DecimalUtil rather than with
        // double arithmetic; the count is a plain int.
        String totalDecimal = "0";
        int totalNumber = 0;
        String totalCashback = "0";
        for (int i = 0; i < adapter.size(); i++) {
            // For each spec, the line price times the count is added to the total. Prices "12.5"×2
            // and "30"×1 trace as add(add("0", multiply("12.5","2")), multiply("30","1")), and the
            // count becomes 3. Specs at count 0 still pass through the loop but add nothing to the
            // count.
            GoodsDetailVO.AttrsBean attrsBean = adapter.get(i);
            // 总价
            totalDecimal = DecimalUtil.add(totalDecimal, DecimalUtil.multiply(attrsBean.getPrice(), attrsBean.getNumber() + ""));
            // 总数量
            totalNumber += attrsBean.getNumber();
            // 购物返现金额
            if (!TextUtils.isEmpty(attrsBean.getSingle_back_cash_amount()) && Double.parseDouble(attrsBean.getSingle_back_cash_amount()) > 0 && (attrsBean.getNumber() > 0)) {
                // Cashback is added only for specs whose per-unit amount is non-empty, parses
                // above zero and has a positive count. The empty check keeps parseDouble away from
                // empty strings.
                totalCashback = DecimalUtil.add(totalCashback, DecimalUtil.multiply(attrsBean.getSingle_back_cash_amount(), attrsBean.getNumber() + ""));
            }
        }
        // 购物车或则商品详情
        if (type == 1) {
            // Both branches show the cashback line only when the parsed total is above zero. They
            // format it into the tips pattern after Utils.subZeroAndDot has trimmed the string;
            // otherwise the line is hidden.
            if (Double.parseDouble(totalCashback) > 0) {
                saveMoneyTextView.setVisibility(View.VISIBLE);
                saveMoneyTextView.setText(String.format(tips, Utils.subZeroAndDot(totalCashback)));
            } else {
                saveMoneyTextView.setVisibility(View.GONE);
            }
        } else {
            if (Double.parseDouble(totalCashback) > 0) {
                saveMoneyTextView.setVisibility(View.VISIBLE);
                saveMoneyTextView.setText(String.format(tips, Utils.subZeroAndDot(totalCashback)));
            } else {
                saveMoneyTextView.setVisibility(View.GONE);
            }
        }

        // 总数量
        if (goodsNumberTextView != null) {
            // The count view may be null; then only the total price is drawn.
            goodsNumberTextView.setText(String.format(context.getResources().getString(R.string.goods_number), "" + totalNumber));
        }
        // 总价
        String goodsTotalMoney = "¥" + totalDecimal;
        if (utils == null) {
            utils = new Utils();
        }
        // Two size pairs exist: without a count view the total uses txt36/txt26, and with one it
        // uses txt40/txt34. The string is trimmed by subZeroAndDot before styling.
        if (goodsNumberTextView == null) {
            utils.setPriceTextStyle(totalPriceTextView, Utils.subZeroAndDot(goodsTotalMoney), (int) context.getResources().getDimension(R.dimen.txt36), (int) context.getResources().getDimension(R.dimen.txt26));
        } else {
            utils.setPriceTextStyle(totalPriceTextView, Utils.subZeroAndDot(goodsTotalMoney), (int) context.getResources().getDimension(R.dimen.txt40), (int) context.getResources().getDimension(R.dimen.txt34));
        }
    }


    /**
     * 需要提示框
     */
    public void showTipsDialog(Context context, String content, String btnContent, TipsOnClickListener onloginOnSuccessLoadingListener) {
        // Blocks back presses and outside taps, so the button is the only way to close this
        // prompt.
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = View.inflate(context, R.layout.tips_dialog, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_determine = view.findViewById(R.id.btn_determine);
        tv_title.setText(content);
        tv_determine.setText(btnContent);
        window.setContentView(view);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = context.getResources().getDimensionPixelSize(R.dimen.dim550);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        tv_determine.setOnClickListener(view1 -> {
            // Dismisses before calling back, and the listener may be null, in which case the
            // button only closes the dialog.
            dialog.dismiss();
            if (onloginOnSuccessLoadingListener != null) {
                onloginOnSuccessLoadingListener.tipsOnClickListener();
            }
        });
    }

    /**
     * 离线通知
     */
    public void showTipsOfflineDialog(Context context, String content, String btnContent) {
        // Same modal recipe as the tips prompt, but its single button only closes the dialog and
        // reports nothing.
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = View.inflate(context, R.layout.offline_notification_layout, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_determine = view.findViewById(R.id.btn_confirm);

        window.setContentView(view);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = context.getResources().getDimensionPixelSize(R.dimen.dim550);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        // An empty or null first string hides the title row; the second string always fills the
        // body text.
        if (TextUtils.isEmpty(content)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(content);
        }
        tv_content.setText(btnContent);
        tv_determine.setOnClickListener(view1 -> dialog.dismiss());
    }

    /**
     * 选择支付方式
     *
     * @param selectTypes 默认选择方式
     */
    public void showDialogPay(Context context, String selectTypes, SelectOnClickListener listener) {
        // Stores the preset type before any view exists, because the checkbox logic below and
        // onClick both read and overwrite this field.
        this.selectTypes = selectTypes;
        View contentView = View.inflate(context, R.layout.select_pay_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.BottomDialogTheme);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Popupwindow);
        window.getDecorView().setPadding(0, 0, 0, 0);    // 消除边距
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.setContentView(contentView);
        dialog.show();
        LinearLayout llWeChatPayment = contentView.findViewById(R.id.ll_wechat_payment);
        mCbWeChatPayment = contentView.findViewById(R.id.cb_wechat_payment);
        LinearLayout llAlipayPayment = contentView.findViewById(R.id.ll_alipay_payment);
        mCbAlipayPayment = contentView.findViewById(R.id.cb_alipay_payment);
        Button btnPay = contentView.findViewById(R.id.btn_confirm);

        // "weixin" and "alipay" are kept as given. Any other value, including an empty string, is
        // rewritten to "weixin", so the confirm button always reports one of the two known types.
        if (selectTypes.equals("weixin")) {
            setCheck(mCbWeChatPayment);
        } else if (selectTypes.equals("alipay")) {
            setCheck(mCbAlipayPayment);
        } else {
            this.selectTypes = "weixin";
            setCheck(mCbWeChatPayment);
        }
        // Each row and its checkbox route to this instance's onClick, which is why both checkbox
        // fields have to be bound before these listeners can fire.
        llWeChatPayment.setOnClickListener(this);
        mCbWeChatPayment.setOnClickListener(this);
        llAlipayPayment.setOnClickListener(this);
        mCbAlipayPayment.setOnClickListener(this);
        // Reports this.selectTypes, the field, rather than the parameter, so a change made through
        // onClick after opening is the one reported. The dialog closes afterwards.
        btnPay.setOnClickListener(view -> {
            listener.selectOnClickListener(this.selectTypes);
            dialog.dismiss();
        });
    }

    @Override
    public void onClick(View view) {
        // Row and checkbox ids map to the same choice. Tapping a box toggles it first, and
        // setCheck then forces it back to checked, so a second tap on the chosen option keeps it
        // chosen.
        switch (view.getId()) {
            case R.id.ll_wechat_payment:
            case R.id.cb_wechat_payment:
                selectTypes = "weixin";
                setCheck(mCbWeChatPayment);
                break;
            case R.id.ll_alipay_payment:
            case R.id.cb_alipay_payment:
                selectTypes = "alipay";
                setCheck(mCbAlipayPayment);
                break;
            default:
                break;
        }
    }

    /**
     * Clears both boxes and then checks the given one, so exactly one payment box is checked after
     * every call.
     */
    private void setCheck(CheckBox mCheckBox) {
        mCbWeChatPayment.setChecked(false);
        mCbAlipayPayment.setChecked(false);
        mCheckBox.setChecked(true);
    }

    /**
     * 删除评论
     */
    public void showDialogDeleteComment(Context context, String content, TipsOnClickListener listener) {
        View contentView = View.inflate(context, R.layout.delete_comment_dialog, null);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        tvContent.setText(content);
        TextView tvDelete = contentView.findViewById(R.id.tv_delete);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        final Dialog dialog = new Dialog(context, R.style.BottomDialogTheme);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Popupwindow);
        window.getDecorView().setPadding(0, 0, 0, 0);    // 消除边距
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.setContentView(contentView);
        dialog.show();
        // Delete closes the sheet and then calls back; cancel only closes it, and the listener is
        // not told.
        tvDelete.setOnClickListener(view -> {
            dialog.dismiss();
            listener.tipsOnClickListener();
        });
        tvCancel.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * 账号合并提示
     *
     * @param contentType 内容样式    0-不显示标题  1-显示标题 2-内容居中带返回按钮
     */
    public void showMergeDialog(Context context, int contentType, String title, String content, TipsOnClickListener determineOnClickListenter) {
        // Reuses the offline-notice layout. contentType also sets the button text and the body
        // styling, and the back key and outside taps are blocked.
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = View.inflate(context, R.layout.offline_notification_layout, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_determine = view.findViewById(R.id.btn_confirm);
        if (contentType == 0) {
            tv_title.setVisibility(View.GONE);

        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(content);

        // Type 2 centres the body, recolours it and gives the button the return label; every other
        // type left-aligns it and uses the acknowledge label.
        if (contentType == 2) {
            tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_content.setTextColor(ContextCompat.getColor(context, R.color.text5));
            // Pixel units are used because getDimensionPixelSize has already converted the
            // dimension; passing that value as sp would scale it a second time.
            tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.txt30));
            tv_determine.setText(context.getResources().getString(R.string.to_return));
        } else {
            tv_content.setGravity(Gravity.LEFT);
            tv_determine.setText(context.getResources().getString(R.string.know));
        }

        window.setContentView(view);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = context.getResources().getDimensionPixelSize(R.dimen.dim550);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        tv_determine.setOnClickListener(view1 -> {
            determineOnClickListenter.tipsOnClickListener();
            dialog.dismiss();
        });
    }

    /**
     * 验证码提示框
     */
    public Dialog showVerificationCodeDialog(Context context, String tel, SelectOnClickListener listener) {
        // Returned to the caller without being dismissed on submit, so the caller decides when the
        // code has been accepted and closes it.
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its built-in content has no editable view.
        // Clearing it lets the soft keyboard open for the custom code field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = View.inflate(context, R.layout.verification_code_layout, null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tv_title = view.findViewById(R.id.tv_content);
        tv_title.setText("已发送验证码到" + tel);
        mEdCode = view.findViewById(R.id.ed_code);
        mTvGetCode = view.findViewById(R.id.tv_get_code);
        // Dropping the old timer means the next setTvCode builds a fresh one bound to this
        // dialog's resend view, not one left over from an earlier dialog.
        mTimer = null;
        TextView tv_determine = view.findViewById(R.id.btn_submission);

        window.setContentView(view);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = context.getResources().getDimensionPixelSize(R.dimen.dim550);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        iv_close.setOnClickListener(view12 -> {
            dialog.dismiss();
        });
        // An empty input only shows a toast; otherwise the typed code goes to the listener and the
        // dialog stays open.
        tv_determine.setOnClickListener(view1 -> {
            if (TextUtils.isEmpty(mEdCode.getText().toString())) {
                WinToast.toast(context.getResources().getString(R.string.et_code_hint));
                return;
            }
            listener.selectOnClickListener(mEdCode.getText().toString());
        });

        // The resend view sends the literal string "code" through the same listener, so the caller
        // tells a resend request apart from a typed code by that value.
        mTvGetCode.setOnClickListener(view13 -> {
            listener.selectOnClickListener("code");
        });
        // Both fields above now point into this dialog, so setTvCode acts on it until another
        // verification dialog replaces them.
        return dialog;
    }


    /**
     * 验证码倒计时
     */
    public void setTvCode() {
        // Does nothing until showVerificationCodeDialog has bound the views. The timer is created
        // once per shown dialog and reused.
        if (mTvGetCode == null || mEdCode == null) {
            return;
        }
        if (mTimer == null) {
            mTimer = new VerifyTimerTwo(mTvGetCode);
        }
        // start() runs on the timer that belongs to the current resend view; the code field then
        // takes focus so that typing can begin at once.
        mTimer.start();
        mEdCode.requestFocus();
    }

    /**
     * 分销协议
     */
    public void showDistributionAgreementDialog(Context context, TipsOnClickListener listener) {
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // No width is set on this window, so it keeps the default AlertDialog width; the dialog
        // can only be closed by one of its two buttons.
        window.setWindowAnimations(R.style.Popupwindow);
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = View.inflate(context, R.layout.distribution_agreement_layout, null);
        TextView tv_know = view.findViewById(R.id.tv_know);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        FrameLayout frameLayout = view.findViewById(R.id.agreement_layout);
        // The WebView is created in code and added to the frame, so each dialog owns a single
        // instance that is torn down when it closes.
        final WebView webView = new WebView(context);
        frameLayout.addView(webView);
        window.setContentView(view);
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        // DOM storage, wide viewport and JavaScript are enabled before the fixed agreement page is
        // requested on the next lines.
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://m.shop.example/v/retail");
        // Acknowledge button: detaches the WebView from its parent, stops loading, turns
        // JavaScript off, clears history and views, then destroys it. After that it notifies the
        // listener and closes the dialog.
        tv_know.setOnClickListener(view1 -> {
            if (webView != null) {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
                frameLayout.removeView(webView);
            }
            listener.tipsOnClickListener();
            dialog.dismiss();
        });
        // Close button: runs the same WebView teardown but does not notify the listener. Because
        // the dialog cannot be cancelled, every way of closing it destroys the WebView.
        iv_close.setOnClickListener(view12 -> {
            if (webView != null) {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
                frameLayout.removeView(webView);
            }
            dialog.dismiss();
        });
    }

    /**
     * 分享
     */
    public void showShareSelectActivity(Activity context, List<CommonShareVO> commonBeans, ShareSelectActivityOnClickListener shareSelectOnClickListener) {
        View contentView = View.inflate(context, R.layout.activity_share_dialog, null);
        TextView tvWeChat = contentView.findViewById(R.id.tv_wechat);
        TextView tvCircle = contentView.findViewById(R.id.tv_pengyouquan);
        TextView tvWeapp = contentView.findViewById(R.id.tv_weapp);
        // Each entry is routed by its type string. URL or image variants for chat and for the
        // moments feed share one target each, CHAT_WEAPP has a third, and unknown types are
        // ignored. A later entry of the same kind replaces an earlier one.
        for (CommonShareVO commonBean : commonBeans) {
            if (commonBean.getType().equals("CHAT_URL") || commonBean.getType().equals("CHAT_IMG")) {
                // 微信好友
                tvWeChat.setVisibility(View.VISIBLE);
                wechatBean = commonBean;
            } else if (commonBean.getType().equals("CIRCLE_URL") || commonBean.getType().equals("CIRCLE_IMG")) {
                // 微信朋友圈
                tvCircle.setVisibility(View.VISIBLE);
                circleBean = commonBean;
            } else if (commonBean.getType().equals("CHAT_WEAPP")) {
                // 微信小程序
                tvWeapp.setVisibility(View.VISIBLE);
                weappBean = commonBean;
            }
        }

        // Set up after the loop, so only the target views that were made visible above are
        // tappable on screen.
        final Dialog dialog = new Dialog(context, R.style.BottomDialogTheme);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Popupwindow);
        window.getDecorView().setPadding(0, 0, 0, 0);    // 消除边距
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.setContentView(contentView);
        dialog.show();

        tvWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both chat targets check that the WEIXIN platform is installed through
                // UMShareAPI. Without it a toast appears and the sheet stays open.
                boolean isInstall = UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.WEIXIN);
                if (isInstall) {
                    shareSelectOnClickListener.shareSelectOnClickListener(wechatBean, 0);
                    dialog.dismiss();
                } else {
                    WinToast.toast("抱歉，您尚未安装微信！");
                }
            }
        });
        tvCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isInstall = UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.WEIXIN);
                if (isInstall) {
                    shareSelectOnClickListener.shareSelectOnClickListener(circleBean, 1);
                    dialog.dismiss();
                } else {
                    WinToast.toast("抱歉，您尚未安装微信！");
                }
            }
        });

        // The mini-program target reports position 2 without the install check used by the other
        // two targets.
        tvWeapp.setOnClickListener(v -> {
            shareSelectOnClickListener.shareSelectOnClickListener(weappBean, 2);
            dialog.dismiss();
        });
    }

    /**
     * Callback for the share sheet. position is 0 for chat, 1 for the moments feed and 2 for the
     * mini-program, and it comes with the entry stored for that target.
     */
    public interface ShareSelectActivityOnClickListener {
        void shareSelectOnClickListener(CommonShareVO commonShareVO, int position);
    }

    /**
     * 促销商品替换
     */
    public void showDialogPromotionReplacement(Context context, ShoppingCartGoodsItemVO goodsItemsBean, SelectOnClickListener listener) {
        View contentView = View.inflate(context, R.layout.promotion_replacement_layout, null);
        ImageView imPhoto = contentView.findViewById(R.id.iv_goods_photo);
        TextView tvName = contentView.findViewById(R.id.tv_spec_hint);
        TextView tvSpec = contentView.findViewById(R.id.tv_goods_spec);
        TextView tvPrice = contentView.findViewById(R.id.tv_spec_hint_display_price);
        tvPrice.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold-3.ttf"));
        TextView tvComplete = contentView.findViewById(R.id.tv_complete);
        RecyclerView rvPromotionSelect = contentView.findViewById(R.id.rv_promotion_select);
        ((SimpleItemAnimator) rvPromotionSelect.getItemAnimator()).setSupportsChangeAnimations(false); //刷新的时候动画
        // The list height does not depend on its content and nested scrolling is off, so the list
        // scrolls inside the fixed-height sheet.
        rvPromotionSelect.setHasFixedSize(true);
        rvPromotionSelect.setNestedScrollingEnabled(false);

        final Dialog dialog = new Dialog(context, R.style.BottomDialogTheme);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Popupwindow);
        window.getDecorView().setPadding(0, 0, 0, 0);    // 消除边距
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) context.getResources().getDimension(R.dimen.dim760);
        window.setAttributes(layoutParams);
        dialog.setContentView(contentView);
        dialog.show();
        // The selection starts at the item's current promotion, so pressing complete without a tap
        // reports that same id.
        selectId = goodsItemsBean.getSlspid();
        GlideImageUtils.setImageLoader(context, imPhoto, goodsItemsBean.getAttrs().getImg(), context.getResources().getDimensionPixelSize(R.dimen.dim8));
        tvName.setText(goodsItemsBean.getAttrs().getGoodsName());
        tvSpec.setText(goodsItemsBean.getAttrs().getSpec());
        if (utils == null) {
            utils = new Utils();
        }
        utils.setPriceTextStyle(tvPrice, String.format(context.getResources().getString(R.string.price), goodsItemsBean.getAttrs().getPrice()),
                (int) context.getResources().getDimension(R.dimen.txt28), (int) context.getResources().getDimension(R.dimen.txt22));
        // 适配器
        PromotionSelectAdapter promotionSelectAdapter = new PromotionSelectAdapter();
        rvPromotionSelect.setAdapter(promotionSelectAdapter);
        promotionSelectAdapter.setSelectId(goodsItemsBean.getSlspid());
        promotionSelectAdapter.setNewData(goodsItemsBean.getAttrs().getSlsp_items());
        // A tap moves the highlight by updating both selectId and the adapter's selected id; a
        // full refresh is needed because both the old and the new row change look.
        promotionSelectAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_promotion_type:
                    selectId = promotionSelectAdapter.getData().get(position).getSlspid();
                    promotionSelectAdapter.setSelectId(selectId);
                    promotionSelectAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        });
        // Complete dismisses first and then reports the chosen promotion id.
        tvComplete.setOnClickListener(v -> {
            dialog.dismiss();
            listener.selectOnClickListener(selectId);
        });
        dialog.setOnDismissListener(dialog1 -> {
        });
    }

    /**
     * 优惠详情
     */
    public void showDialogPreferentialDetails(Context context, ShoppingCartVO bean) {
        View contentView = View.inflate(context, R.layout.preferential_details_layout, null);
        TextView tvTotalCommodityPrice = contentView.findViewById(R.id.tv_total_commodity);
        LinearLayout llExclusivePrice = contentView.findViewById(R.id.ll_membership_exclusive);
        TextView tvExclusive = contentView.findViewById(R.id.tv_membership_exclusive_hint);
        TextView tvExclusivePrice = contentView.findViewById(R.id.tv_membership_exclusive);
        LinearLayout llFullPrice = contentView.findViewById(R.id.ll_full_reduction);
        TextView tvFullPrice = contentView.findViewById(R.id.tv_full_reduction);
        TextView tvPreferentialPrice = contentView.findViewById(R.id.tv_total_concession);
        TextView tvTotalPrice = contentView.findViewById(R.id.tv_total);
        tvTotalCommodityPrice.setText(String.format(context.getResources().getString(R.string.price), bean.getGoods_total_amount()));
        tvExclusive.setText(bean.getDiscount_desc());
        // Each discount row is shown only when its amount is non-null and parses above zero; the
        // total discount and final total lines are always filled.
        if (bean.getTotal_back_cash_amount() != null && (Double.parseDouble(bean.getTotal_back_cash_amount()) > 0)) {
            llExclusivePrice.setVisibility(View.VISIBLE);
            tvExclusivePrice.setText(String.format(context.getResources().getString(R.string.reduce_price2), bean.getTotal_back_cash_amount()));
        } else {
            llExclusivePrice.setVisibility(View.GONE);
        }
        if (bean.getSlsp_discount() != null && (Double.parseDouble(bean.getSlsp_discount()) > 0)) {
            llFullPrice.setVisibility(View.VISIBLE);
            tvFullPrice.setText(String.format(context.getResources().getString(R.string.reduce_price2), bean.getSlsp_discount()));
        } else {
            llFullPrice.setVisibility(View.GONE);
        }
        tvPreferentialPrice.setText(String.format(context.getResources().getString(R.string.reduce_price2), bean.getDiscount()));
        tvTotalPrice.setText(String.format(context.getResources().getString(R.string.price), bean.getTotal_amount()));
        final Dialog dialog = new Dialog(context, R.style.BottomDialogTheme);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Popupwindow);
        window.getDecorView().setPadding(0, 0, 0, 0);    // 消除边距
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * 促销支付
     */
    public void showDialogPromotionOrderPay(Context context, String paymentPrice, DetermineOnClickListener listener) {
        // Only the right button reports anything; the left one just closes the dialog, and
        // setOnLeftListenter is never called from here.
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = View.inflate(context, R.layout.promotion_order_pay_layout, null);
        TextView tvPayContent = view.findViewById(R.id.tv_price);
        TextView tvLeft = view.findViewById(R.id.tv_left);
        TextView tvRight = view.findViewById(R.id.tv_right);
        tvPayContent.setText("¥" + paymentPrice);
        window.setContentView(view);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = context.getResources().getDimensionPixelSize(R.dimen.dim550);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        tvLeft.setOnClickListener(view1 -> dialog.dismiss());
        tvRight.setOnClickListener(view12 -> {
            listener.setOnRightListenter();
            dialog.dismiss();
        });
    }

    /**
     * 促销取消
     */
    public void showDialogPromotionOrderCancal(Context context, String cancalStr, int position, DetermineOnClickListener listener) {
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = View.inflate(context, R.layout.promotion_order_cancal_layout, null);
        TextView tvPayContent = view.findViewById(R.id.tv_content);
        TextView tvLeft = view.findViewById(R.id.tv_left);
        TextView tvRight = view.findViewById(R.id.tv_right);
        // Position 1 left-aligns the message and 2 centres it; any other value keeps the gravity
        // from the layout.
        if (position == 1) {
            tvPayContent.setGravity(Gravity.LEFT);
        } else if (position == 2) {
            tvPayContent.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        tvPayContent.setText(cancalStr);
        window.setContentView(view);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = context.getResources().getDimensionPixelSize(R.dimen.dim550);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        tvLeft.setOnClickListener(view1 -> dialog.dismiss());
        tvRight.setOnClickListener(view12 -> {
            listener.setOnRightListenter();
            dialog.dismiss();
        });
    }

    /**
     * Wraps an HTML fragment in a full document whose viewport meta tag matches the device width
     * and disables zoom, and whose style caps images at 100% width.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style>";
        return "<html><head>" + head + "</head><body>" + bodyHTML + "</body></html>";
    }

    /**
     * 邀请码
     */
    public Dialog showInvitationCodeDialog(Context context, String url, SelectOnClickListener listener) {
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // Cleared for the same reason as in the verification dialog, so the keyboard can open for
        // the code field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = View.inflate(context, R.layout.invitation_code_layout, null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        // Declares its own local field, so the shared mEdCode used by setTvCode is left untouched
        // by this dialog.
        EditText mEdCode = view.findViewById(R.id.ed_code);
        TextView tv_determine = view.findViewById(R.id.tv_get_code);
        TextView mTvInvitation = view.findViewById(R.id.tv_invitation_code_why);
        window.setContentView(view);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = context.getResources().getDimensionPixelSize(R.dimen.dim550);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        iv_close.setOnClickListener(view12 -> {
            dialog.dismiss();
        });
        // Empty input is ignored without a message; non-empty input goes to the listener, and the
        // returned dialog is left for the caller to close.
        tv_determine.setOnClickListener(view1 -> {
            if (!TextUtils.isEmpty(mEdCode.getText())) {
                listener.selectOnClickListener(mEdCode.getText().toString());
            }

        });

        // Opens the web activity with the URL the caller passed in, leaving this dialog open
        // underneath.
        mTvInvitation.setOnClickListener(view13 -> {
            context.startActivity(new Intent(context, CurrencyWebActivity.class)
                    .putExtra("url", url));
        });
        return dialog;
    }

    /**
     * 相关协议
     */
    public static void showDialogAgreement(Context context, TipsOnClickListener listener) {
        // Static, so it touches no instance state. Back and outside taps are blocked, so the user
        // must agree or disagree.
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = View.inflate(context, R.layout.agreement_layout, null);
        TextView tvServiceAgreement = view.findViewById(R.id.tv_service_agreement);
        TextView tvPrivacyProtocol = view.findViewById(R.id.tv_privacy_protocol);
        TextView tvDisagree = view.findViewById(R.id.tv_disagree);
        TextView tvAgree = view.findViewById(R.id.tv_agree);
        window.setContentView(view);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = context.getResources().getDimensionPixelSize(R.dimen.dim630);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);

        tvServiceAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, CurrencyWebActivity.class)
                        .putExtra("url", "https://m.shop.example/v/agreement"));
            }
        });
        tvPrivacyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The privacy text comes from a bundled asset page and is opened with an extra
                // type value of 51 alongside the URL.
                context.startActivity(new Intent(context, CurrencyWebActivity.class)
                        .putExtra("url", "file:///android_asset/agressment.html")
                        .putExtra("type", 51));
            }
        });
        // Disagree stores false consent, notifies the listener and then closes the dialog.
        tvDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSpfManager.getInstance().setAgreementConsent(false);
                listener.tipsOnClickListener();
                dialog.dismiss();
            }
        });
        // Agree stores true consent and closes without calling the listener, so only disagree
        // reaches the caller.
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSpfManager.getInstance().setAgreementConsent(true);
                dialog.dismiss();
            }
        });
    }

    /**
     * 奖励商品
     */
    public static void showRewardGoods(Context context, List<GoodsItem> goodsItemList, String mTvGoodsNumber) {
        // Static and stateless; a cancelable dialog with a fixed size that lists the goods passed
        // in through RewardGoodsAp.
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.Popupwindow);
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = View.inflate(context, R.layout.reward_goods_layout, null);
        TextView tvGoodsNumber = view.findViewById(R.id.tv_goods_number);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        RewardGoodsAp rewardGoodsAp = new RewardGoodsAp();
        recyclerView.setAdapter(rewardGoodsAp);
        rewardGoodsAp.setNewData(goodsItemList);
        window.setContentView(view);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = context.getResources().getDimensionPixelSize(R.dimen.dim630);
        // Width and height both come from dimensions, so the goods list scrolls inside a fixed box
        // whatever its length.
        p.height = context.getResources().getDimensionPixelSize(R.dimen.dim880);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        tvGoodsNumber.setText(mTvGoodsNumber);
        ivClose.setOnClickListener(view12 -> dialog.dismiss());
    }

    /**
     * 售后类型
     */
    public void showAfterSaleSelect(Context context, String title, List<AfterSaleSelectVO> listData, AfterSelectOnClickListener listener) {
        View view = View.inflate(context, R.layout.after_sale_select_dialog, null);
        LinearLayout llAfterSaleSelect = view.findViewById(R.id.ll_item);
        TextView tvAfterSaleSelect = view.findViewById(R.id.tv_title);
        RecyclerView rvAfterSaleSelect = view.findViewById(R.id.rv_after_sale_type);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        tvAfterSaleSelect.setText(title);
        Dialog dialog = new Dialog(context, R.style.BottomDialogTheme);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Popupwindow);
        window.getDecorView().setPadding(0, 0, 0, 0);    // 消除边距
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Integer division runs before the multiplication. A 2340 px screen gives 2340/3 = 780,
        // times 2 = 1560; a 2000 px screen gives 666×2 = 1332 rather than 1333.
        layoutParams.height = DensityUtil.getScreenHeight(context) / 3 * 2;
        window.setAttributes(layoutParams);
        dialog.setContentView(view);
        dialog.show();
        AfterSaleSelectListAp afterSaleSelectListAp = new AfterSaleSelectListAp();
        rvAfterSaleSelect.setAdapter(afterSaleSelectListAp);
        afterSaleSelectListAp.setNewData(listData);
        // When several items arrive marked as selected, the last one wins; when none is, the field
        // keeps its earlier value.
        for (AfterSaleSelectVO item : listData) {
            if (item.isSelect()) {
                afterSaleSelectVO = item;
            }
        }

        afterSaleSelectListAp.setOnItemChildClickListener((adapter, view1, position) -> {
            switch (view1.getId()) {
                case R.id.cl_item:
                    // Marks only the tapped row in the caller's own list objects, so the caller's
                    // data reflects the choice after the dialog closes.
                    for (int i = 0; i < listData.size(); i++) {
                        if (i != position) {
                            listData.get(i).setSelect(false);
                        }
                    }
                    listData.get(position).setSelect(true);
                    afterSaleSelectListAp.notifyDataSetChanged();
                    afterSaleSelectVO = listData.get(position);
                    // Reports the tapped item and closes at once, so a selection is a single tap
                    // with no confirm step.
                    listener.afterselectOnClickListener(afterSaleSelectVO);
                    dialog.dismiss();
                    break;
            }

        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A tap on the ll_item view also closes the sheet without reporting a choice.
        llAfterSaleSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    // 售后类型选择回调
    public interface AfterSelectOnClickListener {
        /**
         * Receives the option that was just marked selected; the same object stays in the caller's
         * list with its select flag set.
         */
        void afterselectOnClickListener(AfterSaleSelectVO afterSaleSelectVO);
    }

    /**
     * 合并账号
     *
     * @param showType 账号类型   0-微信  1-手机号
     * @param desc     描述
     * @param tips     合并规则
     */
    public Dialog showMergeAccountDialog(Context context, int showType, String desc, String tips, BindCheckVO bindCheckVO, SelectOnClickListener listener) {
        // Returned without being dismissed on confirm; the caller closes it after acting on the
        // reported choice. Back and outside taps are blocked.
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = View.inflate(context, R.layout.merge_account_dialog, null);
        TextView tvContent = view.findViewById(R.id.tv_title);
        TextView tvSubtitle = view.findViewById(R.id.tv_subtitle);
        ConstraintLayout clMobile = view.findViewById(R.id.cl_mobile);
        TextView tvMobileTipsTitle = view.findViewById(R.id.title);
        TextView tvMobileNumber = view.findViewById(R.id.tv_mobile);
        TextView tvOrderNumber = view.findViewById(R.id.tv_order_number);
        TextView tvBalance = view.findViewById(R.id.tv_balance);
        TextView tvRegisterDate = view.findViewById(R.id.tv_register);
        ImageView ivCheckMobile = view.findViewById(R.id.iv_check);
        ConstraintLayout clWeChat = view.findViewById(R.id.cl_we_chat);
        TextView tvWeChatTips = view.findViewById(R.id.title2);
        TextView tvWeChatHint = view.findViewById(R.id.tv_wechat_name);
        TextView tvOrderWeChat = view.findViewById(R.id.tv_order_number_wechat);
        TextView tvBalanceWeChat = view.findViewById(R.id.tv_balance_wechat);
        TextView tvRegisterWeChat = view.findViewById(R.id.tv_register_wechat);
        ImageView ivCheckWeChat = view.findViewById(R.id.iv_check_wechat);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvSure = view.findViewById(R.id.tv_sure);
        window.setContentView(view);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = context.getResources().getDimensionPixelSize(R.dimen.dim630);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        // showType changes only the headline and the label above the target account; the current
        // account's rows are filled the same way for both types.
        if (showType == 0) {
            tvContent.setText("该微信号已注册");
            tvWeChatTips.setText(context.getResources().getString(R.string.we_chat_account_number));
        } else {
            tvContent.setText("该手机号已注册");
            tvWeChatTips.setText(context.getResources().getString(R.string.mobile_account_number));
        }
        tvSubtitle.setText(desc);
        //can_choose：0-不能选择 1-可以选择
        if (bindCheckVO.getCurrent().getCan_choose().equals("0") || bindCheckVO.getTarget().getCan_choose().equals("0")) {
            tvSubtitle.setTextColor(ContextCompat.getColor(context, R.color.color_red));
        } else {
            tvSubtitle.setTextColor(ContextCompat.getColor(context, R.color.text_hint));
        }
        tvTips.setText(tips);
        //现在绑定的手机号
        if (bindCheckVO.getCurrent().getCan_choose().equals("0")) {
            //不能选择0
            tvMobileTipsTitle.setTextColor(ContextCompat.getColor(context, R.color.switch_uncheck));
            tvMobileNumber.setTextColor(ContextCompat.getColor(context, R.color.switch_uncheck));
            tvOrderNumber.setTextColor(ContextCompat.getColor(context, R.color.switch_uncheck));
            tvBalance.setTextColor(ContextCompat.getColor(context, R.color.switch_uncheck));
            tvRegisterDate.setTextColor(ContextCompat.getColor(context, R.color.switch_uncheck));
            // A side that cannot be chosen is greyed out and its check icon hidden; the click
            // handlers below test that icon's visibility to decide whether a tap counts.
            ivCheckMobile.setVisibility(View.GONE);
        } else {
            //可以选择  1
            tvMobileTipsTitle.setTextColor(ContextCompat.getColor(context, R.color.text));
            tvMobileNumber.setTextColor(ContextCompat.getColor(context, R.color.text5));
            tvOrderNumber.setTextColor(ContextCompat.getColor(context, R.color.text5));
            tvBalance.setTextColor(ContextCompat.getColor(context, R.color.text5));
            tvRegisterDate.setTextColor(ContextCompat.getColor(context, R.color.text5));
            ivCheckMobile.setVisibility(View.VISIBLE);
        }
        // Each side shows nickname, open order count, balance and level formatted through string
        // resources; the same four fields are filled for the target account below.
        tvMobileNumber.setText(String.format(context.getResources().getString(R.string.account_number), bindCheckVO.getCurrent().getNickname()));
        tvOrderNumber.setText(String.format(context.getResources().getString(R.string.order_number), bindCheckVO.getCurrent().getUnderway_orders_num()));
        tvBalance.setText(String.format(context.getResources().getString(R.string.balance_number), bindCheckVO.getCurrent().getBalance()));
        tvRegisterDate.setText(String.format(context.getResources().getString(R.string.level_number), bindCheckVO.getCurrent().getLevel()));

        //被绑定的账号
        if (bindCheckVO.getTarget().getCan_choose().equals("0")) {
            //不能选择
            tvWeChatTips.setTextColor(ContextCompat.getColor(context, R.color.switch_uncheck));
            tvWeChatHint.setTextColor(ContextCompat.getColor(context, R.color.switch_uncheck));
            tvOrderWeChat.setTextColor(ContextCompat.getColor(context, R.color.switch_uncheck));
            tvBalanceWeChat.setTextColor(ContextCompat.getColor(context, R.color.switch_uncheck));
            tvRegisterWeChat.setTextColor(ContextCompat.getColor(context, R.color.switch_uncheck));
            ivCheckWeChat.setVisibility(View.GONE);
        } else {
            //可以选择
            tvWeChatTips.setTextColor(ContextCompat.getColor(context, R.color.text));
            tvWeChatHint.setTextColor(ContextCompat.getColor(context, R.color.text5));
            tvOrderWeChat.setTextColor(ContextCompat.getColor(context, R.color.text5));
            tvBalanceWeChat.setTextColor(ContextCompat.getColor(context, R.color.text5));
            tvRegisterWeChat.setTextColor(ContextCompat.getColor(context, R.color.text5));
            ivCheckWeChat.setVisibility(View.VISIBLE);
        }
        tvWeChatHint.setText(String.format(context.getResources().getString(R.string.account_number), bindCheckVO.getTarget().getNickname()));
        tvOrderWeChat.setText(String.format(context.getResources().getString(R.string.order_number), bindCheckVO.getTarget().getUnderway_orders_num()));
        tvBalanceWeChat.setText(String.format(context.getResources().getString(R.string.balance_number), bindCheckVO.getTarget().getBalance()));
        tvRegisterWeChat.setText(String.format(context.getResources().getString(R.string.level_number), bindCheckVO.getTarget().getLevel()));
        // Cleared on every opening so that a choice from an earlier merge dialog on this instance
        // cannot be reported again.
        typeStr = "";
        // Tapping the current account selects it only if it is selectable and not already checked.
        // It flips the check flags on the passed bindCheckVO, swaps both icons and sets typeStr to
        // "1".
        clMobile.setOnClickListener(v -> {
            if (ivCheckMobile.getVisibility() == View.VISIBLE) {
                if (!bindCheckVO.getCurrent().isCheck()) {
                    typeStr = "1";
                    bindCheckVO.getCurrent().setCheck(true);
                    ivCheckMobile.setImageResource(R.drawable.shop_chosen);
                    bindCheckVO.getTarget().setCheck(false);
                    ivCheckWeChat.setImageResource(R.drawable.no_choice);
                }
            }
        });
        // The mirror of the handler above for the target account, setting typeStr to "2" and
        // unchecking the current account.
        clWeChat.setOnClickListener(v -> {
            if (ivCheckWeChat.getVisibility() == View.VISIBLE) {
                if (!bindCheckVO.getTarget().isCheck()) {
                    typeStr = "2";
                    bindCheckVO.getCurrent().setCheck(false);
                    ivCheckMobile.setImageResource(R.drawable.no_choice);
                    bindCheckVO.getTarget().setCheck(true);
                    ivCheckWeChat.setImageResource(R.drawable.shop_chosen);
                }
            }
        });
        //两个账号不可选
        if (bindCheckVO.getCurrent().getCan_choose().equals("0") && bindCheckVO.getTarget().getCan_choose().equals("0")) {
            // When neither account can be chosen, cancel is hidden and confirm becomes a return
            // button.
            tvCancel.setVisibility(View.GONE);
            tvSure.setText(context.getResources().getString(R.string.to_return));
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            tvSure.setText(context.getResources().getString(R.string.sure));
        }
        tvCancel.setOnClickListener(v -> dialog.cancel());
        // Confirm uses the visibility of cancel to tell the two modes apart. In return mode it
        // only cancels. Otherwise it asks for a choice when typeStr is empty, else it passes "1"
        // or "2" to the listener and leaves the dialog open.
        tvSure.setOnClickListener(v -> {
            if (tvCancel.getVisibility() == View.GONE) {
                dialog.cancel();
            } else {
                if (TextUtils.isEmpty(typeStr)) {
                    WinToast.toast("请选择保留的账号");
                    return;
                }
                listener.selectOnClickListener(typeStr);
            }
        });
        return dialog;
    }

    public void showAdvertisementDialog(Context context, AdvertisementVO advertisementVO) {
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = View.inflate(context, R.layout.advertising_window, null);
        ImageView ivAdvertisement = view.findViewById(R.id.iv_advertisement);
        ImageView ivClose = view.findViewById(R.id.tv_close);
        // The width is 84% of the screen. On a 1080 px screen, 907.2 becomes 907 px for the window
        // and the image.
        double scaledWidth = DensityUtil.getScreenWhith(context) * 0.84;
        int dialogWidth = (int) scaledWidth;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivAdvertisement.getLayoutParams();
        layoutParams.width = dialogWidth;
        // The height uses the unrounded width: 907.2 × 1.15 = 1043.28, truncated to 1043 px, which
        // keeps the image close to a 1:1.15 ratio.
        layoutParams.height = (int) (scaledWidth * 1.15);
        ivAdvertisement.setLayoutParams(layoutParams);
        window.setContentView(view);
        window.setWindowAnimations(R.style.Popupwindow);
        window.getDecorView().setPadding(0, 0, 0, 0);    // 消除边距
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = dialogWidth;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        // Glide loads the image after the dialog has been sized, so layout does not depend on the
        // download.
        Glide.with(context)
                .load(advertisementVO.getImg())
                .into(ivAdvertisement);
        ivAdvertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap copies the ad's data and type into an IftargetBean, hands it to
                // Utils.setIftarget with this context, then closes the ad.
                IftargetBean iftargetBean = new IftargetBean();
                iftargetBean.setData(advertisementVO.getData());
                iftargetBean.setType(advertisementVO.getType());
                new Utils().setIftarget(context, iftargetBean);
                dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shared by the two-button prompts and the timed dialog; each show method calls only the
     * callbacks it needs.
     */
    public interface DetermineOnClickListener {
        /**
         * Called by showDialogBase's left button before the dialog closes.
         */
        void setOnLeftListenter();

        /**
         * Called by the confirming button of showDialogBase and of the promotion pay and cancel
         * dialogs.
         */
        void setOnRightListenter();

        /**
         * Called only by showDialogTimeCloseure, two seconds after it opens.
         */
        void setSuccess();
    }

    public interface SelectOnClickListener {
        /**
         * One string result whose meaning depends on the dialog: a payment type, spec JSON, a
         * promotion id, a code or "code", an invitation code, or "1"/"2" for the account merge.
         */
        void selectOnClickListener(String cash);
    }

    public interface TipsOnClickListener {
        /**
         * No-argument confirmation used by the single-action prompts and by the agreement dialogs.
         */
        void tipsOnClickListener();
    }
}
