/*
 * Shows a paged list of the users someone follows (list type 0) or of that user's fans (any other
 * type), with pull-to-refresh and load-more. The owner comes from the intent and otherwise
 * defaults to the logged-in user. That choice sets isOneself, which picks the page title, empty
 * text and adapter mode. The follow button on each row goes through FollowActPresenter, and
 * getFollow flips that row's no_follow flag. Follow events posted on EventBus flip matching rows
 * when viewing one's own follow list.
 */
package com.bellaren.www.app.home.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.goods.bean.FollowInfoEventBusVO;
import com.bellaren.www.app.home.adapter.MyAttentionAdapter;
import com.bellaren.www.app.home.bean.AttentionListVO;
import com.bellaren.www.app.home.presenter.AttentionPresenter;
import com.bellaren.www.app.home.presenter.FollowActPresenter;
import com.bellaren.www.app.home.view.FollowView;
import com.bellaren.www.app.home.view.MyAttentionView;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.widget.DialogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 我的关注页
 */

public class MyAttentionFansActivity extends BaseHeaderActivity implements MyAttentionView, OnRefreshListener, OnLoadMoreListener, BaseActivity.ReloadInterface, FollowView {


    private RecyclerView mRvAttention;
    MyAttentionAdapter mMyAttentionAdapter;
    private AttentionPresenter mAttentionPresenter;
    private boolean isRefresh;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Next page to request: reset to 1 by onRefresh and advanced after each response that is not
     * an empty refresh.
     */
    private int mPage = 1;
    private LinearLayout empty_view;
    /**
     * 0 means the follow list and any other value the fans list; read from "key_list_type".
     */
    private int mListType = 0;
    private String mOwnerUid;
    private boolean isOneself;
    private TextView tv_empty_text;
    private DialogUtils dialogUtils;
    /**
     * Row whose follow request is in flight; only one is tracked, so a second tap before the reply
     * overwrites it.
     */
    int pos;
    FollowActPresenter fap;

    @Override
    protected void doInitViews() {
        empty_view = (LinearLayout) findView(R.id.state_layout_empty);
        tv_empty_text = (TextView) findView(R.id.tv_empty_text);
        mSmartRefreshLayout = (SmartRefreshLayout) findView(R.id.srl_refresh);
        mRvAttention = (RecyclerView) findView(R.id.rl_attention);
//      空布局
        empty_view.setVisibility(View.GONE);
        mRvAttention.setVisibility(View.VISIBLE);

        // These extras must be read here, before initData builds the adapter from mListType and
        // isOneself.
        Intent intent = getIntent();
        if (intent != null) {
            mListType = intent.getIntExtra("key_list_type", 0);
            mOwnerUid = intent.getStringExtra("key_owner_uid");
        }
        // A missing or empty owner means the logged-in user, or "0" when no id is stored, which
        // then counts as oneself.
        if (TextUtils.isEmpty(mOwnerUid)) {
            mOwnerUid = UserSpfManager.getInstance().getString("release2_video_user_id", "0");
        }

        if (UserSpfManager.getInstance().getString("release2_video_user_id", "0").equals(mOwnerUid)) {
            isOneself = true;
        }
        else {
            isOneself = false;
        }

        // Four cases: own or other user's follow list, and own or other user's fans; both follow
        // cases share one empty text.
        if (mListType==0) {
            if(isOneself){
                setPageLable(R.string.my_attention);
                tv_empty_text.setText(getResources().getString(R.string.like_empty_attention));
            }
            else {
                setPageLable(R.string.my_attention2);
                tv_empty_text.setText(getResources().getString(R.string.like_empty_attention));
            }
        }else {
            if(isOneself){
                setPageLable(R.string.my_fans);
                tv_empty_text.setText(getResources().getString(R.string.like_empty_fans));
            }
            else {
                setPageLable(R.string.my_fans2);
                tv_empty_text.setText(getResources().getString(R.string.like_empty_fans2));
            }
        }
    }

