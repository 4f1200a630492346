/*
 * Shows system notices in a SmartRefreshLayout list that pages by a time cursor. doInitViews
 * inflates a separate empty-state layout, and initData fills its icon and text and gives it to the
 * adapter. initData then starts autoRefresh, which leads to onRefresh. onRefresh clears the cursor
 * and re-enables load more, and onLoadMore passes the stored cursor. NoticePresenter delivers each
 * page to getNotice, which replaces the data on refresh or appends it, and an empty appended page
 * disables load more. onDestroy cancels the presenter's request.
 */
package com.bellaren.www.app.message.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.message.adapter.NoticeAdapter;
import com.bellaren.www.app.message.bean.NoticeVO;
import com.bellaren.www.app.message.presenter.NoticePresenter;
import com.bellaren.www.app.message.view.NoticeView;
import com.luck.picture.lib.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 通知
 * @ClassName: NoticeActivity
 */
public class NoticeActivity extends BaseHeaderActivity implements NoticeView, OnRefreshListener, OnLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NoticePresenter np;
    private NoticeAdapter noticeAdapter;
    private boolean isRefresh = true;
    private String pageTime = "";
    /**
     * Handed to the adapter as its empty view in initData instead of being part of the activity
     * layout.
     */
    private View emptyView;
    private ImageView mIvEmpty;
    private TextView mTvEmptyText;

    @Override
    protected int getContentLayoutId() {
        return com.bellaren.www.app.R.layout.activity_notice;
    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    protected void doInitViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(com.bellaren.www.app.R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        // Inflated without a parent, so match-parent layout params are set next for it to fill the
        // list area.
        emptyView = this.getLayoutInflater().inflate(com.bellaren.www.app.R.layout.state_empty_content_layout, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //根据页面需要修改
        mIvEmpty = (ImageView) emptyView.findViewById(com.bellaren.www.app.R.id.iv_empty);
        mTvEmptyText = (TextView) emptyView.findViewById(com.bellaren.www.app.R.id.tv_empty_text);

    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {

        //设置空界面图标和文字
        mIvEmpty.setImageResource(com.bellaren.www.app.R.drawable.no_notification);
        mTvEmptyText.setText(getResources().getString(com.bellaren.www.app.R.string.no_notice));

        noticeAdapter = new NoticeAdapter();
        recyclerView.setAdapter(noticeAdapter);
        // Its icon and text were already set above, before the view is attached to the adapter.
        noticeAdapter.setEmptyView(emptyView);
        np = new NoticePresenter(this, NoticeActivity.this);
        // autoRefresh reaches onRefresh through the listener registered in initListener, so np
        // must already exist here.
        refreshLayout.autoRefresh();
    }

    @Override
    public void getNotice(NoticeVO data) {
        pageTime = data.getPagetime();
        if (isRefresh) {
            if (data.getList().size() > 0) {
                noticeAdapter.setNewData(data.getList());
            }
        } else {
            if (data.getList().size() > 0) {
                noticeAdapter.addData(data.getList());
            } else {
                // An empty appended page ends paging until onRefresh enables it again.
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        // An empty cursor requests the first page.
        pageTime = "";
        refreshLayout.setEnableLoadMore(true);
        np.getNotice(refreshLayout, true, pageTime);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        np.getNotice(refreshLayout, false, pageTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        np.cancelCall();
    }
}
