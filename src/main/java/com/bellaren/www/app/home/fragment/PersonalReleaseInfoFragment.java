/*
 * Shows one owner's public list in one of two modes, chosen by the "type" argument. "1" shows
 * goods in a two-column grid through GoodsTypeItemAdapter. Any other value shows buyer-show items
 * in a two-column staggered grid through PersonalPublishItemAdapter. Only the matching adapter is
 * created, so paging requests, presenter callbacks and click handling all go through that one
 * mode. An EventBus event of type 101 scrolls the list to the top and refreshes it.
 */
package com.bellaren.www.app.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.eventbus.EventBusUtils;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.goods.activity.VideoShowActivity;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.adapter.GoodsTypeItemAdapter;
import com.bellaren.www.app.home.adapter.PersonalPublishItemAdapter;
import com.bellaren.www.app.home.bean.BuyerShowListVO;
import com.bellaren.www.app.home.bean.LabelListVO;
import com.bellaren.www.app.home.presenter.PersonalPublishInfoFragPresenter;
import com.bellaren.www.app.home.view.PersonalPublishInfoFragView;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.widget.ChatDetailItemDecoration;
import com.bellaren.www.app.widget.ChatDetailItemStaggeredDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalReleaseInfoFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, PersonalPublishInfoFragView {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private GoodsTypeItemAdapter goodsTypeItemAdapter;
    private PersonalPublishItemAdapter mPersonalPublishItemAdapter;

    private PersonalPublishInfoFragPresenter ppifp;

    private View empty;

    private String type;
    /**
     * Id of the user whose list is requested, taken from the "owner_id" argument.
     */
    private String mOwnerId;

    /**
     * Pages are 1-based; onRefresh resets to 1 and each load-more answer advances it by one.
     */
    private int page = 1;
    /**
     * Selects replace (refresh) or append (load more) handling in the two list callbacks.
     */
    private boolean isRefresh;

    private TextView mTvEmptyText;

    public static PersonalReleaseInfoFragment newInstance(String type, String id) {
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        args.putSerializable("owner_id", id);
        PersonalReleaseInfoFragment fragment = new PersonalReleaseInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_personal_release_info;
    }

    @Override
    protected void initViews() {
        mSmartRefreshLayout = findView(R.id.smartRefreshLayout);
        mRecyclerView = findView(R.id.rv_publish_list);

        empty = getLayoutInflater().inflate(R.layout.state_empty_content_layout, null);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Same empty view as the list screens, with the empty layout's background forced to white.
        LinearLayout layout = empty.findViewById(R.id.state_layout_empty);
        layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        mTvEmptyText = empty.findViewById(R.id.tv_empty_text);
        mTvEmptyText.setText(R.string.personal_no_publish);
    }

    @Override
    protected void initListeners() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);

        // Adapters are created in initData, so each listener is attached only if its adapter
        // already exists when this runs; otherwise the null check skips it.
        if (goodsTypeItemAdapter != null) {
            goodsTypeItemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.ll_item) {
                    // Before opening the detail, a heat-degree record with type "2", the goods id
                    // and the current user id (default "0") is handed to the presenter.
                    HeatDegreeVO heatDegreeVO = new HeatDegreeVO();
                    heatDegreeVO.setGoods_id(goodsTypeItemAdapter.getData().get(position).getId());
                    heatDegreeVO.setType("2");
                    heatDegreeVO.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
                    //添加热度值
                    ppifp.insertHeatDegree(heatDegreeVO);

                    startActivity(new Intent(getActivity(), GoodsDetailNewActivity.class).putExtra("goods_id", goodsTypeItemAdapter.getData().get(position).getId()));
                }
            });
        }

        if (mPersonalPublishItemAdapter != null) {
            mPersonalPublishItemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.ll_item) {
                    // The row id is passed as both unique_id and video_id, along with the row's
                    // goods id and an empty pagetime.
                    startActivity(new Intent(getActivity(), VideoShowActivity.class).putExtra("unique_id", mPersonalPublishItemAdapter.getData().get(position).getId())
                            .putExtra("pagetime", "").putExtra("goods_id", mPersonalPublishItemAdapter.getData().get(position).getGoodsid()).putExtra("video_id", mPersonalPublishItemAdapter.getData().get(position).getId()));
                }
            });
        }
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            mOwnerId = bundle.getString("owner_id");
        }

        // Registered here and unregistered in onDestroy through EventBusUtils.
        EventBus.getDefault().register(this);

        // type must have been supplied in the arguments, since equals is called on it directly.
        if (type.equals("1")) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerView.addItemDecoration(new ChatDetailItemDecoration((int) mContext
                    .getResources().getDimension(R.dimen.dim30), (int) mContext
                    .getResources().getDimension(R.dimen.dim10), (int) mContext
                    .getResources().getDimension(R.dimen.dim20), (int) mContext
                    .getResources().getDimension(R.dimen.dim10), false));

            goodsTypeItemAdapter = new GoodsTypeItemAdapter();
            mRecyclerView.setAdapter(goodsTypeItemAdapter);
            goodsTypeItemAdapter.setEmptyView(empty);
        } else {
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // A gap strategy of 0 is GAP_HANDLING_NONE, so items keep their columns and are not
            // moved to fill gaps.
            staggeredGridLayoutManager.setGapStrategy(0);
            mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
            mRecyclerView.addItemDecoration(new ChatDetailItemStaggeredDecoration((int) mContext
                    .getResources().getDimension(R.dimen.dim17), (int) mContext
                    .getResources().getDimension(R.dimen.dim2), (int) mContext
                    .getResources().getDimension(R.dimen.dim7), false));
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

            mPersonalPublishItemAdapter = new PersonalPublishItemAdapter();
            mRecyclerView.setAdapter(mPersonalPublishItemAdapter);
            mPersonalPublishItemAdapter.setEmptyView(empty);
        }
        ppifp = new PersonalPublishInfoFragPresenter(this, this);
        // Starts the first load, which reaches onRefresh through the refresh layout.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        isRefresh = true;
        page = 1;
        refreshlayout.setEnableLoadMore(true);
        // The request method is chosen by type, matching the adapter built in initData.
        if (type.equals("1")) {
            ppifp.getUserPublishList(refreshlayout, true, page, mOwnerId);
        } else {
            ppifp.getUserBuyerShowList(refreshlayout, true, page, mOwnerId);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        isRefresh = false;
        if (type.equals("1")) {
            ppifp.getUserPublishList(refreshlayout, false, page + 1, mOwnerId);
        } else {
            ppifp.getUserBuyerShowList(refreshlayout, false, page + 1, mOwnerId);
        }
    }

    @Override
    public void getPublishList(List<LabelListVO.RecommendGoodsListBean> data) {
        // Unlike the own-publish screen, an empty refresh answer leaves the current rows in place
        // and only disables load more.
        if (isRefresh) {
            if (data.size() > 0) {
                goodsTypeItemAdapter.setNewData(data);
            } else {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
        } else {
            // page advances on every load-more answer, empty or not; an empty answer also stops
            // further loading.
            page = page + 1;
            if (data.size() > 0) {
                goodsTypeItemAdapter.addData(data);
            } else {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void getBuyerShowList(List<BuyerShowListVO.ListBean> data) {
        if (isRefresh) {
            if (data.size() > 0) {
                mPersonalPublishItemAdapter.setNewData(data);
            } else {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
        } else {
            // Same paging rules as getPublishList, applied to the buyer-show adapter.
            page = page + 1;
            if (data.size() > 0) {
                mPersonalPublishItemAdapter.addData(data);
            } else {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        ppifp.cancelCall();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRongIMEvent(RongEventVO event) {
        // Only events of type 101 are handled; all others are ignored.
        if (event.getType() == 101) {
            updateLayout();
        }
    }

    /**
     * The cast to each layout manager matches the one set for that type in initData. The list
     * scrolls to the top before the refresh starts, and nothing happens if the views have not been
     * found yet.
     */
    public void updateLayout() {
        if (mRecyclerView != null && mSmartRefreshLayout != null) {
            if (type.equals("1")) {
                ((GridLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            } else {
                ((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
            mSmartRefreshLayout.autoRefresh();
        }
    }
}
