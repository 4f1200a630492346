/*
 * Shows one product's evaluations in a paged pull-to-refresh list, filtered by tag chips built
 * from the first refresh's response. initData reads goods_id, wires the adapter and presenter,
 * then autoRefresh leads to onRefresh. onRefresh and onLoadMore both ask the presenter for a page
 * and pass the pageTime cursor, and the presenter answers through getAllEvaluate. isRefresh
 * decides whether that page replaces or extends the list. initListener uses the adapter created in
 * initData, and initData uses the empty view built in doInitViews, so those calls must run in that
 * order.
 */
package com.bellaren.www.app.goods.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.currency.activity.ImageViewerActivity;
import com.bellaren.www.app.goods.adapter.AllEvaluateAdapter;
import com.bellaren.www.app.goods.bean.GoodsEvaluactionListVO;
import com.bellaren.www.app.goods.presenter.AllEvaluatePresenter;
import com.bellaren.www.app.goods.view.AllEvaluateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanrotro.baselibrary.widget.flowlayout.FlowLayout;
import com.lanrotro.baselibrary.widget.flowlayout.TagAdapter;
import com.lanrotro.baselibrary.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AllEvaluationActivity extends BaseHeaderActivity implements OnRefreshListener, OnLoadMoreListener, AllEvaluateView {

    private TagFlowLayout mIdTagLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private AllEvaluateAdapter allEvaluateAdapter;
    private AllEvaluatePresenter aep;

    private View emptyView;
    /**
     * Set just before each request and read in getAllEvaluate to choose replace or append, so it
     * always reflects the latest request issued.
     */
    private boolean isRefresh = true;
    /**
     * Paging cursor: empty for the first page, then whatever getPagetime returned last, sent back
     * on load-more.
     */
    private String pageTime = "";
    /**
     * val of the selected chip; the leading chip added in getAllEvaluate has an empty val, so
     * selecting it clears the filter.
     */
    private String tag = "";

    private String goodsId;
    /**
     * Stays null until a response brings tags; while null, each refresh rebuilds the chips and the
     * page title, and once set both are left alone.
     */
    private TagAdapter tagAdapter;
    /**
     * Chip data: index 0 is the synthetic leading chip, then the server's tags; positions from the
     * chip listener index into this list.
     */
    private List<GoodsEvaluactionListVO.SelectTagListBean> mReasonList = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_all_evaluation;
    }

    @Override
    protected void doInitViews() {
        mIdTagLayout = findViewById(R.id.id_tag_layout);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // Inflated without a parent, so its layout params are set by hand to fill the list area.
        emptyView = getLayoutInflater().inflate(R.layout.state_empty_content_layout, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView iv_empty = emptyView.findViewById(R.id.iv_empty);
        iv_empty.setImageDrawable(getResources().getDrawable(R.drawable.like_not_comment));
        TextView tv_empty_text = emptyView.findViewById(R.id.tv_empty_text);
        tv_empty_text.setText(R.string.hint7);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // One chip at a time: the selected chip's tag starts a full refresh. An empty set (the
        // chip tapped again) leaves tag unchanged and fetches nothing.
        mIdTagLayout.setSingleSelection(true);
        mIdTagLayout.setOnSelectListener(selectPosSet -> {
            for (Integer key : selectPosSet) {
                tag = mReasonList.get(key).getVal();
                onRefresh(refreshLayout);
            }
        });
        // type 1 comes from a video tap and opens the video page; type 2 opens the image viewer at
        // a position derived from index.
        allEvaluateAdapter.setOnItemClickListener((view, position, index, type) -> {
            switch (type) {
                case 1:
                    // The video id is sent both as unique_id and as video_id, with an empty
                    // pagetime.
                    startActivity(new Intent(this, VideoShowActivity.class)
                            .putExtra("unique_id", allEvaluateAdapter.getData().get(position).getVideo_info().getVideoid())
                            .putExtra("pagetime", "")
                            .putExtra("goods_id", goodsId)
                            .putExtra("video_id", allEvaluateAdapter.getData().get(position).getVideo_info().getVideoid()));
                    break;
                case 2:
                    // When the row has a video id, index is shifted down by one before it reaches
                    // the viewer, so index 3 opens image 2, while index 0 stays 0.
                    if (!TextUtils.isEmpty(allEvaluateAdapter.getData().get(position).getVideo_info().getVideoid())) {
                        if (index >= 1) {
                            ImageViewerActivity.showPage(this, allEvaluateAdapter.getData().get(position).getImages(), index - 1);
                        }
                        else {
                            ImageViewerActivity.showPage(this, allEvaluateAdapter.getData().get(position).getImages(), index);
                        }
                    }
                    else {
                        ImageViewerActivity.showPage(this, allEvaluateAdapter.getData().get(position).getImages(), index);
                    }
                    break;
            }
        });
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void initData() {
        // Sent with every list request and forwarded to the video page.
        goodsId = getIntent().getStringExtra("goods_id");
        allEvaluateAdapter = new AllEvaluateAdapter();
        allEvaluateAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(allEvaluateAdapter);
        aep = new AllEvaluatePresenter(this, this);
        // autoRefresh triggers onRefresh, which issues the first request.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets the cursor and turns load-more back on, since an earlier empty page may have
        // switched it off.
        isRefresh = true;
        pageTime = "";
        refreshLayout.setEnableLoadMore(true);
        aep.getGoodsEvaluactionList(refreshLayout, true, goodsId, pageTime, tag);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        // Sends the current pageTime so that the next page follows the last one loaded.
        aep.getGoodsEvaluactionList(refreshLayout, false, goodsId, pageTime, tag);
    }

    @Override
    public void getAllEvaluate(GoodsEvaluactionListVO goodsEvaluactionListVO) {
        // The cursor is updated on both refresh and load-more, before the branch.
        pageTime = goodsEvaluactionListVO.getPagetime();
        if (isRefresh) {
            // Chips and title are built only while tagAdapter is null; a refresh started by a chip
            // tap keeps the existing ones.
            if (tagAdapter == null) {
                // With no tags, the chip row is hidden and tagAdapter stays null, so the next
                // refresh checks again.
                if (goodsEvaluactionListVO.getSelect_tag_list() != null && goodsEvaluactionListVO.getSelect_tag_list().size() > 0) {
                    mIdTagLayout.setVisibility(View.VISIBLE);
                    mReasonList.clear();
                    // Prepends a chip with empty val and num, so it shows only its name and, when
                    // selected, requests every evaluation.
                    GoodsEvaluactionListVO.SelectTagListBean bean = new GoodsEvaluactionListVO.SelectTagListBean();
                    bean.setName("全部");
                    bean.setVal("");
                    bean.setNum("");
                    mReasonList.add(bean);
                    mReasonList.addAll(goodsEvaluactionListVO.getSelect_tag_list());
                    tagAdapter = new TagAdapter<GoodsEvaluactionListVO.SelectTagListBean>(mReasonList) {
                        @Override
                        public View getView(FlowLayout parent, int position, GoodsEvaluactionListVO.SelectTagListBean bean) {
                            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.all_evaluate_label, mIdTagLayout, false);
                            // The text is the name alone when num is empty, otherwise the name, a
                            // space and num; name "Good" with num "12" gives "Good 12".
                            if (TextUtils.isEmpty(bean.getNum())) {
                                tv.setText(bean.getName());
                            }
                            else {
                                tv.setText(bean.getName() + " " + bean.getNum());
                            }
                            return tv;
                        }
                    };
                    mIdTagLayout.setAdapter(tagAdapter);
                    // Selects the leading chip to match the initially empty tag.
                    tagAdapter.setSelectedList(0);
                }
                else {
                    mIdTagLayout.setVisibility(View.GONE);
                }
                // A positive total is appended in parentheses to the title, so total "25" shows as
                // the base title followed by (25); 0 leaves the base title alone.
                if (Integer.parseInt(goodsEvaluactionListVO.getTotal())>0){
                    setPageLable("全部评价("+goodsEvaluactionListVO.getTotal()+")");
                }
                else {
                    setPageLable("全部评价");
                }

            }
            // Replaces every row with the page just received.
            allEvaluateAdapter.setNewData(goodsEvaluactionListVO.getList());
        }
        else {
            // An empty page ends paging by disabling load-more until the next refresh turns it
            // back on.
            if (goodsEvaluactionListVO.getList().size() > 0) {
                allEvaluateAdapter.addData(goodsEvaluactionListVO.getList());
            }
            else {
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's outstanding request as the activity goes away.
        aep.cancelCall();
    }
}
