/*
 * Shows a horizontal strip of child categories above a two-column goods grid that supports
 * pull-to-refresh and load-more. newInstance packs the arguments, and initData reads them back and
 * builds the presenter. onRefresh and onLoadMore both ask the presenter for a page of goods
 * filtered by selectId and type. The presenter answers through getCpsList, which uses the shared
 * isRefresh flag to decide whether to replace or append the list. Tapping a chip changes selectId
 * and starts a fresh refresh, and tapping a goods item records heat before opening its detail
 * screen.
 */
package com.bellaren.www.app.home.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseFragment
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity
import com.bellaren.www.app.greendao.HeatDegreeVO
import com.bellaren.www.app.home.adapter.ChildAp
import com.bellaren.www.app.home.adapter.GoodsTypeItem2Adapter
import com.bellaren.www.app.home.bean.GoodsCategorySlidelistVO
import com.bellaren.www.app.home.bean.GoodsClassificationVO
import com.bellaren.www.app.home.presenter.DistributionAreaPresenter
import com.bellaren.www.app.home.view.DistributionAreaView
import com.bellaren.www.app.storage.UserSpfManager
import com.bellaren.www.app.widget.ChatDetailItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class DistrubutionFt : BaseFragment(), OnRefreshListener, OnLoadMoreListener, DistributionAreaView {

    private var position: Int = 0
    /**
     * Child categories passed in the arguments; each item's isSelect flag (0 or 1) marks the
     * highlighted chip.
     */
    private var childList: List<GoodsClassificationVO.TreeBean.ChildBean>? = null
    private var emptyView: View? = null
    private var footerView: View? = null
    private var goodsTypeItemAdapter = GoodsTypeItem2Adapter()
    /**
     * Set by whichever of onRefresh or onLoadMore ran last, and read by getCpsList to choose
     * between replacing and appending.
     */
    private var isRefresh = true
    private var dap: DistributionAreaPresenter? = null
    private var childAp = ChildAp()
    /**
     * Highest page already shown; onRefresh resets it to 1.
     */
    private var page = 1
    /**
     * Sent to the presenter as "1" when 0 and as "2" for any other value.
     */
    private var type: Int = 0
    private var id: String = ""
    /**
     * Category id actually sent to the presenter: a tapped child's id, or the parent id when no
     * child is selected.
     */
    private var selectId: String = ""

    override fun initViews() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears every selection flag so the strip starts with no chip highlighted.
        childList?.forEach {
            it.isSelect = 0
        }
        val mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        view.findViewById<RecyclerView>(R.id.headRecyclerView).layoutManager = mLayoutManager
        view.findViewById<RecyclerView>(R.id.headRecyclerView).adapter = childAp
        childAp.setNewData(childList)

        // The adapter shows this view in place of the grid when the list is empty.
        emptyView = layoutInflater.inflate(R.layout.state_empty_content_layout, null)
        emptyView?.findViewById<ImageView>(R.id.iv_empty)?.setImageDrawable(resources.getDrawable(R.drawable.no_distribution_goods))
        emptyView?.findViewById<TextView>(R.id.tv_empty_text)?.setText(R.string.no_shop)
        //上拉加载更多footer
        footerView = LayoutInflater.from(activity).inflate(R.layout.recyclerview_footer_layout, null)
        // Kept hidden until getCpsList finds the end of the list.
        footerView?.visibility = View.GONE
        val headSaleView = LayoutInflater.from(activity).inflate(R.layout.head_sale_layout, null)

        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener(this)
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener(this)
        view.findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = GridLayoutManager(mContext, 2)
        view.findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(
                ChatDetailItemDecoration(
                        mContext.resources.getDimension(R.dimen.dim30).toInt(),
                        mContext.resources.getDimension(R.dimen.dim10).toInt(),
                        mContext.resources.getDimension(R.dimen.dim20).toInt(),
                        mContext.resources.getDimension(R.dimen.dim30).toInt(),
                        true, false))
        (view.findViewById<RecyclerView>(R.id.recyclerView)!!.itemAnimator as SimpleItemAnimator?)?.setSupportsChangeAnimations(false)

        // The empty view, footer and header all belong to the adapter, so it must be created
        // before these calls.
        goodsTypeItemAdapter.setEmptyView(emptyView)
        view.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = goodsTypeItemAdapter
        goodsTypeItemAdapter.addFooterView(footerView)
        goodsTypeItemAdapter.addHeaderView(headSaleView)
        // Loads the first page as soon as the view exists; this needs dap, which initData creates.
        onRefresh(view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!)
    }

    override fun initData() {
        position = arguments?.getInt("position") ?: 0
        type = arguments?.getInt("type") ?: 0
        childList = arguments?.getParcelableArrayList<GoodsClassificationVO.TreeBean.ChildBean>("childList") ?: ArrayList()
        id = arguments?.getString("id") ?: ""
        selectId = id
        dap = DistributionAreaPresenter(this, this)
    }

    override fun initListeners() {
        // The tapped chip flips its flag and every other chip is cleared. Example: with B
        // selected, tapping B clears it and selectId falls back to id, while tapping A selects A,
        // clears B and sets selectId to A's id.
        childAp.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_child -> {
                    val data = childAp.data
                    selectId = id
                    // Counts indexes by hand so each item can be matched against the tapped
                    // position.
                    var layoutPosition = 0
                    data as List<GoodsClassificationVO.TreeBean.ChildBean>
                    data.forEach {
                        if (layoutPosition == position) {
                            if (it != null) {
                                if (it.isSelect == 0) {
                                    it.isSelect = 1
                                    selectId = it.id
                                } else {
                                    it.isSelect = 0
                                }
                            }
                        } else {
                            if (it != null) {
                                it.isSelect = 0
                            }
                        }
                        layoutPosition++
                    }
                    childAp.notifyDataSetChanged()
                    // Reloads from page 1 with the new selectId.
                    onRefresh(this@DistrubutionFt.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!)
                }
            }
        }
        goodsTypeItemAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ll_item -> {
                    //新增热度
                    val heatDegreeVO = HeatDegreeVO()
                    heatDegreeVO.goods_id = goodsTypeItemAdapter.data[position].id
                    heatDegreeVO.type = "2"
                    // Uses the stored user id, or "0" when none is stored.
                    heatDegreeVO.uid = UserSpfManager.getInstance().getString("release2_video_user_id", "0")
                    // Records heat for the goods before the detail screen opens.
                    dap!!.insertHeatDegree(heatDegreeVO)
                    //跳转
                    startActivity(Intent(activity, GoodsDetailNewActivity::class.java)
                            .putExtra("goods_id", goodsTypeItemAdapter.data[position].id))
                }
            }
        }
    }

    /**
     * Resets paging and re-enables load-more, which getCpsList may have turned off at the end of
     * an earlier list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page = 1
        refreshLayout.setEnableLoadMore(true)
        dap!!.getGoodsCategorySlide(refreshLayout, true, page.toString(), selectId, if (type == 0) "1" else "2")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        // The next page number is sent; page advances only when getCpsList gets its answer.
        dap!!.getGoodsCategorySlide(refreshLayout, false, (page + 1).toString(), selectId, if (type == 0) "1" else "2")
    }

    companion object {
        /**
         * Stores each value under the key that initData reads back.
         */
        fun newInstance(pos: Int, type: Int, childList: ArrayList<GoodsClassificationVO.TreeBean.ChildBean>, id: String): DistrubutionFt {
            val bundle = Bundle()
            val deliveryAddressFt = DistrubutionFt()
            bundle.putInt("position", pos)
            bundle.putInt("type", type)
            bundle.putParcelableArrayList("childList", childList)
            bundle.putString("id", id)
            deliveryAddressFt.arguments = bundle
            return deliveryAddressFt
        }
    }


    override fun getContentLayoutId(): Int {
        return R.layout.distrubution_ft
    }

    override fun getGoodsClassification(goodsClassificationList: MutableList<GoodsClassificationVO.TreeBean>?) {

    }

    /**
     * On refresh, the list is replaced, and an empty first page turns off load-more and shows the
     * footer. On load-more, page advances by one, for example from 1 to 2 after "2" was requested,
     * and any items are appended. After either case, is_end equal to "1" turns off load-more and
     * shows the footer; any other value hides the footer.
     */
    override fun getCpsList(bean: GoodsCategorySlidelistVO) {
        if (isRefresh) {
            goodsTypeItemAdapter.setNewData(bean.list)
            if (bean.list.size <= 0) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(false)
                footerView!!.visibility = View.VISIBLE
            }
        } else {
            page += 1
            if (bean.list.size > 0) {
                goodsTypeItemAdapter.addData(bean.list)
            }
        }
        if ("1" == bean.is_end) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            footerView?.visibility = View.VISIBLE
        } else {
            footerView?.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Asks the presenter to cancel its call when the fragment goes away.
        dap!!.cancelCall()
    }

}
