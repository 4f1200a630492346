/*
 * Lists the signed-in user's published goods or drafts, chosen by the "type" argument, with
 * pull-to-refresh and load-more paging, and offers row actions: preview or detail, edit, promote,
 * delete, and moving goods on or off the shelf. onRefresh and onLoadMore set isRefresh and ask
 * MyPublishPresenter for a page. The presenter answers through getMyPublish, which either replaces
 * the adapter data or appends to it. A confirmed delete or shelf change stores its id in statusId,
 * and the presenter's setGoodsStatus callback removes that row. publishAdapter is created in
 * initData and must exist before initListeners attaches its click listener.
 */
package com.bellaren.www.app.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.commodityRelease.activity.CommodityReleaseActivity;
import com.bellaren.www.app.commodityRelease.activity.GoodsPreviewActivity;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.home.activity.CommodityPromotionActivity;
import com.bellaren.www.app.home.adapter.PublishAdapter;
import com.bellaren.www.app.home.bean.MyPublishVO;
import com.bellaren.www.app.home.presenter.MyPublishPresenter;
import com.bellaren.www.app.home.view.MyPublishView;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.widget.DialogUtils;
import com.luck.picture.lib.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MyPublishFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, MyPublishView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private MyPublishPresenter mpp;

    private PublishAdapter publishAdapter;

    private View emptyView;
    private ImageView mIvEmpty;
    private TextView mTvEmptyText;

    /**
     * Read from the arguments in initData and handed to the adapter and every presenter request;
     * the value "DRAFT" routes confirmed deletes to draftDel and picks the draft wording of the
     * delete dialog.
     */
    private String type;
    /**
     * Pages are 1-based; onRefresh resets to 1 and each load-more answer advances by one.
     */
    private int page = 1;
    /**
     * Tells getMyPublish whether the answer replaces the list (refresh) or is appended to it (load
     * more).
     */
    private boolean isRefresh = true;
    /**
     * Stays false until initData has built the adapter and presenter, so setUserVisibleHint cannot
     * trigger a refresh before they exist.
     */
    private boolean isGetData = false;
    private DialogUtils dialogUtils;
    /**
     * Row last tapped in the adapter.
     */
    private int pos;
    /**
     * Id of the item whose change was last confirmed; setGoodsStatus removes the row holding this
     * id when the server call succeeds.
     */
    private String statusId;

    /**
     * Stores the type under "type"; initData reads it back with getString, which works because the
     * stored value is a String.
     */
    public static MyPublishFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        MyPublishFragment fragment = new MyPublishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return com.bellaren.www.app.R.layout.fragment_my_publish;
    }

    @Override
    protected void initViews() {
        refreshLayout = findView(com.bellaren.www.app.R.id.smartRefreshLayout);
        recyclerView =findView(R.id.recyclerView);

        // The view is inflated without a parent, so its root layout params are dropped; they are
        // set explicitly here so the empty state fills the list area.
        emptyView = getLayoutInflater().inflate(com.bellaren.www.app.R.layout.state_empty_content_layout, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIvEmpty = emptyView.findViewById(com.bellaren.www.app.R.id.iv_empty);
        mIvEmpty.setImageDrawable(getResources().getDrawable(com.bellaren.www.app.R.drawable.buyer_empty_order));
        mTvEmptyText = emptyView.findViewById(com.bellaren.www.app.R.id.tv_empty_text);
        mTvEmptyText.setText(com.bellaren.www.app.R.string.no_publish_goods);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // The tapped row's bean is looked up by adapter position, so it reflects the data as it
        // stands at the moment of the tap.
        publishAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MyPublishVO.ListBean bean = publishAdapter.getData().get(position);
            // Only the latest tap is kept.
            pos = position;
            switch (view.getId()) {
                case com.bellaren.www.app.R.id.ll_item: //预览  详情
                    // Statuses "100" or "900" open the preview with an empty draftId and noDisplay
                    // set; "200", "209" or "800" open the goods detail; any other status does
                    // nothing.
                    if (bean.getStatus().equals("100")||bean.getStatus().equals("900")) {
                        startActivity(new Intent(getActivity(), GoodsPreviewActivity.class)
                                .putExtra("draftId", "").putExtra("id", bean.getId())
                                .putExtra("noDisplay", true));
                    }else if(bean.getStatus().equals("200")||bean.getStatus().equals("209")||bean.getStatus().equals("800")){
                        startActivity(new Intent(getActivity(), GoodsDetailNewActivity.class).putExtra("goods_id", bean.getId()));
                    }
                    break;
                case com.bellaren.www.app.R.id.tv_edit: // 编辑
                     // Drafts pass their id as draftId with from_type 2; other items pass it as
                     // comId with from_type 1, each with the other id empty.
                     if(bean.getType().equals("DRAFT")){ // 草稿
                         startActivity(new Intent(getActivity(), CommodityReleaseActivity.class).putExtra("comId", "")
                                 .putExtra("draftId", bean.getId())
                                 .putExtra("from_type", 2));
                     }else{
                         startActivity(new Intent(getActivity(), CommodityReleaseActivity.class).putExtra("comId", bean.getId())
                                 .putExtra("draftId", "")
                                 .putExtra("from_type", 1));
                     }
                    break;
                case com.bellaren.www.app.R.id.tv_extension: // 推广
                    // The first-time flag key is the stored user id, defaulting to "0", plus
                    // "isFirst"; for example, user id "42" gives "42isFirst". While the flag is
                    // true, the agreement dialog is shown, and only its confirm callback clears
                    // the flag and opens the promotion screen.
                    if (UserSpfManager.getInstance().getBoolean(UserSpfManager.getInstance().getString("release2_video_user_id", "0") + "isFirst", true)) {
                        // Created lazily and shared with setGoodsStatue, so at most one
                        // DialogUtils exists per fragment.
                        if (dialogUtils == null) {
                            dialogUtils = new DialogUtils();
                        }
                        dialogUtils.showDistributionAgreementDialog(getActivity(), () -> {
                            UserSpfManager.getInstance().putBoolean(UserSpfManager.getInstance().getString("release2_video_user_id", "0") + "isFirst", false);
                            startActivity(new Intent(getActivity(), CommodityPromotionActivity.class).putExtra("goods_id", bean.getId()));
                        });
                    }else {
                        startActivity(new Intent(getActivity(), CommodityPromotionActivity.class).putExtra("goods_id", bean.getId()));
                    }
                    break;
                case com.bellaren.www.app.R.id.tv_delete: // 删除
                    // The dialog wording depends on the fragment's type, not on the row's own
                    // type.
                    if(type.equals("DRAFT")){
                        setGoodsStatue(bean.getId(), "DEL","确定删除该草稿？");
                    }else{
                        setGoodsStatue(bean.getId(), "DEL","确定删除该商品？");
                    }
                    break;
                case com.bellaren.www.app.R.id.tv_lower_shelf: // 下架
                    setGoodsStatue(bean.getId(), "DOWN","确定下架该商品？");
                    break;
                case com.bellaren.www.app.R.id.tv_upper_shelf: // 上架
                    setGoodsStatue(bean.getId(), "UP","确定上架该商品？");
                    break;
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }

        publishAdapter = new PublishAdapter(type);
        publishAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(publishAdapter);

        mpp = new MyPublishPresenter(this, this);
        isGetData = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes each time the page becomes visible, but only once initData has run and the
        // views have been found.
        if (isGetData && isVisibleToUser && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads whenever the fragment starts again while visible, such as after returning from
        // one of the screens opened above.
        if (getUserVisibleHint() && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        isRefresh = true;
        page = 1;
        // Load more is turned back on because an earlier empty answer may have turned it off.
        refreshlayout.setEnableLoadMore(true);
        mpp.getMyPublish(refreshlayout,true, page, type);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        isRefresh = false;
        // The next page is requested; page moves forward only when its answer arrives.
        mpp.getMyPublish(refreshlayout,false, page + 1, type);
    }

    /**
     * On refresh the list is replaced, and an empty first page also disables load more. On load
     * more, page advances even when the answer is empty; for example, page 3 requests 4 and
     * becomes 4, and an empty answer then disables further loading.
     */
    @Override
    public void getMyPublish(MyPublishVO myPublishVO) {
        if(isRefresh){
            publishAdapter.setNewData(myPublishVO.getList());
            if (myPublishVO.getList().size() <= 0) {
                refreshLayout.setEnableLoadMore(false);
            }
        }else{
            page = page + 1;
            if (myPublishVO.getList().size() > 0) {
                publishAdapter.addData(myPublishVO.getList());
            }else{
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }


    /**
     * Shows the confirm dialog; statusId is recorded and the presenter called only from the
     * right-button callback. Drafts go to draftDel with the id alone, ignoring status.
     */
    private void setGoodsStatue(String id,String status,String msg) {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        dialogUtils.showDialogBase(getActivity(), msg, "取消", "确定", new DialogUtils.DetermineOnClickListener() {
            @Override
            public void setOnRightListenter() {
                statusId = id;
                if(type.equals("DRAFT")){
                    mpp.draftDel(id);
                }else{
                    mpp.setGoodsStatus(id, status);
                }
            }

            @Override
            public void setOnLeftListenter() {
            }

            @Override
            public void setSuccess() {
            }
        });
    }

    /**
     * Scans the adapter data in order and removes only the first row whose id equals statusId; if
     * none matches, the list is unchanged.
     */
    @Override
    public void setGoodsStatus() {
        for (int i = 0; i < publishAdapter.getData().size(); i++) {
            if (statusId.equals(publishAdapter.getData().get(i).getId())) {
                publishAdapter.remove(i);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the presenter to cancel its calls when the fragment is destroyed.
        mpp.cancelCall();
    }
}
