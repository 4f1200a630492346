/*
 * Builds a recommendation screen: a two-column goods grid whose header holds an image carousel, a
 * three-image mixed module and a nested list of nodes (banners, title images, goods grids), with
 * an end-of-list footer. initData creates both adapters and the presenter and then calls
 * autoRefresh. onRefresh and onLoadMore call rp.getLabelList, and the presenter answers through
 * getLabelList or loadNetworkFailure. isRefresh and page, set before each request, decide whether
 * a response replaces everything or appends to the grid. initListeners uses the adapters created
 * in initData, so it depends on initData having run first.
 */
package com.bellaren.www.app.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.eventbus.EventBusUtils;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.activity.NodeCommoditiesActivity;
import com.bellaren.www.app.home.adapter.GoodsTypeItemAdapter;
import com.bellaren.www.app.home.adapter.NodeAdapter;
import com.bellaren.www.app.home.bean.BaseNodeVO;
import com.bellaren.www.app.home.bean.LabelListVO;
import com.bellaren.www.app.home.bean.NodeBannerVO;
import com.bellaren.www.app.home.bean.NodeGridVO;
import com.bellaren.www.app.home.bean.NodeTitleImgVO;
import com.bellaren.www.app.home.presenter.RecommendPresenter;
import com.bellaren.www.app.home.view.RecommendView;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.GlideImageLoader;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.widget.ChatDetailItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanrotro.baselibrary.utils.DensityUtil;
import com.youth.banner.BannerTwo;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener, RecommendView {
    /**
     * Placeholder shown in initData before the first response; getLabelList and loadNetworkFailure
     * both hide it.
     */
    private View mViewOccupancy;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Set by onRefresh (true) or onLoadMore (false) before each request; getLabelList reads this
     * field, not the request, to choose between replacing and appending.
     */
    private boolean isRefresh = true;
    /**
     * Number of the last page that loaded; onRefresh resets it to 1 and only a load-more response
     * advances it.
     */
    private int page = 1;
    private LinearLayout mStateLayoutError;
    private TextView mTvClickRefresh;
    /**
     * Inflated with no parent and attached to goodsTypeItemAdapter as its header in initData, so
     * it scrolls with the grid.
     */
    private View headView;
    private BannerTwo mBannerTwo;
    private LinearLayout mLlSpecial;
    private ImageView mIvSpecial1;
    private ImageView mIvSpecial2;
    private ImageView mIvSpecial3;
    private RecyclerView mRvNode;
    /**
     * Carousel image URLs, built in the same order as bannerImgList, so a clicked carousel
     * position indexes straight into bannerImgList for its iftarget.
     */
    private List<String> bannerList = new ArrayList<>();
    private List<LabelListVO.BannerImgsBean> bannerImgList = new ArrayList<>();
    private View footerView;
    /**
     * Flattened node items for nodeAdapter; cleared at each refresh, refilled by setNodeData and
     * its helpers, then handed to nodeAdapter.setNewData.
     */
    private List<BaseNodeVO> baseNodeList = new ArrayList<>();
    private NodeAdapter nodeAdapter;
    private GoodsTypeItemAdapter goodsTypeItemAdapter;
    private RecommendPresenter rp;
    /**
     * Created lazily by whichever click first needs navigation, then reused.
     */
    private Utils utils;
    /**
     * Last mix module received; onClick reads it for the three special images. A refresh without a
     * mix module leaves the earlier value in place.
     */
    private LabelListVO.MixModuleBean mixModuleBean;
    /**
     * Makes setSpecial compute the special image sizes only once per fragment instance.
     */
    private boolean isSetSpecial;

    /**
     * Attaches an empty Bundle as the arguments; nothing is passed in.
     */
    public static RecommendFragment newInstance() {
        Bundle args = new Bundle();
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initViews() {
        // Views in the fragment layout come from findView; the header and footer are separate
        // inflations, so their children are looked up on those views.
        mViewOccupancy = findView(R.id.view_occupancy);
        refreshLayout = findView(R.id.swipeRefreshLayout);
        recyclerView = findView(R.id.recyclerView);
        mStateLayoutError = findView(R.id.state_layout_error);
        mTvClickRefresh = findView(R.id.tv_refresh);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.recommend_head_layout, null);
        mBannerTwo = headView.findViewById(R.id.banner);
        mLlSpecial = headView.findViewById(R.id.ll_special);
        mIvSpecial1 = headView.findViewById(R.id.iv_special1);
        mIvSpecial2 = headView.findViewById(R.id.iv_special2);
        mIvSpecial3 = headView.findViewById(R.id.iv_special3);
        mRvNode = headView.findViewById(R.id.rv_node);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.recyclerview_footer_layout, null);
        // The footer stays hidden until a response reports is_end "1".
        footerView.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        mTvClickRefresh.setOnClickListener(this);
        mIvSpecial1.setOnClickListener(this);
        mIvSpecial2.setOnClickListener(this);
        mIvSpecial3.setOnClickListener(this);
        // Clicks on goods inside nested grid nodes: position is the node's index and
        // secondaryChildPosition the goods' index within that node. Each branch acts only when the
        // view id matches the grid type set in recombinationGoodsData: 4 for 2lxc, 3 for 2l3c, 5
        // for 2l2c.
        nodeAdapter.setOnItemClickListener((NodeAdapter.OnRecyclerViewItemClickListener) (view, position, secondaryChildPosition) -> {
            int itemViewType = ((BaseNodeVO) nodeAdapter.getData().get(position)).getType();
            switch (view.getId()) {
                case R.id.ll_goods_item_2lxc:
                    if (itemViewType == 4) {
                        NodeGridVO gridVO = (NodeGridVO) nodeAdapter.getData().get(position);
                        // A non-empty goods list is required before secondaryChildPosition is used
                        // as its index.
                        if (gridVO != null && gridVO.getRecommendGoodsList() != null && gridVO.getRecommendGoodsList().size() > 0) {
                            HeatDegreeVO heatVO = new HeatDegreeVO();
                            heatVO.setGoods_id(gridVO.getRecommendGoodsList().get(secondaryChildPosition).getId());
                            heatVO.setType("2");
                            // Records a heat-degree entry of type "2" for the goods. The user id
                            // comes from preferences and is "0" when no value is stored. It is
                            // sent through the presenter before the detail screen opens.
                            heatVO.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
                            rp.insertHeatDegree(heatVO);
                            startActivity(new Intent(getActivity(), GoodsDetailNewActivity.class).putExtra("goods_id", gridVO.getRecommendGoodsList().get(secondaryChildPosition).getId()));
                        }
                    }
                    break;
                case R.id.ll_goods_item:
                    if (itemViewType == 3) {
                        NodeGridVO gridVO = (NodeGridVO) nodeAdapter.getData().get(position);
                        if (gridVO != null && gridVO.getRecommendGoodsList() != null && gridVO.getRecommendGoodsList().size() > 0) {
                            HeatDegreeVO heatVO = new HeatDegreeVO();
                            heatVO.setGoods_id(gridVO.getRecommendGoodsList().get(secondaryChildPosition).getId());
                            heatVO.setType("2");
                            heatVO.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
                            rp.insertHeatDegree(heatVO);
                            startActivity(new Intent(getActivity(), GoodsDetailNewActivity.class).putExtra("goods_id", gridVO.getRecommendGoodsList().get(secondaryChildPosition).getId()));
                        }
                    }
                    break;
                case R.id.ll_item:
                    if (itemViewType == 5) {
                        NodeGridVO gridVO = (NodeGridVO) nodeAdapter.getData().get(position);
                        if (gridVO != null && gridVO.getRecommendGoodsList() != null && gridVO.getRecommendGoodsList().size() > 0) {
                            HeatDegreeVO heatVO = new HeatDegreeVO();
                            heatVO.setGoods_id(gridVO.getRecommendGoodsList().get(secondaryChildPosition).getId());
                            heatVO.setType("2");
                            heatVO.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
                            rp.insertHeatDegree(heatVO);
                            startActivity(new Intent(getActivity(), GoodsDetailNewActivity.class).putExtra("goods_id", gridVO.getRecommendGoodsList().get(secondaryChildPosition).getId()));
                        }
                    }
                    break;
                default:
                    break;
            }
        });
        // iv_node_img acts only on type-2 title nodes and navigates via their iftarget.
        // iv_home_more opens the node's full goods list only when showMore is exactly "1" and
        // idCode is non-empty.
        nodeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_node_img:
                    int type = ((BaseNodeVO) nodeAdapter.getData().get(position)).getType();
                    if (2 == type) {
                        NodeTitleImgVO nodeBannerVO = (NodeTitleImgVO) nodeAdapter.getData().get(position);
                        if (utils == null) {
                            utils = new Utils();
                        }
                        utils.setIftarget(getActivity(), nodeBannerVO.getIftarget());
                    }
                    break;
                case R.id.iv_home_more:
                    // The cast requires the node at this position to be a NodeGridVO.
                    NodeGridVO nodeGridVO = (NodeGridVO) nodeAdapter.getData().get(position);
                    if (!TextUtils.isEmpty(nodeGridVO.getShowMore()) && nodeGridVO.getShowMore().equals("1") && !TextUtils.isEmpty(nodeGridVO.getIdCode())) {
                        startActivity(new Intent(getActivity(), NodeCommoditiesActivity.class).putExtra("idCode", nodeGridVO.getIdCode()));
                    }
                    break;
                default:
                    break;
            }
        });
        // Clicks on the top-level grid cards; getData().get(position) is the goods card that was
        // tapped. These clicks record the same heat-degree entry as nested cards before opening
        // the detail screen.
        goodsTypeItemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_item) {
                HeatDegreeVO heatVO = new HeatDegreeVO();
                heatVO.setGoods_id(goodsTypeItemAdapter.getData().get(position).getId());
                heatVO.setType("2");
                heatVO.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
                rp.insertHeatDegree(heatVO);
                startActivity(new Intent(getActivity(), GoodsDetailNewActivity.class).putExtra("goods_id", goodsTypeItemAdapter.getData().get(position).getId()));
            }
        });
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so onRongIMEvent receives events only
        // while the fragment is alive.
        EventBusUtils.register(this);
        mStateLayoutError.setVisibility(View.GONE);
        // The nested node list lives in the header and does not scroll itself; the outer grid does
        // all scrolling.
        mRvNode.setHasFixedSize(true);
        mRvNode.setNestedScrollingEnabled(false);
        nodeAdapter = new NodeAdapter();
        mRvNode.setAdapter(nodeAdapter);
        // Two columns of goods cards; the header and footer are added through the adapter below.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new ChatDetailItemDecoration((int) (mContext.getResources().getDimension(R.dimen.dim30)), (int) (mContext.getResources().getDimension(R.dimen.dim10)),
                (int) (mContext.getResources().getDimension(R.dimen.dim20)), (int) (mContext.getResources().getDimension(R.dimen.dim10)), true));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        goodsTypeItemAdapter = new GoodsTypeItemAdapter();
        recyclerView.setAdapter(goodsTypeItemAdapter);
        // The header and footer are attached after setAdapter, so the first refresh fills both the
        // header views and the grid.
        goodsTypeItemAdapter.addHeaderView(headView);
        goodsTypeItemAdapter.addFooterView(footerView);
        // The presenter gets this fragment twice in its constructor; its results come back through
        // the RecommendView methods getLabelList and loadNetworkFailure.
        rp = new RecommendPresenter(this, this);
        mViewOccupancy.setVisibility(View.VISIBLE);
        // autoRefresh triggers onRefresh, which sends the first request for page 1.
        refreshLayout.autoRefresh();
    }

    /**
     * 聊天
     *
     * @param vo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRongIMEvent(RongEventVO vo) {
        // Only event types 101 and 603 reload the screen; every other type is ignored. The handler
        // runs on the main thread.
        if (vo.getType() == 101 || vo.getType() == 603) {
            updateRecyclerView();
        }
    }

    /**
     * 更新数据
     */
    public void updateRecyclerView() {
        // The null check skips the reload if the views have not been looked up yet.
        if (recyclerView != null) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // Scrolls back to the top before refreshing, so the reloaded header is in view.
            gridLayoutManager.scrollToPositionWithOffset(0, 0);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets paging and re-enables load-more. The response may disable it again if the last
        // node is not 2l2c or is_end is "1".
        isRefresh = true;
        page = 1;
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
        refreshLayout.setEnableLoadMore(true);
        rp.getLabelList(refreshLayout, true, page);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Makes the next getLabelList append to the grid instead of rebuilding the header and
        // grid.
        isRefresh = false;
        // The next page is requested, and page advances only when it arrives, so a failed load
        // more asks for the same page again.
        rp.getLabelList(refreshLayout, false, page + 1);
    }

    @Override
    public void onClick(View v) {
        // tv_refresh sits in the error layout and retries through the normal refresh path. Each
        // special image returns early when the mix module or its own image is absent.
        switch (v.getId()) {
            case R.id.tv_refresh:
                refreshLayout.autoRefresh();
                break;
            case R.id.iv_special1:
                if (mixModuleBean == null) {
                    return;
                }
                if (mixModuleBean.getLeftImage() == null) {
                    return;
                }
                if (utils == null) {
                    utils = new Utils();
                }
                utils.setIftarget(getActivity(), mixModuleBean.getLeftImage().getIftarget());
                break;
            case R.id.iv_special2:
                if (mixModuleBean == null) {
                    return;
                }
                if (mixModuleBean.getRightImage1() == null) {
                    return;
                }
                if (utils == null) {
                    utils = new Utils();
                }
                utils.setIftarget(getActivity(), mixModuleBean.getRightImage1().getIftarget());
                break;
            case R.id.iv_special3:
                if (mixModuleBean == null) {
                    return;
                }
                if (mixModuleBean.getRightImage2() == null) {
                    return;
                }
                if (utils == null) {
                    utils = new Utils();
                }
                utils.setIftarget(getActivity(), mixModuleBean.getRightImage2().getIftarget());
                break;
            default:
                break;
        }
    }

    /**
     * Hides the error layout and placeholder, then either rebuilds everything (refresh) or appends
     * a page (load more). Both paths honor is_end at the end.
     */
    @Override
    public void getLabelList(LabelListVO vo) {
        mStateLayoutError.setVisibility(View.GONE);
        mViewOccupancy.setVisibility(View.GONE);
        if (isRefresh) {
            // The three lists are cleared before rebuilding so items from the previous response do
            // not remain.
            bannerList.clear();
            bannerImgList.clear();
            baseNodeList.clear();
            // alist is the list returned by getAdd_list itself; the last 2l2c node's goods are
            // appended to it below, and it becomes the grid's data.
            List<LabelListVO.RecommendGoodsListBean> alist = vo.getAdd_list();
            if (vo.getBanner_imgs() != null && vo.getBanner_imgs().size() > 0) {
                mBannerTwo.setVisibility(View.VISIBLE);
                for (int i = 0; i < vo.getBanner_imgs().size(); i++) {
                    bannerList.add(vo.getBanner_imgs().get(i).getImg());
                }
                bannerImgList.addAll(vo.getBanner_imgs());
                setBanner();
            } else {
                mBannerTwo.setVisibility(View.GONE);
            }
            if (vo.getMix_module() != null) {
                mixModuleBean = vo.getMix_module();
                // The mix module is only replaced when the response carries one.
                setSpecial(mixModuleBean);
            }
            setNodeData(vo.getNode_list(), vo.getGoods_map());
            // When the last node is 2l2c, setNodeData adds only its title node, and its goods go
            // into the top-level grid, which then keeps paging. Example: add_list [X] and a last
            // 2l2c node with goods_ids [a, b] give a grid of X, a, b. Load-more is enabled only in
            // that case.
            if (vo.getNode_list() != null && vo.getNode_list().size() > 0) {
                int size = vo.getNode_list().size() - 1;
                if (vo.getNode_list().get(size).getType().equals("2l2c")) {
                    refreshLayout.setEnableLoadMore(true);
                    List<String> goods_ids = vo.getNode_list().get(size).getGoods_ids();
                    // Goods follow goods_ids order, each looked up by key in goods_map; ids
                    // missing from the map are skipped.
                    for (String str : goods_ids) {
                        for (Map.Entry<String, LabelListVO.RecommendGoodsListBean> entry : vo.getGoods_map().entrySet()) {
                            if (entry.getKey().equals(str)) {
                                alist.add(entry.getValue());
                            }
                        }
                    }
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
            goodsTypeItemAdapter.setNewData(alist);
        } else {
            // Load more: page advances only here, on success, and an empty add_list leaves the
            // grid unchanged.
            page += 1;
            if (vo.getAdd_list().size() > 0) {
                goodsTypeItemAdapter.addData(vo.getAdd_list());
            }
        }
        // Checked for refreshes and load-more alike. On a refresh it overrides the enable set
        // above, and it reveals the footer.
        if (vo.getIs_end().equals("1")) {
            refreshLayout.setEnableLoadMore(false);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadNetworkFailure() {
        mStateLayoutError.setVisibility(View.VISIBLE);
        mViewOccupancy.setVisibility(View.GONE);
    }

    /**
     * Re-run on every refresh that has banners, so the listener, images and playback are set up
     * again each time.
     */
    private void setBanner() {
        mBannerTwo.setOnBannerListener(position -> {
            // Clicks act only for a position inside bannerImgList and only when its iftarget type
            // is non-empty.
            if (bannerImgList.size() > 0 && bannerImgList.size() - 1 >= position) {
                if (!TextUtils.isEmpty(bannerImgList.get(position).getIftarget().getType())) {
                    if (utils == null) {
                        utils = new Utils();
                    }
                    utils.setIftarget(getActivity(), bannerImgList.get(position).getIftarget());
                }
            }
        });
        mBannerTwo.setBannerStyle(1);
        mBannerTwo.setImageLoader(new GlideImageLoader());
        //设置图片集合
        mBannerTwo.update(bannerList);
        //设置banner动画效果
        mBannerTwo.setBannerAnimation(Transformer.Default);
        //设置自动轮播，默认为true
        mBannerTwo.isAutoPlay(true);
        //设置轮播时间
        mBannerTwo.setDelayTime(3000);
        //banner设置方法全部调用完毕时最后调用
        mBannerTwo.start();
    }

    /**
     * The row is shown only when all three images exist. The right column's images are sized to
     * stack beside the left square.
     */
    private void setSpecial(LabelListVO.MixModuleBean mixModuleBean) {
        if (mixModuleBean.getLeftImage() == null || mixModuleBean.getRightImage1() == null || mixModuleBean.getRightImage2() == null) {
            mLlSpecial.setVisibility(View.GONE);
            return;
        }
        mLlSpecial.setVisibility(View.VISIBLE);
        if (!isSetSpecial) {
            isSetSpecial = true;
            // sWidth is half of the screen width minus dim72. For example, on a 1080 px screen
            // with dim72 at 72 px, sWidth = 504, so the left image is 504 by 504.
            int sWidth = (int) ((DensityUtil.getScreenWhith(getActivity()) - getResources().getDimension(R.dimen.dim72)) / 2);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mIvSpecial1.getLayoutParams();
            layoutParams1.width = sWidth;
            layoutParams1.height = sWidth;
            mIvSpecial1.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mIvSpecial2.getLayoutParams();
            layoutParams2.width = sWidth;
            // Each right image takes half of sWidth minus dim10. With dim10 at 10 px that is (504
            // - 10) / 2 = 247, so two stacked images plus the gap match the left square.
            layoutParams2.height = (int) (sWidth - getResources().getDimension(R.dimen.dim10)) / 2;
            mIvSpecial2.setLayoutParams(layoutParams2);
            // mIvSpecial3 receives the same LayoutParams object as mIvSpecial2, so both always
            // share one size.
            mIvSpecial3.setLayoutParams(layoutParams2);
        }

        // An empty image URL hides just that image. Otherwise the image is loaded with dim8
        // rounding on its outer corners: left for the square, top-right and bottom-right for the
        // stacked pair.
        if (TextUtils.isEmpty(mixModuleBean.getLeftImage().getImg())) {
            mIvSpecial1.setVisibility(View.GONE);
        } else {
            mIvSpecial1.setVisibility(View.VISIBLE);
            GlideImageUtils.setImageLoader2(getActivity(), mIvSpecial1, mixModuleBean.getLeftImage().getImg(), (int) getResources().getDimension(R.dimen.dim8),
                    RoundedCornersTransformation.CornerType.LEFT);
        }
        if (TextUtils.isEmpty(mixModuleBean.getRightImage1().getImg())) {
            mIvSpecial2.setVisibility(View.GONE);
        } else {
            mIvSpecial2.setVisibility(View.VISIBLE);
            GlideImageUtils.setImageLoader2(getActivity(), mIvSpecial2, mixModuleBean.getRightImage1().getImg(), (int) getResources().getDimension(R.dimen.dim8),
                    RoundedCornersTransformation.CornerType.TOP_RIGHT);
        }
        if (TextUtils.isEmpty(mixModuleBean.getRightImage2().getImg())) {
            mIvSpecial3.setVisibility(View.GONE);
        } else {
            mIvSpecial3.setVisibility(View.VISIBLE);
            GlideImageUtils.setImageLoader2(getActivity(), mIvSpecial3, mixModuleBean.getRightImage2().getImg(), (int) getResources().getDimension(R.dimen.dim8),
                    RoundedCornersTransformation.CornerType.BOTTOM_RIGHT);
        }
    }

    /**
     * Turns node_list into adapter items appended to baseNodeList. A null or empty list only hides
     * the nested list and leaves the adapter's data untouched.
     */
    private void setNodeData(List<LabelListVO.NodeListBean> node_list, Map<String, LabelListVO.RecommendGoodsListBean> goods_map) {
        if (node_list != null && node_list.size() > 0) {
            mRvNode.setVisibility(View.VISIBLE);
            for (int i = 0; i < node_list.size(); i++) {
                LabelListVO.NodeListBean nodeListBean = node_list.get(i);
                String type = nodeListBean.getType();
                // The last node is handled differently only when it is 2l2c: just its optional
                // title node is added, because getLabelList moves its goods into the top-level
                // grid.
                if (i == node_list.size() - 1) {
                    if (type.equals("2l2c")) {
                        if (!TextUtils.isEmpty(nodeListBean.getTitle()) || !TextUtils.isEmpty(nodeListBean.getImg())) {
                            NodeTitleImgVO nodeTitleImgVO = new NodeTitleImgVO();
                            nodeTitleImgVO.setType(2);
                            nodeTitleImgVO.setTitle(nodeListBean.getTitle());
                            nodeTitleImgVO.setImg(nodeListBean.getImg());
                            nodeTitleImgVO.setIftarget(nodeListBean.getIftarget());
                            baseNodeList.add(nodeTitleImgVO);
                        }
                    } else {
                        // A node_banner becomes a type-1 item carrying its banner images; every
                        // other type goes to recombinationGoodsData.
                        if (type.equals("node_banner")) {
                            NodeBannerVO nodeBannerVO = new NodeBannerVO();
                            nodeBannerVO.setType(1);
                            nodeBannerVO.setNodeBannerImgs(node_list.get(i).getBanners());
                            baseNodeList.add(nodeBannerVO);
                        } else {
                            // 拼装商品数据
                            recombinationGoodsData(type, nodeListBean, goods_map);
                        }
                    }
                } else {
                    if (type.equals("node_banner")) {
                        NodeBannerVO nodeBannerVO = new NodeBannerVO();
                        nodeBannerVO.setType(1);
                        nodeBannerVO.setNodeBannerImgs(node_list.get(i).getBanners());
                        baseNodeList.add(nodeBannerVO);
                    } else {
                        // 拼装商品数据
                        recombinationGoodsData(type, nodeListBean, goods_map);
                    }
                }
            }
            // All nodes are handed to the adapter in one call after the loop.
            nodeAdapter.setNewData(baseNodeList);
        } else {
            mRvNode.setVisibility(View.GONE);
        }
    }

    /**
     * 添加不同类型的商品展示
     *
     * @param type
     * @param nodeListBean
     * @param goodsMap
     */
    private void recombinationGoodsData(String type, LabelListVO.NodeListBean nodeListBean, Map<String, LabelListVO.RecommendGoodsListBean> goodsMap) {
        // Each supported layout adds a type-2 title node when the title or image is non-empty,
        // then one grid node: 2l2c gives type 5, 2l3c type 3, 2lxc type 4. Other type strings add
        // nothing.
        if (type.equals("2l2c")) {
            if (!TextUtils.isEmpty(nodeListBean.getTitle()) || !TextUtils.isEmpty(nodeListBean.getImg())) {
                NodeTitleImgVO nodeTitleImgVO = new NodeTitleImgVO();
                nodeTitleImgVO.setType(2);
                nodeTitleImgVO.setTitle(nodeListBean.getTitle());
                nodeTitleImgVO.setImg(nodeListBean.getImg());
                nodeTitleImgVO.setIftarget(nodeListBean.getIftarget());
                baseNodeList.add(nodeTitleImgVO);
            }
            setGoodsList(5, nodeListBean.getIdcode(), nodeListBean.getShow_more(), nodeListBean.getGoods_ids(), goodsMap);
        } else if (type.equals("2l3c")) {
            if (!TextUtils.isEmpty(nodeListBean.getTitle()) || !TextUtils.isEmpty(nodeListBean.getImg())) {
                NodeTitleImgVO nodeTitleImgVO = new NodeTitleImgVO();
                nodeTitleImgVO.setType(2);
                nodeTitleImgVO.setTitle(nodeListBean.getTitle());
                nodeTitleImgVO.setImg(nodeListBean.getImg());
                nodeTitleImgVO.setIftarget(nodeListBean.getIftarget());
                baseNodeList.add(nodeTitleImgVO);
            }
            setGoodsList(3, nodeListBean.getIdcode(), nodeListBean.getShow_more(), nodeListBean.getGoods_ids(), goodsMap);
        } else if (type.equals("2lxc")) {
            if (!TextUtils.isEmpty(nodeListBean.getTitle()) || !TextUtils.isEmpty(nodeListBean.getImg())) {
                NodeTitleImgVO nodeTitleImgVO = new NodeTitleImgVO();
                nodeTitleImgVO.setType(2);
                nodeTitleImgVO.setTitle(nodeListBean.getTitle());
                nodeTitleImgVO.setImg(nodeListBean.getImg());
                nodeTitleImgVO.setIftarget(nodeListBean.getIftarget());
                baseNodeList.add(nodeTitleImgVO);
            }
            setGoodsList(4, nodeListBean.getIdcode(), nodeListBean.getShow_more(), nodeListBean.getGoods_ids(), goodsMap);
        }
    }

    /**
     * 拼装商品内容数据
     *
     * @param itemType
     * @param idCode
     * @param show_more
     * @param goodsIdList
     * @param goodsMap
     */
    private void setGoodsList(int itemType, String idCode, String show_more, List<String> goodsIdList, Map<String, LabelListVO.RecommendGoodsListBean> goodsMap) {
        // Goods are taken in goodsIdList order, scanning every map entry for each id. Ids not in
        // the map are skipped and repeated ids repeat their goods, so ids [b, a, b] give goods B,
        // A, B.
        List<LabelListVO.RecommendGoodsListBean> goodsList = new ArrayList<>();
        for (String goodsId : goodsIdList) {
            for (Map.Entry<String, LabelListVO.RecommendGoodsListBean> entry : goodsMap.entrySet()) {
                if (entry.getKey().equals(goodsId)) {
                    goodsList.add(entry.getValue());
                }
            }
        }
        // The grid node is added even when no goods matched, leaving an empty goods list.
        NodeGridVO nodeGridVO = new NodeGridVO();
        nodeGridVO.setType(itemType);
        nodeGridVO.setIdCode(idCode);
        nodeGridVO.setShowMore(show_more);
        nodeGridVO.setRecommendGoodsList(goodsList);
        baseNodeList.add(nodeGridVO);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        rp.cancelCall();
    }
}
