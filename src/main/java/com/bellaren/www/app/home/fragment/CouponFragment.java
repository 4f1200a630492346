/*
 * Lists the user's coupons for one tab, with pull-to-refresh and paging. The tab position from
 * newInstance picks the status sent with each request ("3000" for position 0, otherwise "9000")
 * and is also passed to CouponMineAdapter. Refresh and load-more both call CouponListPresenter,
 * and each reply comes back to getCouponList. That method uses the isRefresh flag set by the
 * latest request to decide whether to replace or append.
 */
package com.bellaren.www.app.home.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.home.adapter.CouponMineAdapter;
import com.bellaren.www.app.home.bean.CouponListVO;
import com.bellaren.www.app.home.presenter.CouponListPresenter;
import com.bellaren.www.app.home.view.CouponListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

public class CouponFragment extends BaseFragment implements CouponListView, OnRefreshListener, OnLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRvCoupon;
    private CouponMineAdapter couponMineAdapter;
    private View emptyView;
    private CouponListPresenter clp;
    /**
     * The last page loaded, not the one requested; only a load-more reply advances it.
     */
    private int page = 1;
    /**
     * Set by whichever request started last, and getCouponList reads it to route the reply.
     */
    private boolean isRefresh = true;
    private String status;
    private int position;

    public static CouponFragment newInstance(int position) {
        Bundle arg =new Bundle();
        arg.putInt("position",position);
        CouponFragment couponFragment = new CouponFragment();
        couponFragment.setArguments(arg);
        return couponFragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected void initViews() {
        refreshLayout = findView(R.id.refreshLayout);
        mRvCoupon = findView(R.id.rv_coupon);
        // Inflated with no parent, so MATCH_PARENT params are set explicitly; the adapter shows
        // this view when its data is empty.
        emptyView = getLayoutInflater().inflate(R.layout.state_empty_content_layout, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView iv_empty = emptyView.findViewById(R.id.iv_empty);
        iv_empty.setImageDrawable(getResources().getDrawable(R.drawable.no_coupon));
        TextView tv_empty_text = emptyView.findViewById(R.id.tv_empty_text);
        tv_empty_text.setText(R.string.hint12);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this);//刷新
        refreshLayout.setOnLoadMoreListener(this);//加载更多
    }

    @Override
    protected void initData() {
        clp = new CouponListPresenter(this, this);
        Bundle bundle = getArguments();
        if (null != bundle) {
            position = bundle.getInt("position");
        }
        // A missing bundle leaves position at 0, which selects "3000".
        if (position == 0) {
            status = "3000";
        } else {
            status = "9000";
        }
        couponMineAdapter = new CouponMineAdapter(position);
        couponMineAdapter.setEmptyView(emptyView);
        mRvCoupon.setAdapter(couponMineAdapter);
        // Calls onRefresh, which loads page 1.
        refreshLayout.autoRefresh();//自动刷新
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        // A refresh starts again at page 1 and turns load-more back on, since an empty reply may
        // have turned it off.
        page = 1;
        refreshLayout.setEnableLoadMore(true);
        clp.getCouponList(refreshLayout, true, status, page + "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        // The next page is requested; page advances only when its reply arrives.
        clp.getCouponList(refreshLayout, false, status, (page + 1) + "");
    }

    @Override
    public void getCouponList(CouponListVO vo) {
        if (isRefresh) {
            // The stat object is posted to the default EventBus only for refresh replies.
            EventBus.getDefault().post(vo.getStat());
            couponMineAdapter.setNewData(vo.getList());
            // A refresh that returns no items turns load-more off until the next refresh.
            if (vo.getList().size() <= 0) {
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            // The page advances even for an empty reply. For example, with page 2 loaded, an empty
            // page 3 sets page to 3 and turns load-more off.
            page++;
            if (vo.getList().size() > 0) {
                couponMineAdapter.addData(vo.getList());
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any list request still pending.
        clp.cancelCall();
    }
}
