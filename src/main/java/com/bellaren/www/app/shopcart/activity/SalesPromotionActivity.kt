/*
 * Shows one promotion's goods in a two-column paged grid, with a header that describes the
 * promotion and a bottom bar that shows the cart total and links to the cart. Refresh and
 * load-more ask SalesPromotionPresenter for goods, and the presenter answers through the view
 * callbacks getSalesPromotionGoods, getShopCartNumber and getMoneyDesc. The fields isRefresh and
 * page are shared between each request and its reply, so the reply knows whether to replace or
 * append the list. Every presenter request carries slspId from the launching intent. Adding an
 * item opens a spec dialog, and after the add the cart total is fetched again.
 */
package com.bellaren.www.app.shopcart.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity
import com.bellaren.www.app.home.bean.EventMessage
import com.bellaren.www.app.login.activity.LoginActivity
import com.bellaren.www.app.message.bean.RongEventVO
import com.bellaren.www.app.shopcart.adapter.SalesPromotionAdapter
import com.bellaren.www.app.shopcart.bean.MoneyDescVO
import com.bellaren.www.app.shopcart.bean.SalesPromotionGoodsVO
import com.bellaren.www.app.shopcart.presenter.SalesPromotionPresenter
import com.bellaren.www.app.shopcart.view.SalesPromotionView
import com.bellaren.www.app.storage.UserSpfManager
import com.bellaren.www.app.utils.SelectSpecsDialogUtils
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast
import com.bellaren.www.app.widget.ChatDetailItemDecoration
import com.bellaren.www.app.widget.DialogUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_sales_promotion.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 促销商品
 */
class SalesPromotionActivity : BaseHeaderActivity(), OnRefreshListener, OnLoadMoreListener, SalesPromotionView {

    override fun doInitViews() {
        // Registration lets onRongIMEvent receive events and is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)

        // The header is inflated with no parent. Its three TextViews stay empty until the first
        // refresh reply fills them.
        headView = layoutInflater.inflate(R.layout.sales_promotion_head_layout,null)
        mTvType = headView?.findViewById(R.id.tv_type)
        mTvPromotionHint = headView?.findViewById(R.id.tv_promotion_hint)
        mTvTime = headView?.findViewById(R.id.tv_time)
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        setOnClick(tv_to_cart)

        // Here i indexes mSpAdapter.data, and both branches read the tapped item from it.
        mSpAdapter.setOnItemChildClickListener { _, view, i ->
            when (view.id) {
                R.id.iv_add_cart -> {
                    // A guest is sent to login, and no dialog is built.
                    if (!Utils.isUserLogin()) {
                        startActivity(Intent(this@SalesPromotionActivity, LoginActivity::class.java))
                        return@setOnItemChildClickListener
                    }
                    val mMSpGoods = mSpAdapter.data[i] as SalesPromotionGoodsVO.ListBean
                    // Each tap builds a fresh helper from the item's depotAttrs. The dialog is
                    // kept in mBottomDdialog so getShopCartNumber can dismiss it after a
                    // successful add.
                    selectSpecsDialogUtils = SelectSpecsDialogUtils()
                    selectSpecsDialogUtils!!.init(mMSpGoods.depotAttrs)
                    mBottomDdialog = selectSpecsDialogUtils?.bottomwindow(this@SalesPromotionActivity, mMSpGoods.uid, 1, "¥${mMSpGoods.price}",
                            object : SelectSpecsDialogUtils.SelectSpecOnClickListener {
                                override fun selectSpecOnClickListener() {
                                }

                                override fun setPopDataListener(commodityPrice: String?, selectSpec: String?) {
                                }

                                override fun addCarListener(listof: String?) {
                                    // This requires slspId to be non-null, because the !! throws
                                    // otherwise. A successful add comes back through
                                    // getShopCartNumber.
                                    spp.addOrEditShoppingCart(listof.toString(), slspId!!)
                                }
                            }, mMSpGoods.coverimg, null,mMSpGoods.sell_type, mMSpGoods.ori_price, mMSpGoods.back_cash_amount_text, mMSpGoods.back_cash_amount)
                }
                R.id.ll_item -> {
                    // The item id is passed under the "goods_id" extra.
                    startActivity(Intent(this@SalesPromotionActivity, GoodsDetailNewActivity::class.java)
                            .putExtra("goods_id", mSpAdapter.data[i].id))
                }
            }

        }
    }

    override fun initData() {
        // Every later request in the activity uses this id.
        slspId = intent.getStringExtra("slspId")
        val typeFace = Typeface.createFromAsset(mContext.assets, "fonts/Roboto-Bold-3.ttf") //根据路径得到Typeface
        tv_goods_price.typeface = typeFace//设置字体
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.addItemDecoration(ChatDetailItemDecoration(mContext.resources.getDimensionPixelSize(R.dimen.dim30)
                , mContext.resources.getDimensionPixelSize(R.dimen.dim10), 0
                , mContext.resources.getDimensionPixelSize(R.dimen.dim30), true, false))
        recyclerView.adapter = mSpAdapter
        // This relies on headView having been inflated in doInitViews. Otherwise a null header is
        // passed.
        mSpAdapter.setHeaderView(headView)

        if (utils == null) {
            utils = Utils()
        }
        // The price shows "¥0" until getMoneyDesc delivers the real total.
        utils?.setPriceTextStyle(tv_goods_price, "¥0", mContext.resources.getDimension(R.dimen.txt36).toInt()
                , mContext.resources.getDimension(R.dimen.txt26).toInt())

        // This loads page 1 through the same path as a pull-to-refresh.
        onRefresh(refreshLayout)
    }

    override fun getContentLayoutId() = R.layout.activity_sales_promotion