    @Override
    protected void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(this);//刷新回调
        mSmartRefreshLayout.setOnLoadMoreListener(this);//加载更多回调
        setReloadInterface(this);
        // Uses mMyAttentionAdapter, so initData must already have created it. A logged-out user is
        // sent to login. A row with no_follow calls setFollow directly, while any other row asks
        // for confirmation first and then makes the same setFollow call.
        mMyAttentionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_is_follow:
                    if (!Utils.isUserLogin()){
                        startActivity(new Intent(this, LoginActivity.class));
                    }else {
                        if (mMyAttentionAdapter.getItem(position).isNo_follow()){
                            pos=position;
                            fap.setFollow(mMyAttentionAdapter.getItem(position).getUid());
                        }else{
                            if (dialogUtils == null) {
                                dialogUtils = new DialogUtils();
                            }
                            dialogUtils.showDialogBase(this, getResources().getString(R.string.follow_hint), getResources().getString(R.string.cancel), getResources().getString(R.string.sure), new DialogUtils.DetermineOnClickListener() {
                                @Override
                                public void setOnLeftListenter() {

                                }

                                @Override
                                public void setOnRightListenter() {
                                    pos=position;
                                    fap.setFollow(mMyAttentionAdapter.getItem(position).getUid());

                                }

                                @Override
                                public void setSuccess() {

                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so Attention receives follow events only
        // while this page exists.
        EventBus.getDefault().register(this);
        ((SimpleItemAnimator) mRvAttention.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvAttention.setLayoutManager(linearLayoutManager);
        mRvAttention.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mMyAttentionAdapter = new MyAttentionAdapter(mListType,isOneself);
        mRvAttention.setAdapter(mMyAttentionAdapter);
        mMyAttentionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
            }
        });
        mAttentionPresenter = new AttentionPresenter(this, this);
        fap=new FollowActPresenter(this,this);
        // Initial load goes through onRefresh, so it requests page 1 with load-more enabled.
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                onRefresh(mSmartRefreshLayout);
                break;
            default:
                break;
        }
    }

    /**
     * A refresh with no rows shows the empty view and returns before mPage++, so the page stays 1.
     * On load-more, an empty page turns load-more off. Example: a refresh with 10 rows sets mPage
     * to 2, and a later load-more asks for page 2.
     */
    @Override
    public void getAttentionData(AttentionListVO mAttentionListVO) {
        changePageState(0);
        List<AttentionListVO.ListBean> list = mAttentionListVO.getList();
        if (isRefresh) {
            if (list.size()<=0){
                empty_view.setVisibility(View.VISIBLE);
                mRvAttention.setVisibility(View.GONE);
                return;
            }else {
                mMyAttentionAdapter.setNewData(list);
                //      空布局
                empty_view.setVisibility(View.GONE);
                mRvAttention.setVisibility(View.VISIBLE);
            }

        } else {
          if (list.size() >0){
              mMyAttentionAdapter.addData(list);
          }else {
              mSmartRefreshLayout.setEnableLoadMore(false);
          }
        }
        mPage++;
    }

    /**
     * Hides both the list and the empty view so only the state set by changePageState(1) shows.
     */
    @Override
    public void loadNetworkFailure() {
        changePageState(1);
        empty_view.setVisibility(View.GONE);
        mRvAttention.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        mAttentionPresenter.getAttentionList(refreshLayout, false, mPage, mOwnerUid, mListType);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        mPage = 1;
        refreshLayout.setEnableLoadMore(true);
        mAttentionPresenter.getAttentionList(refreshLayout, true, mPage, mOwnerUid, mListType);
    }

    @Override
    public void reloadClickListener() {
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public void getFollow() {
        mMyAttentionAdapter.getData().get(pos).setNo_follow(!mMyAttentionAdapter.getData().get(pos).isNo_follow());
        mMyAttentionAdapter.notifyItemChanged(pos);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Attention(FollowInfoEventBusVO eventBusObject) {
        if (mListType==0){

            if (isOneself){
                if (mMyAttentionAdapter!=null){
                    for (int i = 0; i <mMyAttentionAdapter.getData().size() ; i++) {
                        if (mMyAttentionAdapter.getData().get(i).getUid().equals(eventBusObject.getUid())){
                            mMyAttentionAdapter.getData().get(i).setNo_follow(!mMyAttentionAdapter.getData().get(i).isNo_follow());
                            mMyAttentionAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        fap.cancelCall();
        mAttentionPresenter.cancelCall();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_myattention;
    }
}
