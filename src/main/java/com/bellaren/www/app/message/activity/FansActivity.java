/*
 * Shows the user's followers in a pull-to-refresh list that pages by a time cursor. onRefresh
 * resets the cursor and re-enables load more, and onLoadMore sends the cursor returned with the
 * previous page. Both ask FansPresenter for data, and getFans stores the new cursor. On refresh it
 * replaces the list or shows the no-fans text; on load more it appends, and an empty page turns
 * load more off. isRefresh records which kind of request was sent last so getFans knows how to
 * apply the result.
 */
package com.bellaren.www.app.message.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.message.adapter.FansAdapter;
import com.bellaren.www.app.message.bean.FansListVO;
import com.bellaren.www.app.message.presenter.FansPresenter;
import com.bellaren.www.app.message.view.FansView;
import com.luck.picture.lib.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 粉丝
 * @ClassName: FansActivity
 */
public class FansActivity extends BaseHeaderActivity implements OnRefreshListener, OnLoadMoreListener, FansView {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FansAdapter fansAdapter;
    private TextView mTvNoFans;
    /**
     * Set by onRefresh and onLoadMore before each request and read in getFans.
     */
    private boolean isRefresh = true;
    /**
     * Paging cursor from the last response; an empty string means start from the first page.
     */
    private String pageTime = "";
    private FansPresenter fp;

    @Override
    protected int getContentLayoutId() {
        return com.bellaren.www.app.R.layout.activity_fans;
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void doInitViews() {
        refreshLayout = (RefreshLayout) findViewById(com.bellaren.www.app.R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvNoFans = (TextView) findViewById(com.bellaren.www.app.R.id.tv_no_fans);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        fansAdapter = new FansAdapter();
        recyclerView.setAdapter(fansAdapter);
        fp = new FansPresenter(this, this);
        // Loads the first page; fp must be created before this call because onRefresh uses it.
        onRefresh(refreshLayout);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout2) {
        isRefresh = true;
        pageTime = "";
        // An earlier empty load-more page may have disabled loading more, so a refresh turns it
        // back on.
        refreshLayout2.setEnableLoadMore(true);
        fp.getFans(refreshLayout2, true, pageTime);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout2) {
        isRefresh = false;
        fp.getFans(refreshLayout2, false, pageTime);
    }

    @Override
    public void getFans(FansListVO fansListVO) {
        // Saved before branching so the next onLoadMore continues after this page, e.g. a refresh
        // returning cursor "T1" makes the next load-more request pass "T1".
        pageTime = fansListVO.getPagetime();
        if (isRefresh) {
            if (fansListVO.getFansList().size() > 0) {
                mTvNoFans.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The last-follow id is set only on refresh, so appended pages keep the value from
                // the first page.
                fansAdapter.setLastFollow(fansListVO.getLast_follow_id());
                fansAdapter.setNewData(fansListVO.getFansList());
            } else {
                mTvNoFans.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        } else {
            if (fansListVO.getFansList().size() > 0) {
                fansAdapter.addData(fansListVO.getFansList());
            } else {
                // An empty page ends paging until the next refresh enables it again.
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fp.cancelCall();
    }
}