    var slspId: String? = null
    var dialogUtils: DialogUtils? = null
    var utils: Utils? = null
    val mSpAdapter = SalesPromotionAdapter()
    /**
     * True while the latest goods request is a refresh. It decides whether the reply replaces or
     * appends.
     */
    var isRefresh = true
    /**
     * Holds the last page number that has been received, not the next one.
     */
    var page = 1
    val spp = SalesPromotionPresenter(this, this)
    var headView: View? = null
    var mTvType: TextView? = null
    var mTvPromotionHint: TextView? = null
    var mTvTime: TextView? = null
    var mTipsCanShow: String? = null
    var mBalance: String? = null
    private var mBottomDdialog: Dialog? = null
    var selectSpecsDialogUtils: SelectSpecsDialogUtils? = null

    override fun onStart() {
        super.onStart()
        // The total is fetched again on each start, and only for a logged-in user, so returning
        // from login or the cart updates the bar.
        if (Utils.isUserLogin()) {
            spp.getMoneyDesc(slspId.toString(), getAttrId())
        }
    }

    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.tv_to_cart -> {
                if (!Utils.isUserLogin()) {
                    startActivity(Intent(this@SalesPromotionActivity, LoginActivity::class.java))
                    return
                }
                startActivity(Intent(this@SalesPromotionActivity, ShopCartActivity::class.java))
            }
        }
    }

    /**
     * 融云事件监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRongIMEvent(bean: RongEventVO) {
        when (bean.type) {
            // Type 101 reloads the list from page 1. Other types are ignored.
            101 -> if (spp != null) {
                onRefresh(refreshLayout)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page = 1
        // This re-enables paging, which an earlier empty page may have switched off.
        refreshLayout.setEnableLoadMore(true)
        spp.getSalesPromotionGoods(refreshLayout, isRefresh, slspId.toString(), "" + page)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        // The next page is requested (after page 1, "2"); page is incremented only when it arrives.
        spp.getSalesPromotionGoods(refreshLayout, isRefresh, slspId.toString(), "" + (page + 1))
    }

    override fun getSalesPromotionGoods(salesPromotionGoodsVO: SalesPromotionGoodsVO) {
        // A refresh reply replaces the header texts, title, tips and balance as well as the list.
        if (isRefresh) {
            mTvType?.text = salesPromotionGoodsVO.promotion_info?.type_text
            mTvPromotionHint?.text = salesPromotionGoodsVO.promotion_info?.desc
            mTvTime?.text = "活动时间：" + salesPromotionGoodsVO.promotion_info?.time_text

            mTipsCanShow = salesPromotionGoodsVO.tips_can_show
            mBalance = salesPromotionGoodsVO.balance
            setPageLable(salesPromotionGoodsVO.promotion_info?.title)
            mSpAdapter.setNewData(salesPromotionGoodsVO.list)
            // An empty first page switches off load-more.
            if (salesPromotionGoodsVO.list?.size!! <= 0) refreshLayout.setEnableLoadMore(false)
        } else {
            // The page advances even when the reply is empty. After page 1 and one load-more
            // reply, page is 2 and the next request asks for "3".
            page++
            if (salesPromotionGoodsVO.list?.size!! > 0) {
                mSpAdapter.addData(salesPromotionGoodsVO.list!!)
            } else {
                refreshLayout.setEnableLoadMore(false)
            }
        }
    }

    override fun getShopCartNumber(totalQuantity: String) {
        // The spec dialog is closed only if it is still showing.
        if (mBottomDdialog != null && mBottomDdialog!!.isShowing) {
            mBottomDdialog!!.dismiss()
        }
        // Event 705 carries the new cart quantity to other subscribers.
        EventBus.getDefault().post(EventMessage(705, totalQuantity))
        WinToast.toast(R.string.add_success)
        // The bottom-bar total is fetched again because the cart has just changed.
        spp.getMoneyDesc(slspId.toString(), getAttrId())
    }

    override fun getMoneyDesc(moneyDescVO: MoneyDescVO) {
        if (utils == null) {
            utils = Utils()
        }
        utils?.setPriceTextStyle(tv_goods_price, "￥" + moneyDescVO.total_money, mContext.resources.getDimension(R.dimen.txt36).toInt()
                , mContext.resources.getDimension(R.dimen.txt26).toInt())
        tv_hint.text = moneyDescVO.tips
        // A total_quantity of "3" gives "去购物车(3)". An empty value or "0" gives the plain label.
        if (!TextUtils.isEmpty(moneyDescVO.total_quantity) && moneyDescVO.total_quantity.toInt() > 0) {
            tv_to_cart.text = "去购物车(${moneyDescVO.total_quantity})"
        } else {
            tv_to_cart.text = "去购物车"
        }
    }

    /**
     * 获取选择规格ID
     */
    private fun getAttrId(): String {
        // This joins the keys of shopSelectMap with commas in the map's iteration order. For
        // example, keys a and b give "a,b", and a null or empty map gives "".
        val stringBuffer = StringBuffer()
        val mUserSpfManager = UserSpfManager.getInstance()
        val mHashMapSelect = mUserSpfManager.shopSelectMap
        if (mHashMapSelect != null && mHashMapSelect.size > 0) {
            mHashMapSelect.forEach {
                // An empty buffer marks the first key, so only the keys after it get a leading
                // comma.
                if (TextUtils.isEmpty(stringBuffer.toString())) {
                    stringBuffer.append(it.key)
                } else {
                    stringBuffer.append("," + it.key)
                }
            }
        } else {
            stringBuffer.append("")
        }
        return stringBuffer.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending presenter calls are cancelled and the EventBus registration from doInitViews is
        // removed when the activity is destroyed.
        spp.cancelCall()
        EventBus.getDefault().unregister(this)
    }

}
