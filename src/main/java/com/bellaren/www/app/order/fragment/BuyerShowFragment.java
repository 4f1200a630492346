/*
 * Shows a paged list of buyer-show entries of one type, where the type comes in through the
 * newInstance arguments. initData creates the adapter and presenter, and initListeners then
 * attaches click handling to that adapter, so initData has to run first. Pull-to-refresh and
 * load-more call BuyerShowPresenter, which answers through getBuyerShow. Between request and
 * answer the fragment keeps isRefresh and pageTime, which decide whether the answer replaces or
 * extends the list and which cursor to send next. onResume starts a refresh whenever isUpdate is
 * set: on first display and after returning from the evaluation editor.
 */
package com.bellaren.www.app.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.commodityRelease.activity.VideoPreviewActivity;
import com.bellaren.www.app.home.adapter.BuyerShowAdapter;
import com.bellaren.www.app.home.bean.BuyerShowVO;
import com.bellaren.www.app.home.presenter.BuyerShowPresenter;
import com.bellaren.www.app.home.view.BuyerShowView;
import com.bellaren.www.app.order.activity.EvaluateActivity;
import com.bellaren.www.app.utils.UmShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 买家秀Fragment
 */
public class BuyerShowFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, BuyerShowView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private BuyerShowAdapter buyerShowAdapter; //买家秀列表的适配器
    private BuyerShowPresenter bsp;
    private View emptyView;

    /**
     * Read from the arguments in initData and passed both to the adapter and to every list
     * request.
     */
    private String type; //买家秀类型
    private UmShareUtils umShareUtils;


    /**
     * Set in initData and before opening EvaluateActivity, so the next onResume reloads. Cleared
     * before opening the video preview, so coming back from it does not reload.
     */
    private boolean isUpdate; //刷新本页面
    /**
     * Read only when the answer arrives, so it must describe the most recent request that was
     * sent.
     */
    private boolean isRefresh = true; //主要用于区别上下拉刷新
    /**
     * An empty string asks for the first page. Each answer overwrites it with the returned
     * pagetime, so it acts as a cursor, not a page number.
     */
    private String pageTime = ""; //加载更多时用到的分页参数

    /**
     * Keeping type in the arguments Bundle lets it survive fragment re-creation; initData reads it
     * back with getString.
     */
    public static BuyerShowFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        BuyerShowFragment fragment = new BuyerShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_buyer_show;
    }

    @Override
    protected void initViews() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(com.luck.picture.lib.R.id.recyclerView);

        //加载空视图
        emptyView = getLayoutInflater().inflate(R.layout.state_empty_content_layout, null);
        // Match-parent params let the empty view fill the list area once initData hands it to the
        // adapter.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((ImageView) emptyView.findViewById(R.id.iv_empty)).setImageDrawable(getResources().getDrawable(R.drawable.buyer_empty_order));
        ((TextView) emptyView.findViewById(R.id.tv_empty_text)).setText(R.string.hint8);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // This handler uses buyerShowAdapter, which only exists after initData. If initListeners
        // ran first, this line would throw a NullPointerException.
        buyerShowAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.fl_video://视频
                    // A tap on the video area of an entry without a cover image does nothing, and
                    // isUpdate stays unchanged.
                    if (!TextUtils.isEmpty(buyerShowAdapter.getData().get(position).getVideo_coverimg())) {
                        isUpdate = false;
                        // Entries with status STATUS_AUDIT_PASS send share_info and their goods id
                        // to the preview. All others send no share info and an empty goods_id.
                        if (buyerShowAdapter.getData().get(position).getStatus().equals("STATUS_AUDIT_PASS")) {
                            startActivity(new Intent(getActivity(), VideoPreviewActivity.class)
                                    .putExtra("video_url", buyerShowAdapter.getData().get(position).getVideo())
                                    .putExtra("video_cover", buyerShowAdapter.getData().get(position).getVideo_coverimg())
                                    .putExtra("video_width", buyerShowAdapter.getData().get(position).getVideo_width())
                                    .putExtra("video_height", buyerShowAdapter.getData().get(position).getVideo_height())
                                    .putExtra("share_info", buyerShowAdapter.getData().get(position).getShare_info())
                                    .putExtra("goods_id", buyerShowAdapter.getData().get(position).getGoodsid()));
                        } else {
                            startActivity(new Intent(getActivity(), VideoPreviewActivity.class)
                                    .putExtra("video_url", buyerShowAdapter.getData().get(position).getVideo())
                                    .putExtra("video_width", buyerShowAdapter.getData().get(position).getVideo_width())
                                    .putExtra("video_height", buyerShowAdapter.getData().get(position).getVideo_height())
                                    .putExtra("video_cover", buyerShowAdapter.getData().get(position).getVideo_coverimg())
                                    .putExtra("goods_id", ""));
                        }
                    }
                    break;
                case R.id.tv_modify://修改评价信息
                    isUpdate = true;
                    // The evaluation editor gets the order code, entry id, goods id and goods
                    // attribute id of the tapped entry. isUpdate has just been set, so the list
                    // reloads when the user returns.
                    startActivity(new Intent(getActivity(), EvaluateActivity.class)
                            .putExtra("order_code", buyerShowAdapter.getData().get(position).getOrder_code())
                            .putExtra("id", buyerShowAdapter.getData().get(position).getId())
                            .putExtra("good_id", buyerShowAdapter.getData().get(position).getGoodsid())
                            .putExtra("goods_attr_id", buyerShowAdapter.getData().get(position).getGoods_attr_id()));
                    break;
            }
        });
    }

    @Override
    protected void initData() {
        // With no arguments, type stays null and null is what reaches the adapter and the
        // requests.
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type");
        }
        buyerShowAdapter = new BuyerShowAdapter(type);
        buyerShowAdapter.setEmptyView(emptyView); //设置空页面
        recyclerView.setAdapter(buyerShowAdapter);

        bsp = new BuyerShowPresenter(this, this);
        // This makes the first onResume trigger the initial load, because initData itself sends no
        // request.
        isUpdate = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh plays the refresh animation and calls onRefresh, which sends the request.
        // Clearing the flag keeps later resumes from reloading.
        if (isUpdate) {
            refreshLayout.autoRefresh();
            isUpdate = false;
        }
    }

    /**
     * SmartRefreshLayout 下拉刷新
     *
     * @param refreshlayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        isRefresh = true;
        // Clearing the cursor makes the request start again from the first page.
        pageTime = "";
        // An earlier empty answer may have switched load-more off.
        refreshlayout.setEnableLoadMore(true); //恢复上拉状态
        // true marks this request as a refresh, matching isRefresh.
        bsp.getBuyerShowList(refreshlayout, true, pageTime, type);
    }

    /**
     * SmartRefreshLayout 加载更多
     *
     * @param refreshlayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        isRefresh = false;
        // pageTime still holds the cursor from the last answer, so this asks for the entries that
        // follow it.
        bsp.getBuyerShowList(refreshlayout, false, pageTime, type);
    }

    /**
     * 买家秀列表回调
     *
     * @param buyerShowVO
     */
    @Override
    public void getBuyerShow(BuyerShowVO buyerShowVO) {
        // The cursor is taken from every answer, before the list is replaced or extended.
        pageTime = buyerShowVO.getPagetime();
        if (isRefresh) {
            buyerShowAdapter.setNewData(buyerShowVO.getList());
            // An empty first page leaves the adapter showing the empty view and turns load-more
            // off until the next refresh.
            if (buyerShowVO.getList().size() <= 0) {
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            // A non-empty load-more answer is appended. An empty one means the end is reached, so
            // load-more is disabled until onRefresh turns it back on.
            if (buyerShowVO.getList().size() > 0) {
                buyerShowAdapter.addData(buyerShowVO.getList());
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's call is cancelled here, once the fragment is being destroyed.
        bsp.cancelCall();
    }
}
