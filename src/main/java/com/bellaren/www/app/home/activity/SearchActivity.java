/*
 * Search screen that shows either the stored search history as tappable labels or the goods grid
 * returned for a query, and switches which of the history block, results grid and no-results hint
 * is visible. A query starts from the keyboard's search action or from a history label. Either way
 * the keyword goes to SearchPresenter, is written to the front of the history kept by
 * UserSpfManager, and the labels are redrawn through setHistoricalSearch. The presenter answers
 * through getSearchList. initData creates the presenter and adapter that initListener's handlers
 * use, so it has to run first.
 */
package com.bellaren.www.app.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.adapter.GoodsTypeItemAdapter;
import com.bellaren.www.app.home.bean.LabelListVO;
import com.bellaren.www.app.home.presenter.SearchPresenter;
import com.bellaren.www.app.home.view.SearchView;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.ChatDetailItemDecoration;
import com.bellaren.www.app.widget.ClearEditText;
import com.lanrotro.baselibrary.utils.UiUtils;
import com.lanrotro.baselibrary.widget.FlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description : 搜索
 * PackageName : com.bellaren.www.app.home.activity
 */
public class SearchActivity extends BaseActivity implements SearchView {
    private ClearEditText mEtSearch;
    private TextView mTvCancel;
    private LinearLayout mLlHistoricalSearch;
    private TextView mTvEmpty;
    /**
     * Holds one inflated label per history entry shown; setHistoricalSearch clears and refills it
     * on each redraw.
     */
    private FlowLayout flowLayout;

    private RecyclerView recyclerView;
    private GoodsTypeItemAdapter goodsTypeItemAdapter;

    /**
     * Created in initData; the search, heat-degree and cancel calls all go through it.
     */
    private SearchPresenter sp;

