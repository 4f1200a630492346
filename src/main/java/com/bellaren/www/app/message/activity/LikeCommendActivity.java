/*
 * Lists either the likes or the comments received, chosen by the int "type" intent extra: 1
 * selects likes, 2 comments, and a missing extra defaults to 1. initData sets the title, the
 * empty-state text and its top icon for that type, builds a LikeCommentAdapter with the same type
 * and triggers the first refresh. onRefresh and onLoadMore route to LikeCommendPresenter.getLike
 * or getCommentList with a time cursor. getLikesCommend then replaces or appends the results
 * depending on isRefresh.
 */
package com.bellaren.www.app.message.activity;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.message.adapter.LikeCommentAdapter;
import com.bellaren.www.app.message.bean.LikesCommendVO;
import com.bellaren.www.app.message.presenter.LikeCommendPresenter;
import com.bellaren.www.app.message.view.LikeCommendView;
import com.luck.picture.lib.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Likes and comments share one screen, adapter and callback; only actType decides which request is
 * sent.
 */
public class LikeCommendActivity extends BaseHeaderActivity implements OnRefreshListener, OnLoadMoreListener, LikeCommendView {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LikeCommentAdapter likeCommentAdapter;
    private TextView mTvNoLikesComment;
    private boolean isRefresh = true;
    private String pageTime = "";
    private LikeCommendPresenter lcp;
    /**
     * Read once in initData and used by every later refresh and load more.
     */
    private int actType;

    @Override
    protected int getContentLayoutId() {
        return com.bellaren.www.app.R.layout.activity_like_commend;
    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    protected void doInitViews() {
        refreshLayout = (RefreshLayout) findViewById(com.bellaren.www.app.R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvNoLikesComment = (TextView) findViewById(com.bellaren.www.app.R.id.tv_no_likes_comment);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        actType = getIntent().getIntExtra("type", 1);
        // Stays null for a type other than 1 or 2, in which case no icon is drawn.
        Drawable d = null;
        if (actType == 1) {
            setPageLable(com.bellaren.www.app.R.string.tab_like);
            d = getResources().getDrawable(com.bellaren.www.app.R.drawable.like_not_fabulous);
            mTvNoLikesComment.setText(getResources().getString(com.bellaren.www.app.R.string.no_likes));
        } else if (actType == 2) {
            d = getResources().getDrawable(com.bellaren.www.app.R.drawable.like_not_comment);
            setPageLable(com.bellaren.www.app.R.string.comment);
            mTvNoLikesComment.setText(getResources().getString(com.bellaren.www.app.R.string.no_comment));
        }

        // 设置上图下文
        mTvNoLikesComment.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);

        // The adapter receives the same type value that selects the request.
        likeCommentAdapter = new LikeCommentAdapter(actType);
        recyclerView.setAdapter(likeCommentAdapter);
        lcp = new LikeCommendPresenter(this, this);
        onRefresh(refreshLayout);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout2) {
        isRefresh = true;
        // Clearing the cursor makes the request start from the first page.
        pageTime = "";
        refreshLayout2.setEnableLoadMore(true);
        // Dispatch follows the type read in initData, e.g. type 2 calls getCommentList with
        // refresh true and an empty cursor.
        if (actType == 1) {
            lcp.getLike(refreshLayout2, true, pageTime);
        } else if (actType == 2) {
            lcp.getCommentList(refreshLayout2, true, pageTime);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout2) {
        // The cursor kept from the previous response is sent so the next page continues from
        // there.
        isRefresh = false;
        if (actType == 1) {
            lcp.getLike(refreshLayout2, false, pageTime);
        } else if (actType == 2) {
            lcp.getCommentList(refreshLayout2, false, pageTime);
        }
    }

    @Override
    public void getLikesCommend(LikesCommendVO likesCommendVO) {
        // Stored before branching so the next load more continues from this response.
        pageTime = likesCommendVO.getPagetime();
        if (isRefresh) {
            // On refresh an empty list swaps the list view for the empty-state text prepared in
            // initData.
            if (likesCommendVO.getList().size() > 0) {
                mTvNoLikesComment.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                likeCommentAdapter.setNewData(likesCommendVO.getList());
            } else {
                mTvNoLikesComment.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        } else {
            if (likesCommendVO.getList().size() > 0) {
                likeCommentAdapter.addData(likesCommendVO.getList());
            } else {
                // An empty page disables load more until the next refresh turns it back on.
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }
}
