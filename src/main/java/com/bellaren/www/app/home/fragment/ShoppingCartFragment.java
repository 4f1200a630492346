/*
 * Shows the signed-in user's shopping cart as one flat RecyclerView list. The user can check goods
 * per merchant or all at once, change quantities, delete checked goods or clear invalid ones, and
 * go to checkout. Loads start from onStart and onHiddenChanged through ShoppingCartPresenter, and
 * its callbacks (getShoppingCart, batchDeletingGoods, quantityModificationGoods and the rest)
 * rebuild or patch the adapter rows. The checked state survives reloads through a map of attr id
 * to "true" kept in UserSpfManager. That map is read before each request, changed through the
 * presenter on each check change and rebuilt after each load. Counts and totals are recomputed
 * from the adapter rows by setAllElection and setTotalCount, and the cart quantity is reported
 * through FragmentInteraction and an EventBus message with code 705.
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
import com.bellaren.www.app.shopcart.adapter.ShoppingCartAdapter;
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
import com.lanrotro.baselibrary.utils.DecimalUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener, ShoppingCartView {
    private LinearLayout mLlShopCart;
    private View view;
    private RelativeLayout mRlBackBtn;
    private TextView mTvTitle;
    private TextView mTvRightText;
    private RecyclerView recyclerView;
    private View emptyView;
    private LinearLayout mLlBottom;
    private TextView mTvGoShopping;
    private LinearLayout mLlAddSelect;
    private TextView mTvTotalAmount;
    private TextView mTvShopState;
    private ImageView mIvAddSelect;
    private TextView mTvAllElection;
    private ShoppingCartAdapter shoppingCartAdapter;
    /**
     * Created in initData, or lazily before a load; it sends the cart requests and provides the
     * selection-map and group helpers used by the check handlers.
     */
    ShoppingCartPresenter shoppingCartPresenter;
    private ShoppingCartVO shopCartVO;
    /**
     * Flat list handed to the adapter. Each merchant has a head row (item type 0) followed by its
     * goods rows (type 1). If there are invalid goods, one title row (type 2) and then the invalid
     * goods rows (type 3) follow. It is cleared and refilled by every getShoppingCart.
     */
    private List<ShoppingCartItemVO> shoppingCartItemVOList = new ArrayList<>();
    /**
     * Selected goods keyed by attr id with the value "true", mirrored to UserSpfManager. getAttrId
     * and getShoppingCart both reassign it from storage, so any reference to the previous map
     * object goes stale.
     */
    private HashMap<String, String> shopSelectMap;
    private ConstraintLayout mLlPrice;
    /**
     * Sum of the quantities of checked goods rows, not a count of rows; for example, checked rows
     * with quantities 2 and 3 give 5. It is shown on the settle button and in the delete dialog.
     */
    private int totalCount = 0;
    /**
     * In edit mode the bottom button deletes the checked goods instead of settling them, and the
     * price block is hidden.
     */
    private boolean isEdit = false;
    /**
     * True only when every merchant head row is checked; it drives the all-select icon and text
     * colour.
     */
    private boolean isAllElection;

    /**
     * Filled by getSelectIds with the item ids of checked head rows and the attr ids of checked
     * goods. batchDeletingGoods passes it to the presenter after valid goods are deleted.
     */
    private List<String> removeGoodsList = new ArrayList<>();
    /**
     * Reused buffer for the comma-joined attr ids built by getAttrId; it is reset before each use.
     */
    private StringBuffer attrids = new StringBuffer();
    /**
     * Mode read from the arguments: 1 opens the cart standalone with a back button, and any other
     * value embeds it in MainActivity.
     */
    private int type;
    /**
     * Set to true by listTojsonObject and set to false as soon as a checked goods row is found;
     * the settle branch reads it to decide whether checkout can start.
     */
    private boolean isEmpty;
    /**
     * Last value passed to onHiddenChanged, so onStart does not load while this fragment is
     * hidden.
     */
    private boolean isHidden;
    private DialogUtils dialogUtils;
    /**
     * Gate for quantity changes. It is cleared when a request is sent and set again by either
     * quantity callback, so taps made while a request is pending are dropped.
     */
    private boolean isModifyInventory;
    /**
     * Adapter position of the row whose quantity request is in flight; quantityModificationGoods
     * reads it back to patch that row.
     */
    private int stockPos;
    private LinearLayout mLlDiscount;
    private LinearLayout mLlGetAllowance;
    private TextView mTvBackCashAmount;
    /**
     * When non-empty after a load, the goods row with this attr id is scrolled into view and the
     * field is reset.
     */
    private String attrId;
    /**
     * Format template from the server, filled with the trimmed cash-back amount to build the
     * cash-back label.
     */
    private String descTpl;


    /**
     * Fragment交互
     */
    public interface FragmentInteraction {
        /**
         * Receives the cart's total goods quantity as text, "0" when the cart is empty.
         */
        void updateShopCartNumber(String goods_total_quantity);
    }

    /**
     * 碎片交互
     */
    private FragmentInteraction listterner;
    /**
     * Created lazily and used only to style the total price text.
     */
    private Utils utils;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is dropped on detach, so quantity reports made after that are skipped by
        // the null checks.
        listterner = null;
    }

    /**
     * Type 1 opens the cart standalone with a back button; any other value embeds it with no back
     * button.
     */
    public static ShoppingCartFragment newInstance(int param1) {
        Bundle args = new Bundle();
        args.putInt("type", param1 );
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        fragment.setArguments(args );
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_shopping_cart;
    }

    @Override
    protected void initViews() {
        mLlShopCart = findView(R.id.ll_shop_cart);
        view = findView( R.id.view );
        mRlBackBtn = findView(R.id.rl_back_btn);
        mTvTitle = findView( R.id.tv_main_title );
        mTvRightText = findView(R.id.tv_right_text );
        recyclerView = findView(R.id.recyclerView );
        //空布局
        emptyView = getLayoutInflater().inflate( R.layout.no_shopping_cart_layout , null);
        emptyView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT ));
        mTvGoShopping = emptyView.findViewById(R.id.tv_go_shopping);


        mLlBottom = findView( R.id.ll_bottom );
        mLlAddSelect = findView( R.id.ll_add_select );
        mTvTotalAmount = findView( R.id.tv_total_amount );
        mTvShopState = findView( R.id.tv_shop_state );
        mIvAddSelect = findView( R.id.iv_add_select );
        mTvAllElection = findView( R.id.tv_all_election );

        mLlPrice = this.findView(R.id.ll_price);
        mTvBackCashAmount = this.findView(R.id.tv_back_cash_amount);

    }

    @Override
    protected void initListeners() {
        mRlBackBtn.setOnClickListener( this );
        mTvGoShopping.setOnClickListener( this );
        mLlAddSelect.setOnClickListener( this );
        mTvRightText.setOnClickListener( this );
        mTvShopState.setOnClickListener( this );

        /**
         * 子项内部点击事件
         */
        shoppingCartAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ShoppingCartItemVO itemVO = (ShoppingCartItemVO) shoppingCartAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.ll_select:
                    // Only head rows (type 0) and goods rows (type 1) toggle; the new state is the
                    // opposite of the row's current one.
                    if (itemVO.getItemType() == 0){
                        groupCheckChange(itemVO, position, !itemVO.isChecked());
                    }else if (itemVO.getItemType() == 1){
                        ShoppingCartGoodsItemVO goodsItemVO = (ShoppingCartGoodsItemVO) itemVO;
                        childCheckChange(itemVO, position, !itemVO.isChecked());
                    }
                    break;
                case R.id.tv_close_shop:
                    // Type 3 collects the attr id of every invalid row whether it is checked or
                    // not, so an empty result means there are no invalid goods to clear.
                    String selectIds = getSelectIds(3);
                    if (TextUtils.isEmpty(selectIds)){
                        WinToast.toast(R.string.shop_cart_hint2);
                    }else {
                        if (dialogUtils == null){
                            dialogUtils = new DialogUtils();
                        }
                        dialogUtils.showDialogBase(getActivity(), "确认清空失效商品吗?", "取消", "确认", new DialogUtils.DetermineOnClickListener() {

                            @Override
                            public void setOnRightListenter() {
                                // Mode 0 makes batchDeletingGoods skip pruning the stored
                                // selection and only reload the list.
                                shoppingCartPresenter.shoppingCartBatchdelete(selectIds , 0);
                            }

                            @Override
                            public void setOnLeftListenter() {

                            }

                            @Override
                            public void setSuccess() {

                            }
                        });
                    }
                    break;
            }
        });

        // Type 1 decrements and type 2 increments the quantity of the row at pos. The server's
        // answer comes back through quantityModificationGoods or quantityModificationGoodsError.
        shoppingCartAdapter.setmItemNumberOnClickListener((v, pos, type, attr_id) -> {
            // Only one change may be in flight, because stockPos holds a single position; the
            // quantity callbacks reopen this gate.
            if (isModifyInventory){
                isModifyInventory = false;
                stockPos = pos;
                if (type == 1){
                    //减少数量
                    shoppingCartPresenter.shoppingCartDecrement(attr_id);
                }else if (type == 2){
                    //增加数量
                    shoppingCartPresenter.shoppingCartIncrement(attr_id);
                }
            }


        });
    }



    @Override
    protected void initData() {
        // Opens the quantity gate before any request can be made.
        isModifyInventory = true;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Sizes the spacer view to the status bar height, so the title bar starts below the status
        // bar.
        layoutParams.height = Utils.getStatusBarHeight(VideoBiranAp.getContent());
        view.setLayoutParams(layoutParams);

        Bundle mBundle = getArguments();
        if(mBundle !=null){
            type = mBundle.getInt("type");
        }
        // Embedded mode hides the back button, adds a left margin to the title and a dim100 bottom
        // margin under the cart layout. Standalone mode shows the back button and clears both
        // margins.
        if (type != 1){
            mRlBackBtn.setVisibility(View.GONE);
            Utils.setMargins(mTvTitle,(int)getResources().getDimension(R.dimen.dim20),0,0,0);
            Utils.setMargins(mLlShopCart,0,0,0,(int)getResources().getDimension(R.dimen.dim100));
        }else {
            mRlBackBtn.setVisibility(View.VISIBLE);
            Utils.setMargins(mTvTitle,0,0,0,0);
            Utils.setMargins(mLlShopCart,0,0,0,0);
        }
        mTvTitle.setText( R.string.shopping_cart );
        mTvRightText.setVisibility( View.VISIBLE );
        mTvRightText.setText( R.string.edit );
        mTvRightText.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt30) );
        mTvRightText.setTextColor( getResources().getColor(R.color.text7) );
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        shoppingCartAdapter = new ShoppingCartAdapter();
        shoppingCartAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(shoppingCartAdapter);

        shoppingCartPresenter = new ShoppingCartPresenter(this, this);
    }




    /**
     * Reloads each time the fragment is shown again while the user is logged in. getAttrId
     * refreshes shopSelectMap from storage and supplies the stored attr ids for the request.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (!hidden) {
            if (Utils.isUserLogin()) {
                /**
                 * 请求购物车列表
                 */
                if (shoppingCartPresenter == null) {
                    shoppingCartPresenter = new ShoppingCartPresenter(this, this);
                }
                shoppingCartPresenter.getShoppingCartList(getAttrId());
            }

        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Skips loading while hidden, because onHiddenChanged handles the reload when the fragment
        // is shown.
        if (!isHidden) {

            if (Utils.isUserLogin()) {
                /**
                 * 请求购物车列表
                 */
                if (shoppingCartPresenter == null) {
                    shoppingCartPresenter = new ShoppingCartPresenter(this, this);
                }
                shoppingCartPresenter.getShoppingCartList(getAttrId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shop_state:
                // In edit mode the button deletes the checked goods after a confirmation;
                // otherwise it starts checkout.
                if (isEdit) {
                    // getSelectIds(1) also refills removeGoodsList, which batchDeletingGoods later
                    // uses to prune the stored selection.
                    String detailAttrIds = getSelectIds(1);
                    if (TextUtils.isEmpty(detailAttrIds)){
                        WinToast.toast(R.string.shop_cart_hint2);
                    }else {
                        if (dialogUtils == null){
                            dialogUtils = new DialogUtils();
                        }
                        // The dialog text shows totalCount, the summed quantity of the checked
                        // goods, not the number of checked rows.
                        dialogUtils.showDialogBase(getActivity(), String.format( getResources().getString(R.string.delete_selected_hint), totalCount + ""), "取消", "删除", new DialogUtils.DetermineOnClickListener() {

                            @Override
                            public void setOnRightListenter() {
                                // Mode 1 makes batchDeletingGoods prune the stored selection
                                // before it reloads the list.
                                shoppingCartPresenter.shoppingCartBatchdelete(detailAttrIds , 1);
                            }

                            @Override
                            public void setOnLeftListenter() {

                            }

                            @Override
                            public void setSuccess() {

                            }
                        });
                    }
                } else {
                    //获取结算id列表
                    String jsonStr = listTojsonObject().toString();
                    // listTojsonObject must run first because it sets isEmpty. The JSON maps each
                    // checked goods attr id to its quantity, for example {"a1":"2"}.
                    if (!isEmpty){
                        Intent shoppingtoorderintent = new Intent( getActivity(), ShoppingToOrderActivity.class);
                        shoppingtoorderintent.putExtra("listof", jsonStr);
                        shoppingtoorderintent.putExtra("sourceType", "shoppingCart");
                        // The tuan_activity_id and tuanid extras are sent empty for a cart
                        // checkout.
                        shoppingtoorderintent.putExtra("tuan_activity_id", "");
                        shoppingtoorderintent.putExtra("tuanid", "");
                        startActivity(shoppingtoorderintent);
                    }else {
                        WinToast.toast(R.string.shop_cart_hint2);
                    }
                    break;
                }
                break;
            case R.id.rl_back_btn:
                getActivity().finish();
                break;
            case R.id.tv_go_shopping:
                // Embedded mode switches the hosting MainActivity to tab 0. Standalone mode
                // switches the existing MainActivity's tab through AppUiManager, starts
                // MainActivity, then closes GoodsDetailNewActivity and this activity.
                if (type != 1){
                    ((MainActivity) getActivity()).onTabSelected( 0 );
                }else {
                    ((MainActivity) AppUiManager.getInstance().getActivity(MainActivity.class)).onTabSelected( 0 );
                    startActivity(new Intent(getActivity(),MainActivity.class));
                    AppUiManager.getInstance().finishActivity(GoodsDetailNewActivity.class);
                    getActivity().finish();
                }
                break;
            case R.id.tv_right_text:
                // Leaving edit mode shows the price block again and calls setTotalCount(true),
                // which rewrites the settle button and recomputes the price. Entering edit mode
                // hides the price with INVISIBLE, so it keeps its space, and turns the button into
                // the delete button.
                if (isEdit) {
                    isEdit = false;
                    mTvRightText.setText( R.string.edit );
                    mLlPrice.setVisibility(View.VISIBLE);
                    setTotalCount(true);
                } else {
                    isEdit = true;
                    mTvRightText.setText( R.string.complete );
                    mLlPrice.setVisibility(View.INVISIBLE);
                    mTvShopState.setText(R.string.delete_selected);
                    mTvShopState.setTextColor(getResources().getColor(R.color.text));
                    mTvShopState.setBackgroundResource( R.drawable.settlement_delete);
                }
                break;
            case R.id.ll_add_select://全选
                //获取集合长度
                if (shoppingCartAdapter.getData().size() <= 0){
                    return;
                };
                //判断状态
                if (isAllElection) {
                    isAllElection = false;
                    //遍历集合 全部修改为未选中
                    for (ShoppingCartItemVO itemVO : shoppingCartAdapter.getData()) {
                        // Only head and goods rows change; invalid rows keep their state.
                        if (itemVO.getItemType() == 0 || itemVO.getItemType() == 1){
                            itemVO.setChecked(false);
                        }
                    }
                    //更改适配器
                    shoppingCartAdapter.notifyDataSetChanged();
                    //清空本地存储数据
                    Iterator<Map.Entry<String, String>> it = shopSelectMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        //调用Iterator的remove()方法移除当前Entry
                        it.remove();
                    }
                    UserSpfManager.getInstance().shopSelectMap(shopSelectMap);
                } else {
                    isAllElection = true;
                    //改变数据
                    for (ShoppingCartItemVO itemVO : shoppingCartAdapter.getData()) {
                        if (itemVO.getItemType() == 0 || itemVO.getItemType() == 1){
                            itemVO.setChecked(true);
                        }
                    }
                    //改变适配器
                    shoppingCartAdapter.notifyDataSetChanged();
                    //清空本地存储的数据
                    Iterator<Map.Entry<String, String>> it = shopSelectMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        //调用Iterator的remove()方法移除当前Entry
                        it.remove();
                    }
                    //重新填充
                    for (ShoppingCartItemVO itemVO : shoppingCartAdapter.getData()) {
                        if (itemVO.getItemType() == 1){
                            ShoppingCartGoodsItemVO goodsItemVO = (ShoppingCartGoodsItemVO) itemVO;
                            shopSelectMap.put(goodsItemVO.getAttrs().getAttrId() , "true");
                        }
                    }
                    UserSpfManager.getInstance().shopSelectMap(shopSelectMap);
                }
                // Passing true recounts totalCount and also recomputes the price and cash-back
                // from the rows.
                setAllElection(true);
                break;
        }
    }

    /**
     * 获取购物车成功
     *
     * @param shopCartVO
     */

    @Override
    public void getShoppingCart(ShoppingCartVO shopCartVO) {
        // Rebuilds the whole list from a server response. It shows the server's totals, builds
        // head, goods and invalid rows, restores the checked state from storage, derives the group
        // and select-all states, reports the quantity, rewrites the stored selection and may
        // scroll to attrId.
        this.shopCartVO = shopCartVO;
        shoppingCartItemVOList.clear();
        shopSelectMap = null;
        String total_back_cash_amount ;
        //获取本地缓存还原样式
        shopSelectMap = UserSpfManager.getInstance().getShopSelectMap();
        descTpl = shopCartVO.getDesc_tpl();
        // A missing total amount is shown as "¥0". This server amount stays on screen after the
        // load, because setAllElection(false) below does not recompute the price.
        String goods_total_amount = shopCartVO.getGoods_total_amount() != null ? shopCartVO.getGoods_total_amount() : "0";
        if (utils == null){
            utils = new Utils();
        }
        utils.setPriceTextStyle( mTvTotalAmount,"¥"+goods_total_amount, (int) mContext.getResources().getDimension( R.dimen.txt40),
                (int) mContext.getResources().getDimension( R.dimen.txt26));

        if (shopCartVO.getTotal_back_cash_amount() != null){
            total_back_cash_amount = shopCartVO.getTotal_back_cash_amount();
        }else {
            total_back_cash_amount = "0";
        }

        // The cash-back label shows only for a positive server amount, which is trimmed by
        // Utils.subZeroAndDot and formatted into descTpl.
        if (Double.parseDouble(total_back_cash_amount) > 0) {
            this.mTvBackCashAmount.setVisibility(View.VISIBLE);
            //按接口返回的 desc_tpl 显示返现金额
            this.mTvBackCashAmount.setText(String.format(descTpl, Utils.subZeroAndDot(total_back_cash_amount)));

        } else {
            this.mTvBackCashAmount.setVisibility(View.GONE);
        }

        //解析数据
        if (shopCartVO != null) {
            if (shopCartVO.getList() != null && shopCartVO.getList().size() > 0) {
                //有效商品
                List<ShoppingCartHeadItemVO> goodsList = new ArrayList<>();
                //遍历 list
                for (ShoppingCartVO.ListBean bean : shopCartVO.getList()) {
                    //组头部
                    ShoppingCartHeadItemVO itemHeadVO = new ShoppingCartHeadItemVO();
                    itemHeadVO.setNickname(bean.getNickname());
                    itemHeadVO.setChecked(false);
                    itemHeadVO.setItemType(0);
                    // Head and goods rows both carry the merchant uid as their item id;
                    // setChildCheck, getSelectIds and the presenter's group lookups match rows on
                    // it.
                    itemHeadVO.setItemId(bean.getMerchant_uid());
                    //组内容
                    List<ShoppingCartGoodsItemVO> goodsDataList = new ArrayList<>();
                    for (ShoppingCartVO.ListBean.AttrsBean attrs : bean.getAttrs()) {
                        ShoppingCartGoodsItemVO goodsItemVO = new ShoppingCartGoodsItemVO();
                        goodsItemVO.setChecked(false);
                        goodsItemVO.setItemType(1);
                        goodsItemVO.setItemId(bean.getMerchant_uid());
                        goodsItemVO.setAttrs(attrs);
                        goodsDataList.add(goodsItemVO);
                    }
                    itemHeadVO.setShoppingCartGoodsList(goodsDataList);
                    goodsList.add(itemHeadVO);
                }
                // Flattens the groups so that each head row comes directly before its own goods
                // rows.
                for (int i = 0; i < goodsList.size(); i++) {
                    ShoppingCartHeadItemVO goods = goodsList.get(i);
                    shoppingCartItemVOList.add(goods);
                    for (int j = 0; j < goods.getShoppingCartGoodsList().size(); j++) {
                        ShoppingCartGoodsItemVO goodsItemVO = goods.getShoppingCartGoodsList().get(j);
                        shoppingCartItemVOList.add(goodsItemVO);
                    }
                }
            }

            /**
             * 失效的商品
             */
            if (shopCartVO.getInvalidList() != null && shopCartVO.getInvalidList().size() > 0){
                //添加失效标题
                ShoppingCartInvalidVO invalidVOParent = new ShoppingCartInvalidVO();
                invalidVOParent.setItemType(2);
                shoppingCartItemVOList.add(invalidVOParent);
                //失效列表数据
                for (ShoppingCartVO.ListBean.AttrsBean attrs : shopCartVO.getInvalidList()) {
                    ShoppingCartInvalidVO canAttrsVO = new ShoppingCartInvalidVO();
                    canAttrsVO.setItemType(3);
                    // Invalid rows take the attrs uid as their item id rather than a merchant uid.
                    canAttrsVO.setItemId(attrs.getUid());
                    canAttrsVO.setAttrs(attrs);
                    shoppingCartItemVOList.add(canAttrsVO);
                }
            }
            if (shoppingCartItemVOList != null && shoppingCartItemVOList.size() > 0) {
                //UI数据
                mLlBottom.setVisibility( View.VISIBLE );
                // Keeps the price block hidden if the user is still in edit mode during a reload.
                if (isEdit) {
                    mLlPrice.setVisibility(View.INVISIBLE);
                } else {
                    mLlPrice.setVisibility(View.VISIBLE);
                }
                mTvRightText.setVisibility( View.VISIBLE );

                //根据本地缓存还原选中状态
                if (shopSelectMap != null && shopSelectMap.size() > 0) {
                    if (shoppingCartItemVOList.size() > 0) {
                        //还原已选中的商品
                        for (ShoppingCartItemVO itemVO : shoppingCartItemVOList) {
                            if (itemVO.getItemType() == 1){
                                ShoppingCartGoodsItemVO goodsItemVO = (ShoppingCartGoodsItemVO) itemVO;
                                for (Map.Entry<String, String> entry : shopSelectMap.entrySet()) {
                                    if (entry.getKey().equals(goodsItemVO.getAttrs().getAttrId())) {
                                        // Only the value "true" checks a goods row; any other
                                        // value leaves it unchecked.
                                        if (entry.getValue().equals("true")) {
                                            itemVO.setChecked(true);
                                        }
                                    }
                                }
                            }
                        }
                        //根据商品选中状态设置组选中状态
                        for (ShoppingCartItemVO itemVO : shoppingCartItemVOList) {
                            // A head is checked only when all its goods are. For example, with
                            // goods A checked and B unchecked the head ends unchecked. A head with
                            // no goods stays checked, because the loop never runs.
                            if (itemVO.getItemType() == 0){
                                ShoppingCartHeadItemVO headItemVO = (ShoppingCartHeadItemVO) itemVO;
                                itemVO.setChecked(true);
                                for (int j = 0; j < headItemVO.getShoppingCartGoodsList().size(); j++) {
                                    ShoppingCartGoodsItemVO goodsItemVO = headItemVO.getShoppingCartGoodsList().get(j);
                                    //有一个商品未选中，该组即为未选中
                                    if (!goodsItemVO.isChecked()) {
                                        itemVO.setChecked(false);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                shoppingCartAdapter.setNewData(shoppingCartItemVOList);
                isAllElection = false;
                // Select-all becomes true only when every head row is checked. A cart with only
                // invalid rows leaves it false, because no head row sets it.
                for (ShoppingCartItemVO itemVO : shoppingCartItemVOList) {
                    if (itemVO.getItemType() == 0){
                        isAllElection = true;
                        if (!itemVO.isChecked()){
                            isAllElection = false;
                            break;
                        }
                    }
                }
                // Passing false recounts totalCount and rewrites the settle button, but keeps the
                // server price shown above.
                setAllElection(false);
                //更新fragment组件状态
                if (listterner != null) {
                    listterner.updateShopCartNumber(shopCartVO.getGoods_total_quantity());
                }
                // Posts code 705 with the server's total quantity, the same code setShopCarNumber
                // uses.
                EventBus.getDefault().post(new EventMessage<>(705,shopCartVO.getGoods_total_quantity()));
                //只保留仍选中的商品，同步本地缓存
                if (shopSelectMap.size() != shoppingCartItemVOList.size()) {
                    if (shoppingCartItemVOList.size() > 0) {
                        HashMap<String, String> childSelectMap = new HashMap<>();
                        for (ShoppingCartItemVO itemVO : shoppingCartItemVOList) {
                            if (itemVO.getItemType() == 1){
                                if (itemVO.isChecked()) {
                                    ShoppingCartGoodsItemVO goodsItemVO = (ShoppingCartGoodsItemVO) itemVO;
                                    childSelectMap.put(goodsItemVO.getAttrs().getAttrId(), itemVO.isChecked() + "");
                                }
                            }
                        }
                        shopSelectMap = childSelectMap;
                        UserSpfManager.getInstance().shopSelectMap(childSelectMap);
                    }
                }
            } else {
                //UI
                isEdit = false;
                // For an empty cart, the view leaves edit mode and updates the settle button
                // without recomputing the price. It then hides the bottom bar and the edit toggle,
                // and reports "0".
                mTvRightText.setText( R.string.edit );
                setTotalCount(false);
                mLlBottom.setVisibility( View.GONE );

                if (isEdit) {
                    mLlPrice.setVisibility(View.INVISIBLE);
                } else {
                    mLlPrice.setVisibility(View.VISIBLE);
                }
                mTvRightText.setVisibility( View.GONE );
                if (listterner != null) {
                    listterner.updateShopCartNumber("0");
                }
                EventBus.getDefault().post(new EventMessage<>(705,"0"));
            }
        }

        // Looks for the goods row whose attr id equals attrId; heads and invalid rows are skipped.
        if (!TextUtils.isEmpty(attrId)){
            //索引查找 attr 索引位置
            for (int i = 0; i < shoppingCartAdapter.getData().size(); i++) {
                ShoppingCartItemVO goodsItemVO = shoppingCartAdapter.getData().get(i);
                if (goodsItemVO.getItemType() == 1){
                    ShoppingCartGoodsItemVO itemVO = (ShoppingCartGoodsItemVO) goodsItemVO;
                    if (itemVO.getAttrs().getAttrId().equals(attrId)){
                        //重置
                        attrId = "";
                        recyclerView.smoothScrollToPosition(i);
                        break;
                    }
                }
            }
        }


    }

    @Override
    public void batchDeletingGoods(int type) {
        // Mode 1, the deletion of checked valid goods, has the presenter remove the ids in
        // removeGoodsList from the stored selection. Every mode then reloads the list.
        if(type == 1){//删除有效物品
            //修改本地的缓存
            shoppingCartPresenter.updateShopSelectMap(shopSelectMap,removeGoodsList);
        }
        /**
         * 请求购物车列表
         */
        shoppingCartPresenter.getShoppingCartList(getAttrId());
    }

    @Override
    public void getSalesPromotion() {
        /**
         * 请求购物车列表
         */
        shoppingCartPresenter.getShoppingCartList(getAttrId());
    }

    @Override
    public void quantityModificationGoods(int type) {
        // Reopens the quantity gate, then patches the row at stockPos locally instead of
        // reloading.
        isModifyInventory = true;
        if (type == 1){
            //减少数量
            ShoppingCartGoodsItemVO goodsItemVO = (ShoppingCartGoodsItemVO) shoppingCartAdapter.getData().get(stockPos);
            // The quantity text moves by exactly one step, for example "3" becomes "2". totalCount
            // follows it only when the row is checked.
            goodsItemVO.getAttrs().setQuantity(Integer.parseInt(goodsItemVO.getAttrs().getQuantity()) - 1 + "");
            if (goodsItemVO.isChecked()){
                totalCount --;
            }
        }else if (type == 2){
            //增加数量
            ShoppingCartGoodsItemVO goodsItemVO = (ShoppingCartGoodsItemVO) shoppingCartAdapter.getData().get(stockPos);
            goodsItemVO.getAttrs().setQuantity(Integer.parseInt(goodsItemVO.getAttrs().getQuantity()) + 1 + "");
            if (goodsItemVO.isChecked()){
                totalCount ++;
            }
        }
        //刷新适配器
        shoppingCartAdapter.notifyItemChanged(stockPos);
        setTotalCount(true);
        setShopCarNumber();
    }



    @Override
    public void quantityModificationGoodsError() {
        // Reopens the gate so later taps work; the row keeps its old quantity.
        isModifyInventory = true;
    }

    /**
     * 组内点击
     *
     * @param itemBean
     * @param pos
     * @param isChecked
     */
    private void groupCheckChange(ShoppingCartItemVO itemBean, int pos, boolean isChecked) {
        // Taps are ignored while the list is scrolling or computing a layout, because RecyclerView
        // rejects item-change notifications during a layout pass.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                || recyclerView.isComputingLayout()) {
            return;
        }
        //标记当前点击的item状态为选中
        itemBean.setChecked(isChecked);
        // The presenter records the head's new state in the stored selection before the change
        // spreads to the goods rows.
        shoppingCartPresenter.setSelectShopMap(shopSelectMap , itemBean,isChecked);
        shoppingCartAdapter.notifyItemChanged(pos);
        // Spreads the new state to every goods row of the same merchant.
        setChildCheck(pos, isChecked);
        // Checking a group may complete select-all, so every head is checked again; unchecking any
        // group clears select-all at once.
        if (isChecked) {//如果为全选
            for (ShoppingCartItemVO itemVO : shoppingCartAdapter.getData()) {
                if (itemVO.getItemType() == 0){
                    isAllElection = true;
                    if (!itemVO.isChecked()){
                        isAllElection = false;
                        break;
                    }
                }
            }
        } else {
            isAllElection = false;
        }
        // Passing true recounts totalCount and recomputes the price after the group change.
        setAllElection(true);
    }

    /**
     * 设置子项点击选中状态改变
     *
     * @param pos
     * @param isChecked
     */
    private void setChildCheck(int pos, boolean isChecked) {
        // For goods rows whose item id matches the head at pos, the row's state is set, it is
        // redrawn and the presenter records it in the selection. Rows already in the target state
        // are skipped. The map is loaded from storage first if it is null.
        for (int i = 0; i < shoppingCartAdapter.getData().size(); i++) {
            if (shoppingCartAdapter.getData().get(i).getItemId() == shoppingCartAdapter.getData().get(pos).getItemId()) {
                if (shoppingCartAdapter.getData().get( i ).getItemType() == 1){
                    if (shoppingCartAdapter.getData().get( i ).isChecked() != isChecked) {
                        shoppingCartAdapter.getData().get(i).setChecked(isChecked);
                        shoppingCartAdapter.notifyItemChanged(i);
                        if (shopSelectMap == null){
                            shopSelectMap = UserSpfManager.getInstance().getShopSelectMap();
                        }
                        shoppingCartPresenter.setSelectShopMap(shopSelectMap,shoppingCartAdapter.getData().get(i),isChecked);
                    }
                }
            }
        }
    }

    /**
     * 组内 child item check事件
     * 当子项选为未选中时，判断父项是否全选，若全选改为不全选选中状态
     *
     * @param pos
     * @param isChecked
     */
    private void childCheckChange(ShoppingCartItemVO itemBean, int pos, boolean isChecked) {
        // The merchant uid of the tapped goods row, used below to find its head row and sibling
        // goods rows.
        String parentId = itemBean.getItemId();
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                || recyclerView.isComputingLayout()) {
            return;
        }
        itemBean.setChecked(isChecked);
        shoppingCartPresenter.setSelectShopMap(shopSelectMap , itemBean,isChecked);
        ShoppingCartGoodsItemVO itemVO = (ShoppingCartGoodsItemVO) itemBean;
        //计算选中数量
        if (isChecked){
            totalCount += Integer.parseInt(itemVO.getAttrs().getQuantity());
        }else {
            totalCount -= Integer.parseInt(itemVO.getAttrs().getQuantity());
        }

        setTotalCount(true);
        shoppingCartAdapter.notifyItemChanged(pos);
        //商家
        ShoppingCartHeadItemVO headItem = shoppingCartPresenter.getGroupBean(shoppingCartAdapter.getData(), parentId);
        // The presenter returns the goods rows of the group that the row at pos belongs to.
        List<ShoppingCartGoodsItemVO> tempList = shoppingCartPresenter.getChildList(shoppingCartAdapter.getData(), pos);

        for (int i = 0; i < tempList.size(); i++) {
            // Any unchecked sibling means the group cannot be fully checked. If the head was
            // checked and this tap unchecked a row, the group and the select-all indicator are
            // cleared directly. In every case the method stops here.
            if (!tempList.get(i).isChecked()) {
                if (headItem.isChecked() && !isChecked) {
                    //取消当前组的选中
                    shoppingCartPresenter.setGroupCheck(shopSelectMap,shoppingCartAdapter.getData(), parentId, false);
                    isAllElection = false;
                    mIvAddSelect.setImageResource( R.drawable.no_choice );
                    mTvAllElection.setTextColor( getResources().getColor( R.color.text5 ) );
                    shoppingCartAdapter.notifyItemChanged(shoppingCartPresenter.getGroupPosition(shoppingCartAdapter.getData(), parentId));
                }
                return;
            }
        }
        //更新组
        shoppingCartPresenter.setGroupCheck(shopSelectMap,shoppingCartAdapter.getData(), parentId, true);
        shoppingCartAdapter.notifyItemChanged(shoppingCartPresenter.getGroupPosition(shoppingCartAdapter.getData(), parentId));

        for (ShoppingCartItemVO itemVO1 : shoppingCartAdapter.getData()) {
            if (itemVO1.getItemType() == 0){
                isAllElection = true;
                if (!itemVO1.isChecked()){
                    isAllElection = false;
                    break;
                }
            }
        }
        // Passing false is enough here, because the price was already recomputed above.
        setAllElection(false);
    }
    /**
     * Sets the all-select icon and colour from isAllElection and recounts totalCount from scratch
     * as the sum of the quantities of checked goods rows. It then calls setTotalCount, and isO
     * decides whether the price and cash-back are recomputed locally.
     */
    private void setAllElection(boolean isO) {
        if (isAllElection) {
            mIvAddSelect.setImageResource( R.drawable.shop_chosen);
            mTvAllElection.setTextColor( getResources().getColor( R.color.text ) );
        } else {
            mIvAddSelect.setImageResource( R.drawable.no_choice );
            mTvAllElection.setTextColor( getResources().getColor( R.color.text5 ) );
        }
        totalCount = 0;
        for (ShoppingCartItemVO itemVO : shoppingCartAdapter.getData()) {
            if (itemVO.isChecked()){
                if (itemVO.getItemType() == 1){
                    ShoppingCartGoodsItemVO itemVO1 = (ShoppingCartGoodsItemVO) itemVO;
                    totalCount += Integer.parseInt(itemVO1.getAttrs().getQuantity());
                }
            }
        }
        setTotalCount(isO);
    }
    /**
     * Outside edit mode the settle button is rewritten. A count of 5 formats settlement2 with "5"
     * on the selected background, and 0 shows the plain text on the unselected background. Edit
     * mode leaves the delete button as it is.
     */
    private void setTotalCount(boolean o) {
        if (!isEdit) {
            //显示结算按钮
            if (totalCount > 0) {
                mTvShopState.setTextColor(getResources().getColor(R.color.white));
                mTvShopState.setText(String.format( getResources().getString(R.string.settlement2),totalCount + ""));
                mTvShopState.setBackgroundResource( R.drawable.settlement_select);
            } else {
                mTvShopState.setTextColor(getResources().getColor(R.color.white));
                mTvShopState.setText(R.string.settlement);
                mTvShopState.setBackgroundResource( R.drawable.settlement_no_select);
            }
        }
        // 总价
        if (o){
            String tempPrice = "0";
            //获取返现金额
            String tempCashBack = "0";
            for (ShoppingCartItemVO itemVO : shoppingCartAdapter.getData()) {
                if (itemVO.getItemType() == 1){
                    if (itemVO.isChecked()){
                        ShoppingCartGoodsItemVO itemVO1 = (ShoppingCartGoodsItemVO) itemVO;
                        // The price is summed as price times quantity over checked goods with
                        // DecimalUtil on strings; for example, "12.5"×"2" plus "3"×"1" gives 28.
                        tempPrice = DecimalUtil.add(tempPrice, DecimalUtil.multiply(itemVO1.getAttrs().getPrice(), itemVO1.getAttrs().getQuantity()));
                        // A row adds cash-back only when its unit amount is present and positive
                        // and its quantity is above zero.
                        if (!TextUtils.isEmpty(itemVO1.getAttrs().getSingle_back_cash_amount()) && Double.parseDouble(itemVO1.getAttrs().getSingle_back_cash_amount()) > 0 && Integer.parseInt(itemVO1.getAttrs().getQuantity()) > 0){
                            tempCashBack = DecimalUtil.add(tempCashBack, DecimalUtil.multiply(itemVO1.getAttrs().getSingle_back_cash_amount(), itemVO1.getAttrs().getQuantity()));
                        }
                    }
                }
            }
            // The cash-back label is hidden when the sum of checked rows is zero, and otherwise
            // filled from descTpl.
            if (Double.parseDouble(tempCashBack) > 0) {
                this.mTvBackCashAmount.setVisibility(View.VISIBLE);
                //按接口返回的 desc_tpl 显示返现金额
                this.mTvBackCashAmount.setText(String.format(descTpl, Utils.subZeroAndDot(tempCashBack)));

            } else {
                this.mTvBackCashAmount.setVisibility(View.GONE);
            }


            if (utils == null){
                utils = new Utils();
            }
            utils.setPriceTextStyle( mTvTotalAmount,"¥"+tempPrice, (int) mContext.getResources().getDimension( R.dimen.txt40),
                    (int) mContext.getResources().getDimension( R.dimen.txt26));
        }
    }
    //获取选中的id
    private String getSelectIds(int type) {
        // Returns the comma-joined attr ids of rows with the given item type and refills
        // removeGoodsList. Type 1 takes only checked goods, adds their ids to removeGoodsList and
        // clears isEmpty. Type 3 takes every invalid row. Checked head rows add their item id to
        // removeGoodsList for any type; for example, checked goods a1 and a2 give "a1,a2".
        StringBuffer ids = new StringBuffer();
        ids.setLength( 0 );
        //获取选中的id
        removeGoodsList.clear();
        for (ShoppingCartItemVO itemVO : shoppingCartAdapter.getData()) {
            if (itemVO.getItemType() == 0 && itemVO.isChecked()) {
                removeGoodsList.add(itemVO.getItemId());
            } else if (itemVO.getItemType() == type) {
                    if (type == 1){
                        ShoppingCartGoodsItemVO goodsItemVO = (ShoppingCartGoodsItemVO) itemVO;
                        if (itemVO.isChecked()){
                            isEmpty = false;
                            removeGoodsList.add(goodsItemVO.getAttrs().getAttrId());
                            // The first id is written without a leading comma.
                            if (TextUtils.isEmpty(ids)) {
                                ids.append(goodsItemVO.getAttrs().getAttrId());
                            } else {
                                ids.append("," + goodsItemVO.getAttrs().getAttrId());
                            }
                        }
                    }else if (type == 3){
                        ShoppingCartInvalidVO goodsItemVO = (ShoppingCartInvalidVO) itemVO;
                        if (TextUtils.isEmpty(ids)) {
                            ids.append(goodsItemVO.getAttrs().getAttrId());
                        } else {
                            ids.append("," + goodsItemVO.getAttrs().getAttrId());
                        }
                    }
            }
        }
        return ids.toString();
    }

    private void setShopCarNumber() {
        // Sums the quantities of every goods row, checked or not, with invalid rows left out; rows
        // of 2 and 3 report "5" through the listener and EventBus code 705.
        int temp = 0;
        for (ShoppingCartItemVO itemBean : shoppingCartAdapter.getData()) {
            if (itemBean.getItemType() == 1){
                ShoppingCartGoodsItemVO itemVO = (ShoppingCartGoodsItemVO) itemBean;
                temp += Integer.parseInt(itemVO.getAttrs().getQuantity());
            }
        }
        if (listterner != null) {
            listterner.updateShopCartNumber(temp + "");
        }
        EventBus.getDefault().post(new EventMessage<>(705,temp + ""));
    }
    //获取结算id列表
    public JSONObject listTojsonObject() {
        // Starts as empty and becomes non-empty once a checked goods row is found, so a list with
        // no checked goods returns {} with isEmpty true.
        isEmpty = true;
        JSONObject jsonObject = new JSONObject();
        try {
            for (ShoppingCartItemVO itemBean : shoppingCartAdapter.getData()) {
                if (itemBean.isChecked() && itemBean.getItemType() == 1){
                    ShoppingCartGoodsItemVO itemVO = (ShoppingCartGoodsItemVO) itemBean;
                    isEmpty = false;
                    jsonObject.put(itemVO.getAttrs().getAttrId(), itemVO.getAttrs().getQuantity());
                }

            }
        } catch (JSONException e) {
            // A JSONException is only printed, and the object is returned with the entries added
            // before the failure.
            e.printStackTrace();
        }
        return jsonObject;
    }

    private String getAttrId(){
        // Reloads the selection from storage, replacing the field, and joins its keys with commas
        // whatever their values. The order follows HashMap iteration, so {a1=true, a2=true} may
        // give "a1,a2" or "a2,a1". A missing or empty map gives "".
        attrids.setLength( 0 );
        shopSelectMap = null;
        shopSelectMap = UserSpfManager.getInstance().getShopSelectMap();
        if (shopSelectMap != null && shopSelectMap.size() > 0){
            for (Map.Entry<String,String> entry : shopSelectMap.entrySet()) {
                if (TextUtils.isEmpty( attrids )){
                    attrids.append(entry.getKey());
                }else {
                    attrids.append("," + entry.getKey());
                }
            }
        }else {
            attrids.append("");
        }
        return  attrids.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's outstanding requests after the superclass teardown.
        shoppingCartPresenter.cancelCall();
    }
}
