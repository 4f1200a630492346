/*
 * A goods search screen: it takes a page title and a numeric type from the launching intent, sends
 * the trimmed keyword from the keyboard's search action to SearchPresenter, and shows results in a
 * two-column grid. getSearchList is the SearchView callback that either fills the grid or shows
 * the no-result hint. Tapping a result records a heat-degree entry through the presenter and opens
 * the goods detail screen. The presenter is created in initData and used by the listeners set in
 * initListener. Because they call it with ?., an event that fires before it exists does nothing.
 * onDestroy cancels the presenter's call.
 */
package com.bellaren.www.app.home.activity

import android.content.Intent
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity
import com.bellaren.www.app.greendao.HeatDegreeVO
import com.bellaren.www.app.home.adapter.GoodsTypeItemAdapter
import com.bellaren.www.app.home.bean.LabelListVO
import com.bellaren.www.app.home.presenter.SearchPresenter
import com.bellaren.www.app.home.view.SearchView
import com.bellaren.www.app.storage.UserSpfManager
import com.bellaren.www.app.utils.WinToast
import com.bellaren.www.app.widget.ChatDetailItemDecoration
import com.lanrotro.baselibrary.utils.UiUtils
import kotlinx.android.synthetic.main.search_distribution_at.*

class SearchDistributionAt : BaseHeaderActivity(), SearchView {

    private var sp: SearchPresenter? = null
    // Defaults to 0 when the intent has no "type" extra. Type 0 sends search kind "1" with each
    // query, and any other value sends "2".
    private var type = 0
    private var title = ""

    private var goodsTypeItemAdapter = GoodsTypeItemAdapter()


    override fun getContentLayoutId(): Int {
        return R.layout.search_distribution_at
    }

    override fun doInitViews() {
        title = intent.getStringExtra("title")
        type = intent.getIntExtra("type", 0)
        setPageLable(title)
    }

    override fun initListener() {

        et_search.setOnEditorActionListener{_, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The trim drops leading and trailing characters up to and including space, so
                // input made only of whitespace shows the hint toast instead of querying.
                if (TextUtils.isEmpty(et_search.text.toString().trim { it <= ' ' })) {
                    WinToast.toast(R.string.search_hint)
                } else {
                    sp?.getSearch(et_search.text.toString().trim { it <= ' ' },if(type == 0) "1" else "2")
                }
                // Returning true consumes the search action. Other editor actions return false, so
                // the default handling still runs.
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        et_search.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Only clearing the field hides the grid and hint. Typing new text does not
                    // bring them back until the next result arrives.
                    if(TextUtils.isEmpty(et_search.text.toString())){
                        recyclerView.visibility = View.GONE
                        mTvSearchHint.visibility = View.GONE
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }
            })

        // Cancel acts in two steps: on a non-empty field it clears the text and hides the results,
        // and only on an empty field does it close the screen.
        tv_cancel.setOnClickListener {
            if(TextUtils.isEmpty(et_search.text.toString())){
                finish()
            }else{
                et_search.setText("")
                recyclerView.visibility = View.GONE
                mTvSearchHint.visibility = View.GONE
            }
        }

        goodsTypeItemAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ll_item -> {
                    // Each tap stores a heat-degree record of type "2" for the tapped goods id.
                    // The user id comes from stored preferences and falls back to "0" when none is
                    // saved.
                    val vo = HeatDegreeVO()
                    vo.goods_id = goodsTypeItemAdapter.data[position].id
                    vo.type = "2"
                    vo.uid =UserSpfManager.getInstance().getString("release2_video_user_id", "0")
                    sp?.insertHeatDegree(vo)
                    startActivity(
                        Intent(
                            this,
                            GoodsDetailNewActivity::class.java
                        ).putExtra(
                            "goods_id",
                            goodsTypeItemAdapter.data[position].id
                        )
                    )
                }
            }
        }

        // Focus is requested at once, but the soft keyboard is shown only after a 500 ms delay.
        et_search.isFocusable = true
        et_search.isFocusableInTouchMode = true
        et_search.requestFocus()
        //延时弹出键盘
        Handler().postDelayed({
            UiUtils.showSoftInputMethod(this, et_search)
        }, 500)
    }

    override fun processClick(v: View?) {
    }

    override fun initData() {
        sp = SearchPresenter(this, this)
        // Two columns per row. The decoration spacing comes from dimension resources converted to
        // whole pixels.
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        recyclerView.addItemDecoration(
            ChatDetailItemDecoration(
            mContext.resources.getDimension(R.dimen.dim30).toInt(),
            mContext.resources.getDimension(R.dimen.dim10).toInt(),
            mContext.resources.getDimension(R.dimen.dim20).toInt(),
            mContext.resources.getDimension(R.dimen.dim10).toInt(),false))
        (recyclerView.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        recyclerView.adapter = goodsTypeItemAdapter
    }

    override fun getSearchList(searchList: MutableList<LabelListVO.RecommendGoodsListBean>?) {
        // A non-empty list replaces the adapter data. An empty list only swaps the grid for the
        // hint and leaves the previous data in the adapter.
        if (searchList!!.size > 0) {
            recyclerView.visibility = View.VISIBLE
            goodsTypeItemAdapter.setNewData(searchList)
            mTvSearchHint.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            mTvSearchHint.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This expects initData to have created the presenter before the activity is destroyed.
        sp!!.cancelCall()
    }
}
