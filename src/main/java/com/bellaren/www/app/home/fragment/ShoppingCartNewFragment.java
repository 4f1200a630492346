/*
 * Shows the user's shopping cart and handles selecting, editing, deleting and checking out its
 * goods. On start or when shown, and only for a logged-in user, it asks ShoppingCartPresenter for
 * the cart and passes the persisted selection; getShoppingCart then flattens the response into
 * typed rows for ShoppingCartNewAdapter (0 store header, 4 promotion group, 1 goods, 5 divider, 2
 * invalid header, 3 invalid goods). Check state lives on the rows and is mirrored into
 * shopSelectMap, which is saved through UserSpfManager, so a reload can restore it. Selection
 * changes recount totalCount for the bottom button and schedule one reload 500 ms later, and each
 * new change cancels the one before. Quantity changes are sent one at a time, gated by
 * isModifyInventory, and are applied to the row locally when the presenter reports success.
 */
package com.bellaren.www.app.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.VideoBiranAp;
import com.bellaren.www.app.base.AppUiManager;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.goods.activity.ShoppingToOrderActivity;
import com.bellaren.www.app.home.activity.MainActivity;
import com.bellaren.www.app.home.bean.EventMessage;
import com.bellaren.www.app.shopcart.adapter.ShoppingCartNewAdapter;
import com.bellaren.www.app.shopcart.bean.ShopCartPromotionTypeVO;
import com.bellaren.www.app.shopcart.bean.ShoppingCartGoodsItemVO;
import com.bellaren.www.app.shopcart.bean.ShoppingCartHeadItemVO;
import com.bellaren.www.app.shopcart.bean.ShoppingCartInvalidVO;
import com.bellaren.www.app.shopcart.bean.ShoppingCartItemVO;
import com.bellaren.www.app.shopcart.bean.ShoppingCartVO;
import com.bellaren.www.app.shopcart.presenter.ShoppingCartPresenter;
import com.bellaren.www.app.shopcart.view.ShoppingCartView;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShoppingCartNewFragment extends BaseFragment implements View.OnClickListener, ShoppingCartView{

    private RelativeLayout mRlBackBtn;
    private TextView mTvTitle, mTvRightText;
    /**
     * Spacer at the top of the layout; initData sets its height to the status bar height.
     */
    private View view;
    private LinearLayout mLlShopCart;

    private RecyclerView recyclerView;
    private View emptyView;

    /**
     * Flat row list that is cleared and rebuilt on every getShoppingCart call, then handed to the
     * adapter with setNewData.
     */
    private List<ShoppingCartItemVO> shoppingCartItemVOList = new ArrayList<>();
    private TextView mTvGoShopping;

    /**
     * Last value received in onHiddenChanged; onStart skips loading while the fragment is hidden.
     */
    private boolean isHidden;
    /**
     * True only when the cart has at least one store header and every header is checked; it drives
     * the select-all icon and text colour.
     */
    private boolean isAllElection;//是否全选
    private ImageView mIvAddSelect;
    private TextView mTvAllElection, mTvShopState;
    private TextView mTvTotalAmount;
    private ShoppingCartNewAdapter shoppingCartAdapter;
    ShoppingCartPresenter scp;
    /**
     * Number of selected non-gift units shown on the settle button. setAllElection recounts it
     * from scratch, and childCheckChange and quantityModificationGoods adjust it step by step.
     */
    private int totalCount = 0;
    /**
     * Set by listTojsonObject to tell whether checkout has any non-gift goods; getSelectIds(1)
     * also clears it.
     */
    private boolean isEmpty;
    private DialogUtils dialogUtils;
    private Utils utils;

    /**
     * Read from the "type" argument in initData; a value of 1 means the fragment sits in its own
     * screen with a back button.
     */
    private int type;//类型 1-带返回按钮， 0-首页
    private boolean isEdit = false;//是否是编辑状态
    private LinearLayout mLlGetAllowance, mLlBottom, mLlAddSelect;
    /**
     * Filled by getSelectIds with checked header ids and selected goods attrIds; after a delete of
     * selected goods it goes to the presenter together with shopSelectMap.
     */
    private List<String> removeGoodsList = new ArrayList<>();
    private FragmentInteraction listterner;
    /**
     * Maps goods attrId to "true" for selected goods and is saved through UserSpfManager.
     * getAttrId and getShoppingCart replace it with the stored copy, so any change must be saved
     * before the next load or it is lost.
     */
    private HashMap<String, String> shopSelectMap;
    private String descTpl;

    /**
     * Lets only one quantity request run at a time. It is cleared when a request is sent and set
     * again by the success or error callback, so taps made while a request is pending are dropped.
     */
    private boolean isModifyInventory;//控制调用接口时间
    /**
     * Adapter position of the row whose quantity request is pending; quantityModificationGoods
     * updates the row at this position.
     */
    private int stockPos;//库存位置
    private TextView mTvToCollect, mTvReductionPrice, mTvSavePrice;
    private LinearLayout mLlDiscount;
    private ShoppingCartVO shopCartVO;
    /**
     * attrId of the goods whose promotion was swapped; after the next load the list scrolls to
     * that goods and the field is cleared.
     */
    private String attrId;

    @Override
    public void onAttach(Activity activity) {
        // Only a MainActivity host gets the listener; in any other host it stays null and
        // cart-count updates go out only through EventBus.
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            listterner = (MainActivity) activity;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so that later callbacks cannot reach a detached activity.
        listterner = null;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_shopping_cart;
    }

    /**
     * Factory that stores the layout type in the arguments; 1 gives the variant with a back
     * button, and any other value gives the home-tab variant.
     */
    public static ShoppingCartNewFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        ShoppingCartNewFragment fragment = new ShoppingCartNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        mLlShopCart = findView(R.id.ll_shop_cart);
        view = findView(R.id.view);
        mRlBackBtn = findView(R.id.rl_back_btn);
        mTvTitle = findView(R.id.tv_main_title);
        mTvRightText = findView(R.id.tv_right_text);
        recyclerView = findView(R.id.recyclerView);
        // Inflated without a parent, so it gets MATCH_PARENT layout params here before initData
        // sets it as the adapter's empty view.
        emptyView = getLayoutInflater().inflate(R.layout.no_shopping_cart_layout, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTvGoShopping = emptyView.findViewById(R.id.tv_go_shopping);

        mLlBottom = findView(R.id.ll_bottom);
        mLlAddSelect = findView(R.id.ll_add_select);
        mTvTotalAmount = findView(R.id.tv_total_amount);
        mTvShopState = findView(R.id.tv_shop_state);
        mIvAddSelect = findView(R.id.iv_add_select);
        mTvAllElection = findView(R.id.tv_all_election);
        // mLlPrice and mTvBackCashAmount are declared further down, next to initData.
        mLlPrice = findView(R.id.ll_price);
        mTvBackCashAmount = findView(R.id.tv_back_cash_amount);
        mLlDiscount = findView(R.id.ll_discount);
        mTvSavePrice = findView(R.id.tv_save_price);
    }

    @Override
    protected void initListeners() {
        // shoppingCartAdapter must already exist when these listeners are registered; initData
        // creates it.
        mRlBackBtn.setOnClickListener(this);
        mTvGoShopping.setOnClickListener(this);
        mLlAddSelect.setOnClickListener(this);
        mTvRightText.setOnClickListener(this);
        mTvShopState.setOnClickListener(this);
        mLlDiscount.setOnClickListener(this);

        //刷新购物车列表
        shoppingCartAdapter.setOnItem2ClickListener(() -> {
            // The presenter is created lazily in case this callback fires before initData or after
            // it was not set.
            if (scp == null) {
                scp = new ShoppingCartPresenter(ShoppingCartNewFragment.this, ShoppingCartNewFragment.this);
            }
            // The adapter asks for a full reload; the persisted selection goes with the request.
            scp.getShoppingCartList(getAttrId());
        });

        shoppingCartAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // position is an adapter position, so the row is read from the adapter's data and not
            // from shoppingCartItemVOList.
            ShoppingCartItemVO shoppingCartItemVO = (ShoppingCartItemVO) shoppingCartAdapter.getData().get(position);
            switch (view.getId()) {
                //选择
                case R.id.ll_select:
                    //组
                    if (shoppingCartItemVO.getItemType() == 0) {
                        // A store header (type 0) is toggled to the opposite of its current state,
                        // and groupCheckChange passes that state on to its goods.
                        groupCheckChange(shoppingCartItemVO, position, !shoppingCartItemVO.isChecked());
                    } else if (shoppingCartItemVO.getItemType() == 1) {
                        //子
                        ShoppingCartGoodsItemVO shoppingCartGoodsItemVO = (ShoppingCartGoodsItemVO) shoppingCartItemVO;
                        // Gift goods (is_gift "1") cannot be toggled; getShoppingCart builds them
                        // already checked.
                        if (shoppingCartGoodsItemVO.getAttrs().getIs_gift() != null && shoppingCartGoodsItemVO.getAttrs().getIs_gift().equals("1")) {
                            return;
                        }
                        childCheckChange(shoppingCartItemVO, position, !shoppingCartItemVO.isChecked());
                    }
                    break;

                //清空所有失效商品
                case R.id.tv_close_shop:
                    // With type 3, getSelectIds joins the attrIds of every invalid row whatever
                    // its check state, so an empty result means the cart has no invalid goods.
                    String invalidId = getSelectIds(3);
                    if (TextUtils.isEmpty(invalidId)) {
                        WinToast.toast(R.string.shop_cart_hint2);
                        return;
                    }
                    if (dialogUtils == null) {
                        dialogUtils = new DialogUtils();
                    }
                    dialogUtils.showDialogBase(getActivity(), "确认清空失效商品吗?", "取消", "确认", new DialogUtils.DetermineOnClickListener() {
                        @Override
                        public void setOnLeftListenter() {
                        }

                        @Override
                        public void setOnRightListenter() {
                            // The second argument 0 makes batchDeletingGoods only reload, leaving
                            // shopSelectMap untouched.
                            scp.shoppingCartBatchdelete(invalidId, 0);
                        }

                        @Override
                        public void setSuccess() {
                        }
                    });
                    break;

                //换购
                case R.id.iv_promotion_replacement:
                    if (shoppingCartItemVO.getItemType() == 1) {
                        ShoppingCartGoodsItemVO shoppingCartGoodsItemVO = (ShoppingCartGoodsItemVO) shoppingCartItemVO;
                        // A missing slspid or "0" means the goods belongs to no promotion group,
                        // so no swap dialog opens.
                        if (TextUtils.isEmpty(shoppingCartGoodsItemVO.getSlspid()) || shoppingCartGoodsItemVO.getSlspid().equals("0")) {
                            return;
                        }
                        if (dialogUtils == null) {
                            dialogUtils = new DialogUtils();
                        }
                        dialogUtils.showDialogPromotionReplacement(getActivity(), shoppingCartGoodsItemVO, selectAttrId -> {
                            // The original goods' attrId is kept so that getShoppingCart can
                            // scroll back to it once getSalesPromotion has reloaded the cart.
                            attrId = shoppingCartGoodsItemVO.getAttrs().getAttrId();
                            scp.salesPromotion(shoppingCartGoodsItemVO.getAttrs().getAttrId(), selectAttrId);
                        });
                    }
                    break;
            }
        });

        shoppingCartAdapter.setmItemNumberOnClickListener((View view, int itemPosition, int type, String itemId) -> {
            // The flag is cleared before the request goes out, so a second tap is ignored until
            // quantityModificationGoods or quantityModificationGoodsError sets it again.
            if (isModifyInventory) {
                isModifyInventory = false;
                stockPos = itemPosition;
                //减法
                if (type == 1) {
                    scp.shoppingCartDecrement(itemId);
                } else if (type == 2) {
                    scp.shoppingCartIncrement(itemId);
                }
            }
        });
    }

    private ConstraintLayout mLlPrice;
    private TextView mTvBackCashAmount;

    @Override
    protected void initData() {
        // Opens the quantity gate so the first plus or minus tap is accepted.
        isModifyInventory = true;
        //获取状态栏高度
        ViewGroup.LayoutParams para = view.getLayoutParams();
        // The spacer takes the status bar height so the title bar starts below it.
        para.height = Utils.getStatusBarHeight(VideoBiranAp.getContent());
        view.setLayoutParams(para);

        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }

        //带返回按钮
        if (type == 1) {
            // With its own screen there is a back button and no margins; on the home tab the title
            // is indented by dim20 and the cart layout gets a bottom margin of dim100.
            mRlBackBtn.setVisibility(View.VISIBLE);
            Utils.setMargins(mTvTitle, 0, 0, 0, 0);
            Utils.setMargins(mLlShopCart, 0, 0, 0, 0);
        } else {
            //首页
            mRlBackBtn.setVisibility(View.GONE);
            Utils.setMargins(mTvTitle, (int) getResources().getDimension(R.dimen.dim20), 0, 0, 0);
            Utils.setMargins(mLlShopCart, 0, 0, 0, (int) getResources().getDimension(R.dimen.dim100));
        }
        mTvTitle.setText(R.string.shopping_cart);
        mTvRightText.setVisibility(View.VISIBLE);
        mTvRightText.setText(R.string.edit);
        mTvRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt30));
        mTvRightText.setTextColor(getResources().getColor(R.color.text7));
        //禁用 RecyclerView 的默认更改动画
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is created here, so initListeners, which registers callbacks on it, must run
        // after this method.
        shoppingCartAdapter = new ShoppingCartNewAdapter();
        shoppingCartAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(shoppingCartAdapter);
        // The fragment is passed both as the first argument and as the ShoppingCartView that
        // receives the presenter's results.
        scp = new ShoppingCartPresenter(ShoppingCartNewFragment.this, this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is stored before the early return so onStart can read the current visibility.
        this.isHidden = hidden;
        if (hidden) return;

        // Each time the fragment is shown again, a logged-in user's cart is reloaded with the
        // saved selection.
        if (Utils.isUserLogin()) {
            if (scp == null) {
                scp = new ShoppingCartPresenter(ShoppingCartNewFragment.this, this);
            }
            scp.getShoppingCartList(getAttrId());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads the cart when the fragment becomes visible through the lifecycle, but not while it
        // is hidden behind another tab.
        if (!isHidden && Utils.isUserLogin()) {
            if (scp == null) {
                scp = new ShoppingCartPresenter(ShoppingCartNewFragment.this, this);
            }
            scp.getShoppingCartList(getAttrId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //返回
            case R.id.rl_back_btn:
                getActivity().finish();
                break;

            //编辑
            case R.id.tv_right_text:
                // Leaving edit mode shows the price area again; setTotalCount(true) puts back the
                // settle label and also schedules a reload.
                if (isEdit) {
                    isEdit = false;
                    mTvRightText.setText(R.string.edit);
                    mLlPrice.setVisibility(View.VISIBLE);
                    setTotalCount(true);
                } else {
                    // Entering edit mode hides the price and discount areas and turns the bottom
                    // button into "delete selected".
                    isEdit = true;
                    mTvRightText.setText(R.string.complete);
                    mLlPrice.setVisibility(View.INVISIBLE);
                    mLlDiscount.setVisibility(View.INVISIBLE);
                    mTvShopState.setText(R.string.delete_selected);
                    mTvShopState.setTextColor(getResources().getColor(R.color.text));
                    mTvShopState.setBackgroundResource(R.drawable.settlement_delete);
                }
                break;

            //去首页
            case R.id.tv_go_shopping:
                // In the back-button variant the host is a separate activity, so this switches
                // MainActivity to tab 0, starts it, finishes the goods detail screen and closes
                // itself; otherwise the host is MainActivity and only the tab changes.
                if (type == 1) {
                    ((MainActivity) AppUiManager.getInstance().getActivity(MainActivity.class)).onTabSelected(0);
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    AppUiManager.getInstance().finishActivity(GoodsDetailNewActivity.class);
                    getActivity().finish();
                } else {
                    ((MainActivity) getActivity()).onTabSelected(0);
                }
                break;

            //全选
            case R.id.ll_add_select:
                // Select-all does nothing when the adapter has no rows.
                if (shoppingCartAdapter.getData().size() <= 0) {
                    return;
                }
                //取消
                if (isAllElection) {
                    // Deselecting everything unchecks headers and goods, empties shopSelectMap and
                    // saves the empty map.
                    isAllElection = false;
                    for (ShoppingCartItemVO shoppingCartItemVO : shoppingCartAdapter.getData()) {
                        if (shoppingCartItemVO.getItemType() == 0 || shoppingCartItemVO.getItemType() == 1) {
                            shoppingCartItemVO.setChecked(false);
                        }
                    }
                    shoppingCartAdapter.notifyDataSetChanged();
                    Iterator<Map.Entry<String, String>> iterator = shopSelectMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        iterator.remove();
                    }
                    UserSpfManager.getInstance().shopSelectMap(shopSelectMap);
                } else {
                    // Selecting everything checks every header and goods row and rebuilds
                    // shopSelectMap from all goods attrIds, gifts included.
                    isAllElection = true;
                    for (ShoppingCartItemVO shoppingCartItemVO : shoppingCartAdapter.getData()) {
                        if (shoppingCartItemVO.getItemType() == 0 || shoppingCartItemVO.getItemType() == 1) {
                            shoppingCartItemVO.setChecked(true);
                        }
                    }
                    shoppingCartAdapter.notifyDataSetChanged();
                    Iterator<Map.Entry<String, String>> iterator = shopSelectMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        iterator.remove();
                    }
                    for (ShoppingCartItemVO shoppingCartItemVO : shoppingCartAdapter.getData()) {
                        if (shoppingCartItemVO.getItemType() == 1) {
                            ShoppingCartGoodsItemVO shoppingCartGoodsItemVO = (ShoppingCartGoodsItemVO) shoppingCartItemVO;
                            shopSelectMap.put(shoppingCartGoodsItemVO.getAttrs().getAttrId(), "true");
                        }
                    }
                    //保存
                    UserSpfManager.getInstance().shopSelectMap(shopSelectMap);
                }
                //true 即时更新金额
                setAllElection(true);
                // setAllElection(true), just above, recounts totalCount and schedules a reload, so
                // the server sees the new selection.
                break;

            //删除 或 结算
            case R.id.tv_shop_state:
                if (isEdit) {
                    //删除
                    String shopCartAttrId = getSelectIds(1);
                    if (TextUtils.isEmpty(shopCartAttrId)) {
                        WinToast.toast(R.string.shop_cart_hint2);
                        return;
                    }
                    if (dialogUtils == null) {
                        dialogUtils = new DialogUtils();
                    }
                    // The confirmation text takes totalCount, the number of selected non-gift
                    // units, and not the number of rows.
                    dialogUtils.showDialogBase(getActivity(),
                            String.format(getResources().getString(R.string.delete_selected_hint), "" + totalCount),
                            "取消", "删除", new DialogUtils.DetermineOnClickListener() {
                                @Override
                                public void setOnLeftListenter() {
                                }

                                @Override
                                public void setOnRightListenter() {
                                    // Type 1 tells batchDeletingGoods to also remove the deleted
                                    // ids from shopSelectMap before reloading.
                                    scp.shoppingCartBatchdelete(shopCartAttrId, 1);
                                }

                                @Override
                                public void setSuccess() {
                                }
                            });
                } else {
                    // listTojsonObject has to run before isEmpty is read, because it resets that
                    // flag. For example, selected goods 11 (quantity 2) and 12 (quantity 1) give
                    // {"11":"2","12":"1"}.
                    String idListof = listTojsonObject().toString();
                    if (!isEmpty) {
                        startActivity(
                                new Intent(getActivity(), ShoppingToOrderActivity.class)
                                        .putExtra("listof", idListof)
                                        .putExtra("sourceType", "shoppingCart")
                                        .putExtra("tuan_activity_id", "")
                                        .putExtra("tuanid", ""));
                    } else {
                        WinToast.toast(R.string.shop_cart_hint2);
                    }
                }
                break;

            //活动优惠
            case R.id.ll_discount:
                if (dialogUtils == null) {
                    dialogUtils = new DialogUtils();
                }
                // The dialog shows the cart from the last load; shopCartVO stays null until the
                // first getShoppingCart call.
                dialogUtils.showDialogPreferentialDetails(getActivity(), shopCartVO);
                break;
        }
    }

    /**
     * 获取购物车数据
     */
    @Override
    public void getShoppingCart(ShoppingCartVO shopCartVO) {
        // Kept so the discount dialog can show it later.
        this.shopCartVO = shopCartVO;
        shoppingCartItemVOList.clear();
        shopSelectMap = null;
        // The stored selection is read again on every load, so whatever is in memory is replaced
        // by what was last saved.
        shopSelectMap = UserSpfManager.getInstance().getShopSelectMap();
        descTpl = shopCartVO.getDesc_tpl();
        // A missing total is shown as ¥0.
        String totalAmount = shopCartVO.getTotal_amount() != null ? shopCartVO.getTotal_amount() : "0";

        if (utils == null) {
            utils = new Utils();
        }
        utils.setPriceTextStyle(mTvTotalAmount, "¥" + totalAmount, (int)mContext.getResources().getDimension(R.dimen.txt40), (int) mContext.getResources().getDimension(R.dimen.txt26));

        //返现金额
        String discount = shopCartVO.getDiscount() != null ? shopCartVO.getDiscount() : "0";
        // The discount must be numeric, since parseDouble throws on anything else. When it is
        // above zero, it is formatted into descTpl, the response's own template, as that
        // template's only argument.
        if (Double.parseDouble(discount) > 0) {
            mTvBackCashAmount.setVisibility(View.VISIBLE);
            mTvBackCashAmount.setText(String.format(descTpl, Utils.subZeroAndDot(discount)));
        } else {
            mTvBackCashAmount.setVisibility(View.GONE);
        }

        //活动优惠
        if (shopCartVO.getDiscount() != null && Double.parseDouble(shopCartVO.getDiscount()) > 0) {
            mLlDiscount.setVisibility(View.VISIBLE);
        } else {
            mLlDiscount.setVisibility(View.GONE);
        }

        // Adapter timers are cancelled before the rows they belong to are replaced.
        shoppingCartAdapter.cancelAllTimers();

        //有效商品列表
        if (shopCartVO != null) {
            if (shopCartVO.getList() != null && shopCartVO.getList().size() > 0) {
                // First pass: one header per store, holding one promotion row per slsp group,
                // which holds one goods row per attr.
                List<ShoppingCartHeadItemVO> shoppingCartHeadItemVOList = new ArrayList<>();
                for (ShoppingCartVO.ListBean listBean : shopCartVO.getList()) {
                    ShoppingCartHeadItemVO shoppingCartHeadItemVO = new ShoppingCartHeadItemVO();
                    shoppingCartHeadItemVO.setNickname(listBean.getNickname());
                    shoppingCartHeadItemVO.setUid(listBean.getUid());
                    shoppingCartHeadItemVO.setChecked(false);
                    shoppingCartHeadItemVO.setItemType(0);
                    shoppingCartHeadItemVO.setItemId(listBean.getUid());

                    List<ShopCartPromotionTypeVO> shopCartPromotionTypeVOList = new ArrayList<>();
                    // getSlsp_groups() and getAttrs() are iterated without a null check, so the
                    // response must include them for every store and group.
                    for (ShoppingCartVO.ListBean.SlspGroupsBean slspGroupsBean : listBean.getSlsp_groups()) {
                        ShopCartPromotionTypeVO shopCartPromotionTypeVO = new ShopCartPromotionTypeVO();
                        shopCartPromotionTypeVO.setSlspid(slspGroupsBean.getSlspid());
                        shopCartPromotionTypeVO.setChecked(false);
                        shopCartPromotionTypeVO.setItemId(listBean.getUid());
                        shopCartPromotionTypeVO.setItemType(4);
                        shopCartPromotionTypeVO.setSlspInfoBean(slspGroupsBean.getSlsp_info());
                        List<ShoppingCartGoodsItemVO> shoppingCartGoodsItemVOList = new ArrayList<>();
                        for (ShoppingCartVO.ListBean.AttrsBean attrsBean : slspGroupsBean.getAttrs()) {
                            ShoppingCartGoodsItemVO shoppingCartGoodsItemVO = new ShoppingCartGoodsItemVO();
                            // Gift goods start checked; the row click handler keeps them from
                            // being unchecked.
                            if (attrsBean.getIs_gift() != null && attrsBean.getIs_gift().equals("1")) {
                                shoppingCartGoodsItemVO.setChecked(true);
                            } else {
                                shoppingCartGoodsItemVO.setChecked(false);
                            }
                            shoppingCartGoodsItemVO.setItemType(1);
                            shoppingCartGoodsItemVO.setSlspid(slspGroupsBean.getSlspid());
                            // Goods rows take the store uid as their itemId, the same value as
                            // their header, which is how setChildCheck and the presenter find a
                            // store's goods.
                            shoppingCartGoodsItemVO.setItemId(listBean.getUid());
                            shoppingCartGoodsItemVO.setAttrs(attrsBean);
                            shoppingCartGoodsItemVOList.add(shoppingCartGoodsItemVO);
                        }
                        shopCartPromotionTypeVO.setShoppingCartGoodsList(shoppingCartGoodsItemVOList);
                        shopCartPromotionTypeVOList.add(shopCartPromotionTypeVO);
                    }
                    shoppingCartHeadItemVO.setShopCartPromotionTypeVO(shopCartPromotionTypeVOList);
                    shoppingCartHeadItemVOList.add(shoppingCartHeadItemVO);
                }

                // Second pass flattens the tree in display order: header, then for each group an
                // optional promotion row, its goods and possibly a divider.
                for (int i = 0; i < shoppingCartHeadItemVOList.size(); i++) {
                    ShoppingCartHeadItemVO shoppingCartHeadItemVO = shoppingCartHeadItemVOList.get(i);
                    shoppingCartItemVOList.add(shoppingCartHeadItemVO);

                    for (int j = 0; j < shoppingCartHeadItemVO.getShopCartPromotionTypeVO().size(); j++) {
                        ShopCartPromotionTypeVO shopCartPromotionTypeVO = shoppingCartHeadItemVO.getShopCartPromotionTypeVO().get(j);

                        // Groups whose slspid is "0" get no promotion row; their goods appear
                        // straight under the header.
                        if (!shopCartPromotionTypeVO.getSlspid().equals("0")) {
                            shoppingCartItemVOList.add(shopCartPromotionTypeVO);
                        }

                        for (ShoppingCartGoodsItemVO shoppingCartGoodsItemVO : shopCartPromotionTypeVO.getShoppingCartGoodsList()) {
                            shoppingCartItemVOList.add(shoppingCartGoodsItemVO);
                        }
                        //线条
                        if ((shopCartPromotionTypeVO.getSlspid().equals("0") && shopCartPromotionTypeVO.getItemType() != 4) || j == shoppingCartHeadItemVO.getShopCartPromotionTypeVO().size() - 1) {
                        } else {
                            ShoppingCartItemVO shoppingCartItemVO = new ShoppingCartItemVO();
                            shoppingCartItemVO.setItemType(5);
                            shoppingCartItemVOList.add(shoppingCartItemVO);
                        }

                    }
                }
            }

            //失效商品列表
            if (shopCartVO.getInvalidList() != null && shopCartVO.getInvalidList().size() > 0) {

                //标题
                ShoppingCartInvalidVO invalidHeadVO = new ShoppingCartInvalidVO();
                // Invalid goods come after all valid stores, as one type 2 title followed by type
                // 3 rows, which are checked only when invalid goods are cleared.
                invalidHeadVO.setItemType(2);
                shoppingCartItemVOList.add(invalidHeadVO);

                //子
                for (ShoppingCartVO.ListBean.AttrsBean attrsBean : shopCartVO.getInvalidList()) {
                    ShoppingCartInvalidVO invalidItemVO = new ShoppingCartInvalidVO();
                    invalidItemVO.setItemType(3);
                    invalidItemVO.setItemId(attrsBean.getUid());
                    invalidItemVO.setAttrs(attrsBean);
                    shoppingCartItemVOList.add(invalidItemVO);
                }
            }

            // 控制底部显示
            if (shoppingCartItemVOList != null && shoppingCartItemVOList.size() > 0) {
                // The bottom bar appears whenever there is any row, even if every row is an
                // invalid goods row.
                mLlBottom.setVisibility(View.VISIBLE);
                if (isEdit) {
                    mLlPrice.setVisibility(View.INVISIBLE);
                } else {
                    mLlPrice.setVisibility(View.VISIBLE);
                }
                mTvRightText.setVisibility(View.VISIBLE);

                // 将选中的购物车返显
                if (shopSelectMap != null && shopSelectMap.size() > 0) {
                    if (shoppingCartItemVOList.size() > 0) {
                        for (ShoppingCartItemVO shoppingCartItemVO : shoppingCartItemVOList) {
                            //子
                            if (shoppingCartItemVO.getItemType() == 1) {
                                ShoppingCartGoodsItemVO shoppingCartGoodsItemVO = (ShoppingCartGoodsItemVO) shoppingCartItemVO;
                                for (Map.Entry<String, String> entry : shopSelectMap.entrySet()) {
                                    if (entry.getKey().equals(shoppingCartGoodsItemVO.getAttrs().getAttrId())) {
                                        if (entry.getValue().equals("true")) {
                                            shoppingCartItemVO.setChecked(true);
                                        }
                                    }
                                }
                            }
                        }

                        //判断组是否全选
                        for (ShoppingCartItemVO shoppingCartItemVO : shoppingCartItemVOList) {
                            // A header is checked only when every goods row in all its groups is
                            // checked. For example, one unchecked item among five unchecks the
                            // store.
                            if (shoppingCartItemVO.getItemType() == 0) {
                                ShoppingCartHeadItemVO shoppingCartHeadItemVO = (ShoppingCartHeadItemVO) shoppingCartItemVO;
                                shoppingCartItemVO.setChecked(true);
                                for (ShopCartPromotionTypeVO shopCartPromotionTypeVO : shoppingCartHeadItemVO.getShopCartPromotionTypeVO()) {
                                    for (int i = 0; i < shopCartPromotionTypeVO.getShoppingCartGoodsList().size(); i++) {
                                        if (!shopCartPromotionTypeVO.getShoppingCartGoodsList().get(i).isChecked()) {
                                            shoppingCartItemVO.setChecked(false);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The adapter gets the rebuilt rows before the totals are computed, because
                // setAllElection reads the adapter's data.
                shoppingCartAdapter.setNewData(shoppingCartItemVOList);

                //判断全选
                isAllElection = false;
                for (ShoppingCartItemVO shoppingCartItemVO : shoppingCartItemVOList) {
                    if (shoppingCartItemVO.getItemType() == 0) {
                        isAllElection = true;
                        if (!shoppingCartItemVO.isChecked()) {
                            isAllElection = false;
                            break;
                        }
                    }
                }

                //false 不即时更新
                setAllElection(false);
                if (listterner != null) {
                    listterner.updateShopCartNumber(shopCartVO.getGoods_total_quantity());
                }
                // The event carries the server's total quantity; other screens receive it through
                // EventBus under code 705.
                EventBus.getDefault().post(new EventMessage<>(705, shopCartVO.getGoods_total_quantity()));


                // The map size is compared with the full row count, headers, dividers and invalid
                // rows included. When they differ, the map is rebuilt from the goods rows that are
                // checked now, gifts included, and saved.
                if (shopSelectMap.size() != shoppingCartItemVOList.size() && shoppingCartItemVOList.size() > 0) {
                    shopSelectMap = new HashMap<>();
                    //子
                    for (ShoppingCartItemVO shoppingCartItemVO : shoppingCartItemVOList) {
                        if (shoppingCartItemVO.getItemType() == 1 && shoppingCartItemVO.isChecked()) {
                            ShoppingCartGoodsItemVO shoppingCartGoodsItemVO = (ShoppingCartGoodsItemVO) shoppingCartItemVO;
                            shopSelectMap.put(shoppingCartGoodsItemVO.getAttrs().getAttrId(), shoppingCartItemVO.isChecked() + "");
                        }
                    }
                    UserSpfManager.getInstance().shopSelectMap(shopSelectMap);
                }
            } else {
                // An empty cart leaves edit mode, resets the settle button, hides the bottom bar
                // and the edit text, and reports a count of "0".
                isEdit = false;
                mTvRightText.setText(R.string.edit);
                setTotalCount(false);
                mLlBottom.setVisibility(View.GONE);
                if (isEdit) {
                    mLlPrice.setVisibility(View.INVISIBLE);
                } else {
                    mLlPrice.setVisibility(View.VISIBLE);
                }
                mTvRightText.setVisibility(View.GONE);
                if (listterner != null) {
                    listterner.updateShopCartNumber("0");
                }
                EventBus.getDefault().post(new EventMessage<>(705, "0"));
            }
        }

        //滚动到换购的商品
        if (!TextUtils.isEmpty(attrId)) {
            // Finds the goods whose promotion was just swapped, scrolls to it and clears attrId,
            // so the scroll happens only once.
            for (int i = 0; i < shoppingCartAdapter.getData().size(); i++) {
                ShoppingCartItemVO shoppingCartItemVO = (ShoppingCartItemVO)shoppingCartAdapter.getData().get(i);
                if (shoppingCartItemVO.getItemType() == 1) {
                    ShoppingCartGoodsItemVO shoppingCartGoodsItemVO = (ShoppingCartGoodsItemVO) shoppingCartItemVO;
                    if (shoppingCartGoodsItemVO.getAttrs().getAttrId().equals(attrId)) {
                        attrId = "";
                        recyclerView.smoothScrollToPosition(i);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void batchDeletingGoods(int type) {
        // Type 1 comes from deleting selected goods: the presenter drops the removed ids from
        // shopSelectMap. Both types then reload the cart.
        if (type == 1) {
            scp.updateShopSelectMap(shopSelectMap, removeGoodsList);
        }
        scp.getShoppingCartList(getAttrId());

    }

    @Override
    public void getSalesPromotion() {
        // Called after a promotion swap; attrId is still set, so the reload scrolls back to that
        // goods.
        scp.getShoppingCartList(getAttrId());
    }


    @Override
    public void quantityModificationGoods(int type) {
        // Reopens the quantity gate before the row is touched.
        isModifyInventory = true;
        //减法
        if (type == 1) {
            // The row at stockPos gets its quantity lowered by one locally. For example, "3"
            // becomes "2", and if the row is checked, totalCount goes from 5 to 4 and a reload is
            // scheduled.
            ShoppingCartGoodsItemVO shoppingCartGoodsItemVO = (ShoppingCartGoodsItemVO) shoppingCartAdapter.getData().get(stockPos);
            shoppingCartGoodsItemVO.getAttrs().setQuantity((Integer.parseInt(shoppingCartGoodsItemVO.getAttrs().getQuantity()) - 1) + "");
            if (shoppingCartGoodsItemVO.isChecked()) {
                totalCount -= 1;
                setTotalCount(true);
            }
        } else if (type == 2) {
            // The increment path is the mirror of the decrement one: the quantity goes up by one
            // and a checked row adds one unit to totalCount.
            ShoppingCartGoodsItemVO shoppingCartGoodsItemVO = (ShoppingCartGoodsItemVO) shoppingCartAdapter.getData().get(stockPos);
            shoppingCartGoodsItemVO.getAttrs().setQuantity((Integer.parseInt(shoppingCartGoodsItemVO.getAttrs().getQuantity()) + 1) + "");
            if (shoppingCartGoodsItemVO.isChecked()) {
                totalCount += 1;
                setTotalCount(true);
            }
        }
        // The changed row is redrawn, and the cart badge is recounted from all goods rows.
        shoppingCartAdapter.notifyItemChanged(stockPos);
        setShopCarNumber();
    }

    @Override
    public void quantityModificationGoodsError() {
        // On failure only the gate reopens; the row keeps its old quantity.
        isModifyInventory = true;
    }

    /**
     * 设置组全选
     * @param shoppingCartItemVO
     * @param position
     */
    private void groupCheckChange(ShoppingCartItemVO shoppingCartItemVO, int position, boolean setGroupCheck) {
        // Clicks are ignored unless the list is idle (scroll state 0) and not laying out, because
        // RecyclerView throws when notified during layout.
        if (recyclerView.getScrollState() != 0 || recyclerView.isComputingLayout()) {
            return;
        }
        shoppingCartItemVO.setChecked(setGroupCheck);
        // The presenter updates shopSelectMap for the header row that was clicked.
        scp.setSelectShopMap(shopSelectMap, shoppingCartItemVO, setGroupCheck);
        shoppingCartAdapter.notifyItemChanged(position);
        //设置组下子主商品选中
        setChildCheck(position,  setGroupCheck);

        // Checking a store can finish a full selection, so every header is checked again;
        // unchecking a store always ends select-all.
        if (setGroupCheck) {
            //判断全选
            for (ShoppingCartItemVO shoppingCartItemVO1 : shoppingCartAdapter.getData()) {
                if (shoppingCartItemVO1.getItemType() == 0) {
                    isAllElection = true;
                    if (!shoppingCartItemVO1.isChecked()) {
                        isAllElection = false;
                        break;
                    }
                }
            }
        } else {
            isAllElection = false;
        }

        //true 即时更新金额
        setAllElection(true);
    }

    /**
     * 设置组下子主商品选中
     * @param headPos
     * @param setGroupCheck
     */
    private void setChildCheck(int headPos, boolean setGroupCheck) {
        //批量修改商品信息
        for (int j = 0; j < shoppingCartAdapter.getData().size(); j++) {
            // Matches rows whose itemId is the same as the header's itemId, that is the store uid,
            // and changes only goods rows whose state differs, so each one is notified and
            // recorded once.
            if (shoppingCartAdapter.getData().get(j).getItemId() == shoppingCartAdapter.getData().get(headPos).getItemId() ) {
                if (shoppingCartAdapter.getData().get(j).getItemType() == 1) {
                    if (shoppingCartAdapter.getData().get(j).isChecked() != setGroupCheck) {
                        shoppingCartAdapter.getData().get(j).setChecked(setGroupCheck);
                        shoppingCartAdapter.notifyItemChanged(j);

                        if (shopSelectMap == null) {
                            // The map is read back from storage if it is not loaded yet, before
                            // the presenter records the change.
                            shopSelectMap = UserSpfManager.getInstance().getShopSelectMap();
                        }
                        scp.setSelectShopMap(shopSelectMap, (ShoppingCartItemVO) shoppingCartAdapter.getData().get(j), setGroupCheck);
                    }
                }
            }
        }
    }


    /**
     * 设置子选中
     * @param shoppingCartItemVO
     * @param position
     */
    private void childCheckChange(ShoppingCartItemVO shoppingCartItemVO, int position, boolean setChildCheck) {
        // itemId is the store uid shared by the goods row and its header.
        String itemId = shoppingCartItemVO.getItemId();
        if (recyclerView.getScrollState() != 0 || recyclerView.isComputingLayout()) {
            return;
        }

        shoppingCartItemVO.setChecked(setChildCheck);
        scp.setSelectShopMap(shopSelectMap, shoppingCartItemVO, setChildCheck);
        ShoppingCartGoodsItemVO shoppingCartGoodsItemVO = (ShoppingCartGoodsItemVO) shoppingCartItemVO;

        if (setChildCheck) {
            // totalCount moves by the whole quantity of the row. For example, checking a row of 2
            // units takes it from 3 to 5. setTotalCount(true) then schedules a reload.
            totalCount += Integer.parseInt(shoppingCartGoodsItemVO.getAttrs().getQuantity());
        } else {
            totalCount -= Integer.parseInt(shoppingCartGoodsItemVO.getAttrs().getQuantity());
        }

        setTotalCount(true);

        shoppingCartAdapter.notifyItemChanged(position);

        //查找对应的父
        ShoppingCartHeadItemVO shoppingCartHeadItemVO = scp.getGroupBean(shoppingCartAdapter.getData(), itemId);
        //判断是否全子都选中
        List<ShoppingCartGoodsItemVO> shoppingCartGoodsItemVOList = scp.getChildList(shoppingCartAdapter.getData(), position);
        // If any sibling is still unchecked, the store cannot be fully selected. When the store
        // was checked and this click unchecked a row, the store and select-all are unchecked too.
        // Either way the method stops there.
        for (int j = 0; j < shoppingCartGoodsItemVOList.size(); j++) {
            //有一个没选中，就取消全选
            if (!shoppingCartGoodsItemVOList.get(j).isChecked()) {
                //取消父
                if (shoppingCartHeadItemVO.isChecked() && !setChildCheck) {
                    isAllElection = false;
                    scp.setGroupCheck(shopSelectMap, shoppingCartAdapter.getData(), itemId, false);
                    mIvAddSelect.setImageResource(R.drawable.no_choice);
                    mTvAllElection.setTextColor(getResources().getColor(R.color.text5));
                    shoppingCartAdapter.notifyItemChanged(scp.getGroupPosition(shoppingCartAdapter.getData(), itemId));
                }
                return;
            }
        }

        //设置组选中
        scp.setGroupCheck(shopSelectMap, shoppingCartAdapter.getData(), itemId, true);
        shoppingCartAdapter.notifyItemChanged(scp.getGroupPosition(shoppingCartAdapter.getData(), itemId));

        //判断全选
        for (ShoppingCartItemVO shoppingCartItemVO1 : shoppingCartAdapter.getData()) {
            if (shoppingCartItemVO1.getItemType() == 0) {
                isAllElection = true;
                if (!shoppingCartItemVO1.isChecked()) {
                    isAllElection = false;
                    break;
                }
            }
        }
        //false 不即时更新
        setAllElection(false);
    }

    /**
     * 设置全选(是否修改总金额)
     */
    private void setAllElection(boolean setTotalCount) {
        // The select-all icon and text colour follow isAllElection.
        if (isAllElection) {
            mIvAddSelect.setImageResource(R.drawable.shop_chosen);
            mTvAllElection.setTextColor(getResources().getColor(R.color.text));
        } else {
            mIvAddSelect.setImageResource(R.drawable.no_choice);
            mTvAllElection.setTextColor(getResources().getColor(R.color.text5));
        }

        // totalCount is rebuilt from scratch from checked goods whose is_gift is null or "0". For
        // example, checked A with 2 units and checked gift B with 1 unit give 2.
        totalCount = 0;
        //算结数量
        for (ShoppingCartItemVO shoppingCartItemVO : shoppingCartAdapter.getData()) {
            if (shoppingCartItemVO.isChecked() && shoppingCartItemVO.getItemType() == 1) {
                ShoppingCartGoodsItemVO shoppingCartGoodsItemVO = (ShoppingCartGoodsItemVO) shoppingCartItemVO;
                if (shoppingCartGoodsItemVO.getAttrs().getIs_gift() == null || shoppingCartGoodsItemVO.getAttrs().getIs_gift().equals("0")) {
                    totalCount += Integer.parseInt(shoppingCartGoodsItemVO.getAttrs().getQuantity());
                }
            }
        }
        setTotalCount(setTotalCount);
    }

    /**
     * 设置结算数量(是否延时刷新购物车)
     */
    private void setTotalCount(boolean setTotalCount) {
        // In edit mode the button keeps its delete label; otherwise it shows the settle text, with
        // the count once at least one unit is selected.
        if (!isEdit) {
            if (totalCount > 0) {
                mTvShopState.setTextColor(getResources().getColor(R.color.white));
                mTvShopState.setText(String.format(getResources().getString(R.string.settlement2), "" + totalCount));
                mTvShopState.setBackgroundResource(R.drawable.settlement_select);
            } else {
                mTvShopState.setTextColor(getResources().getColor(R.color.white));
                mTvShopState.setText(R.string.settlement);
                mTvShopState.setBackgroundResource(R.drawable.settlement_no_select);
            }
        }

        // Any pending reload is cancelled and a new one scheduled, so several selection changes
        // within 500 ms end in a single load.
        if (setTotalCount) {
            if (future != null) {
                future.cancel(true);
            }
            setDelayedTask();
        }
    }

    /**
     * 获取商品id
     * @param type  <br/>
     *              1-选中<br/>
     *              3-失效子主商品
     * @return
     */
    private String getSelectIds(int type) {
        // Builds a comma-joined id list. For example, selected goods 11 and 12 give "11,12".
        StringBuffer idBuffer = new StringBuffer();
        idBuffer.setLength(0);
        removeGoodsList.clear();

        for (ShoppingCartItemVO shoppingCartItemVO : shoppingCartAdapter.getData()) {
            // Checked headers add their store id to removeGoodsList, whatever type is asked for.
            if (shoppingCartItemVO.getItemType() == 0 && shoppingCartItemVO.isChecked()) {
                removeGoodsList.add(shoppingCartItemVO.getItemId());
            } else if (shoppingCartItemVO.getItemType() == type) {

                if (type == 1) {
                    ShoppingCartGoodsItemVO shoppingCartGoodsItemVO = (ShoppingCartGoodsItemVO) shoppingCartItemVO;
                    if (shoppingCartGoodsItemVO.isChecked()) {
                        // Type 1 takes only checked goods whose is_gift is null or "0", and also
                        // marks the selection as not empty.
                        if (shoppingCartGoodsItemVO.getAttrs().getIs_gift() == null || shoppingCartGoodsItemVO.getAttrs().getIs_gift().equals("0")) {
                            isEmpty = false;
                            removeGoodsList.add(shoppingCartGoodsItemVO.getAttrs().getAttrId());
                            if (TextUtils.isEmpty(idBuffer)) {
                                idBuffer.append(shoppingCartGoodsItemVO.getAttrs().getAttrId());
                            } else {
                                idBuffer.append("," + shoppingCartGoodsItemVO.getAttrs().getAttrId());
                            }
                        }
                    }
                } else if (type == 3) {
                    // Type 3 takes every invalid goods row; their check state is not read.
                    ShoppingCartInvalidVO shoppingCartInvalidVO = (ShoppingCartInvalidVO) shoppingCartItemVO;
                    if (TextUtils.isEmpty(idBuffer)) {
                        idBuffer.append(shoppingCartInvalidVO.getAttrs().getAttrId());
                    } else {
                        idBuffer.append("," + shoppingCartInvalidVO.getAttrs().getAttrId());
                    }
                }
            }
        }
        return idBuffer.toString();
    }

    /**
     * 设置商品数量
     */
    private void setShopCarNumber() {
        // Counts all goods units, selected or not, leaving out gifts, and sends the count both to
        // the host listener and over EventBus.
        int number = 0;
        for (ShoppingCartItemVO shoppingCartItemVO : shoppingCartAdapter.getData()) {
            if (shoppingCartItemVO.getItemType() == 1) {
                ShoppingCartGoodsItemVO shoppingCartGoodsItemVO = (ShoppingCartGoodsItemVO) shoppingCartItemVO;
                if (shoppingCartGoodsItemVO.getAttrs().getIs_gift() == null || shoppingCartGoodsItemVO.getAttrs().getIs_gift().equals("0")) {
                    number += Integer.parseInt(shoppingCartGoodsItemVO.getAttrs().getQuantity());
                }
            }
        }
        if (listterner != null) {
            listterner.updateShopCartNumber(number + "");
        }
        EventBus.getDefault().post(new EventMessage<>(705, number + ""));
    }

    public JSONObject listTojsonObject(){
        // isEmpty starts true and is cleared by the first selected non-gift goods.
        isEmpty = true;
        JSONObject jsonObject = new JSONObject();
        try {
            for (ShoppingCartItemVO shoppingCartItemVO : shoppingCartAdapter.getData()) {
                // Here any is_gift value other than "1" counts as regular goods. Each goods maps
                // its attrId to its quantity string.
                if (shoppingCartItemVO.isChecked() && shoppingCartItemVO.getItemType() == 1) {
                    ShoppingCartGoodsItemVO shoppingCartGoodsItemVO = (ShoppingCartGoodsItemVO) shoppingCartItemVO;
                    if (shoppingCartGoodsItemVO.getAttrs().getIs_gift() == null) {
                        isEmpty = false;
                        jsonObject.put(shoppingCartGoodsItemVO.getAttrs().getAttrId() , shoppingCartGoodsItemVO.getAttrs().getQuantity());
                    } else if (!shoppingCartGoodsItemVO.getAttrs().getIs_gift().equals("1")) {
                        isEmpty = false;
                        jsonObject.put(shoppingCartGoodsItemVO.getAttrs().getAttrId() , shoppingCartGoodsItemVO.getAttrs().getQuantity());
                    }
                }
            }
        } catch (JSONException e) {
            // An exception stops adding further entries, and the object is returned as it is at
            // that point.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reused buffer for getAttrId; it is emptied on every call.
     */
    private StringBuffer attrids = new StringBuffer();

    private String getAttrId() {
        // The selection is reloaded from storage and its keys joined with commas. For example,
        // keys 11 and 12 give "11,12" or "12,11", since HashMap order is not fixed.
        attrids.setLength(0);
        shopSelectMap = null;
        //获取选择的购物车商品
        shopSelectMap = UserSpfManager.getInstance().getShopSelectMap();
        if (shopSelectMap != null && shopSelectMap.size() > 0) {
            for (Map.Entry<String, String> entry : shopSelectMap.entrySet()) {
                if (TextUtils.isEmpty(attrids)) {
                    attrids.append(entry.getKey());
                } else {
                    attrids.append(","+entry.getKey());
                }
            }
        } else {
            // With no stored selection nothing is appended, so the result is "".
            attrids.append("");
        }
        return attrids.toString();
    }


    //线程池
    private Future future;
    /**
     * Three-thread scheduler that only times the delay; the load itself runs on the main thread.
     */
    private ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(3);

    private void setDelayedTask() {
        // Waits 500 ms on an executor thread, then reloads on the main thread.
        future = executor.schedule(() -> {
            // Posting through recyclerView moves the presenter call onto the UI thread. getAttrId
            // runs at that moment, so the latest saved selection is sent.
            recyclerView.post(() -> scp.getShoppingCartList(getAttrId()));
        }, 500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending reloads, the executor, the presenter's call and the adapter timers are all
        // stopped so nothing runs after the fragment is destroyed.
        if (future != null) {
            future.cancel(true);
        }
        executor.shutdown();
        executor.shutdownNow();
        scp.cancelCall();
        if (shoppingCartAdapter != null) {
            shoppingCartAdapter.cancelAllTimers();
        }
    }

    /**
     * onAttach assigns MainActivity to this type, so MainActivity gets the cart count through
     * updateShopCartNumber as a string.
     */
    public interface FragmentInteraction {
        //购物车数量
        void updateShopCartNumber(String number);
    }
}