    private TextView mTvSearchHint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mEtSearch = findViewById(R.id.et_search);
        mTvCancel = findViewById(R.id.tv_cancel);
        mLlHistoricalSearch = findViewById(R.id.ll_historical_search);
        mTvEmpty = findViewById(R.id.tv_empty);
        flowLayout = findViewById(R.id.flowLayout);
        recyclerView = findViewById(R.id.recyclerView);
        mTvSearchHint = findViewById(R.id.tv_search_hint);
    }

    @Override
    protected void initListener() {
        setOnClick(mTvEmpty);
        setOnClick(mTvCancel);
        // The adapter is only assigned in initData, so this registration depends on initData
        // having already run.
        goodsTypeItemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.ll_item:
                    // Builds the heat-degree record from the tapped goods id, type "1" and the
                    // stored user id (falling back to "0" when none is stored), hands it to the
                    // presenter, then opens the detail page for the same id.
                    HeatDegreeVO  heatDegreeVO = new HeatDegreeVO();
                    heatDegreeVO.setGoods_id(goodsTypeItemAdapter.getData().get(position).getId());
                    heatDegreeVO.setType("1");
                    heatDegreeVO.setUid(UserSpfManager.getInstance().getString("release2_video_user_id","0"));
                    sp.insertHeatDegree(heatDegreeVO);
                    startActivity(new Intent(SearchActivity.this, GoodsDetailNewActivity.class).
                            putExtra("goods_id", goodsTypeItemAdapter.getData().get(position).getId()));
                    break;
            }
        });

        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false so their default handling still applies; only the
            // search action is consumed here.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())){
                    WinToast.toast(R.string.search_hint);
                }else {
                    // The trimmed text is sent with an empty second argument; a blank query only
                    // shows the hint toast and sends nothing.
                    sp.getSearch(mEtSearch.getText().toString().trim(),"");
                    List<String> arrayList = UserSpfManager.getInstance().getHistoricalSearch();
                    // On an empty list, appending and inserting at 0 give the same result, so
                    // either way the new keyword ends up first. Existing copies of the same
                    // keyword are not removed here, so the stored list can hold duplicates that
                    // setHistoricalSearch later hides.
                    if(arrayList.size() <= 0){
                        //判断缓存中是否有数据
                        arrayList.add(mEtSearch.getText().toString().trim()); //向缓存搜索记录中添加搜索项
                        //保存缓存
                        UserSpfManager.getInstance().setHistoricalSearch(arrayList);
                    }else{
                        arrayList.add(0,mEtSearch.getText().toString().trim());  //向缓存搜索记录中添加搜索项
                        //保存缓存
                        UserSpfManager.getInstance().setHistoricalSearch(arrayList);
                    }
                    setHistoricalSearch();
                }
                return true;
            }
            return false;
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reacts only when the box becomes empty: with stored history, the history block
                // comes back and results and hint are hidden; with no history, the current view is
                // left as it is.
                if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                    if (UserSpfManager.getInstance().getHistoricalSearch().size() > 0) {
                        mLlHistoricalSearch.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        mTvSearchHint.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Focus is requested at once, but the keyboard is only shown after a 500 ms delay posted
        // on a new Handler.
        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.requestFocus();
        new Handler().postDelayed(() ->  UiUtils.showSoftInputMethod(SearchActivity.this, SearchActivity.this.mEtSearch), 500);

    }

    @Override
    protected void initData() {
        // Runs before sp exists, which works because sp is only used inside the label click
        // handlers, not while the labels are built.
        setHistoricalSearch();
        sp = new SearchPresenter(this,this);

        // Results are laid out two per row, with spacing taken from the dimension resources passed
        // to ChatDetailItemDecoration.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new ChatDetailItemDecoration((int) mContext.getResources().getDimension(R.dimen.dim30), (int) mContext.getResources().getDimension(R.dimen.dim10)
                , (int) mContext.getResources().getDimension(R.dimen.dim20), (int) mContext.getResources().getDimension(R.dimen.dim10), false));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        goodsTypeItemAdapter = new GoodsTypeItemAdapter();
        recyclerView.setAdapter(goodsTypeItemAdapter);

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel with an empty box leaves the screen. Otherwise it clears the query, which
                // also fires onTextChanged, and returns to the history view with results and hint
                // hidden.
                if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                    finish();
                } else {
                    mEtSearch.setText("");
                    mLlHistoricalSearch.setVisibility(View.VISIBLE);
                    // setHistoricalSearch hides the history block again if nothing is stored,
                    // overriding the VISIBLE set just above.
                    setHistoricalSearch();
                    recyclerView.setVisibility(View.GONE);
                    mTvSearchHint.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_empty:
                // Clears both the shown labels and the stored list, then hides the whole history
                // block.
                flowLayout.removeAllViews();
                UserSpfManager.getInstance().setHistoricalSearch(new ArrayList<>());
                mLlHistoricalSearch.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置历史搜索
     */
    private void setHistoricalSearch() {
        // The list read here is captured by every label's click handler, which changes it and
        // saves it again when a label is tapped.
        List<String> arrayList = UserSpfManager.getInstance().getHistoricalSearch();
        int leng = arrayList.size();
        if (leng <= 0) {
            mLlHistoricalSearch.setVisibility(View.GONE);
        } else {
            mLlHistoricalSearch.setVisibility(View.VISIBLE);
            flowLayout.removeAllViews();
            // Duplicates are dropped keeping the first occurrence, and at most 10 labels are
            // drawn; e.g. stored [shoes, bag, shoes] shows shoes, then bag.
            List<String> saveDataNote = getSingle(arrayList);
            final int saveDataSize = saveDataNote.size() > 10 ? 10 : saveDataNote.size();
            List<String> finalSaveDataNote = saveDataNote;
            for (int i = 0; i < saveDataSize; i++) {
                final TextView tv = (TextView) getLayoutInflater().inflate(R.layout.historical_search_label, flowLayout, false);
                tv.setText(finalSaveDataNote.get(i));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEtSearch.setText(tv.getText().toString());
                        sp.getSearch(tv.getText().toString(),"");
                        // remove drops only the first match, then the keyword goes to the front;
                        // e.g. [bag, shoes, bag] with shoes tapped gives [shoes, bag, bag], shown
                        // as shoes, bag. The list is then saved and the labels rebuilt.
                        arrayList.remove(tv.getText().toString());
                        arrayList.add(0,tv.getText().toString());  //向缓存搜索记录中添加搜索项
                        //保存缓存
                        UserSpfManager.getInstance().setHistoricalSearch(arrayList);
                        setHistoricalSearch();
                    }
                });
                flowLayout.addView(tv);
            }
        }
    }

    @Override
    public void getSearchList(List<LabelListVO.RecommendGoodsListBean> list) {
        // Any answer hides the history. A non-empty list replaces the grid data; an empty one
        // shows the no-results hint in place of the grid.
        mLlHistoricalSearch.setVisibility(View.GONE);
        if (list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            mTvSearchHint.setVisibility(View.GONE);
            goodsTypeItemAdapter.setNewData(list);
        } else {
            recyclerView.setVisibility(View.GONE);
            mTvSearchHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 去重，保留原有顺序
     */
    private ArrayList getSingle(List list) {
        // Each element is checked with contains, which compares by equals, so the first copy of
        // each value wins and later copies are skipped.
        ArrayList tempList = new ArrayList();   //用于存储去重后的数据
        Iterator it = list.iterator();          //定义迭代器，用于遍历原数据
        Object obj;                             //记录循环到的数据
        while (it.hasNext()) {
            obj = it.next();                  //判断tempList中是否含有该数据
            if (!tempList.contains(obj)) {
                tempList.add(obj);
            }
        }
        return tempList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to cancel its requests once the screen is destroyed.
        sp.cancelCall();
    }
}
